/*
 * Draws and drives a vertical equalizer slider whose progress runs in whole steps from -15 to +15,
 * with the thumb's y position kept in trackRect.top. onViewSizeChanged sizes the track and calls
 * buildDrawables, which paints the thumb and a gradient bar bitmap in theme colors or in off
 * colors. onDraw draws the background, the bar clipped below the thumb, the dB and band labels
 * and, while dragging, the signed value above the thumb. Touch input moves the thumb by relative
 * drags and turns its y into progress, and onDraw then reports the change to the EqSeekListener.
 * setEqEnable swaps the colors and suppresses the next change report.
 */
package net.fenvaro.eq.bassbooster.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import net.fenvaro.eq.bassbooster.R;

import unnamed.BandConfig;
import unnamed.ColorRes;
import unnamed.ColorUtilOps;
import unnamed.DimenUtil;
import unnamed.EqualizerPresets;
import unnamed.ResourceUtils;
import unnamed.SeekBarController;
import unnamed.ThemeColor;

/**
 * Uses the inherited fields progress, fromUser, tracking, userProgress, thumbTop and
 * drawableScaleX/Y from SeekBarController, which this class does not declare.
 */
public class EqulizerSeekBar extends SeekBarController {

    public Context context;
    public PaintFlagsDrawFilter drawFilter;
    public Paint valuePaint, labelPaint, gradientPaint;
    public float density, labelOffset, textHalfHeight;
    public EqSeekListener listener;
    public float pixelsPerStep = 1f;
    public RectF trackRect = new RectF();
    /**
     * Starts at -16, which is outside -15..15, so the first onDraw always sees a change and
     * records the current progress; it reports that change only if fromUser is set.
     */
    public double lastValue = -16;
    public Drawable progressBgDrawable = null;
    public Drawable barDrawable = null;
    public Drawable thumbDrawable = null;
    /**
     * thumbOffsetX is the left gap that centers the scaled bar and anchors the value text;
     * minHeight is the bar's natural height plus the vertical padding, and onMeasure uses it as a
     * height cap.
     */
    public int thumbOffsetX = 0, minHeight;
    public int trackHeight = 0, trackWidth = 0;
    /**
     * skipNotify makes the next onDraw neither record nor report a progress change; onDraw clears
     * it at its end.
     */
    public boolean dragging = false, eqEnabled = true, skipNotify = false;
    /**
     * lastTouchY holds the previous event's y, so a drag moves the thumb by deltas and does not
     * jump it to the finger.
     */
    public float lastTouchY = 0.0f, touchDeltaY = 0.0f;
    public boolean touched = false;
    
