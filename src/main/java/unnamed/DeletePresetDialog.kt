/*
 * Edit dialog for an existing preset. The positive button sends the typed name as a rename, the
 * neutral button asks for deletion, and both pass the shared result callback.
 */
package unnamed

import android.content.Context
import net.fenvaro.eq.bassbooster.R

/**
 * Renames or deletes the user's preset called name.
 */
class DeletePresetDialog(context: Context, name: String) :
    EditPresetDialog(context, R.string.preset_edit_title, R.string.preset_rename, R.string.preset_delete, name) {

    override fun onPositive(name: String) {
        presetCallback?.onRename(name, result)
    }

    override fun onNeutral() {
        presetCallback?.onDelete(result)
    }
}
