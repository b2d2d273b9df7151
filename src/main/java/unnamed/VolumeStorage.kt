/*
 * Keeps the boost as one integer in setting_preference. A null context reads as 0 and makes
 * setVolume do nothing.
 */
package unnamed

import android.content.Context

/**
 * The stored volume boost, the part above 100 % in units of the volume arc's maxProgress (0 = no boost).
 */
object VolumeStorage {
    private const val PREFS_NAME = "setting_preference"
    private const val KEY_VOLUME = "volume_boost"

    fun getVolume(ctx: Context?): Int =
        ctx?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)?.getInt(KEY_VOLUME, 0) ?: 0

    fun setVolume(ctx: Context?, volume: Int) {
        // Written with apply, so getVolume sees the new value at once.
        ctx?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)?.edit()?.putInt(KEY_VOLUME, volume)?.apply()
    }
}
