/*
 * Implemented by the host activity. Slider moves report through the single-value methods, while
 * the haptic and disabled-touch calls carry no data.
 */
package unnamed

/**
 * What the equalizer page reports to its activity. Strengths run 0..1000; band levels are in dB.
 */
interface EqListener {
    fun onBandLevelChanged(band: Int, level: Int)

    fun onBassBoostChanged(strength: Int)

    fun onVirtualizerChanged(strength: Int)

    /**
     * A change is finished: both strengths go to the service together with the notification.
     */
    fun onBassVirtualizerChanged(bass: Int, virtualizer: Int)

    fun onHapticFeedback()

    /**
     * A control was touched while the effect is off.
     */
    fun onDisabledControlTouched()
}
