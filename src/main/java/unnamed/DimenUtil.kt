/*
 * Converts dp to pixels, rounded to the nearest pixel, using the system metrics when there is no
 * context. For example, 10 dp at density 2.75 gives 28 px.
 */
package unnamed

import android.content.Context
import android.content.res.Resources

class DimenUtil {
    companion object {
        @JvmStatic
        fun dpToPx(ctx: Context?, dp: Int): Int =
            (dp * (ctx?.resources ?: Resources.getSystem()).displayMetrics.density + 0.5f).toInt()
    }
}
