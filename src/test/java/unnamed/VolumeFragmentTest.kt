/*
 * Drives the app's volume page under Robolectric and checks how it maps two values onto one
 * percent scale: the music stream's system volume and the service's loudness boost. From 0 to 100
 * % the scale is the share of the stream's 15 steps, and from 100 to 200 % it is a boost of 0 to
 * 1000 mB. Each test first calls show(), which sets the volume and stored boost, launches the app
 * and opens the page. Input then arrives through clicks, arc touches, key events and the
 * broadcasts the system would send. settle(), later() and frame() let queued work and frames run
 * before each assertion.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.media.AudioManager
import android.media.audiofx.LoudnessEnhancer
import android.os.Looper
import android.os.SystemClock
import android.os.Vibrator
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import net.fenvaro.eq.bassbooster.AppHost
import net.fenvaro.eq.bassbooster.R
import net.fenvaro.eq.bassbooster.service.EQService
import net.fenvaro.eq.bassbooster.view.ArcProgressView
import net.fenvaro.eq.bassbooster.view.VolumeVisualizerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VolumeFragmentTest {
    /**
     * JUnit builds a new instance for every test, so show() sets host and page afresh each time.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private lateinit var host: AppHost
    private lateinit var page: View
    /**
     * These getters look the views up again on every access, so they follow page when it is
     * replaced, as in the volume-up test.
     */
    private val arc get() = page.findViewById<ArcProgressView>(R.id.apv_volume)
    private val text get() = page.findViewById<TextView>(R.id.tv_boost_value).text.toString()
    /**
     * The resource id that Robolectric's drawable shadow records as the source of the image's
     * drawable.
     */
    private val icon get() = shadowOf(page.findViewById<ImageView>(R.id.img_volume_boost).drawable).createdFromResId
    private val buttons get() = page.findViewById<RecyclerView>(R.id.rv_btn)
    private val volume get() = audio.getStreamVolume(AudioManager.STREAM_MUSIC)
    private val stored get() = VolumeStorage.getVolume(app)
    /**
     * The last pattern given to the vibrator, as alternating wait and vibrate times in ms. It
     * stays null until a pattern has been played.
     */
    private val vibration get() = shadowOf(app.getSystemService(Vibrator::class.java)).pattern?.toList()

    /** The service's boost effect: its gain in mB, 0 while it is off. */
    private val boost: Int
        get() {
            // Reads the private loudness field by reflection. EQService.instance must already
            // exist, or the !! throws NullPointerException.
            val field = AudioEffect::class.java.getDeclaredField("loudness").apply { isAccessible = true }
            val loudness = field.get(EQService.instance!!.audioEffect) as LoudnessEnhancer
            // targetGain is a float in mB, and toInt() drops any fraction: 500.0 gives 500.
            return if (loudness.enabled) loudness.targetGain.toInt() else 0
        }

    /** Opens the app at this system music volume and stored boost, then selects the volume tab. */
    private fun show(systemVolume: Int, storedBoost: Int = 0) {
        // Both values are set before launch, so the page reads them when it is first built.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, systemVolume, 0)
        VolumeStorage.setVolume(app, storedBoost)
        host = AppHost(app).launch()
        // Tab index 1 holds the volume page, whose fragment is then found under the tag "f1".
        host.activity.get().findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        host.settle()
        page = host.activity.get().supportFragmentManager.findFragmentByTag("f1")!!.requireView()
    }

    /**
     * Throws when the row has no bound holder, because findViewHolderForAdapterPosition gives null
     * for positions that are not laid out.
     */
    private fun button(position: Int) = buttons.findViewHolderForAdapterPosition(position)!!.itemView as TextView

    /** The button drawn as selected (black text), or null. */
    private fun selected(): Int? = (0 until 8).singleOrNull { button(it).currentTextColor == 0xFF000000.toInt() }

    private fun click(position: Int) {
        button(position).performClick()
        host.settle()
    }

    /** Lets time pass frame by frame (15 ms). */
    private fun later(ms: Long) = repeat((ms / 15).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15)) }

    /** The display's next frame: the arc reports its percent and the end of a drag while drawing. */
    private fun frame(view: View) = Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)).also { view.draw(it) }

    /**
     * Places the touch on the arc's track at a clock angle. 0° is the top, and angles grow
     * clockwise because screen y grows downward, so 90° is the right edge and 180° the bottom. The
     * asserted angles fit one full turn spanning 0 to 200 %, or 1.8° per percent: 270° gives 150 %
     * and 45° gives 25 %.
     */
    private fun touch(action: Int, angle: Double) {
        // Subtracting 90 turns the clock angle into the usual math angle measured from the right.
        // For example, 0° becomes −90°, where cos is 0 and sin is −1, which is the top of the
        // circle.
        val rad = Math.toRadians(angle - 90)
        // Using dotRadius as the distance from the view's centre puts the point on the track
        // itself.
        val x = arc.width / 2 + arc.dotRadius * Math.cos(rad)
        val y = arc.height / 2 + arc.dotRadius * Math.sin(rad)
        val t = SystemClock.uptimeMillis()
        arc.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x.toFloat(), y.toFloat(), 0))
        frame(arc)
        host.settle(2)
    }

    /**
     * Imitates a volume change made outside the app. The stream volume is stored first, then the
     * volume-changed broadcast is sent with stream type 3, which is AudioManager.STREAM_MUSIC.
     */
    private fun systemVolumeChanges(to: Int) {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, to, 0)
        app.sendBroadcast(Intent("android.media.VOLUME_CHANGED_ACTION").putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 3))
        // A layout request holds the main queue until the next frame, which paused frames only get from later().
        repeat(2) { host.settle(); later(15) }
    }

    /**
     * Sets what AudioManager.isMusicActive reports and sends the play-state broadcast. It then
     * idles the main looper so that the receivers run.
     */
    private fun playState(playing: Boolean) {
        shadowOf(audio).setIsMusicActive(playing)
        app.sendBroadcast(Intent("com.android.music.playstatechanged").putExtra("isPlaying", playing))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Colours of the bars a visualizer draws in its next frame. */
    private fun bars(id: Int): List<Int> {
        val colors = mutableListOf<Int>()
        val view = page.findViewById<VolumeVisualizerView>(id)
        view.draw(object : Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)) {
            // Only this drawRect(RectF, Paint) overload is recorded, so bars drawn through any
            // other overload would not be counted.
            override fun drawRect(rect: RectF, paint: Paint) {
                colors += paint.color
            }
        })
        return colors
    }

    /**
     * Bars a visualizer draws lit. Tests of the animation pause the display's frames: Robolectric plays a
     * repeating animation through once in a single idle otherwise.
     */
    private fun lit(id: Int) = bars(id).count { it == EqualizerPresets.currentColors.getColor() }

    @Test
    fun pageShowsTheStoredBoostOnTopOfFullSystemVolume() {
        // 15 is full volume here, so the stored 500 mB adds 50 %: 100 + 500 / 10 = 150 %.
        show(15, storedBoost = 500)
        assertEquals("150%", text)
        assertEquals(150, arc.percent)
        assertEquals(R.drawable.icon_volume_boost_2, icon)
        // The asserted buttons fit steps of 25 %: button 0 is 25 %, 1 is 50 %, 3 is 100 %, 5 is
        // 150 %, 6 is 175 % and 7 is 200 %.
        assertEquals(5, selected())
        // The page hands the stored boost on to the service's loudness enhancer.
        assertEquals(500, boost)
    }

    @Test
    fun belowFullVolumeThePageShowsTheSystemShareAndDropsAStaleBoost() {
        // A boost is kept only at full volume. At 5 of 15 steps, the stored 500 is reset to 0 and
        // the service's gain is switched off.
        show(5, storedBoost = 500)
        // 5 of 15 steps fill a third of the lower half: 33 %, which no button shows.
        assertEquals("33%", text)
        assertEquals(R.drawable.ic_volume2, icon)
        // 33 % matches no button's level, so no button is drawn as selected.
        assertNull(selected())
        assertEquals(0, stored)
        assertEquals(0, boost)
    }

    @Test
    fun levelButtonsSetTheSystemVolumeAndAboveFullTheBoost() {
        show(5)
        // Starting from 5 of 15 steps, button 5 first raises the system volume to its maximum and
        // then adds the 500 mB boost.
        click(5)
        assertEquals(15, volume)
        assertEquals(500, boost)
        assertEquals(500, stored)
        assertEquals("150%", text)
        assertEquals(R.drawable.icon_volume_boost_2, icon)
        assertEquals(5, selected())
        // This pattern waits 0 ms, then vibrates for 30 ms.
        assertEquals(listOf(0L, 30L), vibration)
        // Back below full: 50 % of 15 steps is 7.5, rounded to 8; the boost is switched off.
        click(1)
        assertEquals(8, volume)
        assertEquals(0, boost)
        assertEquals(0, stored)
        assertEquals("50%", text)
        assertEquals(R.drawable.ic_volume2, icon)
        assertEquals(1, selected())
    }

    @Test
    fun onlyTheMaxLevelAsksFirstAndOnlyUntilConfirmed() {
        show(5)
        // Button 6 gives 750 mB (175 %) and applies without any dialog.
        click(6)
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(750, boost)
        // Button 7 (200 %) opens the prompt while the prompt preference is still on.
        click(7)
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(prompt.isShowing)
        // Declining keeps the previous level: boost, storage and selection all stay at button 6,
        // and the prompt stays enabled.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        host.settle()
        assertFalse(prompt.isShowing)
        assertEquals(750, boost)
        assertEquals(750, stored)
        assertEquals(6, selected())
        assertTrue(EqPrefs.isPromptEnabled(app))

        click(7)
        val again = ShadowDialog.getLatestDialog() as AlertDialog
        // Accepting applies 1000 mB and turns the prompt preference off.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        host.settle()
        assertFalse(again.isShowing)
        assertEquals(1000, boost)
        assertEquals(1000, stored)
        assertEquals("200%", text)
        assertEquals(7, selected())
        assertFalse(EqPrefs.isPromptEnabled(app))
        // Confirmed once, the max level applies at once from then on.
        click(0)
        click(7)
        // The latest dialog is still the one accepted above, which shows that no new prompt was
        // built.
        assertEquals(again, ShadowDialog.getLatestDialog())
        assertEquals(1000, stored)
    }

    @Test
    fun draggingTheArcDisablesTheButtonsAndStoresTheBoostOnceAtTheEnd() {
        // Full volume with no boost shows 100 %, which is button 3.
        show(15)
        assertEquals(3, selected())
        // From 100 % (bottom of the circle) a quarter turn on to 150 %.
        touch(MotionEvent.ACTION_DOWN, 180.0)
        // Each move applies at once: 270° gives 150 % and 500 mB. Storage, however, waits until
        // the finger lifts.
        for (angle in listOf(200.0, 230.0, 260.0, 270.0)) touch(MotionEvent.ACTION_MOVE, angle)
        assertEquals("150%", text)
        assertEquals(500, boost)
        // While a drag is in progress, the buttons are disabled and none is selected.
        assertFalse(button(0).isEnabled)
        assertNull(selected())
        assertEquals(0, stored)
        // Lifting the finger re-enables the buttons, stores 500 and selects button 5.
        touch(MotionEvent.ACTION_UP, 270.0)
        assertTrue(button(0).isEnabled)
        assertEquals(500, stored)
        assertEquals(5, selected())
        // Down to 25 %, the lowest quarter of the system share.
        touch(MotionEvent.ACTION_DOWN, 270.0)
        // 45° / 1.8 = 25 %, and 25 % of 15 steps is 3.75, which is rounded to 4.
        for (angle in listOf(200.0, 130.0, 90.0, 45.0)) touch(MotionEvent.ACTION_MOVE, angle)
        touch(MotionEvent.ACTION_UP, 45.0)
        assertEquals(4, volume)
        assertEquals(0, boost)
        assertEquals(0, stored)
        assertEquals(0, selected())
    }

    @Test
    fun aLowerSystemVolumeUpdatesThePageAndClearsTheBoost() {
        show(15, storedBoost = 500)
        // 10 of 15 steps is 66.67 %, which the text truncates to 66 %. Dropping below full volume
        // clears both the stored and the applied boost.
        systemVolumeChanges(10)
        assertEquals(0, stored)
        assertEquals(0, boost)
        assertEquals("66%", text)
        assertEquals(R.drawable.ic_volume2, icon)
        assertNull(selected())
        // 0 steps gives 0 % and the muted icon.
        systemVolumeChanges(0)
        assertEquals("0%", text)
        assertEquals(R.drawable.ic_no_volume, icon)
    }

    @Test
    fun volumeUpAtFullVolumeShakesTheArcAndVibrates() {
        show(10)
        // The page's view is made again while the page stays attached.
        val fragments = host.activity.get().supportFragmentManager
        val fragment = fragments.findFragmentByTag("f1")!!
        fragments.beginTransaction().detach(fragment).commitNow()
        fragments.beginTransaction().attach(fragment).commitNow()
        // The old view is gone, so page is read again, and the getters then find the new arc and
        // buttons.
        page = fragment.requireView()
        val key = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)
        // At 10 of 15 steps, volume up causes no shake and no vibration.
        host.activity.get().dispatchKeyEvent(key)
        host.settle()
        assertNull(vibration)
        systemVolumeChanges(15)
        // The loop runs 1000 / 15 = 66 frames, which is 990 ms.
        later(1000) // the arc's move to 100 % ends
        // At full volume, the key starts the arc's shake. The assertion comes before any settle,
        // while the animator is still running.
        host.activity.get().dispatchKeyEvent(key)
        assertTrue(arc.animator.isRunning)
        assertEquals(listOf(0L, 30L), vibration)
    }

    @Test
    fun visualizersAnimateWhileMusicPlaysAudiblyAndResetOtherwise() {
        show(10)
        // Paused before playback starts, so the bars advance only through later().
        ShadowChoreographer.setPaused(true)
        // Nothing is playing yet, so no bar is lit.
        assertEquals(0, lit(R.id.volume_visualizer_left))
        playState(true)
        val first = lit(R.id.volume_visualizer_left)
        // 240 / 15 = 16 frames, after which the lit count must differ from the first one.
        later(240)
        assertNotEquals(first, lit(R.id.volume_visualizer_left))
        assertTrue(lit(R.id.volume_visualizer_right) > 0)
        // Music is still playing but at volume 0, so the bars reset. Back at 10 steps, they light
        // up again.
        systemVolumeChanges(0)
        assertEquals(0, lit(R.id.volume_visualizer_left))
        systemVolumeChanges(10)
        assertTrue(lit(R.id.volume_visualizer_left) > 0)
        // Once playback stops, the right bars reset as well.
        playState(false)
        assertEquals(0, lit(R.id.volume_visualizer_right))
    }

    @Test
    fun aThemeChangeRecoloursTheVisualizers() {
        show(15)
        // Clicking the play area opens a popup window that holds the colour grid.
        host.activity.get().findViewById<View>(R.id.rl_play_root).performClick()
        host.settle()
        val grid = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rv_color)
        // The grid is measured and laid out by hand at 1080 px wide, with its own height, so that
        // position 3 has a bound view holder to click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        grid.layout(0, 0, 1080, grid.measuredHeight)
        grid.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        host.settle()
        // Picking position 3 is expected to apply color_bright04.
        val color = app.getColor(R.color.color_bright04)
        // While music is not playing, every left bar is drawn only in adjustColor(color, 50).
        assertEquals(setOf(ColorUtilOps.adjustColor(color, 50)), bars(R.id.volume_visualizer_left).toSet())
        ShadowChoreographer.setPaused(true)
        playState(true)
        // While music plays, the right bars use both the theme colour itself and its adjusted
        // shade.
        assertEquals(setOf(color, ColorUtilOps.adjustColor(color, 50)), bars(R.id.volume_visualizer_right).toSet())
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun aLargeScreenRunsInLandscapeWithTwoButtonColumns() {
        show(15)
        // The sw600dp-land qualifier gives a large landscape screen. The activity requests
        // landscape, the button grid has two columns, and full volume still reads 100 %.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.activity.get().requestedOrientation)
        assertEquals(2, (buttons.layoutManager as GridLayoutManager).spanCount)
        assertEquals("100%", text)
    }
}
