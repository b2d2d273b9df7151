/*
 * Holds the band labels. current has five, so count() is 5, and getBandLabel accepts 0..4 and
 * throws on any other index.
 */
package unnamed

/**
 * The equalizer bands the page shows: one bar per label, labelled by its centre frequency.
 */
class BandConfig(private val labels: Array<String>) {
    fun count(): Int = labels.size

    companion object {
        @JvmField
        val current = BandConfig(arrayOf("60Hz", "230Hz", "910Hz", "3.6kHz", "14kHz"))

        @JvmStatic
        fun getBandLabel(band: Int): String = current.labels[band]
    }
}
