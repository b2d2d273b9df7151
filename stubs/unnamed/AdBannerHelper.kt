// Stand-in for the ad SDK's banner helper: no banner is ever loaded, so there is nothing to release.
package unnamed

import android.app.Activity
import android.view.ViewGroup

object AdBannerHelper {
    fun release(activity: Activity, container: ViewGroup?, destroy: Boolean) {}
}
