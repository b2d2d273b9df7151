/*
 * Draws a round dial whose filled wedge starts at twelve o'clock and runs clockwise to show a
 * value out of maxProgress, and lets the user drag a dot around the ring to change it.
 * updateResources rebuilds the drawables, the shader-filled wedge and the clip circle whenever
 * size or theme changes. onDraw then paints the track, the wedge and the dot at currentAngle.
 * setValue, startAnimateToTarget and playShake move currentAngle through one shared ValueAnimator
 * whose frames this view receives. Touch drags move currentAngle directly and cancel any running
 * animation, and onDraw reports percent changes to the listener.
 */
package net.fenvaro.eq.bassbooster.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import net.fenvaro.eq.bassbooster.R;
import unnamed.ColorUtilOps;
import unnamed.EqualizerPresets;
import unnamed.ResourceUtils;
import unnamed.ThemeColor;

public class ArcProgressView extends View implements ValueAnimator.AnimatorUpdateListener {
    public Drawable backgroundDrawable;
    public Drawable trackDrawable;
    public Drawable dotDrawable;
    public Drawable activeDotDrawable;
    public PercentChangeListener listener;
    /**
     * currentAngle is the sweep actually drawn, in degrees from 0 to 360; targetAngle is where
     * animations end and what getValue and getPercent read.
     */
    public float currentAngle = 0f;
    public float targetAngle = 0f;
    public float centerX;
    public float centerY;
    /**
     * Angle of the previous touch sample; each move adds only the difference from it, so the dot
     * follows the finger without jumping to it.
     */
    public float lastTouchAngle;

    public ValueAnimator animator;
    public int dotX;
    public int dotY;
    /**
     * Radius of the circle the dot travels on; it is also the radius of clipPath, so the dark
     * surround ends where the dot path begins.
     */
    public float dotRadius;

    /**
     * Scaled size of the inactive dot, used as the touch hit box on ACTION_DOWN and as the width
     * of the accepted ring.
     */
    public int dotWidth;
    public int dotHeight;

    public boolean enabled = true;
    /**
     * Once a move leaves the ring this stays true, so the rest of that gesture is ignored until
     * ACTION_UP or ACTION_CANCEL clears it.
     */
    public boolean outOfRange = false;
    /**
     * Set on ACTION_UP or ACTION_CANCEL and consumed by the next onDraw, which calls onDragEnd
     * after that frame's percent notification.
     */
    public boolean releasePending = false;
    public int arcSize = 0;
    public Path clipPath = new Path();
    public int currentPercent = 0;
    public boolean dragging = false;

    /**
     * min distance^2 from center of the drawable should respond to touches
     */
    public double minTouchDistSq;

    /**
     * max distance^2 from center of the drawable should respond to touches
     */
    public double maxTouchDistSq;
    public boolean fromUser = false;
    /**
     * Factor applied to every intrinsic size; updateResources only lowers it when arcSize is
     * smaller than the track width, and otherwise leaves it unchanged.
     */
    public float scale = 1;
    public final PaintFlagsDrawFilter drawFilter;
    public Paint paint;
    public RectF arcRect;

    public int progressBgResId;
    public final boolean isPercent;
    public final int maxProgress;
    public final float degreesPerPercent;

    /**
     * true until the start animation has been played
     */
    public boolean ready = true;

