/*
 * Builds each action from the package name plus ".notify", so for package p the stop action is
 * "p.notify.stop". get makes a fresh instance on each call, and the strings depend only on the
 * package.
 */
package unnamed

import android.content.Context

/**
 * The service's notification actions (and the widget toggle), keyed by the app's package.
 */
class ActionNames private constructor(private val prefix: String) {
    fun stopAction(): String = "$prefix.stop"
    fun toggleAction(): String = "$prefix.toggle"
    fun prevAction(): String = "$prefix.prev"
    fun nextAction(): String = "$prefix.next"
    fun bassDownAction(): String = "$prefix.bass_down"
    fun bassUpAction(): String = "$prefix.bass_up"
    fun trebleDownAction(): String = "$prefix.treble_down"
    fun trebleUpAction(): String = "$prefix.treble_up"

    companion object {
        @JvmStatic
        fun get(ctx: Context): ActionNames = ActionNames(ctx.packageName + ".notify")
    }
}
