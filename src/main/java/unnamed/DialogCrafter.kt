/*
 * Holds one set of dialog colours, built with chained setters, and publishes it through a shared
 * slot that EditPresetDialog reads after each show. prepare() must run before a dialog is shown
 * for these colours to apply. Until then, dialogs keep the theme's colours. Because the slot holds
 * the instance itself, setters called after prepare() still change later dialogs.
 */
package unnamed

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

/**
 * Colours of the preset dialogs. prepare() makes them the colours of the next dialogs shown.
 */
class DialogCrafter {
    /**
     * Any colour left unset stays 0, which is fully transparent, so applyTo would make that part
     * invisible.
     */
    private var backgroundColor = 0
    private var titleColor = 0
    private var positiveColor = 0
    private var negativeColor = 0
    private var neutralColor = 0

    fun setBackgroundColor(color: Int) = apply { backgroundColor = color }

    fun setTitleColor(color: Int) = apply { titleColor = color }

    fun setPositiveButtonTextColor(color: Int) = apply { positiveColor = color }

    fun setNegativeButtonTextColor(color: Int) = apply { negativeColor = color }

    /**
     * The third (neutral) button.
     */
    fun setNeutralButtonTextColor(color: Int) = apply { neutralColor = color }

    fun prepare() {
        current = this
    }

    /**
     * Colours a shown dialog: its window, the title and input texts, and its buttons.
     */
    fun applyTo(dialog: AlertDialog, vararg texts: TextView) {
        dialog.window?.setBackgroundDrawable(ColorDrawable(backgroundColor))
        for (text in texts) text.setTextColor(titleColor)
        // getButton returns null for a button the dialog was built without, such as the neutral
        // button of a new-preset dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(positiveColor)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(negativeColor)
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL)?.setTextColor(neutralColor)
    }

    companion object {
        var current: DialogCrafter? = null
            private set
    }
}
