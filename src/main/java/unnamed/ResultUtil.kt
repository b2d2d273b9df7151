/*
 * Asks for the notification permission where the platform has one, and handles the answer. An
 * activity calls requestIfNeeded, then passes its permission result to handlePermissionResult,
 * which warns on a refusal, or to isGranted, which checks again whether notifications can show.
 * All three use the request code 101, which tells this request apart from any other the activity
 * makes.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import net.fenvaro.eq.bassbooster.R

/**
 * The service shows its controls in a notification, which needs the notification permission on
 * API 33 and later.
 */
object ResultUtil {
    /**
     * Sent with the request and matched by both result methods, so results for other request codes
     * are ignored.
     */
    const val REQUEST_NOTIFICATION = 101

    fun requestIfNeeded(activity: Activity) {
        // Below API 33 there is no runtime notification permission, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ActivityCompat.checkSelfPermission(
                activity, Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), REQUEST_NOTIFICATION)
        }
    }

    /**
     * A refusal is told to the user: the effect keeps running, without its notification.
     */
    fun handlePermissionResult(activity: Activity, requestCode: Int, grantResults: IntArray) {
        if (requestCode == REQUEST_NOTIFICATION && grantResults.any { it != PackageManager.PERMISSION_GRANTED }) {
            Toast.makeText(activity, R.string.notification_permission_denied, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Whether the request was this one and notifications may now be shown.
     */
    fun isGranted(activity: Activity, requestCode: Int): Boolean =
        requestCode == REQUEST_NOTIFICATION && NotificationManagerCompat.from(activity).areNotificationsEnabled()
}
