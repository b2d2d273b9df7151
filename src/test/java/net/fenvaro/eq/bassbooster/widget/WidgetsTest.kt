/*
 * Exercises the home-screen widgets against the service. Widgets are created through Robolectric's
 * AppWidgetManager shadow; each test taps their views and checks the service state and the labels
 * drawn. A widget tap starts the service with an intent, so click() drains older started-service
 * intents, clicks, and passes the new intent to the host's service by hand. The host must be set,
 * by launch() or directly, before click() or settle() is used.
 */
package net.fenvaro.eq.bassbooster.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import net.fenvaro.eq.bassbooster.AppHost
import net.fenvaro.eq.bassbooster.R
import net.fenvaro.eq.bassbooster.service.EQService
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.EqPrefs
import unnamed.EqualizerPresets

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val widgets = shadowOf(AppWidgetManager.getInstance(app))
    private lateinit var host: AppHost

    private fun launch() = AppHost(app).launch().also { host = it }

    private fun label(id: Int, view: Int) = widgets.getViewFor(id).findViewById<TextView>(view)

    /** Clicks a widget view and, in Android's place, delivers the service intent it starts. */
    private fun click(view: View?) {
        // Empties the queue of started-service intents, so the intent read after the click is the
        // click's own; the loop body is empty because nextStartedService removes each intent it
        // returns.
        while (shadowOf(app).nextStartedService != null) Unit
        view!!.performClick()
        // Delivered with flags 0 and start id 2, after the id 1 used when a tap created the
        // service.
        host.service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 2)
        host.settle()
    }

    @Test
    fun switchWidgetTogglesAndVisualWidgetShowsState() {
        EQService.instance = null // no service running: an earlier test's may be left in this JVM
        val switch = widgets.createWidget(SwitchWidget::class.java, R.layout.widget_switch)
        val visual = widgets.createWidget(SwitchWidgetVisual::class.java, R.layout.widget_switch_visual)
        // The first tap, with no service running: Android creates the service with the tap's intent.
        host = AppHost(app)
        widgets.getViewFor(switch).findViewById<View>(R.id.widget_switch_root).performClick()
        // The service is built from the first tap's intent, and its start command must switch EQ
        // on.
        host.service = Robolectric.buildService(EQService::class.java, shadowOf(app).nextStartedService).create()
        host.service.startCommand(0, 1)
        host.settle()
        assertTrue(EQService.instance!!.isEnabled())
        // One tap must update the switch widget's label and the visual widget's label alike.
        assertEquals("EQ on", label(switch, R.id.widget_switch_label).text)
        assertEquals("EQ on", label(visual, R.id.widget_visual_label).text)
        click(widgets.getViewFor(switch).findViewById<View>(R.id.widget_switch_root))
        assertFalse(EQService.instance!!.isEnabled())
        assertEquals("EQ off", label(switch, R.id.widget_switch_label).text)
        assertEquals("EQ off", label(visual, R.id.widget_visual_label).text)
        click(widgets.getViewFor(visual).findViewById<View>(R.id.widget_visual_root))
        assertTrue(EQService.instance!!.isEnabled())
    }

    @Test
    fun presetsWidgetPickAppliesPresetAndSwitchesOn() {
        val presets = widgets.createWidget(PresetsWidget::class.java, R.layout.widget_presets)
        launch()
        // Switched off first, so the pick must switch EQ back on.
        EQService.instance!!.switchEq(false)
        host.settle()
        // Child 4 of the list is preset index 4, which must become current, be saved and be
        // applied to the effect.
        click(widgets.getViewFor(presets).findViewById<ViewGroup>(R.id.widget_presets_list).getChildAt(4))
        assertEquals(4, EqualizerPresets.presetIndex)
        assertEquals(4, EqPrefs.getPresetIndex(app))
        assertArrayEquals(EqualizerPresets.presetList[4].values, EQService.instance!!.audioEffect.currentLevels())
        assertTrue(EQService.instance!!.isEnabled())
        assertTrue(shadowOf(app).broadcastIntents.any {
            it.action == "audio.sound.effect.bass.virtrualizer.equalizer.paynotify_widget_preset_update_ui"
        })
    }

    @Test
    fun closingScreenRedrawsVisualWidget() {
        val visual = widgets.createWidget(SwitchWidgetVisual::class.java, R.layout.widget_switch_visual)
        launch()
        // The label is blanked first, so only a redraw on closing the screen can bring back "EQ
        // on".
        label(visual, R.id.widget_visual_label).text = ""
        host.activity.destroy()
        host.settle()
        assertEquals("EQ on", label(visual, R.id.widget_visual_label).text)
    }
}
