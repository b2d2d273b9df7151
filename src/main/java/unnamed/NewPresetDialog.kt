/*
 * Save dialog for a new preset: an empty name field, no neutral button (id 0), and a positive
 * button that passes the typed name to onSave.
 */
package unnamed

import android.content.Context
import net.fenvaro.eq.bassbooster.R

/**
 * Asks for the name of a new preset holding the current band values.
 */
class NewPresetDialog(context: Context) :
    EditPresetDialog(context, R.string.preset_save_title, R.string.preset_save, 0, "") {

    override fun onPositive(name: String) {
        presetCallback?.onSave(name, result)
    }
}
