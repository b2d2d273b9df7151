/*
 * Declares one hook for subclasses: given the loaded gift list, each screen returns true when it
 * takes it.
 */
package unnamed

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's screens. The gift list of the promotion service is handed to the screen that
 * shows gifts; it answers whether the list was taken.
 */
abstract class BaseActivity : AppCompatActivity() {
    abstract fun onGiftListLoaded(list: ArrayList<*>): Boolean
}
