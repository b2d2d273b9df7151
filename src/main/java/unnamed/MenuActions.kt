/*
 * Runs the drawer's simple entries: a privacy text in a plain dialog, a feedback mail and the
 * store page. The intent-based actions catch a failure to start an activity and show a toast
 * instead.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import net.fenvaro.eq.bassbooster.R

/**
 * The drawer menu's plain actions. Each does nothing without an activity.
 */
object MenuActions {
    fun openPrivacyPolicy(activity: Activity?) {
        activity ?: return
        AlertDialog.Builder(activity)
            .setTitle(R.string.menu_privacy)
            .setMessage(R.string.privacy_policy_text)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * Opens a new mail in the user's mail app, its subject naming the app.
     */
    fun sendFeedback(activity: Activity?) {
        activity ?: return
        // A mailto: URI with no address leaves the recipient for the user to fill in.
        // ACTION_SENDTO with this scheme offers only apps that handle mail.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name))
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(activity, R.string.no_mail_app, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The pro version is bought in the store: opens the app's store page.
     */
    fun openProVersion(activity: Activity?) {
        activity ?: return
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
        } catch (e: Exception) {
            Toast.makeText(activity, R.string.equalizer_recommend_tip_install_google_market, Toast.LENGTH_SHORT).show()
        }
    }
}
