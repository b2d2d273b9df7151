/*
 * Value holder for a preset, plus the converters between its band levels and the comma text kept
 * in the database and preferences.
 */
package unnamed

/**
 * One equalizer preset: its database id, its name and one level per band in dB.
 */
class EqPreset(var id: Int = 0, var name: String = "", var values: IntArray = IntArray(0)) {
    companion object {
        /**
         * Band levels are stored as text, e.g. "3,0,-2,4,4".
         */
        fun valuesToText(values: IntArray): String = values.joinToString(",")

        /**
         * An empty string gives no bands. Spaces are trimmed, so "3, -2" gives [3, -2]. Any entry
         * that is not a number throws NumberFormatException.
         */
        fun textToValues(text: String): IntArray =
            if (text.isEmpty()) IntArray(0) else text.split(",").map { it.trim().toInt() }.toIntArray()
    }
}
