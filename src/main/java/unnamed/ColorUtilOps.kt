/*
 * Colour helpers for the app's views: tinting a drawable resource, building a pill-shaped fill,
 * darkening a colour and drawing a drawable into a bitmap. The methods are independent. Each call
 * builds a fresh object and nothing is kept between calls.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * Colour helpers for drawables and backgrounds.
 */
object ColorUtilOps {
    /**
     * The drawable with every pixel in color, keeping its alpha. The copy is mutated, so other users
     * of the same resource keep their look.
     */
    @JvmStatic
    fun tintDrawable(ctx: Context, @DrawableRes id: Int, color: Int): Drawable {
        // mutate() must run before setTint, because tinting first would change the state shared by
        // every drawable loaded from this id. The !! throws when the resource yields no drawable.
        val drawable = ContextCompat.getDrawable(ctx, id)!!.mutate()
        drawable.setTint(color)
        return drawable
    }

    /**
     * A filled shape with fully rounded ends, as a button background.
     */
    @JvmStatic
    fun createBackground(color: Int): Drawable {
        val drawable = GradientDrawable()
        // GradientDrawable limits the radius to half the shorter side, so this oversized value
        // gives semicircular ends at any button size.
        drawable.cornerRadius = 1000f
        drawable.setColor(color)
        return drawable
    }

    /**
     * Darkens each of red, green and blue by amount (0..255), keeping alpha.
     */
    @JvmStatic
    @JvmOverloads
    fun adjustColor(color: Int, amount: Int = 30): Int = Color.argb(
        Color.alpha(color),
        (Color.red(color) - amount).coerceIn(0, 255),
        (Color.green(color) - amount).coerceIn(0, 255),
        (Color.blue(color) - amount).coerceIn(0, 255)
    )

    /**
     * Draws the drawable at its intrinsic size (1 px for a side it does not have).
     */
    @JvmStatic
    fun toBitmap(drawable: Drawable): Bitmap {
        // Both sides are raised to at least 1 because createBitmap throws for zero or negative
        // sizes. A ColorDrawable reports -1 for both, so it becomes a 1x1 bitmap.
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth.coerceAtLeast(1), drawable.intrinsicHeight.coerceAtLeast(1),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // The bounds must match the canvas, or the drawable draws into whatever bounds it had
        // before, which are often empty.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}