    public EqulizerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        gradientPaint = new Paint();
        initPaints(context);
    }

    /**
     * Compares the screen-size bits, so LARGE and XLARGE both count; the result switches both
     * onMeasure and the bar scaling in buildDrawables.
     */
    public static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    public void onViewSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // The clip rect starts collapsed at the bottom; its top follows the thumb.
        trackRect.left = 0.0f;
        trackRect.top = height;
        trackRect.right = width;
        trackRect.bottom = height;
        // Excludes the padding that initPaints reserved for the labels; buildDrawables may shrink
        // this to the bar's natural height.
        this.trackHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        this.trackWidth = getWidth() - getPaddingStart() - getPaddingEnd();
        buildDrawables();
        // Thirty steps span the track, one per dB, so a 300 px track gives 10 px per step; this is
        // recomputed from trackHeight after buildDrawables may have changed it.
        pixelsPerStep = (trackHeight * 1.0f) / (15 * 2);
    }

    @Override
    public float progressToY(int progress) {
        // Inverse of the y-to-progress rule: with paddingTop 40 and 10 px per step, progress 15
        // maps to 40, 0 maps to 190 and -15 maps to 340.
        return getPaddingTop() + (15 - progress) * pixelsPerStep;
    }

    @Override
    public void setNewValueAnim(float y) {
        trackRect.top = y;
        // Takes the filled height below the thumb in steps and subtracts 15: with trackHeight 300,
        // 10 px per step and the thumb 150 px below paddingTop, (300 - 150) / 10 - 15 = 0; rint
        // rounds to the nearest step.
        progress = (int) (Math.rint(((trackHeight - (trackRect.top - getPaddingTop())) / pixelsPerStep) - 15));
        // Clamps to -15..15, because the given y is not checked against the track.
        progress = progress <= 15 ? Math.max(progress, -15) : 15;
        invalidate();
    }

    /**
     * Moves the thumb by dy from oy and keeps the result between paddingTop and paddingTop +
     * trackHeight, the positions of +15 and -15.
     */
    public float clampOffset(float oy, float dy) {
        float newTop = oy + dy;
        if (newTop < (getPaddingTop())) {
            return getPaddingTop();
        } else if (newTop > (trackHeight + getPaddingTop())) {
            return trackHeight + getPaddingTop();
        } else {
            return newTop;
        }
    }

    /**
     * Applies the same bounds as clampOffset to an absolute y.
     */
    @Override
    public float clampToTrack(float y) {
        if (y < getPaddingTop()) {
            return getPaddingTop();
        } else if (y > (trackHeight + getPaddingTop())) {
            return trackHeight + getPaddingTop();
        } else {
            return y;
        }
    }

    public final void initPaints(Context context){
        this.context = context;
        // Antialiasing and bitmap filtering are on for everything drawn through the canvas.
        this.drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.density = context.getResources().getDisplayMetrics().density;
        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        valuePaint.setColor(Color.parseColor("#c3c3c3"));
        valuePaint.setTextSize(DimenUtil.dpToPx(context, 25));
        valuePaint.setFakeBoldText(true);
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(DimenUtil.dpToPx(context, 12));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        final Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
        // Drawing at a center y plus labelOffset centers the text there: with top -12 and bottom
        // 3, half is 7.5 and the offset is 4.5, so a center at 7.5 puts the baseline at 12 and the
        // glyphs span 0 to 15.
        textHalfHeight = (fontMetrics.bottom - fontMetrics.top) / 2f;
        labelOffset = textHalfHeight - fontMetrics.bottom;
        Drawable thumbDrawableOff = ResourceUtils.getDrawable(getContext(), R.drawable.home_button8);
        if (thumbDrawableOff != null) {
            // Leave room for the value label and part of the thumb above and below the track.
            int paddingY = (int) (thumbDrawableOff.getIntrinsicHeight() * 3f / 8 + fontMetrics.bottom - fontMetrics.top);
            setPadding(0, paddingY, 0, paddingY);
        }
        this.barDrawable = ResourceUtils.getDrawable(getContext(), R.drawable.eq_progress_bar_bg);
        if (this.barDrawable != null) {
            // Stays 0 if the bar resource is missing.
            minHeight = barDrawable.getIntrinsicHeight() + getPaddingTop() + getPaddingBottom();

        }
        this.gradientPaint.setAntiAlias(true);
    }

    public final void buildDrawables() {
        // Nothing can be sized before layout; onViewSizeChanged calls this again once the view has
        // a size.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        try {
            ThemeColor sClr = EqualizerPresets.currentColors;
            // A mutable ARGB copy lets the tinted dot be painted onto the thumb base; the dot
            // takes the theme thumb color only when enabled and theme colors exist, otherwise the
            // off color.
            Bitmap bmTmp = (BitmapFactory.decodeResource(getResources(), R.drawable.home_button2_pale_yellow)).copy(Bitmap.Config.ARGB_8888, true);
            Drawable thumbDrawableOff = ColorUtilOps.tintDrawable(getContext(), R.drawable.home_button2_pale_yellow_dot, eqEnabled && sClr != null ? sClr.getThumbColor() : ResourceUtils.getColor(getContext(), ColorRes.seek_bar_thumb_off));
            Canvas canvas = new Canvas(bmTmp);
            thumbDrawableOff.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            thumbDrawableOff.draw(canvas);
            thumbDrawable = new BitmapDrawable(getResources(), bmTmp);
            progressBgDrawable = ResourceUtils.getDrawable(getContext(), R.drawable.eq_progress_bar_bg);
            if (progressBgDrawable == null) {
                return;
            }
            // On either early return the thumb is already rebuilt, but barDrawable and the scaling
            // keep their previous values.
            if (sClr == null) return;
            
            Bitmap bmBg = Bitmap.createBitmap(progressBgDrawable.getIntrinsicWidth(), progressBgDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas bmBgC = new Canvas(bmBg);
            // The bar column is 63/353 of the bitmap width and is centered: in a 353 px bitmap it
            // is 63 px wide, from x 145 to 208.
            float strokeWidth = ((bmBgC.getWidth() * 63) / 353f);
            RectF rectF_Stroke = new RectF((bmBgC.getWidth() - strokeWidth) / 2f, 0, bmBgC.getWidth() - ((bmBgC.getWidth() - strokeWidth) / 2f), bmBgC.getHeight());
            
            // Insets the colored rect by a tenth of the column width on every side, which leaves a
            // gradient outline around it.
            float onesTenth = strokeWidth / 10f;
            RectF rectF_Color = new RectF(rectF_Stroke.left + onesTenth, rectF_Stroke.top + onesTenth, rectF_Stroke.right - onesTenth, rectF_Stroke.bottom - onesTenth);
            int[] colorsStroke;
            int[] colorsProgress;
            
            if (eqEnabled) {
                // Colors are listed end first, so each vertical gradient shows the end color at
                // the top and the start color at the bottom.
                colorsStroke = new int[]{sClr.getStrokeEndColor(), sClr.getStrokeStartColor()};
                colorsProgress = new int[]{sClr.getProgressEndColor(), sClr.getProgressStartColor()};
            } else {
                colorsStroke = new int[]{ResourceUtils.getColor(getContext(), ColorRes.seek_bar_stroke_end_off), ResourceUtils.getColor(getContext(), ColorRes.seek_bar_stroke_start_off)};
                colorsProgress = new int[]{ResourceUtils.getColor(getContext(), ColorRes.seek_bar_progress_end_off), ResourceUtils.getColor(getContext(), ColorRes.seek_bar_progress_start_off)};
            }
            
            Shader gradientStroke = new LinearGradient(0.0f, rectF_Stroke.top, 0.0f, rectF_Stroke.bottom, colorsStroke, null, Shader.TileMode.CLAMP);
            gradientPaint.setShader(gradientStroke);
            // A corner radius equal to the rect width rounds the ends of the column.
            bmBgC.drawRoundRect(rectF_Stroke, rectF_Stroke.right - rectF_Stroke.left, rectF_Stroke.right - rectF_Stroke.left, gradientPaint);
            Shader gradientProgress = new LinearGradient(0.0f, rectF_Color.top, 0.0f, rectF_Color.bottom, colorsProgress, null, Shader.TileMode.CLAMP);
            gradientPaint.setShader(gradientProgress);
            bmBgC.drawRoundRect(rectF_Color, rectF_Color.right - rectF_Color.left, rectF_Color.right - rectF_Color.left, gradientPaint);
            barDrawable = new BitmapDrawable(getResources(), bmBg);
            // Scale the bar down when it does not fit, otherwise shrink the track to the bar.
            if (trackHeight < barDrawable.getIntrinsicHeight() || isLargeScreen(context)) {
                drawableScaleX = 1.0f;
                drawableScaleY = (trackHeight * 1.0f) / ((barDrawable.getIntrinsicHeight() * 1.0f));
            } else {
                // The thumb then travels only over the bar, and the step size is recomputed to
                // match.
                trackHeight = barDrawable.getIntrinsicHeight();
                pixelsPerStep = (trackHeight * 1.0f) / (15 * 2);
            }
            // In the else branch the scale fields keep whatever values they held before and are
            // passed as they are.
            applyDrawableScale(drawableScaleX, drawableScaleY, progressBgDrawable, barDrawable);
            if (barDrawable != null) {
                // Gives the left gap of the centered scaled bar: a 120 px view with a 60 px bar
                // gives 30.
                thumbOffsetX = (int) ((getWidth() - barDrawable.getIntrinsicWidth() * drawableScaleX) / 2f);
            }
        } catch (IllegalArgumentException e) {
            // Thrown, for example, by createBitmap when the background has no intrinsic size; the
            // earlier drawables stay in use.
            e.printStackTrace();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);
        try {
            if (progressBgDrawable != null) {
                progressBgDrawable.draw(canvas);
            }
            // Progress is compared here rather than in the touch code, so changes from any source
            // are recorded once per draw.
            if (!skipNotify && lastValue != progress) {
                lastValue = progress;
                // touched tells the listener whether this draw follows a touch event.
                if (listener != null && fromUser) {
                    listener.onValueChanged(progress, touched);
                }
            }
            // touched is true only for the first draw after a touch event.
            touched = false;
            if (barDrawable != null) {
                canvas.save();
                // The clip limits the bar to the part below the thumb, which shows the filled
                // level.
                canvas.clipRect(trackRect);
                barDrawable.draw(canvas);
                canvas.restore();
            }
            // The band label comes from the view's Integer tag; a missing or non-Integer tag
            // throws, and the catch below ends the draw there.
            canvas.drawText(String.valueOf(progress) + "dB", getWidth() / 2f, textHalfHeight + labelOffset, labelPaint);
            canvas.drawText(BandConfig.getBandLabel(((Integer) getTag()).intValue()), getWidth() / 2f, (getHeight() - textHalfHeight) + labelOffset, labelPaint);
            if (thumbDrawable != null) {
                float thumbW = thumbDrawable.getIntrinsicWidth() * drawableScaleX;
                float thumbH = thumbDrawable.getIntrinsicHeight() * drawableScaleY;
                // Centers the scaled thumb horizontally and vertically on trackRect.top.
                thumbDrawable.setBounds((int) ((getWidth() - thumbW) / 2f), (int) (trackRect.top - (thumbH / 2f)), (int) (((getWidth() - thumbW) / 2f) + thumbW), (int) ((trackRect.top - (thumbH / 2f)) + thumbH));
                thumbDrawable.draw(canvas);
                float verticalOffset = (thumbH / 2f) + (2 * density);
                float x = thumbOffsetX + (thumbW / 2f);
                float y = trackRect.top - verticalOffset;
                // The value sits half a thumb plus 2 dp above the thumb center, but never above
                // paddingTop.
                float yAdjust = y < getPaddingTop() ? getPaddingTop() : y;
                // Shift the value text left according to its digit count.
                float valueTextX;
                // valuePaint is left aligned; with density 2, zero starts 14 px left of center,
                // -9..9 start 24 px left, and two-digit values start 42 px left.
                if (progress <= 9 && progress >= -9) {
                    if (progress == 0) {
                        valueTextX = x - (density * 7f);
                    } else {
                        valueTextX = x - (density * 12f);
                    }
                } else {
                    valueTextX = x - (density * 21f);
                }
                if (dragging) {
                    // Positive values get a plus sign, while zero and negative values print as
                    // they are.
                    canvas.drawText(progress > 0 ? "+" + String.valueOf(progress) : String.valueOf(progress), valueTextX, yAdjust, valuePaint);
                }
            }
            // Reset only after a draw that did not throw, so skipNotify can outlast a failed draw.
            skipNotify = false;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // On large screens the parent's measurement stands unchanged.
        if (isLargeScreen(context)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // Otherwise the height is capped at minHeight with the spec mode kept: with 800 px offered
        // and minHeight 500, measurement sees 500.
        if (minHeight < height) {
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(minHeight, View.MeasureSpec.getMode(heightMeasureSpec)));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false declines the event, and for ACTION_DOWN this means the rest of that
        // gesture is not delivered here.
        if (!this.eqEnabled) {
            if (this.listener != null) {
                this.listener.onDisabledTouch();
            }
            return false;
        }
        // Marks the next draw as following a touch and any progress change as user-made.
        touched = true;
        float eventY = event.getY();
        this.fromUser = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only start dragging when the touch lands near the thumb.
                float touchTop = trackRect.top - thumbDrawable.getIntrinsicHeight() * drawableScaleY;
                float touchBottom = thumbDrawable.getIntrinsicHeight() * drawableScaleY * 2.0f + touchTop;
                if (eventY < touchTop || eventY > touchBottom) {
                    // Outside the zone the parent may intercept, and returning false gives up the
                    // gesture.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                lastTouchY = eventY;
                dragging = true;
                tracking = true;
                invalidate();
                return true;

            case MotionEvent.ACTION_MOVE:
                // Stops the ancestor three levels up, and the ancestors above it, from
                // intercepting while the thumb is dragged.
                getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
                touchDeltaY = eventY - lastTouchY;
                lastTouchY = eventY;
                // Moves the thumb by the finger's delta; thumbTop mirrors trackRect.top for the
                // superclass.
                thumbTop = trackRect.top = clampOffset(trackRect.top, touchDeltaY);
                // Uses the same y-to-progress conversion and clamp as setNewValueAnim.
                progress = ((int) (Math.rint(((trackHeight - (trackRect.top - getPaddingTop())) / pixelsPerStep) - 15)));
                progress = progress <= 15 ? Math.max(progress, -15) : 15;
                userProgress = progress;
                if (listener != null) {
                    // onValueChanged is not called here; it follows from onDraw after the
                    // invalidate below.
                    listener.onTrackingMoved();
                }
                invalidate();
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing dragging hides the value text on the next draw.
                dragging = false;
                invalidate();
                tracking = false;
                if (listener != null) {
                    listener.onTrackingStopped();
                    return true;
                }
                return true;

            default:
                return true;
        }
    }

    public void setEqEnable(boolean enabled) {
        eqEnabled = enabled;
        // Keeps the redraw caused by the color swap from reporting a change or updating lastValue.
        skipNotify = true;
        buildDrawables();
        invalidate();
    }

    public void setOnSeekBarChangeListener(EqSeekListener listener) {
        this.listener = listener;
    }

    /**
     * onDisabledTouch fires on each touch while disabled, onValueChanged fires from onDraw when
     * progress changed and fromUser is set, onTrackingMoved fires on each move and
     * onTrackingStopped fires on release or cancel.
     */
    public interface EqSeekListener {
        void onDisabledTouch();
        void onValueChanged(int value, boolean fromTouch);
        void onTrackingMoved();
        void onTrackingStopped();
    }
}
