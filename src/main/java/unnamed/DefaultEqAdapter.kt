/*
 * Gives the equalizer screen its preset list read from the SQLite store. Its companion holds the
 * built-in presets that seed that store when the database is first created. getPresets opens a
 * repository, reads every row in id order and closes it again, so each call sees the current
 * database. builtInPresets returns a new list on every call.
 */
package unnamed

import android.content.Context

/**
 * The preset list: the built-in presets and the user's, as stored.
 */
class DefaultEqAdapter(private val context: Context) {
    fun getPresets(): MutableList<EqPreset> {
        // A new helper is made on every call. It keeps only the application context, so no
        // activity is held after the call.
        val repository = PresetRepositoryImpl(context)
        // The finally block closes the database even when the query throws, and it runs after the
        // returned list has been built.
        try {
            return repository.presets()
        } finally {
            repository.close()
        }
    }

    /**
     * PresetRepositoryImpl.onCreate inserts these rows with their own ids, so ids and names must
     * stay unique. A repeated id or name breaks the primary key or the UNIQUE constraint,
     * insertOrThrow throws and database creation fails. User presets get ids above the largest one
     * here.
     */
    companion object {
        /**
         * Ids 1-10, then the twelve from "insert_begin_index" (11), then the rooms, matched by name
         * for their icons. Levels in dB for the five bands.
         */
        fun builtInPresets(): List<EqPreset> = listOf(
            EqPreset(1, "Normal", intArrayOf(3, 0, 0, 0, 3)),
            EqPreset(2, "Classical", intArrayOf(5, 3, -2, 4, 4)),
            EqPreset(3, "Dance", intArrayOf(6, 0, 2, 4, 1)),
            EqPreset(4, "Flat", intArrayOf(0, 0, 0, 0, 0)),
            EqPreset(5, "Folk", intArrayOf(3, 0, 0, 2, -1)),
            EqPreset(6, "Heavy Metal", intArrayOf(4, 1, 9, 3, 0)),
            EqPreset(7, "Hip Hop", intArrayOf(5, 3, 0, 1, 3)),
            EqPreset(8, "Jazz", intArrayOf(4, 2, -2, 2, 5)),
            EqPreset(9, "Pop", intArrayOf(-1, 2, 5, 1, -2)),
            EqPreset(10, "Rock", intArrayOf(5, 3, -1, 3, 5)),
            EqPreset(11, "Acoustic", intArrayOf(4, 1, 1, 3, 2)),
            EqPreset(12, "Bass Booster", intArrayOf(6, 3, 0, 0, 0)),
            EqPreset(13, "Treble Booster", intArrayOf(0, 0, 0, 3, 6)),
            EqPreset(14, "Vocal Booster", intArrayOf(-2, 1, 4, 3, 0)),
            EqPreset(15, "Headphones", intArrayOf(4, 2, -1, 1, 4)),
            EqPreset(16, "Deep", intArrayOf(4, 2, 0, -2, -4)),
            EqPreset(17, "Electronic", intArrayOf(4, 1, -2, 2, 6)),
            EqPreset(18, "Latin", intArrayOf(3, 0, -1, 2, 4)),
            EqPreset(19, "Loudness", intArrayOf(6, 0, -1, 0, 5)),
            EqPreset(20, "Lounge", intArrayOf(-2, 1, 2, 0, 1)),
            EqPreset(21, "Piano", intArrayOf(2, 1, 0, 3, 3)),
            EqPreset(22, "R&B", intArrayOf(6, 4, -2, 2, 3)),
            EqPreset(23, "S Room", intArrayOf(1, 0, 0, 0, 1)),
            EqPreset(24, "M Room", intArrayOf(2, 1, 0, 1, 2)),
            EqPreset(25, "L Room", intArrayOf(3, 1, 0, 1, 3)),
            EqPreset(26, "M Hall", intArrayOf(4, 2, 0, 2, 3)),
            EqPreset(27, "L Hall", intArrayOf(5, 2, 0, 2, 4)),
            EqPreset(28, "Plate", intArrayOf(2, 0, 1, 2, 4))
        )
    }
}
