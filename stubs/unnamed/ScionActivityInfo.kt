// Stand-in for the measurement SDK's description of an activity: its class name and identity.
package unnamed

import android.app.Activity

data class ScionActivityInfo(val className: String, val id: Int) {
    companion object {
        @JvmStatic
        fun fromActivity(activity: Activity) =
            ScionActivityInfo(activity.javaClass.name, System.identityHashCode(activity))
    }
}
