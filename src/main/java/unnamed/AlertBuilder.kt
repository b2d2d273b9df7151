/*
 * Keeps one shared map of settings in the companion and gives each builder its own map of pending
 * changes. Setters only record into the pending map and return the builder for chaining. commit
 * copies every pending entry over the shared map, so keys a builder never set keep their earlier
 * values, and a builder dropped without commit changes nothing. The readers color, drawable and
 * flag look up a key and fall back to transparent, null or false when it is missing or of another
 * type.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.Drawable

/**
 * The marquee light's settings: its colours, the look of its settings screen, and whether it is
 * on by default. builder() starts a set of changes and commit() applies them over the settings in
 * force, so each caller sets only its own part.
 */
class AlertBuilder private constructor() {
    /**
     * A key set twice on one builder keeps the last value. A null value is stored and, once
     * committed, reads as unset.
     */
    private val changes = HashMap<String, Any?>()

    fun setEnabled(enabled: Boolean) = put("enabled", enabled)
    fun setDefaultOn(on: Boolean) = put("defaultOn", on)
    fun setDefaultStyle(useDefault: Boolean) = put("defaultStyle", useDefault)
    fun setStartColor(color: Int) = put("startColor", color)
    fun setCenterColor(color: Int) = put("centerColor", color)
    fun setEndColor(color: Int) = put("endColor", color)
    fun setBackgroundColor(color: Int) = put("backgroundColor", color)
    fun setContentColor(color: Int) = put("contentColor", color)
    fun setAccentColor(color: Int) = put("accentColor", color)
    fun setAccentColorHex(hex: String) = put("accentColorHex", hex)
    fun setSeekBarColor(color: Int) = put("seekBarColor", color)
    fun setSeekBarThumbColor(color: Int) = put("seekBarThumbColor", color)
    fun setSeekBarOffColor(color: Int) = put("seekBarOffColor", color)
    fun setSeekBarBackgroundColor(color: Int) = put("seekBarBackgroundColor", color)
    fun setSeekBarProgressOffColor(color: Int) = put("seekBarProgressOffColor", color)
    fun setSwitchOnDrawable(drawable: Drawable?) = put("switchOnDrawable", drawable)
    fun setSwitchOffDrawable(drawable: Drawable?) = put("switchOffDrawable", drawable)
    fun setCheckOnDrawable(drawable: Drawable?) = put("checkOnDrawable", drawable)
    fun setCheckOffDrawable(drawable: Drawable?) = put("checkOffDrawable", drawable)

    fun commit() {
        // Committing the same builder again reapplies all of its changes, not only new ones.
        settings.putAll(changes)
    }

    private fun put(key: String, value: Any?): AlertBuilder = apply { changes[key] = value }

    companion object {
        private val settings = HashMap<String, Any?>()

        fun builder(): AlertBuilder = AlertBuilder()

        /** A colour in force, transparent when unset. */
        fun color(key: String): Int = settings[key] as? Int ?: Color.TRANSPARENT

        fun drawable(key: String): Drawable? = settings[key] as? Drawable

        fun flag(key: String): Boolean = settings[key] as? Boolean ?: false

        /** Drops the settings in force with the drawables they hold. */
        fun reset() {
            settings.clear()
        }

        /** Tint of the border style images and of an unselected style's check image. */
        @JvmStatic
        val normalTint: Int = Color.GRAY

        /** Tint of the selected border style's check image. */
        @JvmStatic
        val selectedTint: Int = Color.WHITE
    }
}
