/*
 * Reads and writes the theme index and the custom colour in the setting_preference store. Saves
 * use apply, so the value can be read back at once while the disk write happens in the background.
 */
package unnamed

import android.content.Context
import net.fenvaro.eq.bassbooster.R

/**
 * The chosen theme in "setting_preference": its index and the custom theme colour.
 */
object ThemePrefs {
    private const val THEME_INDEX = "system_theme"
    private const val THEME_COLOR = "theme_color"

    private fun prefs(ctx: Context) = ctx.getSharedPreferences("setting_preference", Context.MODE_PRIVATE)

    /**
     * Index 0, the first theme, when nothing is stored.
     */
    @JvmStatic
    fun getThemeIndex(ctx: Context): Int = prefs(ctx).getInt(THEME_INDEX, 0)

    @JvmStatic
    fun saveThemeIndex(ctx: Context, index: Int) {
        prefs(ctx).edit().putInt(THEME_INDEX, index).apply()
    }

    /**
     * The colour of the custom theme, by default the first theme's colour.
     */
    @JvmStatic
    fun getAccentColor(ctx: Context): Int =
        prefs(ctx).getInt(THEME_COLOR, ResourceUtils.getColor(ctx, R.color.color_bright01))

    @JvmStatic
    fun saveThemeColor(ctx: Context, color: Int) {
        prefs(ctx).edit().putInt(THEME_COLOR, color).apply()
    }
}
