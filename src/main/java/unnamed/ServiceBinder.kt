/*
 * Starts the equalizer service and binds a connection to it through the application context. It
 * returns a token, and unbind needs that token to release the same connection.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import net.fenvaro.eq.bassbooster.service.EQService

/**
 * Starts EQService, so the effect outlives the screen, and binds the screen to it.
 */
object ServiceBinder {
    /**
     * Keeps the context and the connection of one binding together, so unbind uses the same pair
     * that bound.
     */
    class ServiceToken(val context: Context, val connection: ServiceConnection)

    /**
     * Returns null when the service cannot be started or bound.
     */
    fun bind(activity: Activity, connection: ServiceConnection): ServiceToken? {
        /**
         * The application context is used, so the binding is not tied to the activity that asked
         * for it.
         */
        val context = activity.applicationContext
        val intent = Intent(context, EQService::class.java)
        try {
            context.startService(intent)
            // No BIND_AUTO_CREATE: the binding must not keep the service alive, so that its stop
            // and close actions end it, and its exit broadcast closes the screen.
            if (context.bindService(intent, connection, 0)) {
                return ServiceToken(context, connection)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun unbind(token: ServiceToken) {
        token.context.unbindService(token.connection)
    }
}
