/*
 * Reads and writes equalizer and screen settings as single keys in one private preferences file,
 * which EffectActivator also writes. Every method takes a nullable context: without one, getters
 * return their defaults and setters do nothing. Writes use apply(), so they reach memory at once
 * and disk later. Custom band values are stored as comma text through EqPreset's converters.
 */
package unnamed

import android.content.Context

/**
 * Equalizer state in "setting_preference": the selected preset, the custom band values and the
 * bass and virtualizer levels (0..1000).
 */
object EqPrefs {
    /**
     * These key names are stored on the device, so renaming one loses the saved value.
     */
    private const val PRESET_INDEX = "preset_index"
    private const val CUSTOM = "is_custom"
    private const val CUSTOM_VALUES = "custom_values"
    private const val BASS_LEVEL = "bass_level"
    private const val VIRTUALIZER_LEVEL = "virtualizer_level"

    private fun prefs(ctx: Context?) = ctx?.getSharedPreferences("setting_preference", Context.MODE_PRIVATE)

    /**
     * Returns 0 when the index was never saved or there is no context.
     */
    @JvmStatic
    fun getPresetIndex(ctx: Context?): Int = prefs(ctx)?.getInt(PRESET_INDEX, 0) ?: 0

    @JvmStatic
    fun savePresetIndex(ctx: Context?, index: Int) {
        prefs(ctx)?.edit()?.putInt(PRESET_INDEX, index)?.apply()
    }

    /**
     * Whether the custom band values, rather than the preset, are in use.
     */
    @JvmStatic
    fun setCustom(ctx: Context?, custom: Boolean) {
        prefs(ctx)?.edit()?.putBoolean(CUSTOM, custom)?.apply()
    }

    /**
     * True while custom values are in use and stored.
     */
    @JvmStatic
    fun hasValues(ctx: Context?): Boolean {
        // Both checks are needed because setCustom and saveValues are independent. The flag can be
        // on before any values are saved, and values stay stored after the flag is turned off.
        val prefs = prefs(ctx) ?: return false
        return prefs.getBoolean(CUSTOM, false) && prefs.contains(CUSTOM_VALUES)
    }

    @JvmStatic
    fun saveValues(ctx: Context?, values: IntArray?) {
        // A null array stores a null string, which SharedPreferences treats as removing the key,
        // so hasValues then returns false.
        prefs(ctx)?.edit()?.putString(CUSTOM_VALUES, values?.let { EqPreset.valuesToText(it) })?.apply()
    }

    /**
     * A missing key reads as "", which textToValues turns into an empty array. A stored entry that
     * is not a number makes toInt throw.
     */
    @JvmStatic
    fun getValues(ctx: Context?): IntArray = EqPreset.textToValues(prefs(ctx)?.getString(CUSTOM_VALUES, "") ?: "")

    /**
     * Bass and virtualizer levels read as 0 until saved.
     */
    @JvmStatic
    fun getBassLevel(ctx: Context?): Int = prefs(ctx)?.getInt(BASS_LEVEL, 0) ?: 0

    @JvmStatic
    fun saveBassLevel(ctx: Context?, level: Int) {
        prefs(ctx)?.edit()?.putInt(BASS_LEVEL, level)?.apply()
    }

    @JvmStatic
    fun getVirtualizerLevel(ctx: Context?): Int = prefs(ctx)?.getInt(VIRTUALIZER_LEVEL, 0) ?: 0

    @JvmStatic
    fun saveVirtualizerLevel(ctx: Context?, level: Int) {
        prefs(ctx)?.edit()?.putInt(VIRTUALIZER_LEVEL, level)?.apply()
    }

    /**
     * The flag setCustom writes: the service applies the custom values instead of a preset.
     */
    @JvmStatic
    fun isCustomPreset(ctx: Context?): Boolean = prefs(ctx)?.getBoolean(CUSTOM, false) ?: false

    @JvmStatic
    fun setProMode(ctx: Context?, pro: Boolean) {
        prefs(ctx)?.edit()?.putBoolean("pro_mode", pro)?.apply()
    }

    /**
     * The effect's switch as the service last saved it.
     */
    @JvmStatic
    fun isEqEnabled(ctx: Context?): Boolean = prefs(ctx)?.getBoolean("eq_enabled", true) ?: true

    @JvmStatic
    fun setEqEnabled(ctx: Context?, enabled: Boolean) {
        prefs(ctx)?.edit()?.putBoolean("eq_enabled", enabled)?.apply()
    }

    /**
     * The drawer menu's "changed ten" switch.
     */
    @JvmStatic
    fun isChangedTenEnabled(ctx: Context?): Boolean = prefs(ctx)?.getBoolean("changed_ten", false) ?: false

    @JvmStatic
    fun setChangedTenEnabled(ctx: Context?, enabled: Boolean) {
        prefs(ctx)?.edit()?.putBoolean("changed_ten", enabled)?.apply()
    }

    /**
     * Whether the volume page asks before applying its max level.
     */
    @JvmStatic
    fun isPromptEnabled(ctx: Context?): Boolean = prefs(ctx)?.getBoolean("volume_prompt", true) ?: true

    @JvmStatic
    fun setPromptEnabled(ctx: Context?, enabled: Boolean) {
        prefs(ctx)?.edit()?.putBoolean("volume_prompt", enabled)?.apply()
    }
}
