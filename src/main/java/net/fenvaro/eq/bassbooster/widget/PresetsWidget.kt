/*
 * Rebuilds every placed presets widget as a list of rows, one per loaded preset, and pushes it to
 * AppWidgetManager in one call. The current preset's name gets its own colour only while the
 * effect is enabled and the service has not stopped. Each row's tap starts EQService with
 * PICK_ACTION and the row's position as the "pos" extra. onUpdate and outside callers of the
 * shared instance both go through update.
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
import unnamed.AppLifecycle
import unnamed.EffectState
import unnamed.EqualizerPresets
import unnamed.IntentUtils

/**
 * Home-screen preset list: one entry per preset, the current one marked while the effect is on;
 * a tap sends the pick-preset action with the preset's position ("pos") to the service.
 */
class PresetsWidget : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        update(context)
    }

    fun update(ctx: Context) {
        val manager = AppWidgetManager.getInstance(ctx)
        val ids = manager.getAppWidgetIds(ComponentName(ctx, PresetsWidget::class.java))
        // With no widget placed, nothing is built and presets are not loaded.
        if (ids.isEmpty()) return
        // Loads the presets when none are loaded yet, so the list has rows to build.
        if (EqualizerPresets.presetList == null) EqualizerPresets.loadPresets(ctx)
        val active = EffectState.isEnabled() && !AppLifecycle.shared.isStopped()
        val views = RemoteViews(ctx.packageName, R.layout.widget_presets)
        // Clears any children the layout holds before the rows are added.
        views.removeAllViews(R.id.widget_presets_list)
        EqualizerPresets.presetList.forEachIndexed { pos, preset ->
            val item = RemoteViews(ctx.packageName, R.layout.widget_preset_item)
            item.setTextViewText(R.id.widget_preset_name, preset.name)
            item.setTextColor(
                R.id.widget_preset_name,
                if (active && pos == EqualizerPresets.presetIndex) CURRENT_COLOR else OTHER_COLOR
            )
            val intent = Intent(ctx, EQService::class.java).setAction(PICK_ACTION).putExtra("pos", pos)
            item.setOnClickPendingIntent(
                R.id.widget_preset_name,
                IntentUtils.pendingService(ctx, pos, intent)
            )
            views.addView(R.id.widget_presets_list, item)
        }
        manager.updateAppWidget(ids, views)
    }

    companion object {
        /** The same request as the preset-update broadcast the equalizer screen sends. */
        const val ACTION_REFRESH = "audio.sound.effect.bass.virtrualizer.equalizer.paynotify_widget_preset_update"
        private const val PICK_ACTION = "audio.sound.effect.bass.virtrualizer.equalizer.paywidget_pick_preset_action"
        private const val CURRENT_COLOR = 0xFFFFC107.toInt()
        private const val OTHER_COLOR = 0xFFE0E0E0.toInt()

        private val instance = PresetsWidget()

        @JvmStatic
        fun getInstance(): PresetsWidget = instance
    }
}
