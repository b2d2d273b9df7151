// Stand-in for the maker's marquee library view, the edge light drawn round the screen: it draws a
// still border in the light's three colours.
package com.fenvaro.marquee.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View

class MarqueeView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4 * resources.displayMetrics.density
    }
    private var colors = IntArray(0)

    fun setColors(start: Int, center: Int, end: Int) {
        colors = intArrayOf(start, center, end, start)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (colors.isEmpty()) return
        paint.shader = SweepGradient(width / 2f, height / 2f, colors, null)
        val inset = paint.strokeWidth / 2
        canvas.drawRect(inset, inset, width - inset, height - inset, paint)
    }
}
