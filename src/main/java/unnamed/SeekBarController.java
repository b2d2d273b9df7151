/*
 * Abstract vertical slider view that keeps an integer value and its thumb position in step.
 * setBandValue and applyBandValue both go through updateBand. That method stores progress, then
 * either places the thumb at once or runs a 300 ms ValueAnimator from the current thumbTop to the
 * target, calling the subclass's setNewValueAnim at each step. onSizeChanged places the thumb once
 * the track's size is known, and tracking, set during a drag, blocks or cancels moves made in
 * code. Subclasses supply the mapping from value to position, the clamping and the drawing.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of a vertical band bar: it holds the value (progress) and places the thumb for it. The
 * subclass maps values to thumb positions and draws.
 */
public abstract class SeekBarController extends View {
    /**
     * The bar's value. The code writes it back after every setNewValueAnim call, since that call
     * takes a value back from the thumb position.
     */
    public int progress = 0;
    public int userProgress = 0;
    /**
     * Set by a touch or by a programmatic change that should be reported as the user's.
     */
    public boolean fromUser = false;
    /**
     * True while the user drags the thumb.
     */
    public boolean tracking = false;
    /**
     * Top of the thumb in view coordinates, kept inside the track by clampToTrack; every slide
     * starts from it.
     */
    public float thumbTop = 0f;
    public float drawableScaleX = 1f, drawableScaleY = 1f;
    private ValueAnimator animator;

    public SeekBarController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void onViewSizeChanged(int width, int height, int oldWidth, int oldHeight);

    /**
     * The thumb position for a value.
     */
    public abstract float progressToY(int progress);

    /**
     * Moves the thumb to y and takes the value from there.
     */
    public abstract void setNewValueAnim(float y);

    public abstract float clampToTrack(float y);

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        onViewSizeChanged(w, h, oldw, oldh);
        // The track is known only now, so the thumb is placed for the value held.
        int value = progress;
        thumbTop = clampToTrack(progressToY(value));
        setNewValueAnim(thumbTop);
        // Puts back the held value, which setNewValueAnim may have replaced with one read back
        // from the position.
        progress = value;
    }

    /**
     * Sizes each drawable to its intrinsic size times the scale, centered across the view and
     * starting at the top padding.
     */
    public void applyDrawableScale(float scaleX, float scaleY, Drawable... drawables) {
        for (Drawable drawable : drawables) {
            if (drawable == null) {
                continue;
            }
            // Example: a 40x60 drawable at scale 0.5 in a view 100 wide gets 20x30 bounds, with
            // left at (100 - 20) / 2 = 40.
            int width = (int) (drawable.getIntrinsicWidth() * scaleX);
            int height = (int) (drawable.getIntrinsicHeight() * scaleY);
            int left = (getWidth() - width) / 2;
            drawable.setBounds(left, getPaddingTop(), left + width, getPaddingTop() + height);
        }
    }

    /**
     * Slides the thumb to value. With fromUser the next draw reports the value to the listener.
     */
    public void setBandValue(int value, boolean fromUser) {
        updateBand(value, fromUser, true, false);
    }

    public void applyBandValue(int value, boolean fromUser, boolean animate) {
        updateBand(value, fromUser, animate, false);
    }

    /**
     * Sets the value and moves the thumb there. A drag in progress keeps the thumb unless force is
     * set. While the thumb slides the value stays the new one, so it is reported once.
     */
    public void updateBand(final int value, boolean fromUser, boolean animate, boolean force) {
        if (tracking && !force) {
            return;
        }
        // At most one slide runs at a time. Without this cancel, the old slide's listener would
        // keep moving the thumb toward the old target.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        this.fromUser = fromUser;
        // Stored before the height check, because onSizeChanged reads progress when it places the
        // thumb later.
        progress = value;
        // Before layout onSizeChanged places the thumb.
        if (getHeight() <= 0) {
            return;
        }
        float y = clampToTrack(progressToY(value));
        if (!animate) {
            thumbTop = y;
            setNewValueAnim(y);
            progress = value;
            return;
        }
        // The slide starts from wherever the thumb is now, so a slide cut short by a new value
        // goes on from the point it reached.
        animator = ValueAnimator.ofFloat(thumbTop, y);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            // A drag in progress wins over the slide.
            if (tracking) {
                animation.cancel();
                return;
            }
            thumbTop = (Float) animation.getAnimatedValue();
            setNewValueAnim(thumbTop);
            progress = value;
        });
        animator.start();
    }
}
