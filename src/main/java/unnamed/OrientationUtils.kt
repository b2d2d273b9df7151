/*
 * isLandscape reads the current orientation and returns false without a context.
 * shouldUseLandscape reads smallestScreenWidthDp, which does not change with rotation, so a 600 dp
 * screen returns true in portrait too.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.Configuration

object OrientationUtils {
    /** Whether the current configuration is landscape; the pages then inflate their landscape layouts. */
    fun isLandscape(ctx: Context?): Boolean =
        ctx?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** A large screen (smallest width of 600 dp or more) runs the app in landscape. */
    fun shouldUseLandscape(activity: Activity): Boolean =
        activity.resources.configuration.smallestScreenWidthDp >= 600
}
