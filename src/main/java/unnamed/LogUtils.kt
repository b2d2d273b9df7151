/*
 * Writes debug messages under one fixed tag, so all of the app's messages can be filtered
 * together.
 */
package unnamed

import android.util.Log

object LogUtils {
    @JvmStatic
    fun d(msg: String) {
        Log.d("EqBassBooster", msg)
    }
}
