/*
 * SQLite implementation of PresetRepository, with one table holding the id, a unique name and the
 * band levels as comma text. onCreate seeds the table once with the built-in presets at their
 * fixed ids, and later inserts get autoincremented ids above them. Each call opens the database on
 * demand through the helper, and the caller closes it.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteConstraintException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Presets in SQLite. A new database gets the built-in presets first, so the user's presets take
 * the ids after them. Names are unique.
 */
class PresetRepositoryImpl(context: Context) :
    SQLiteOpenHelper(context.applicationContext, "presets.db", null, 1), PresetRepository {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE preset (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL UNIQUE, levels TEXT NOT NULL)")
        for (preset in DefaultEqAdapter.builtInPresets()) {
            val row = toRow(preset)
            // The explicit id overrides autoincrement, so the built-in presets keep the ids listed
            // in their table.
            row.put("id", preset.id)
            db.insertOrThrow("preset", null, row)
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    override fun presets(): MutableList<EqPreset> {
        val list = ArrayList<EqPreset>()
        readableDatabase.query("preset", arrayOf("id", "name", "levels"), null, null, null, null, "id").use {
            while (it.moveToNext()) {
                list.add(EqPreset(it.getInt(0), it.getString(1), EqPreset.textToValues(it.getString(2))))
            }
        }
        return list
    }

    /**
     * SQLiteDatabase.insert returns -1 instead of throwing when the UNIQUE name is violated, which
     * gives the interface's -1.
     */
    override fun insert(preset: EqPreset): Int = writableDatabase.insert("preset", null, toRow(preset)).toInt()

    override fun rename(id: Int, newName: String): Int {
        val row = ContentValues()
        row.put("name", newName)
        return try {
            // update throws on a duplicate name instead of returning a count, and the catch turns
            // that into 0.
            writableDatabase.update("preset", row, "id = ?", arrayOf(id.toString()))
        } catch (e: SQLiteConstraintException) {
            0
        }
    }

    override fun delete(id: Int): Int = writableDatabase.delete("preset", "id = ?", arrayOf(id.toString()))

    private fun toRow(preset: EqPreset): ContentValues {
        val row = ContentValues()
        row.put("name", preset.name)
        row.put("levels", EqPreset.valuesToText(preset.values))
        return row
    }
}
