/*
 * Builds the service's broadcast action names by prefixing each with the app's package plus
 * ".effect". For a package p, exitAction() gives p.effect.exit. Every getInstance call makes a new
 * instance with the same strings.
 */
package unnamed

import android.content.Context

/**
 * The broadcasts the service sends to MainActivity, keyed by the app's package.
 */
class EffectActions private constructor(private val prefix: String) {
    fun exitAction(): String = "$prefix.exit"
    fun equalizerAction(): String = "$prefix.equalizer"
    fun bassBoostAction(): String = "$prefix.bass_boost"
    fun virtualizerAction(): String = "$prefix.virtualizer"
    fun volumeBoostAction(): String = "$prefix.volume_boost"
    fun resetAction(): String = "$prefix.reset"
    fun volumeChangedAction(): String = "$prefix.volume_changed"

    companion object {
        @JvmStatic
        fun getInstance(ctx: Context): EffectActions = EffectActions(ctx.packageName + ".effect")
    }
}
