// Stand-in for the maker's promotion service (promoted apps, gifts, rating, update check and the
// exit dialog with its ads): it promotes nothing, has no gifts and no pending dialog, sends rating
// and updates to the app's store page, and lets the activity finish on exit.
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView

object PromotionManager {
    fun showExitDialog(activity: Activity) {
        activity.finish()
    }

    fun release(application: Application?) {}

    fun hasPendingDialog(): Boolean = false

    fun showPendingDialog(activity: Activity) {}

    fun setGiftList(list: ArrayList<*>) {}

    fun preloadGifts(context: Context) {}

    fun isGiftDisabled(): Boolean = true

    fun isGiftViewed(context: Context): Boolean = true

    fun isGiftHidden(): Boolean = true

    fun giftCount(): Int = 0

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int) {}

    fun refreshOnResume(activity: Activity?) {}

    /**
     * No app is promoted, so its row is hidden.
     */
    fun showPromotionApp(activity: Activity?, layout: View?, icon: ImageView?, info: TextView?) {
        layout?.visibility = View.GONE
    }

    fun checkForUpdate(activity: Activity) = openStorePage(activity)

    fun showRateDialog(activity: Activity?) {
        activity?.let { openStorePage(it) }
    }

    private fun openStorePage(activity: Activity) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
