/*
 * Builds the intents and pending intents the app uses to reach its own components and widget.
 * Broadcasts are pinned to the app's package, and activity and service taps are wrapped as
 * immutable pending intents. Widget actions are addressed explicitly to the widget provider.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import net.fenvaro.eq.bassbooster.widget.SwitchWidgetVisual

object IntentUtils {
    /**
     * A broadcast limited to this app: its receivers are not exported from API 33 on.
     */
    @JvmStatic
    fun broadcastIntent(ctx: Context, action: String): Intent = Intent(action).setPackage(ctx.packageName)

    @JvmStatic
    fun activityIntent(ctx: Context, cls: Class<*>): Intent = Intent(ctx, cls)

    /**
     * Request code 0 is used for every activity tap. Pending intents that differ only in extras
     * share one slot, and FLAG_UPDATE_CURRENT makes the newest extras win.
     */
    @JvmStatic
    fun pendingActivity(ctx: Context, intent: Intent): PendingIntent = PendingIntent.getActivity(
        ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )

    /**
     * A widget tap that starts the service. From API 26 an app in the background may start only a
     * foreground service, and the service goes to the foreground at once in onStartCommand.
     */
    @JvmStatic
    fun pendingService(ctx: Context, requestCode: Int, intent: Intent): PendingIntent {
        val flags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) PendingIntent.getForegroundService(ctx, requestCode, intent, flags)
        else PendingIntent.getService(ctx, requestCode, intent, flags)
    }

    /**
     * Addressed to the SwitchWidgetVisual provider itself, since a manifest receiver takes no
     * implicit broadcast.
     */
    @JvmStatic
    fun createWidgetIntent(ctx: Context, action: String): Intent =
        Intent(action).setClass(ctx, SwitchWidgetVisual::class.java)
}
