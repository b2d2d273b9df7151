/*
 * Builds one filter with the three ControlActions actions for the given context and registers the
 * receiver with it; unregister hands the same receiver back. Before API 33, the plain overload is
 * used because the RECEIVER_EXPORTED constant exists only from API 33.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build

/**
 * Registers a receiver for the players' broadcasts of ControlActions. They come from other apps, so
 * on API 33 and later the receiver is exported.
 */
class BroadcastHelper {
    fun register(context: Context, receiver: BroadcastReceiver) {
        val filter = IntentFilter()
        filter.addAction(ControlActions.metaChangedAction(context))
        filter.addAction(ControlActions.playStateChangedAction(context))
        filter.addAction(ControlActions.playerStoppedAction(context))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
    }

    fun unregister(context: Context, receiver: BroadcastReceiver) {
        context.unregisterReceiver(receiver)
    }
}
