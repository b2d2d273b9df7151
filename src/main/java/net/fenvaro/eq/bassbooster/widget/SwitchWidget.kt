/*
 * Draws every placed switch widget from one on/off value and gives it a tap target that starts
 * EQService. update reads the value from the running service, and release draws off without
 * asking. While on, the tap sends the notification's toggle action; while off, it sends
 * SwitchWidgetVisual's open action.
 */
package net.fenvaro.eq.bassbooster.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import net.fenvaro.eq.bassbooster.R
import net.fenvaro.eq.bassbooster.service.EQService
import unnamed.ActionNames
import unnamed.IntentUtils

/**
 * Home-screen switch: shows whether the effect is on; a tap switches it off through the service
 * while it shows on, and on while it shows off.
 */
class SwitchWidget : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        update(context)
    }

    fun update(ctx: Context) {
        // A null EQService.instance counts as off, as does a false answer.
        draw(ctx, EQService.instance?.isEnabled() == true)
    }

    /** Shows the switch off: the service is going away. */
    fun release(ctx: Context) {
        draw(ctx, false)
    }

    private fun draw(ctx: Context, on: Boolean) {
        val views = RemoteViews(ctx.packageName, R.layout.widget_switch)
        views.setImageViewResource(R.id.widget_switch_image, if (on) R.mipmap.home_button1_open else R.mipmap.home_button_no)
        views.setTextViewText(R.id.widget_switch_label, ctx.getString(if (on) R.string.widget_on else R.string.widget_off))
        // The action follows the drawn state, so the tap acts on what the widget shows rather than
        // on the service's current state.
        val intent = Intent(ctx, EQService::class.java).setAction(if (on) ActionNames.get(ctx).toggleAction() else SwitchWidgetVisual.OPEN_ACTION)
        views.setOnClickPendingIntent(
            R.id.widget_switch_root,
            IntentUtils.pendingService(ctx, 0, intent)
        )
        val manager = AppWidgetManager.getInstance(ctx)
        // All placed switch widgets get the same views; with none placed, the id list is empty.
        manager.updateAppWidget(manager.getAppWidgetIds(ComponentName(ctx, SwitchWidget::class.java)), views)
    }

    companion object {
        const val ACTION_REFRESH = "net.fenvaro.eq.bassbooster.widget.SWITCH_REFRESH"

        private val instance = SwitchWidget()

        @JvmStatic
        fun getInstance(): SwitchWidget = instance
    }
}
