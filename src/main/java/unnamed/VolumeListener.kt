/*
 * The callbacks the volume page makes into the screen that hosts it.
 */
package unnamed

/**
 * What the volume page asks of its host: the boost above 100 % to apply, and a haptic tick.
 */
interface VolumeListener {
    fun onVolumeBoostChanged(level: Int)

    fun onHapticFeedback()
}
