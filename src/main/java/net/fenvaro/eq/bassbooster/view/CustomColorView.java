/*
 * Fills a circle with one color, read from the circleColr attribute with a fixed red default and
 * changeable later through setColor, which updates the paint in place.
 */
package net.fenvaro.eq.bassbooster.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import net.fenvaro.eq.bassbooster.R;

public class CustomColorView extends View {

    public int inset;
    public int color;
    public Paint paint = null;

    public CustomColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorView);
        color = a.getColor(R.styleable.ColorView_circleColr, Color.parseColor("#b52525"));
        a.recycle();

        initPaint(context);
    }

    public final void initPaint(Context context) {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        paint.setColor(color);
        inset = 0;
        setPadding(0, 0, 0, 0);
    }

    public int getColor() {
        return color;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint is built in the constructor, so this only guards against a missing paint.
        if (paint == null) {
            return;
        }

        int viewWidth;

        if (getWidth() > getHeight()) {
            viewWidth = getHeight();
        } else {
            viewWidth = getWidth();
        }
        // The diameter is the shorter side and the circle sits in the top-left corner; a 100x60
        // view gives center (30,30) and radius 30. The division is integer.
        canvas.drawCircle((viewWidth - inset * 2) / 2, (viewWidth - inset * 2) / 2, (viewWidth - inset * 2) / 2, paint);
    }

    public void setColor(int color) {
        this.color = color;
        this.paint.setColor(color);
    }
}
