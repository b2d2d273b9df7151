/*
 * Single shared instance that writes the effect_activated flag. apply() updates the in-memory
 * preferences at once and writes them to disk later.
 */
package unnamed

import android.content.Context

/**
 * The pending activation of the effect, kept in the app's settings.
 */
class EffectActivator private constructor() {
    fun setActivated(ctx: Context, value: Boolean) {
        ctx.getSharedPreferences("setting_preference", Context.MODE_PRIVATE).edit().putBoolean("effect_activated", value).apply()
    }

    companion object {
        private val instance = EffectActivator()

        @JvmStatic
        fun getInstance(): EffectActivator = instance
    }
}
