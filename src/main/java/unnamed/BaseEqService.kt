/*
 * Gives the equalizer service its shared plumbing, while subclasses supply the binder, the icon,
 * the effect state and the reactions. onCreate makes the low-importance channel. buildNotification
 * fills one layout, wires every button to a broadcast of an ActionNames action, and calls
 * startForeground with notification 1, so each call replaces the notification shown. Switch
 * requests pass through switchEq and dispatchStateChange to the subclass's onStateChanged.
 * stopForegroundWork leaves the foreground.
 */
package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import net.fenvaro.eq.bassbooster.R

/**
 * Base of the equalizer service: the binder, the state dispatch, and the foreground notification
 * whose buttons broadcast ActionNames' actions to the service's own receiver.
 */
abstract class BaseEqService : Service() {

    abstract fun serviceBinder(): IBinder

    abstract fun getNotificationIcon(): Int

    abstract fun onStateChanged(on: Boolean, priority: Int)

    abstract fun onMasterTypeChanged(masterType: EqPreset)

    abstract fun onReset()

    abstract fun closeEq()

    abstract fun stopEq()

    abstract fun refreshNotification()

    abstract fun isEffectOn(): Boolean

    override fun onBind(intent: Intent): IBinder = serviceBinder()

    /** The notification channel is made once, before the first notification. */
    override fun onCreate() {
        super.onCreate()
        // Channels exist only from API 26; on older versions, the builder ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            )
        }
    }

    fun dispatchStateChange(value: Boolean, priority: Int) {
        onStateChanged(value, priority)
    }

    /** A switch request, which onStateChanged takes as priority -1. */
    fun switchEq(on: Boolean) {
        // -1 marks a switch request, apart from the priorities other callers pass to
        // dispatchStateChange.
        dispatchStateChange(on, -1)
    }

    /**
     * Shows (or replaces) notification 1 and keeps the service in the foreground: the preset name,
     * the bass and virtualizer percentages, the on/off image that toggles the effect, and buttons
     * for the previous/next preset, bass and treble down/up, and stop.
     */
    fun buildNotification(name: String, bass: Int, virtualizer: Int, bitmap: Bitmap?, contentIntent: PendingIntent?) {
        val actions = ActionNames.get(this)
        val views = RemoteViews(packageName, R.layout.notification_eq)
        views.setTextViewText(R.id.notify_preset, name)
        views.setTextViewText(R.id.notify_levels, getString(R.string.notify_levels, bass, virtualizer))
        // With a null bitmap, the toggle keeps the layout's own image.
        bitmap?.let { views.setImageViewBitmap(R.id.notify_toggle, it) }
        views.setOnClickPendingIntent(R.id.notify_toggle, actionIntent(actions.toggleAction()))
        views.setOnClickPendingIntent(R.id.notify_prev, actionIntent(actions.prevAction()))
        views.setOnClickPendingIntent(R.id.notify_next, actionIntent(actions.nextAction()))
        views.setOnClickPendingIntent(R.id.notify_bass_down, actionIntent(actions.bassDownAction()))
        views.setOnClickPendingIntent(R.id.notify_bass_up, actionIntent(actions.bassUpAction()))
        views.setOnClickPendingIntent(R.id.notify_treble_down, actionIntent(actions.trebleDownAction()))
        views.setOnClickPendingIntent(R.id.notify_treble_up, actionIntent(actions.trebleUpAction()))
        views.setOnClickPendingIntent(R.id.notify_stop, actionIntent(actions.stopAction()))
        // The same views serve as both collapsed and expanded content. Ongoing keeps the
        // notification from being swiped away, and only the first post alerts.
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(getNotificationIcon())
            .setContentTitle(name)
            .setCustomContentView(views)
            .setCustomBigContentView(views)
            .setContentIntent(contentIntent)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .build()
        startForeground(NOTIFICATION_ID, notification)
    }

    /**
     * Every button uses request code 0. FLAG_UPDATE_CURRENT refreshes a matching pending intent
     * instead of making a second one, and FLAG_IMMUTABLE stops whoever fires it from changing the
     * intent.
     */
    private fun actionIntent(action: String): PendingIntent = PendingIntent.getBroadcast(
        this, 0, IntentUtils.broadcastIntent(this, action),
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )

    @Suppress("DEPRECATION")
    fun stopForegroundWork() {
        // Passing true removes the notification as the service leaves the foreground; the service
        // itself keeps running.
        stopForeground(true)
    }

    /** Marks the service as started, so it keeps running when the screen unbinds. */
    fun registerService(ctx: Context) {
        // javaClass is the runtime subclass, so the concrete service is started rather than this
        // base.
        ctx.startService(Intent(ctx, javaClass))
    }

    /** The billing check: billing is not part of this build, so it answers unpaid. */
    fun checkProState(): Boolean = false

    companion object {
        const val NOTIFICATION_ID = 1
        private const val CHANNEL_ID = "eq_service"
    }
}
