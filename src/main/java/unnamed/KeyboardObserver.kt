/*
 * Calls back only on changes: the listener fires on every layout pass, and the captured shown flag
 * filters out repeats. The flag starts as hidden, so a keyboard already open at the first layout
 * reports true.
 */
package unnamed

import android.app.Activity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Reports each change of the soft keyboard's visibility, read from the window insets after every
 * layout pass.
 */
object KeyboardObserver {
    fun observe(activity: Activity, onChanged: (Boolean) -> Unit) {
        val root = activity.window.decorView
        var shown = false
        root.viewTreeObserver.addOnGlobalLayoutListener {
            // When there are no insets yet, such as before the view is attached, the keyboard
            // counts as hidden.
            val visible = ViewCompat.getRootWindowInsets(root)?.isVisible(WindowInsetsCompat.Type.ime()) == true
            if (visible != shown) {
                shown = visible
                onChanged(visible)
            }
        }
    }
}
