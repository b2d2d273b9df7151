/*
 * Draws every placed indicator widget. When the effect is on and a theme is set, the on image is
 * tinted with the theme's accent colour and sent as a bitmap; otherwise the plain on or off image
 * is used. update takes the state from the running service, counting no service as off, and
 * release draws off. Unlike SwitchWidget, the tap always sends OPEN_ACTION to EQService, whatever
 * state is shown. A DELETE broadcast is handled as a redraw instead of going to the base class.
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
import unnamed.ColorUtilOps
import unnamed.EqualizerPresets
import unnamed.IntentUtils

/**
 * Home-screen indicator: shows the effect on (in the theme colour) or off; a tap switches it on
 * through the service.
 */
class SwitchWidgetVisual : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        update(context)
    }

    /**
     * Every other action, including the widget update broadcast, goes to AppWidgetProvider, which
     * calls onUpdate.
     */
    override fun onReceive(context: Context, intent: Intent) {
        // MainActivity sends DELETE as it closes: the widget is redrawn from the service's state.
        if (DELETE == intent.action) update(context) else super.onReceive(context, intent)
    }

    fun update(ctx: Context) {
        draw(ctx, EQService.instance?.isEnabled() == true)
    }

    /** Shows the effect off: the service is going away. */
    fun release(ctx: Context) {
        draw(ctx, false)
    }

    private fun draw(ctx: Context, on: Boolean) {
        val views = RemoteViews(ctx.packageName, R.layout.widget_switch_visual)
        val theme = EqualizerPresets.currentColors
        // The tint needs both the on state and a loaded theme. When the effect is on but no theme
        // is loaded, the untinted on image is shown.
        if (on && theme != null) {
            views.setImageViewBitmap(
                R.id.widget_visual_image,
                ColorUtilOps.toBitmap(ColorUtilOps.tintDrawable(ctx, R.mipmap.home_button1_open, theme.accentColor()))
            )
        } else {
            views.setImageViewResource(R.id.widget_visual_image, if (on) R.mipmap.home_button1_open else R.mipmap.home_button_no)
        }
        views.setTextViewText(R.id.widget_visual_label, ctx.getString(if (on) R.string.widget_on else R.string.widget_off))
        val intent = Intent(ctx, EQService::class.java).setAction(OPEN_ACTION)
        views.setOnClickPendingIntent(
            R.id.widget_visual_root,
            IntentUtils.pendingService(ctx, 0, intent)
        )
        val manager = AppWidgetManager.getInstance(ctx)
        manager.updateAppWidget(manager.getAppWidgetIds(ComponentName(ctx, SwitchWidgetVisual::class.java)), views)
    }

    companion object {
        const val ACTION_REFRESH = "net.fenvaro.eq.bassbooster.widget.VISUAL_REFRESH"
        const val ACTION_CHANGED = "net.fenvaro.eq.bassbooster.widget.VISUAL_CHANGED"
        const val DELETE = "net.fenvaro.eq.bassbooster.widget.VISUAL_DELETE"
        const val OPEN_ACTION = "audio.sound.effect.bass.virtrualizer.equalizer.paywidget_open_eq_action"

        /**
         * draw reads only its arguments and shared state, so this companion-held instance works
         * for redraws even though it is not the one the system creates.
         */
        private val instance = SwitchWidgetVisual()

        @JvmStatic
        fun getInstance(): SwitchWidgetVisual = instance
    }
}
