/*
 * Each write returns a number the caller can test for success: a new id, or a count of affected
 * rows where 0 means nothing changed.
 */
package unnamed

/**
 * The stored presets, built-in and the user's, in id order.
 */
interface PresetRepository {
    fun presets(): MutableList<EqPreset>

    /**
     * Returns the new id, or -1 when the name is already taken; nothing is inserted then.
     */
    fun insert(preset: EqPreset): Int

    /**
     * Renames the preset with this id. Returns the number of presets renamed: 0 when the name is
     * already taken.
     */
    fun rename(id: Int, newName: String): Int

    /**
     * Deletes the preset with this id. Returns the number of presets deleted.
     */
    fun delete(id: Int): Int
}