    public ArcProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArcProgressView);
        progressBgResId = a.getResourceId(R.styleable.ArcProgressView_progressBg, R.mipmap.bass_progress_bar_bg_empty);
        isPercent = a.getBoolean(R.styleable.ArcProgressView_isPercent, true);
        maxProgress = a.getInt(R.styleable.ArcProgressView_maxProgress, 1000);
        // With percent mode 3.6 degrees make one step, so a full turn is 100; otherwise 1.8, so a
        // full turn is 200. At 180 degrees that gives 50 or 100.
        degreesPerPercent = isPercent ? 3.6f : 1.8f;
        a.recycle();

        // Adds anti-aliasing and bitmap filtering to every draw in onDraw, which smooths the
        // scaled drawables.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcRect = new RectF();
    }

    /**
     * Rasterizes a drawable at the given size; opaque drawables use RGB_565 with no alpha, all
     * others ARGB_8888. Returns null for a null drawable or a non-positive size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        if (drawable == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Keep the parent from intercepting touches meant for this view
        getParent().requestDisallowInterceptTouchEvent(true);
        // onTouchEvent hands interception back to the parent when a touch misses the dot or leaves
        // the ring.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * used by animator
     */
    private void setValueAnim(float currentValue) {
        currentAngle = currentValue;
        // Truncates toward zero, for example 100.8 / 3.6 = 28.
        currentPercent = (int) (currentAngle / degreesPerPercent);
        invalidate();
    }

    /**
     * Returns the angle clockwise from the positive x axis in degrees, because screen y grows
     * downward; atan of the absolute slope is folded into the matching quadrant. Example: dx = 10
     * and dy = -10 give k = 1 and 360 - 45 = 315. With dx = 0 the result is 90 for points below
     * the center and -90 otherwise.
     */
    public final float angleOf(float centerX, float centerY, float targetX, float targetY) {
        float dx = targetX - centerX;
        float dy = targetY - centerY;
        double inRads;
        if (dx != 0) {
            float k = Math.abs(dy / dx);
            if (dx > 0) {
                if (dy >= 0) {
                    inRads = Math.atan(k);
                } else {
                    inRads = 2 * Math.PI - Math.atan(k);
                }
            } else {
                if (dy >= 0) {
                    inRads = Math.PI - Math.atan(k);
                } else {
                    inRads = Math.PI + Math.atan(k);
                }
            }
        } else {
            inRads = (dy > 0) ? Math.PI / 2 : (-Math.PI / 2);
        }
        return (float) (inRads * 180 / Math.PI);
    }

    /**
     * Centers the scaled intrinsic size in the view. With a 400-wide view, a 300-wide image and
     * scale 0.5, the image is 150 wide, so left = 125 and right = 275.
     */
    public Rect getScaledBounds(Drawable image, float scale) {
        float width = image.getIntrinsicWidth() * scale;
        float height = image.getIntrinsicHeight() * scale;
        return new Rect((int) ((getWidth() - width) / 2), (int) ((getHeight() - height) / 2), (int) ((getWidth() - width) / 2 + width),
                (int) ((getHeight() - height) / 2 + height));
    }

    /**
     * updates and redraws the background and tuner strip bitmaps
     */
    public final void updateResources() {
        // Before layout there is no size for the bitmaps; onSizeChanged calls this again once one
        // exists.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }

        try {
            ThemeColor colors = EqualizerPresets.currentColors;
            // This bitmap becomes the shader for the filled wedge. It is tinted with the theme
            // color only when the view is enabled and a theme is set.
            backgroundDrawable = enabled && colors != null ? ColorUtilOps.tintDrawable(getContext(), R.mipmap.bass_progress_bar_bg_turn_off, colors.getColor()) :
                    ResourceUtils.getDrawable(getContext(), R.mipmap.bass_progress_bar_bg_turn_off);

            trackDrawable = ResourceUtils.getDrawable(getContext(), progressBgResId);
            dotDrawable = ResourceUtils.getDrawable(getContext(), R.mipmap.bass_progress_bar_bg_dot_turn_off);

            // The base dot bitmap is copied mutable so that the tinted overlay can be painted onto
            // it. The overlay takes the theme color, or the arc_progress_off color when disabled
            // or unthemed.
            Bitmap dotNormal = BitmapFactory.decodeResource(getResources(), R.mipmap.home_button1_pale_yellow).copy(Bitmap.Config.ARGB_8888, true);
            Drawable recolorDotDrawable = ColorUtilOps.tintDrawable(getContext(), R.mipmap.home_button1_pale_yellow_dot,
                    enabled && colors != null ? colors.getColor() :
                            ResourceUtils.getColor(getContext(), R.color.arc_progress_off));

            Canvas c = new Canvas(dotNormal);
            recolorDotDrawable.setBounds(0, 0, c.getWidth(), c.getHeight());
            recolorDotDrawable.draw(c);

            activeDotDrawable = new BitmapDrawable(getResources(), dotNormal);

            if (arcSize < trackDrawable.getIntrinsicWidth()) {
                // Shrinks everything to fit arcSize; for example, an arcSize of 600 and an
                // 800-wide track give 0.75.
                scale = arcSize * 1f / trackDrawable.getIntrinsicWidth();
            }
            if (trackDrawable != null) {
                trackDrawable.setBounds(getScaledBounds(trackDrawable, scale));
            }
            if (dotDrawable != null) {
                dotWidth = (int) (dotDrawable.getIntrinsicWidth() * scale);
                dotHeight = (int) (dotDrawable.getIntrinsicHeight() * scale);
            }

            // Touch angles and distances are measured from this center.
            centerX = getWidth() / 2f;
            centerY = getHeight() / 2f;
            if (backgroundDrawable == null) {
                return;
            }

            Matrix matrix = new Matrix();
            // The bitmap is already the scaled size, so mapping it into an equal rect centered in
            // the view only translates it. arcRect receives that same rect, so the wedge drawn in
            // onDraw lines up with the shader image beneath it.
            Bitmap bitmap = drawableToBitmap(backgroundDrawable,
                    (int) (backgroundDrawable.getIntrinsicWidth() * scale), (int) (backgroundDrawable.getIntrinsicHeight() * scale));
            if (bitmap != null) {
                float toWidth = (float) bitmap.getWidth();
                float toHeight = (float) bitmap.getHeight();
                RectF src = new RectF(0, 0, toWidth, toHeight);
                float left = toWidth / 2f;
                float top = toHeight / 2f;
                RectF dst = new RectF(getWidth() / 2f - left, getHeight() / 2f - top, getWidth() / 2f + left,
                        getHeight() / 2f + top);
                matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                shader.setLocalMatrix(matrix);
                paint.setShader(shader);
                matrix.mapRect(arcRect, src);
            }

            if (trackDrawable != null) {
                // 95 percent of half the scaled track width; 800 * 0.75 / 2 = 300 gives a radius
                // of 285.
                dotRadius = trackDrawable.getIntrinsicWidth() * scale / 2 * 95 / 100;
            }
            clipPath.reset();
            clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, dotRadius, Path.Direction.CW);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays only on the first call: it sweeps from 0 to targetAngle in 500 ms, and later calls
     * return at once.
     */
    public void startAnimateToTarget() {
        if (ready) {
            ready = false;
        } else {
            return;
        }

        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        animator = ValueAnimator.ofFloat(0, targetAngle);
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this);
        animator.start();
    }

    /**
     * callback when the percentage change for {@link PercentChangeListener}
     */
    public final void notifyPercentChange() {
        // setValueAnim already stores the percent of each animated frame, so a callback here comes
        // from a drag move, which changes currentAngle without touching currentPercent.
        int percent = (int) (currentAngle / degreesPerPercent);
        if (percent != currentPercent) {
            currentPercent = percent;
            if (listener != null) {
                listener.onPercentChanged(this, percent, fromUser);
            }
        }
    }

    public void refresh() {
        try {
            // Rebuilds drawables after a theme or enabled change; a NullPointerException during
            // the rebuild is printed and skipped without redrawing.
            updateResources();
            invalidate();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void onIdle() {

    }

    /**
     * animate to the given progress, out of {@link #getMaxProgress()}.
     */
    public void setValue(int progress) {
        // Animates from the previous target rather than from currentAngle. For example, progress
        // 500 of 1000 gives 180 degrees.
        float start = targetAngle;
        targetAngle = (progress * 1f / maxProgress) * 360.0f;

        // A running animation is cancelled so that only one animator drives currentAngle.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        animator = ValueAnimator.ofFloat(start, targetAngle);
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this);
        animator.start();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getPercent() {

        // Reads targetAngle, so during an animation this returns the destination percent rather
        // than the one drawn.
        return (int) (targetAngle / degreesPerPercent);
    }

    public int getValue() {
        // For example, 90 degrees with a maximum of 1000 gives 250.
        return (int) ((targetAngle / 360f) * maxProgress);
    }

    public void playShake() {

        // Cancelling first keeps a second animator from fighting this one over currentAngle.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        float target = targetAngle;
        // Moves up to 10 degrees each side of the target, within 0..360, and back. The repeat
        // count of 1 plays it twice, 300 ms in all.
        animator = ValueAnimator.ofFloat(target, Math.min(target + 10, 360), Math.max(target - 10, 0), target);
        animator.setDuration(150);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this);
        animator.setRepeatCount(1);
        animator.start();

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // While a drag is active, the first frame cancels the animation, leaving currentAngle to
        // the touch handler.
        if (dragging) {
            animation.cancel();
        } else {
            setValueAnim((Float) animation.getAnimatedValue());
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);
        canvas.save();
        // DIFFERENCE fills only outside the dot circle, painting the corners around the dial dark.
        canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
        canvas.drawColor(Color.parseColor("#232324"));
        canvas.restore();
        // draws the tuner strip

        canvas.save();
        if (trackDrawable == null) {

            return;
        }

        // Notifies before fromUser is cleared, so the callback still knows whether a touch caused
        // the change.
        notifyPercentChange();
        fromUser = false;

        trackDrawable.draw(canvas);
        // With useCenter true, the wedge starts at -90 (twelve o'clock) and sweeps clockwise by
        // currentAngle; its fill is the background bitmap shader.
        canvas.drawArc(arcRect, -90.0f, currentAngle, true, paint);

        // Subtracting 90 puts 0 at the top. At currentAngle = 90 the cosine is 1 and the sine is
        // 0, so the dot sits at 3 o'clock, dotRadius to the right of center.
        dotX = (int) (getWidth() / 2 + (dotRadius * Math.cos((currentAngle - 90) * Math.PI / 180)));
        dotY = (int) (getHeight() / 2 + (dotRadius * Math.sin((currentAngle - 90) * Math.PI / 180)));
        // The tinted dot shows only when enabled and above zero percent; otherwise the plain dot
        // is drawn.
        if (enabled && currentPercent > 0) {
            if (activeDotDrawable != null) {
                float dotWidth = activeDotDrawable.getIntrinsicWidth() * scale;
                float dotHeight = activeDotDrawable.getIntrinsicHeight() * scale;
                activeDotDrawable.setBounds((int) (dotX - (dotWidth / 2)), (int) (dotY - (dotHeight / 2)), (int) (dotX - (dotWidth / 2) + dotWidth), (int) (dotY - (dotHeight / 2) + dotHeight));
                activeDotDrawable.draw(canvas);
            }
        } else {
            if (dotDrawable != null) {
                float dotWidth = dotDrawable.getIntrinsicWidth() * scale;
                float dotHeight = dotDrawable.getIntrinsicHeight() * scale;
                dotDrawable.setBounds((int) (dotX - (dotWidth / 2)), (int) (dotY - (dotHeight / 2)), (int) (dotX - (dotWidth / 2) + dotWidth), (int) (dotY - (dotHeight / 2) + dotHeight));
                dotDrawable.draw(canvas);
            }
        }
        // onDragEnd fires in the first frame after release, after that frame's final percent
        // notification.
        if (null != listener && releasePending) {
            listener.onDragEnd();
        }
        releasePending = false;
        canvas.restore();
    }

    /**
     * measure the view with square size
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mWidthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int mHeightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // Forces a square whose side is the smaller of the two spec sizes.
        int size = Math.min(mWidthSpecSize, mHeightSpecSize);
        setMeasuredDimension(size, size);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Available diameter, less the start padding; updateResources uses it to decide whether to
        // shrink the drawables.
        arcSize = Math.min(getWidth(), getHeight()) - getPaddingStart();

        updateResources();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, the listener is told and the event is not consumed, so the gesture goes
        // no further here.
        if (!enabled) {
            if (listener != null) {
                listener.onDragDisabled();
            }
            return false;
        }
        // Marks changes made during this gesture as user-made until onDraw reports them.
        fromUser = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                float y = event.getY();

                // calculates the angle of the initial touch
                lastTouchAngle = angleOf(centerX, centerY, x, y);

                // A drag can only begin on the dot: the hit box is one dot size centered on the
                // dot's current position.
                int tunerStripX = (int) (getWidth() / 2 + (dotRadius * Math.cos((currentAngle - 90) * Math.PI / 180)));
                int tunerStripY = (int) (getHeight() / 2 + (dotRadius * Math.sin((currentAngle - 90) * Math.PI / 180)));
                // calculates the tuner strip position and offsets
                RectF tunerStripBounds = new RectF(tunerStripX - (dotWidth / 2f), tunerStripY - (dotHeight / 2f), tunerStripX + (dotWidth / 2f),
                        tunerStripY + (dotHeight / 2f));

                // ignores touches outside the tuner strip bound box
                if (x < tunerStripBounds.left || x > tunerStripBounds.right
                        || y < tunerStripBounds.top || y > tunerStripBounds.bottom) {
                    // Release parent of touch control
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }

                dragging = true;
                // calculates the touch bounds as a ring around the dot track
                minTouchDistSq = Math.pow(dotRadius - dotWidth * 2, 2);
                maxTouchDistSq = Math.pow(dotRadius + dotWidth * 2, 2);
                invalidate();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                float y = event.getY();

                // calculates the angle of the new position
                float currentTouchAngle = angleOf(centerX, centerY, x, y);
                // calculates the distance^2 of the new position
                double distSq = Math.pow(centerX - x, 2) + Math.pow(centerY - y, 2);

                // ignores touches in the center ring (too jittery),
                // or outside
                if (outOfRange || distSq < minTouchDistSq || distSq > maxTouchDistSq) {
                    outOfRange = true;
                    // Release parent of touch control
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }

                // Start the scroll registration
                float deltaAngle = currentTouchAngle - lastTouchAngle;

                // Handle if user crosses the 0/360 degree boundary
                if (deltaAngle < -270f) {
                    deltaAngle += 360f;
                } else if (deltaAngle > 270f) {
                    deltaAngle -= 360f;
                }

                lastTouchAngle = currentTouchAngle;
                currentAngle += deltaAngle;
                // strip is full, clamp it to max
                if (currentAngle > 360f) {
                    currentAngle = 360f;
                }
                // strip is below min, clamp it to min
                if (currentAngle < 0) {
                    currentAngle = 0;
                }
                // Keeps targetAngle in step, so getValue follows the drag and later animations
                // start from here.
                targetAngle = currentAngle;

                if (null != listener) {
                    listener.onProgressDragging();
                }
                invalidate();
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Clears the out-of-range latch so the next gesture is tested afresh.
                outOfRange = false;
                releasePending = true;
                invalidate();
                // ends the drag
                dragging = false;

            }
            break;
            default:
                break;
        }
        return true;
    }

    public void setEnable(boolean enable) {
        this.enabled = enable;
    }

    public void setOnPercentChangeListener(PercentChangeListener listener) {
        this.listener = listener;
    }

    public interface PercentChangeListener {
        void onPercentChanged(ArcProgressView seekArc, int percentComplete, boolean fromUser);

        void onDragDisabled();

        void onProgressDragging();

        void onDragEnd();
    }
}
