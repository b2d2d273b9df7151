// Stand-in for the measurement SDK's service: the measurement service is not rebuilt, a report is
// only logged.
package unnamed

import android.util.Log

open class ScionService {
    open fun onActivityDestroyedByScionActivityInfo(info: ScionActivityInfo, timestamp: Long) {
        Log.d("ScionService", "activity destroyed: $info at $timestamp")
    }
}
