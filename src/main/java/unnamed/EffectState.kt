/*
 * Process-wide switch state. @Volatile makes a value set on one thread visible to readers on other
 * threads. The value lives only in memory.
 */
package unnamed

/**
 * Whether the effect is on, as the presets widget shows it. The service switches the effect on
 * when it starts, so it starts true.
 */
object EffectState {
    @Volatile
    private var enabled = true

    @JvmStatic
    fun setEnabled(value: Boolean) {
        enabled = value
    }

    @JvmStatic
    fun isEnabled(): Boolean = enabled
}
