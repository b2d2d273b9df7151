/*
 * Click listener that closes the dialog it was given, whichever view was tapped.
 */
package unnamed

import android.view.View
import androidx.appcompat.app.AlertDialog

class DismissClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
