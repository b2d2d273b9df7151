/*
 * The package name starts the action string, which keeps it apart from other apps' actions.
 */
package unnamed

import android.content.Context

/**
 * The broadcast that asks the service to redraw the visual switch widget.
 */
object VisualActions {
    @JvmStatic
    fun refreshAction(ctx: Context): String = ctx.packageName + ".visual.refresh"
}
