/*
 * Draws a two-column segmented level meter and animates it from fixed keyframe sequences rather
 * than from measured audio. onSizeChanged fits as many bars as the height allows and centres the
 * grid. startAnimation runs two looping animators whose fractions become lit-bar counts, one per
 * column. onDraw then paints lit bars up from the bottom and the rest with the dark paint. The
 * isLeft attribute or setter picks which pair of sequences is used, and setTheme recolours both
 * bar paints.
 */
package net.fenvaro.eq.bassbooster.view

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import net.fenvaro.eq.bassbooster.R
import unnamed.ColorUtilOps
import unnamed.ColorRes
import unnamed.DimenUtil
import unnamed.EqualizerPresets
import unnamed.ResourceUtils

/**
 * 音量可视化视图
 */
class VolumeVisualizerView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet
) : View(context, attrs) {

    /**
     * Lit-bar counts for column 0 and column 1, counted up from the bottom row; only the animator
     * listeners and reset change them.
     */
    private var leftLevel = 0
    private var rightLevel = 0

    private lateinit var mPaint: Paint
    private lateinit var mPaintDark: Paint
    private lateinit var mPaintBg: Paint

    /**
     * Column 0 draws leftLevel and column 1 draws rightLevel; barCount stays 0 until
     * onSizeChanged, so only the background is drawn before layout.
     */
    private val columnCount = 2
    private var barCount = 0

    /**
     * Pixel sizes set once in initPaints; the layout maths in onSizeChanged and onDraw relies on
     * them being set first.
     */
    private var barWidth = 0f
    private var barHeight = 0f

    private var barSpacing = 0f
    /**
     * Offsets that centre the bar grid inside the view, recomputed on every size change.
     */
    private var paddingX = 0f
    private var paddingY = 0f
    private var isLeft = true

    private var initialHeight = 0f
    private var currentHeight = 0f

    init {
        // With a null context no attributes are read, and isLeft keeps its default of true.
        val typedArray = context?.obtainStyledAttributes(attrs, R.styleable.VolumeVisualizerView)
        isLeft = typedArray?.getBoolean(R.styleable.VolumeVisualizerView_isLeft, true) ?: true
        typedArray?.recycle()
        initPaints(context)
    }




    private var animatorSet: AnimatorSet? = null


    /**
     * Turns the animated fraction into a whole bar count by truncation: with 8 bars a value of 0.8
     * gives 6.4, so 6 lit bars.
     */
    private fun updateLeftLevel(view: VolumeVisualizerView, animation: ValueAnimator) {
        val fl = animation.animatedValue as Float
        view.leftLevel = (barCount * fl).toInt()
        view.invalidate()
    }

    private fun updateRightLevel(view: VolumeVisualizerView, animation: ValueAnimator) {
        val fl = animation.animatedValue as Float
        view.rightLevel = (barCount * fl).toInt()
        view.invalidate()
    }


    private fun initPaints(context: Context?) {
        // The lit paint takes the preset colour and falls back to gray when there is no current
        // preset; the unlit paint is derived from the same colour through adjustColor.
        val currentColors = EqualizerPresets.currentColors
        mPaint = Paint().apply {
            color = currentColors?.getColor() ?: Color.GRAY
            isAntiAlias = true
            style = Paint.Style.FILL
        }
        mPaintBg = Paint().apply {
            color = if (context != null) ResourceUtils.getColor(context, ColorRes.volume_visualizer_view_bg)
            else Color.parseColor("#07080C")
            isAntiAlias = true
            style = Paint.Style.FILL
        }
        mPaintDark = Paint().apply {
            color = ColorUtilOps.adjustColor(currentColors?.getColor() ?: Color.BLACK, 50)
            isAntiAlias = true
            style = Paint.Style.FILL
        }
        barWidth = DimenUtil.dpToPx(context, 16).toFloat()
        barHeight = DimenUtil.dpToPx(context, 12).toFloat()
        barSpacing = DimenUtil.dpToPx(context, 4).toFloat()
        initialHeight = DimenUtil.dpToPx(context, 100).toFloat()
        currentHeight = initialHeight
    }

    /**
     * Only affects which keyframes the next startAnimation builds; a running animation keeps its
     * sequences.
     */
    fun setIsLeft(isLeft: Boolean) {
        this.isLeft = isLeft
    }

    /**
     * Both bar paints follow the given colour, so lit and unlit bars stay matched after a theme
     * change.
     */
    fun setTheme(theme: Int) {
        mPaint.color = theme
        mPaintDark.color = ColorUtilOps.adjustColor(theme, 50)
        invalidate()
    }


    fun startAnimation() {
        // The animators repeat forever, so a started set stays running until it is cancelled, and
        // a second call does nothing.
        if (animatorSet != null && animatorSet!!.isRunning) return
        // Values are fractions of barCount; isLeft picks one of two fixed pairs of sequences for
        // the two columns.
        val leftAnimator = if (isLeft) ValueAnimator.ofFloat(
            0.2f, 0.8f, 0.1f, 0.1f, 0.3f, 0.1f,
            0.2f, 0.8f, 0.7f, 0.2f, 0.4f, 0.8f,0.7f, 0.6f,  0.1f, 0.3f, 0.1f, 0.4f, 0.1f,
                0.8f, 0.7f, 0.7f, 0.5f, 0.6f, 0.3f, 0.1f
        ) else ValueAnimator.ofFloat(
            0.6f, 0.3f, 0.5f, 0.7f, 0.6f, 0.5f, 0.7f, 0.5f, 0.6f, 0.7f, 0.5f, 0.3f, 0.1f,  0.3f,
            0.4f, 0.6f, 0.7f, 0.5f, 0.4f, 0.3f, 0.1f, 0.3f, 0.3f, 0.6f,
            0.4f, 0.6f,
        )
        leftAnimator.repeatCount = ValueAnimator.INFINITE
        leftAnimator.addUpdateListener { animation: ValueAnimator ->
            updateLeftLevel(
                this,
                animation
            )
        }

        val rightAnimator = if (isLeft) ValueAnimator.ofFloat(
            0.2f, 0.5f, 0.7f, 0.5f, 0.3f, 0.1f,
            0.2f, 0.3f, 0.5f, 0.1f, 0.6f, 0.5f, 0.3f, 0.7f, 0.8f, 0.7f, 0.3f, 0.1f, 0.5f,
            0.3f, 0.6f, 0.7f, 0.6f, 0.7f, 0.4f, 0.1f
        ) else ValueAnimator.ofFloat(
            0.7f, 0.6f, 0.5f, 0.8f, 0.7f, 0.6f, 0.7f, 0.5f, 0.3f, 0.1f, 0.2f, 0.4f, 0.6f,
            0.7f, 0.5f, 0.4f, 0.3f, 0.1f,  0.2f, 0.3f, 0.7f, 0.5f,0.6f, 0.3f, 0.5f, 0.6f,
        )
        rightAnimator.repeatCount = ValueAnimator.INFINITE
        rightAnimator.addUpdateListener { animation: ValueAnimator ->
            updateRightLevel(
                this,
                animation
            )
        }

        // Cancels any earlier set that is no longer running before it is replaced.
        animatorSet?.cancel()
        animatorSet = AnimatorSet()
        animatorSet?.playTogether(leftAnimator, rightAnimator)
        // AnimatorSet passes this duration to both children, so one pass through each keyframe
        // list takes 6000 ms, split evenly between keyframes, and the linear interpolator keeps
        // the motion between them uniform.
        animatorSet?.duration = 6000
        animatorSet?.interpolator = LinearInterpolator()
        animatorSet?.start()
    }




    /**
     * Stops the animation and blanks both columns; a later startAnimation builds a fresh set
     * because the cancelled one is no longer running.
     */
    fun reset() {
        animatorSet?.cancel()
        leftLevel = 0
        rightLevel = 0
        invalidate()
    }

    /**
     * Stops the endless animators when the view leaves the window; the last levels are kept as
     * they were.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animatorSet?.cancel()
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 绘制整个区域的背景
        canvas.drawRect(paddingX, paddingY, width - paddingX, height - paddingY, mPaintBg)

        for (column in 0 until columnCount) {
            for (row in 0 until barCount) {
                // Column 0 starts one spacing in from paddingX; column 1 starts one bar width and
                // two spacings in.
                val left = column * barWidth + barSpacing * (column + 1) + paddingX
                // Row 0 is the bottom bar, one spacing above the lower padding; each following row
                // sits barHeight plus one spacing higher.
                val bottom = height - (row * barHeight + barSpacing * (row + 1)) - paddingY
                val top = bottom - barHeight
                val barRect = RectF(left, top, left + barWidth, bottom)
                // Rows below the column's level use the lit paint and the rest use the dark paint.
                val paint = if (column != 0) {
                    if (column == 1) {
                        if (row < rightLevel) mPaint else mPaintDark
                    } else mPaint
                } else {
                    if (row < leftLevel) mPaint else mPaintDark
                }
                canvas.drawRect(barRect, paint)
            }
        }
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Fits whole bar-plus-gap steps into the height: in dp, a height of 110 gives 110 / (12 +
        // 4) = 6.875, so 6 bars.
        barCount = (height / (barHeight + barSpacing)).toInt()

        // Splits the leftover space evenly on both sides: in dp, a width of 60 gives (60 - 2*16 -
        // 3*4) / 2 = 8, and a height of 110 with 6 bars gives (110 - 72 - 28) / 2 = 5.
        paddingX = (width - columnCount * barWidth - barSpacing * (columnCount + 1)) / 2
        paddingY = (height - barCount * barHeight - barSpacing * (barCount + 1)) / 2
    }
}
