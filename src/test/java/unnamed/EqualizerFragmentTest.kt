/*
 * Drives the equalizer screen end to end under Robolectric: AppHost launches the app with its
 * service. Each test reads results from the fragment tagged f0, the setting_preference file, the
 * service's audio effect and the stored presets. Input is sent as real touch events or clicks. The
 * helpers tap, drag, turn, row, edit and press all end with host.settle, and frames also idles the
 * main looper and draws, so callbacks, broadcasts and background work have run before anything is
 * asserted.
 */
package unnamed

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import kotlin.math.cos
import kotlin.math.sin
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.fenvaro.eq.bassbooster.AppHost
import net.fenvaro.eq.bassbooster.R
import net.fenvaro.eq.bassbooster.service.EQService
import net.fenvaro.eq.bassbooster.view.ArcProgressView
import net.fenvaro.eq.bassbooster.view.EqualizerView
import net.fenvaro.eq.bassbooster.view.EqulizerSeekBar
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EqualizerFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("setting_preference", 0)
    private lateinit var host: AppHost
    /**
     * Read through host on every access; host is a lateinit that only launch assigns, so these
     * getters fail if used before launch.
     */
    private val activity get() = host.activity.get()
    private val name get() = activity.findViewById<TextView>(R.id.eqList).text.toString()
    /**
     * Compares the resource id the drawable was created from, not its pixels.
     */
    private val icon get() = shadowOf(activity.findViewById<ImageView>(R.id.saveBtn).drawable).createdFromResId
    /**
     * Needs the service instance to exist; the non-null assertion fails otherwise.
     */
    private val serviceLevels get() = EQService.instance!!.audioEffect.currentLevels().toList()

    private val fragment get() = activity.supportFragmentManager.findFragmentByTag("f0") as EqualizerFragment
    /**
     * A fresh repository is opened and closed per read, so each access sees what is stored at that
     * moment.
     */
    private val stored get() = PresetRepositoryImpl(app).let { repo -> repo.presets().also { repo.close() } }
    private val toast get() = ShadowToast.getTextOfLatestToast()

    private fun <T : View> find(id: Int): T = activity.findViewById(id)
    /**
     * Bars are found by their tag, which is the band index 0 to 4.
     */
    private fun bar(band: Int) = activity.window.decorView.findViewWithTag<EqulizerSeekBar>(band)
    private fun bars() = (0 until 5).map { bar(it).progress }

    /** A process starts unpaid with no presets loaded; these statics outlive a Robolectric test. */
    @Before
    @After
    fun freshProcess() {
        EqualizerPresets.presetList = null
        EqualizerPresets.presetIndex = 0
        ProManager.getInstance().isPro = false
    }

    private fun launch() {
        host = AppHost(app).launch()
    }

    /** Lets animations and delays run out and draws two frames, as the screen does. */
    private fun frames() {
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofMillis(400))
        val root = activity.window.decorView
        repeat(2) { root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))) }
        // Settling between the two idle periods lets work started by the drawing finish before the
        // next delays run out.
        host.settle()
        looper.idleFor(Duration.ofMillis(400))
        host.settle()
    }

    private fun tap(view: View) {
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Down and up at the view's centre form a tap; coordinates are relative to the view
            // receiving the events.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.width / 2f, view.height / 2f, 0))
        }
        host.settle()
    }

    private fun drag(band: Int, steps: Int) {
        val bar = bar(band)
        val x = bar.width / 2f
        // The press lands at the top of the track and the move goes up by steps times
        // pixelsPerStep, so a negative count moves down; frames runs while the finger is still
        // down.
        val y = bar.trackRect.top
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y - steps * bar.pixelsPerStep, 0))
        frames()
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y - steps * bar.pixelsPerStep, 0))
        host.settle()
    }

    /** Turns the arc's dot clockwise from 12 o'clock along its ring, then lets go. */
    private fun turn(arc: ArcProgressView, degrees: Int, whileHeld: () -> Unit) {
        fun at(deg: Int, action: Int): MotionEvent {
            val rad = Math.toRadians(deg.toDouble())
            // Points lie on a circle of dotRadius around the arc's centre: sine for x and minus
            // cosine for y put 0 degrees at the top with angles growing clockwise, since screen y
            // grows downwards. At 90 degrees the point is dotRadius to the right of the centre.
            return MotionEvent.obtain(0, 0, action, arc.centerX + arc.dotRadius * sin(rad).toFloat(),
                arc.centerY - arc.dotRadius * cos(rad).toFloat(), 0)
        }
        arc.dispatchTouchEvent(at(0, MotionEvent.ACTION_DOWN))
        // Moves go in 5 degree steps so the dot follows the ring instead of jumping; 95 degrees
        // gives 19 moves.
        for (deg in 5..degrees step 5) arc.dispatchTouchEvent(at(deg, MotionEvent.ACTION_MOVE))
        frames()
        // whileHeld runs before the release, so it sees the service state while the finger is
        // still down.
        whileHeld()
        arc.dispatchTouchEvent(at(degrees, MotionEvent.ACTION_UP))
        frames()
    }

    /** Opens the preset list from the preset name and returns the row at position. */
    private fun row(position: Int): View {
        find<View>(R.id.eqList).performClick()
        // The click opens the preset popup; presetList is then required to be non-null.
        val list = fragment.presetList!!
        // Scrolling first makes the row at position bound, so its holder can be found.
        list.scrollToPosition(position)
        host.settle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Long-presses the row; returns the dialog it opened, or null. */
    private fun edit(position: Int): AlertDialog? {
        val before = ShadowDialog.getLatestDialog()
        row(position).performLongClick()
        // Compared with the dialog that was latest before the press, so an older dialog is not
        // mistaken for a new one; a press that only toasts gives null.
        return (ShadowDialog.getLatestDialog() as AlertDialog?).takeIf { it !== before }
    }

    private fun AlertDialog.press(button: Int, text: String? = null) {
        // The name field is filled before the button is pressed, so the dialog reads the new text.
        text?.let { findViewById<EditText>(R.id.et_preset_name)!!.setText(it) }
        getButton(button).performClick()
        host.settle()
    }

    /** Busies every Default-dispatcher worker, as on a slow device, until the latch is opened. */
    private fun holdBackground(): CountDownLatch {
        val gate = CountDownLatch(1)
        // At least two workers, or one per processor, so every Default thread is taken; busy waits
        // up to five seconds for each of them to start.
        val workers = maxOf(2, Runtime.getRuntime().availableProcessors())
        val busy = CountDownLatch(workers)
        repeat(workers) { CoroutineScope(Dispatchers.Default).launch { busy.countDown(); gate.await() } }
        busy.await(5, TimeUnit.SECONDS)
        return gate
    }

    @Test
    fun firstDisplayShowsSavedPresetAndLevelsBeforeTheServiceHasLoaded() {
        // Bass 450 and virtualizer 200 are expected as 45% and 20%, the stored level divided by
        // ten.
        prefs.edit().putInt("preset_index", 3).putInt("bass_level", 450).putInt("virtualizer_level", 200).commit()
        // With the background workers held, these values must come from preferences, not from the
        // service.
        val gate = holdBackground()
        try {
            launch()
            assertEquals("Flat", name)
            assertEquals(R.drawable.home_icon9_flat, icon)
            assertEquals(listOf(0, 0, 0, 0, 0), bars())
            assertEquals("45%", activity.findViewById<TextView>(R.id.bassText).text)
            assertEquals("20%", activity.findViewById<TextView>(R.id.virtualizerText).text)
        } finally {
            // Released in finally so a failed assertion does not leave the workers blocked for
            // later tests.
            gate.countDown()
        }
    }

    @Test
    fun firstDisplayRestoresSavedCustomValues() {
        prefs.edit().putBoolean("is_custom", true).putString("custom_values", "1,2,3,4,5").commit()
        launch()
        assertEquals("Custom", name)
        assertEquals(R.drawable.home_icon1, icon)
        assertEquals(listOf(1, 2, 3, 4, 5), bars())
        // Custom values leave the preset index at -1.
        assertEquals(-1, EqualizerPresets.presetIndex)
        // A preset update from the service leaves custom values as they are.
        app.sendBroadcast(Intent(PRESET_UI).setPackage(app.packageName))
        host.settle()
        assertEquals("Custom", name)
        assertEquals(listOf(1, 2, 3, 4, 5), bars())
    }

    @Test
    fun draggingABarSendsItsLevelThenMatchesAPresetOrShowsCustom() {
        launch()
        frames()
        drag(0, 5)
        // After the drag, band 0 reads 8 and band 4 reads 3, and the same list is saved as a
        // comma-separated string in custom_values.
        assertEquals(listOf(8, 0, 0, 0, 3), serviceLevels)
        assertEquals("Custom", name)
        assertTrue(prefs.getBoolean("is_custom", false))
        assertEquals("8,0,0,0,3", prefs.getString("custom_values", null))
        // Dragging band 0 down by 8 and band 4 down by 3 returns every band to 0, which matches
        // Flat at index 3, so the name, icon and saved index switch to it.
        drag(0, -8)
        drag(4, -3)
        assertEquals(listOf(0, 0, 0, 0, 0), serviceLevels)
        assertEquals("Flat", name)
        assertEquals(R.drawable.home_icon9_flat, icon)
        assertEquals(3, prefs.getInt("preset_index", -1))
    }

    @Test
    fun quickBandChangesReachTheServiceInTheirOrder() {
        launch()
        frames()
        val bar = bar(0)
        val x = bar.width / 2f
        val y = bar.trackRect.top
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        // The service is busy while ten changes are drawn, as on a slow device.
        synchronized(EQService.instance!!.audioEffect) {
            for (step in 1..10) {
                bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y - step * bar.pixelsPerStep, 0))
                bar.draw(Canvas(Bitmap.createBitmap(bar.width, bar.height, Bitmap.Config.ARGB_8888)))
            }
            // The pause gives the queued work time to build up behind the lock.
            Thread.sleep(300)
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y - 10 * bar.pixelsPerStep, 0))
        host.settle()
        assertEquals(listOf(13, 0, 0, 0, 3), serviceLevels)
    }

    @Test
    fun turningTheArcsSetsBassAndVirtualizerAndTheNotification() {
        launch()
        frames()
        val effect = EQService.instance!!.audioEffect
        // 95 degrees gives a bass of 260 and 50 degrees a virtualizer of 130, read through
        // getTreble, and the labels show them as 26% and 13%.
        turn(find(R.id.apv_volume), 95) { assertEquals(260, effect.getBass()) }
        turn(find(R.id.virtualizer), 50) { assertEquals(130, effect.getTreble()) }
        assertEquals("26%", find<TextView>(R.id.bassText).text)
        assertEquals("13%", find<TextView>(R.id.virtualizerText).text)
        val notification = shadowOf(host.service.get()).lastForegroundNotification
        // The notification's remote views are inflated into a throwaway parent so the shown text
        // can be read.
        val shown = notification.contentView.apply(app, FrameLayout(app))
        assertEquals(app.getString(R.string.notify_levels, 26, 13), shown.findViewById<TextView>(R.id.notify_levels).text)
    }

    @Test
    fun choosingAPresetSetsBarsServiceSavedIndexAndWidgets() {
        launch()
        frames()
        // Cleared so the later check sees only broadcasts sent by choosing the preset.
        shadowOf(app).clearBroadcastIntents()
        row(9).performClick()
        frames()
        assertEquals("Rock", name)
        assertEquals(listOf(5, 3, -1, 3, 5), bars())
        assertEquals(listOf(5, 3, -1, 3, 5), serviceLevels)
        assertEquals(9, prefs.getInt("preset_index", -1))
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == WIDGET_UPDATE })
        // Choosing a row is expected to close the popup.
        assertFalse(fragment.presetPopup!!.isShowing)
    }

    @Test
    fun savingCustomValuesAddsAPresetUnderAFreeNameOnly() {
        launch()
        frames()
        drag(0, 5)
        find<View>(R.id.saveBtn).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Rock already exists, so saving fails with a toast, the dialog stays open and the store
        // keeps its 28 presets.
        dialog.press(DialogInterface.BUTTON_POSITIVE, "Rock")
        assertEquals(app.getString(R.string.fail), toast)
        assertTrue(dialog.isShowing)
        assertEquals(28, stored.size)
        dialog.press(DialogInterface.BUTTON_POSITIVE, "Mine")
        assertFalse(dialog.isShowing)
        assertEquals("Mine", name)
        assertEquals("Mine", stored.last().name)
        assertArrayEquals(intArrayOf(8, 0, 0, 0, 3), stored.last().values)
        // The new preset takes index 28, after the 28 presets already stored.
        assertEquals(28, prefs.getInt("preset_index", -1))
        // With a named preset selected the button opens the list.
        find<View>(R.id.saveBtn).performClick()
        assertTrue(fragment.presetPopup!!.isShowing)
    }

    @Test
    fun aUserPresetIsRenamedToAFreeNameAndDeleted() {
        // Inserted before launch so the list shows it at position 28.
        PresetRepositoryImpl(app).apply { insert(EqPreset(0, "Mine", intArrayOf(1, 1, 1, 1, 1))); close() }
        launch()
        frames()
        // Selecting the row first makes it the current preset, so the shown name follows the
        // rename.
        row(28).performClick()
        val dialog = edit(28)!!
        dialog.press(DialogInterface.BUTTON_POSITIVE, "Rock")
        assertEquals(app.getString(R.string.fail), toast)
        assertEquals("Mine", stored[28].name)
        dialog.press(DialogInterface.BUTTON_POSITIVE, "Ours")
        assertFalse(dialog.isShowing)
        assertEquals("Ours", stored[28].name)
        assertEquals("Ours", name)
        // The neutral button deletes; both the repository and the in-memory list drop back to 28.
        edit(28)!!.press(DialogInterface.BUTTON_NEUTRAL)
        assertEquals(28, stored.size)
        assertEquals(28, EqualizerPresets.presetList.size)
    }

    @Test
    fun builtInPresetsOnlyToastForFreeUsersAndTheFirstSixteenPositionsForPro() {
        launch()
        frames()
        val locked = app.getString(R.string.equalizer2_preset_no_edited_no_deleted)
        // For free users, positions 0 to 21 are expected to be locked, checked at both ends of
        // each range; 22 is the first editable one.
        for (position in listOf(0, 9, 10, 21)) {
            ShadowToast.reset()
            assertNull(edit(position))
            assertEquals(locked, toast)
        }
        assertNotNull(edit(22)?.also { it.dismiss() })
        // For pro users only positions 0 to 15 stay locked.
        ProManager.getInstance().isPro = true
        ShadowToast.reset()
        assertNull(edit(15))
        assertEquals(locked, toast)
        assertNotNull(edit(16))
    }

    @Test
    fun deletingKeepsTheSelectionOnItsPresetOrFallsBackToTheFirst() {
        // Index 27 is Plate; deleting row 23, which comes before it, shifts it to 26 while the
        // name stays.
        prefs.edit().putInt("preset_index", 27).commit()
        launch()
        frames()
        assertEquals("Plate", name)
        edit(23)!!.press(DialogInterface.BUTTON_NEUTRAL)
        assertEquals("Plate", name)
        assertEquals(26, prefs.getInt("preset_index", -1))
        // Deleting the selected preset falls back to index 0, Normal.
        edit(26)!!.press(DialogInterface.BUTTON_NEUTRAL)
        assertEquals("Normal", name)
        assertEquals(0, prefs.getInt("preset_index", -1))
    }

    @Test
    fun theLastPresetIsNeverDeleted() {
        // Deleting every id but 23 leaves a single preset, S Room at position 0, which must refuse
        // deletion.
        PresetRepositoryImpl(app).apply { (1..28).filter { it != 23 }.forEach { delete(it) }; close() }
        launch()
        frames()
        edit(0)!!.press(DialogInterface.BUTTON_NEUTRAL)
        assertEquals(app.getString(R.string.fail), toast)
        assertEquals(listOf("S Room"), stored.map { it.name })
    }

    @Test
    fun switchingOffGreysTheControlsAndATouchAsksToSwitchOn() {
        launch()
        frames()
        val switch = find<SwitchCompat>(R.id.switch_btn)
        // Tapping the switch turns the effect off: bars and both arcs report disabled, and the
        // vi_disable cover becomes visible.
        tap(switch)
        assertFalse(EQService.instance!!.isEnabled())
        assertFalse(bar(0).eqEnabled)
        assertFalse(find<ArcProgressView>(R.id.apv_volume).enabled)
        assertFalse(find<ArcProgressView>(R.id.virtualizer).enabled)
        assertEquals(View.VISIBLE, find<View>(R.id.vi_disable).visibility)
        find<View>(R.id.vi_disable).performClick()
        assertEquals(app.getString(R.string.media_turn_on_equalizer), toast)
        // A click on the cover shows the turn-on toast and leaves an animation set on the switch.
        assertNotNull(switch.animation)
    }

    @Test
    fun playingMusicWithTheEffectOnShowsBothIndicators() {
        launch()
        frames()
        // A non-zero music volume is set first; the indicators must then follow the play-state
        // broadcast.
        app.getSystemService(AudioManager::class.java).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0)
        val indicators = listOf(find<EqualizerView>(R.id.eqView), find<EqualizerView>(R.id.bassEqView))
        app.sendBroadcast(Intent("com.android.music.playstatechanged").putExtra("isPlaying", true))
        host.settle()
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), indicators.map { it.visibility })
        app.sendBroadcast(Intent("com.android.music.playstatechanged").putExtra("isPlaying", false))
        host.settle()
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE), indicators.map { it.visibility })
    }

    @Test
    fun theSavedThemeColoursTheIndicatorsAndTheCustomIcon() {
        val colour = 0xFF2050E0.toInt()
        prefs.edit().putInt("system_theme", 16).putInt("theme_color", colour)
            .putBoolean("is_custom", true).putString("custom_values", "1,2,3,4,5").commit()
        launch()
        frames()
        // Both indicator backgrounds use the theme colour with alpha 32, while the custom save
        // icon gets the full colour as an SRC_ATOP filter.
        val faint = Color.argb(32, Color.red(colour), Color.green(colour), Color.blue(colour))
        assertEquals(faint, (find<View>(R.id.eqView).background as ColorDrawable).color)
        assertEquals(faint, (find<View>(R.id.bassEqView).background as ColorDrawable).color)
        assertEquals(PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_ATOP), find<ImageView>(R.id.saveBtn).colorFilter)
    }

    companion object {
        /**
         * Action strings the test sends or looks for; they must match the app's broadcast actions
         * exactly.
         */
        const val PRESET_UI = "audio.sound.effect.bass.virtrualizer.equalizer.paynotify_widget_preset_update_ui"
        const val WIDGET_UPDATE = "audio.sound.effect.bass.virtrualizer.equalizer.paynotify_widget_preset_update"
    }
}
