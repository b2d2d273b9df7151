/*
 * Base of the preset name dialogs. It inflates a layout with a title and a name field, shows an
 * AlertDialog with positive, cancel and optional neutral buttons, and colours it from
 * DialogCrafter.current. Subclasses decide what each button asks the EditPresetCallback to do, and
 * they pass result, which closes the dialog on success. setCallback must come before a button
 * press, or the press does nothing. dismiss and isShowing act only after showDialog has run.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import net.fenvaro.eq.bassbooster.R

/**
 * A dialog with a preset name field. The buttons hand the name to the callback and the dialog
 * closes only when the callback reports success; a failure shows R.string.fail.
 */
abstract class EditPresetDialog(
    protected val context: Context,
    private val titleId: Int,
    private val positiveId: Int,
    private val neutralId: Int,
    private val presetName: String
) {
    private var dialog: AlertDialog? = null
    protected var presetCallback: EditPresetCallback? = null

    /**
     * The same callback goes with every press. A false answer keeps the dialog open, so the user
     * can change the name and try again.
     */
    protected val result = DialogResultCallback { success ->
        if (success) {
            dismiss()
        } else {
            Toast.makeText(context, R.string.fail, Toast.LENGTH_SHORT).show()
        }
    }

    val isShowing: Boolean
        get() = dialog?.isShowing == true

    fun setCallback(callback: EditPresetCallback) {
        presetCallback = callback
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    fun showDialog() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_preset, null)
        val title = view.findViewById<TextView>(R.id.tv_dialog_title)
        val nameInput = view.findViewById<EditText>(R.id.et_preset_name)
        title.setText(titleId)
        nameInput.setText(presetName)
        val builder = AlertDialog.Builder(context)
            .setView(view)
            .setPositiveButton(positiveId, null)
            .setNegativeButton(android.R.string.cancel, null)
        // A neutralId of 0 means no neutral button; NewPresetDialog passes 0.
        if (neutralId != 0) {
            builder.setNeutralButton(neutralId, null)
        }
        // show() must come before getButton, since the buttons exist only once the dialog is
        // shown.
        val shown = builder.show()
        dialog = shown
        DialogCrafter.current?.applyTo(shown, title, nameInput)
        // Own listeners keep the dialog open until the result arrives.
        shown.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            // The name is trimmed first, so " Rock " arrives as "Rock", and a blank field arrives
            // as an empty string.
            onPositive(nameInput.text.toString().trim())
        }
        // The safe call skips this when no neutral button was added.
        shown.getButton(DialogInterface.BUTTON_NEUTRAL)?.setOnClickListener {
            onNeutral()
        }
    }

    protected abstract fun onPositive(name: String)

    protected open fun onNeutral() {
    }

    abstract class EditPresetCallback {
        open fun onSave(newName: String, callBack: DialogResultCallback) {
        }

        open fun onRename(newName: String, callBack: DialogResultCallback) {
        }

        open fun onDelete(callBack: DialogResultCallback) {
        }
    }

    fun interface DialogResultCallback {
        fun onResult(success: Boolean)
    }
}
