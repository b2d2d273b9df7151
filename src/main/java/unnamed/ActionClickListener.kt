/*
 * Every click runs prepareClick and then performAction, in that order; subclasses supply both.
 */
package unnamed

import android.view.View

/**
 * A click handler in two steps: prepareClick runs first, then performAction does the job.
 */
abstract class ActionClickListener : View.OnClickListener {
    abstract fun prepareClick()

    abstract fun performAction()

    override fun onClick(v: View) {
        prepareClick()
        performAction()
    }
}
