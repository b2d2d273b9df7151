/*
 * Drives the equalizer service end to end under Robolectric, reaching it through its binder,
 * broadcasts and notification buttons, and checking the platform effects, saved preferences,
 * notification views and screen. The helpers share one host, and launch() must set it first
 * because the service, effect and binder getters read it on every access. Broadcasts go through
 * send(), which settles the host before the test asserts. sent() searches every broadcast recorded
 * so far in the test, so it answers whether an action went out at any point, not whether it was
 * the latest.
 */
package net.fenvaro.eq.bassbooster.service

import android.app.NotificationManager
import android.content.Intent
import android.media.AudioManager
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.LoudnessEnhancer
import android.media.audiofx.Virtualizer
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.viewpager2.widget.ViewPager2
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import net.fenvaro.eq.bassbooster.AppHost
import net.fenvaro.eq.bassbooster.MainActivity
import net.fenvaro.eq.bassbooster.R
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
import unnamed.ActionNames
import unnamed.EffectActions
import unnamed.EqPrefs
import unnamed.EqualizerFragment
import unnamed.EqualizerPresets
import unnamed.IntentUtils
import unnamed.ProManager
import unnamed.VisualActions
import unnamed.VolumeStorage

@RunWith(RobolectricTestRunner::class)
class EQServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val actions = ActionNames.get(app)
    private lateinit var host: AppHost
    /**
     * Re-read on each access, so a test always gets the service the host holds now; touching it
     * before launch() throws, since host is lateinit.
     */
    private val service get() = host.service.get()
    private val effect get() = service.audioEffect
    /**
     * A new binder proxy is built from onBind on every access rather than kept, so each call goes
     * to the current service.
     */
    private val binder get() = IEqService.Stub.asInterface(service.onBind(Intent()))

    private fun launch() = AppHost(app).launch().also { host = it }

    /** The activity calls the effect setters from background threads. */
    private fun offMain(call: () -> Unit) = thread { call() }.join()

    /**
     * Every broadcast in these tests is followed by host.settle() before the test goes on to
     * assert.
     */
    private fun send(intent: Intent) {
        app.sendBroadcast(intent)
        host.settle()
    }

    private fun send(action: String) = send(IntentUtils.broadcastIntent(app, action))

    /**
     * Matches any recorded broadcast, so an action sent early in the test still counts after later
     * ones.
     */
    private fun sent(action: String) = shadowOf(app).broadcastIntents.any { it.action == action }

    /**
     * Inflates the last foreground notification's custom content view into a throwaway
     * FrameLayout, giving a real view tree whose texts and click handlers the tests can use.
     */
    private fun notificationView(): View =
        shadowOf(service).lastForegroundNotification.contentView.apply(app, FrameLayout(app))

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Reads a private field of unnamed.AudioEffect by reflection to reach the platform effect it
     * holds; the cast is unchecked, so a wrong type fails only where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> platform(name: String): T =
        unnamed.AudioEffect::class.java.getDeclaredField(name).run { isAccessible = true; get(effect) as T }

    /**
     * Moves the pager to its second page and returns that page's view, found by the fragment tag
     * f1.
     */
    private fun volumePage(): View {
        host.activity.get().findViewById<ViewPager2>(R.id.view_pager).currentItem = 1
        host.settle()
        return host.activity.get().supportFragmentManager.findFragmentByTag("f1")!!.requireView()
    }

    /**
     * Sets the music stream volume directly, with flags 0.
     */
    private fun setMusicVolume(volume: Int) =
        app.getSystemService(AudioManager::class.java).setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)

    @Test
    fun startBindsAndAppliesSavedPreset() {
        // Saved before launch so that startup finds index 3.
        EqPrefs.savePresetIndex(app, 3)
        launch()
        // Launching must leave exactly one bound service connection.
        assertEquals(1, shadowOf(app).boundServiceConnections.size)
        assertTrue(binder.queryEnabled())
        val preset = EqualizerPresets.presetList[3]
        assertArrayEquals(preset.values, effect.currentLevels())
        assertEquals(1, shadowOf(service).lastForegroundNotificationId)
        assertEquals(preset.name, notificationView().text(R.id.notify_preset))
        assertTrue(sent("audio.sound.effect.bass.virtrualizer.equalizer.payeq_switch_action"))
        assertTrue(host.activity.get().findViewById<SwitchCompat>(R.id.switch_btn).isChecked)
    }

    @Test
    fun binderDrivesPlatformEffects() {
        launch()
        val eq = platform<Equalizer>("equalizer")
        // The device's band range: Robolectric's equalizer reports none.
        val range = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putShort(-1500).putShort(1500).array()
        // The range is packed as two native-order shorts, minimum then maximum; with ±1500, band
        // levels 15 and -7 read back as 1500 and -700 millibels.
        eq.setParameter(Equalizer.PARAM_LEVEL_RANGE, range)
        offMain {
            binder.changeBandLevel(0, 15)
            binder.changeBandLevel(1, -7)
            binder.setBass(600)
            binder.setVirtualizer(300)
        }
        // The volume page calls this one on the main thread.
        binder.setVolumeBoost(800)
        host.settle()
        assertEquals(1500, eq.getBandLevel(0).toInt())
        assertEquals(-700, eq.getBandLevel(1).toInt())
        assertEquals(600, platform<BassBoost>("bassBoost").roundedStrength.toInt())
        assertEquals(300, platform<Virtualizer>("virtualizer").roundedStrength.toInt())
        val loudness = platform<LoudnessEnhancer>("loudness")
        // Compared with zero tolerance, so the boost of 800 must reach the target gain unscaled.
        assertEquals(800f, loudness.targetGain, 0f)
        assertTrue(loudness.enabled)
    }

    @Test
    fun notificationShowsCustomLevelsAndSendsButtonActions() {
        // Custom mode with saved levels makes startup apply these five levels instead of a preset.
        EqPrefs.setCustom(app, true)
        EqPrefs.saveValues(app, intArrayOf(3, 0, -2, 4, 4))
        launch()
        assertArrayEquals(intArrayOf(3, 0, -2, 4, 4), effect.currentLevels())
        // Bass 550 and treble 300 are shown in tenths: 550 becomes 55 and 300 becomes 30 in
        // notify_levels.
        binder.showEqNotification(550, 300)
        host.settle()
        val view = notificationView()
        assertEquals("Custom", view.text(R.id.notify_preset))
        assertEquals(app.getString(R.string.notify_levels, 55, 30), view.text(R.id.notify_levels))
        // Unwraps the notification's content PendingIntent into the intent it would send, which
        // must open MainActivity.
        val tap = shadowOf(shadowOf(service).lastForegroundNotification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        mapOf(
            R.id.notify_toggle to actions.toggleAction(), R.id.notify_prev to actions.prevAction(),
            R.id.notify_next to actions.nextAction(), R.id.notify_bass_down to actions.bassDownAction(),
            R.id.notify_bass_up to actions.bassUpAction(), R.id.notify_treble_down to actions.trebleDownAction(),
            R.id.notify_treble_up to actions.trebleUpAction(), R.id.notify_stop to actions.stopAction()
        ).forEach { (id, action) ->
            view.findViewById<View>(id).performClick()
            // Each click must produce its own action as the newest recorded broadcast.
            assertEquals(action, shadowOf(app).broadcastIntents.last().action)
        }
    }

    @Test
    fun notificationButtonsWrapPresetsAndClampStrengths() {
        launch()
        val last = EqualizerPresets.presetList.size - 1
        // From preset 0, prev wraps to the last preset; next from the last wraps back to 0.
        send(actions.prevAction())
        assertEquals(last, EqualizerPresets.presetIndex)
        assertArrayEquals(EqualizerPresets.presetList[last].values, effect.currentLevels())
        send(actions.nextAction())
        assertEquals(0, EqualizerPresets.presetIndex)
        // Bass 950 and virtualizer 50 sit near the ends, so bass up and treble down overshoot and
        // must clamp to 1000 and 0.
        offMain {
            binder.setBass(950)
            binder.setVirtualizer(50)
        }
        send(actions.bassUpAction())
        send(actions.trebleDownAction())
        assertEquals(1000, effect.getBass())
        assertEquals(0, effect.getTreble())
        // The equalizer page, tag f0, must mirror the clamped bass, and the notification shows
        // 1000 and 0 as 100 and 0.
        val page = host.activity.get().supportFragmentManager.findFragmentByTag("f0") as EqualizerFragment
        assertEquals(1000, page.bassLevel)
        assertEquals(app.getString(R.string.notify_levels, 100, 0), notificationView().text(R.id.notify_levels))
    }

    @Test
    fun volumeChangeBelowMaximumDropsBoost() {
        launch()
        val page = volumePage()
        // 15 acts as the stream's maximum here: a change at 15 keeps the boost, and one at 5 drops
        // it.
        setMusicVolume(15)
        binder.setVolumeBoost(500)
        VolumeStorage.setVolume(app, 500)
        // Stream type 3 is AudioManager.STREAM_MUSIC.
        val changed = Intent("android.media.VOLUME_CHANGED_ACTION").putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 3)
        send(changed)
        assertEquals(500, VolumeStorage.getVolume(app))
        assertTrue(effect.hasEffect())
        setMusicVolume(5)
        send(changed)
        assertEquals(0, VolumeStorage.getVolume(app))
        assertFalse(effect.hasEffect())
        // The service reports the new volume in its own broadcast, and the volume page shows 5 of
        // 15 as 33%.
        val report = shadowOf(app).broadcastIntents.last { it.action == EffectActions.getInstance(app).volumeChangedAction() }
        assertEquals(5, report.getIntExtra("volume_current_value", -1))
        assertEquals("33%", page.text(R.id.tv_boost_value))
    }

    @Test
    fun restartedServiceClearsStoredBoostOnVolumePage() {
        launch()
        val page = volumePage()
        setMusicVolume(15)
        VolumeStorage.setVolume(app, 500)
        // A second service instance created while a boost is stored must reset it to 0, so the
        // page shows 15 of 15 as 100%.
        Robolectric.buildService(EQService::class.java).create()
        host.settle()
        assertEquals(0, VolumeStorage.getVolume(app))
        assertEquals("100%", page.text(R.id.tv_boost_value))
    }

    @Test
    fun stopButtonStopsServiceAndClosesScreen() {
        launch()
        // The stop button is clicked in the inflated notification view.
        notificationView().findViewById<View>(R.id.notify_stop).performClick()
        host.settle()
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
        // Android destroys the stopped service: the screen's binding does not keep it.
        host.service.destroy()
        host.settle()
        assertTrue(host.activity.get().isFinishing)
    }

    @Test
    fun outsideCloseSavesOffAndReleasesEffects() {
        launch()
        // An outside close broadcast must stop the service, save EQ as off and bypass the effect.
        send(Intent("com.kuxun.equalizer.or.musicplayer.close.eq.service"))
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertFalse(EqPrefs.isEqEnabled(app))
        assertTrue(effect.isBypassed)
        // Once released, a switch-on request is dropped.
        binder.toggleEq()
        host.settle()
        binder.toggleEq()
        host.settle()
        // Neither toggle can switch EQ back on, so it still reports off.
        assertFalse(binder.queryEnabled())
    }

    @Test
    fun switchOffKeepsEffectOnlyWhileBoosted() {
        launch()
        // The first toggle turns EQ off, and the screen's switch must follow.
        binder.toggleEq()
        host.settle()
        assertFalse(binder.queryEnabled())
        assertFalse(host.activity.get().findViewById<SwitchCompat>(R.id.switch_btn).isChecked)
        // Back on, then boosted by 300: with a boost active, the next off toggle must leave EQ on
        // and loudness running.
        binder.toggleEq()
        binder.setVolumeBoost(300)
        host.settle()
        binder.toggleEq()
        host.settle()
        assertTrue(binder.queryEnabled())
        assertTrue(platform<LoudnessEnhancer>("loudness").enabled)
    }

    @Test
    fun selectPresetSwitchesOnWithSavedPresetUnlessBoosted() {
        launch()
        // EQ is switched off first, since selectPreset behaves differently while off.
        binder.toggleEq()
        host.settle()
        EqPrefs.savePresetIndex(app, 2)
        // While off and unboosted, a request for preset 5 switches EQ on with the saved index 2
        // instead.
        binder.selectPreset(5)
        host.settle()
        assertTrue(binder.queryEnabled())
        assertEquals(2, EqualizerPresets.presetIndex)
        assertTrue(sent(EffectActions.getInstance(app).equalizerAction()))
        binder.setVolumeBoost(100)
        host.settle()
        // With a boost of 100, the requested index 5 is applied as given.
        binder.selectPreset(5)
        host.settle()
        assertEquals(5, EqualizerPresets.presetIndex)
    }

    @Test
    fun proCheckReloadsOnlyWhenStateDiffers() {
        launch()
        val refresh = VisualActions.refreshAction(app)
        // With the pro flag already false, this call sends no refresh.
        service.dispatchStateChange(true, -3)
        host.settle()
        assertFalse(sent(refresh))
        // Forced to true, the same call resets the flag, sends the refresh and reloads the saved
        // levels into the effect.
        ProManager.getInstance().isPro = true
        service.dispatchStateChange(true, -3)
        host.settle()
        assertFalse(ProManager.getInstance().isPro)
        assertTrue(sent(refresh))
        assertArrayEquals(effect.currentLevels(), EqPrefs.getValues(app))
    }

    @Test
    fun presetPickOutsideListChangesNothing() {
        launch()
        // -1 and the list size lie just past each end, so neither may move the index off 0 or send
        // the preset-update broadcast.
        for (pos in listOf(-1, EqualizerPresets.presetList.size)) {
            runBlocking { PresetLoader(Intent().putExtra("pos", pos), service) }
        }
        assertEquals(0, EqualizerPresets.presetIndex)
        assertFalse(sent("audio.sound.effect.bass.virtrualizer.equalizer.paynotify_widget_preset_update_ui"))
    }
}
