/*
 * Draws BAR_COUNT vertical bars whose heights come from levels, each a value in 0..1.
 * startAnimating posts nextFrame, which refills levels with random values, redraws, and reposts
 * itself every frameDelay milliseconds while animating stays true. stopAnimating clears the flag,
 * removes the pending frame and flattens the bars. Each draw takes its colour from the current
 * theme, or white when none is set.
 */
package net.fenvaro.eq.bassbooster.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import unnamed.EqualizerPresets
import kotlin.random.Random

/**
 * Playing indicator: a few bars in the theme colour that jump to random heights while animating.
 */
class EqualizerView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val levels = FloatArray(BAR_COUNT)
    private var animating = false
    private var frameDelay = FAST_DELAY
    /**
     * The frame reposts itself only while animating holds, so a frame already running after
     * stopAnimating does not restart the loop.
     */
    private val nextFrame = object : Runnable {
        override fun run() {
            for (i in levels.indices) {
                levels[i] = Random.nextFloat()
            }
            invalidate()
            if (animating) {
                postDelayed(this, frameDelay)
            }
        }
    }

    /**
     * The bass indicator moves at half the pace.
     */
    fun startAnimating(bass: Boolean) {
        // The pace is 120 ms per frame normally and 240 ms for bass. A call while already running
        // only changes the pace, because the runnable is posted once.
        frameDelay = if (bass) FAST_DELAY * 2 else FAST_DELAY
        if (!animating) {
            animating = true
            post(nextFrame)
        }
    }

    fun stopAnimating() {
        animating = false
        removeCallbacks(nextFrame)
        levels.fill(0f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = EqualizerPresets.currentColors?.getColor() ?: Color.WHITE
        // Bars and gaps of one width; a bar is at least a fifth of the height.
        val barWidth = width / (BAR_COUNT * 2f - 1)
        for (i in levels.indices) {
            val left = i * 2 * barWidth
            // With width 140, barWidth is 20 and the lefts are 0, 40, 80 and 120. Level 0 puts the
            // top at 0.8 of the height, and level 1 puts it at 0.
            val top = height * (0.8f - 0.8f * levels[i])
            canvas.drawRect(left, top, left + barWidth, height.toFloat(), paint)
        }
    }

    companion object {
        private const val BAR_COUNT = 4
        private const val FAST_DELAY = 120L
    }
}
