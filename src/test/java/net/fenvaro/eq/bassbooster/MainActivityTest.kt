/*
 * Robolectric tests that drive the main screen as a user would. Each test launches through AppHost
 * with the notification permission granted, then clicks or sends broadcasts. After each step it
 * calls settle, so the work of the service and the coroutines is done before the assertions. The
 * helpers find views, read the drawer menu from its fragment, build the expected tab tints, read
 * button backgrounds and pick theme colours from the popup grid. Shared preferences,
 * EQService.instance and EqualizerPresets are read directly to check what the screen stored or
 * applied.
 */
package net.fenvaro.eq.bassbooster

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.media.AudioManager
import android.os.Vibrator
import android.provider.MediaStore
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.fenvaro.marquee.ui.MarqueeSettings3Activity
import com.google.android.material.tabs.TabLayout
import net.fenvaro.eq.bassbooster.service.EQService
import net.fenvaro.eq.bassbooster.view.CustomColorView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import unnamed.ActionNames
import unnamed.EffectActions
import unnamed.EqPrefs
import unnamed.EqualizerPresets
import unnamed.MainMenuFragment
import unnamed.MainPagerAdapter
import unnamed.MusicPlayerLauncher
import unnamed.ThemePrefs
import unnamed.VolumeStorage
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Shadow of the audio manager. It fakes music playing and records the media keys the buttons
     * send.
     */
    private val audio = shadowOf(app.getSystemService(AudioManager::class.java))
    private lateinit var host: AppHost
    /**
     * These getters are evaluated on every use, so they follow page switches and theme changes.
     */
    private val activity get() = host.activity.get()
    private val pages get() = activity.findViewById<ViewPager2>(R.id.view_pager)!!.adapter as MainPagerAdapter
    /**
     * The drawer menu is the view of the fragment tagged MenuFragment.
     */
    private val menu get() = (activity.supportFragmentManager.findFragmentByTag("MenuFragment") as MainMenuFragment).requireView()
    private val themeColor get() = EqualizerPresets.currentColors.getColor()
    /**
     * State set used to read the checked colour from a switch's tint list.
     */
    private val checked = intArrayOf(android.R.attr.state_checked)

    private fun launch() {
        // The notification permission is granted, so no request screen comes between.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        host = AppHost(app).launch()
    }

    /**
     * Fails with an exception when the id is not found, so a wrong id stops the test at once.
     */
    private fun <T : View> view(id: Int): T = activity.findViewById(id)!!

    /**
     * Every click is followed by settle, so its broadcasts, service calls and coroutines finish
     * before the test looks.
     */
    private fun click(v: View) {
        v.performClick()
        host.settle()
    }

    private fun click(id: Int) = click(view<View>(id))

    /**
     * The package is set, so only this app's receivers get the broadcast; the extras block fills
     * the intent before it is sent.
     */
    private fun send(action: String, extras: Intent.() -> Unit = {}) {
        app.sendBroadcast(Intent(action).setPackage(app.packageName).apply(extras))
        host.settle()
    }

    /**
     * Tab icons are tinted with SRC_IN filters, so the expected filter is built the same way and
     * compared by equality.
     */
    private fun filter(color: Int) = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)

    /**
     * Reads the fill colour of a GradientDrawable background; the cast fails for any other kind of
     * background.
     */
    private fun background(v: View) = (v.background as GradientDrawable).color!!.defaultColor

    /**
     * Takes the next started activity off the shadow's queue, so each call sees a new one, and
     * null when none is left.
     */
    private fun lastStarted(): Intent? = shadowOf(activity).nextStartedActivity

    /** Draws the frames of a second, so that the drawer's slide ends. */
    private fun frames() = repeat(2) {
        // Each pass moves the clock half a second on and lets the drawer compute its next scroll
        // step.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        view<DrawerLayout>(R.id.drawerLayout).computeScroll()
    }

    private fun showPage(page: Int) {
        // Changes page by selecting its tab, as a tap would.
        view<TabLayout>(R.id.tabs).getTabAt(page)!!.select()
        host.settle()
    }

    private fun pickColor(position: Int) {
        click(R.id.rl_play_root)
        // The colour grid is in the popup that rl_play_root opens, not in the activity, so it is
        // looked up in the latest popup window.
        val grid = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rv_color)!!
        // Measured and laid out by hand at 1080 pixels wide so that its view holders get created;
        // findViewHolderForAdapterPosition returns null for a position that has none.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        grid.layout(0, 0, 1080, grid.measuredHeight)
        // Clicks the item's own view, which picks that colour as a tap would.
        click(grid.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    @Test
    fun tabsShowTheSwitchOnTheEqualizerPageOnlyAndTakeTheThemeColour() {
        launch()
        val tabs = view<TabLayout>(R.id.tabs)
        val unselected = app.getColor(R.color.tab_unselect_color)
        assertEquals(2, tabs.tabCount)
        assertNotNull(pages.getEqualizerFragment())
        assertEquals(View.VISIBLE, view<View>(R.id.switch_btn).visibility)
        // The selected tab's icon is filtered with the theme colour and the other with
        // tab_unselect_color; the pair swaps when the page changes.
        assertEquals(filter(themeColor), tabs.getTabAt(0)!!.icon!!.colorFilter)
        assertEquals(filter(unselected), tabs.getTabAt(1)!!.icon!!.colorFilter)

        showPage(1)
        assertNotNull(pages.getVolumeFragment())
        // On the volume page the switch is hidden but keeps its space, because INVISIBLE does not
        // remove it from the layout.
        assertEquals(View.INVISIBLE, view<View>(R.id.switch_btn).visibility)
        assertEquals(filter(themeColor), tabs.getTabAt(1)!!.icon!!.colorFilter)
        assertEquals(filter(unselected), tabs.getTabAt(0)!!.icon!!.colorFilter)
    }

    @Test
    fun switchTapTogglesTheServiceAndThePageAndFollowsTheServiceBroadcast() {
        launch()
        val switch = view<SwitchCompat>(R.id.switch_btn)
        val cover = view<View>(R.id.vi_disable)
        // The click is made with the switch pressed, as a finger would leave it.
        switch.isPressed = true
        click(switch)
        switch.isPressed = false
        assertFalse(switch.isChecked)
        assertFalse(EQService.instance!!.isEnabled())
        // With the effect off, the cover view shows over the page.
        assertEquals(View.VISIBLE, cover.visibility)

        // Touching a control while off shakes the switch and asks to turn the equalizer on.
        cover.performClick()
        assertTrue(switch.animation is TranslateAnimation)
        assertEquals(app.getString(R.string.media_turn_on_equalizer), ShadowToast.getTextOfLatestToast())

        // The notification's toggle turns the effect on in the service, and its broadcast brings the screen along.
        send(ActionNames.get(app).toggleAction())
        assertTrue(EQService.instance!!.isEnabled())
        // The switch is turned on by the service's broadcast, with no tap.
        assertTrue(switch.isChecked)
        assertEquals(View.INVISIBLE, cover.visibility)
    }

    @Test
    fun vibrationRowIsStoredAndStopsTheHapticFeedback() {
        launch()
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
        // Vibrates first, to show that the feedback works while the row is on.
        activity.onHapticFeedback()
        assertTrue(vibrator.isVibrating)
        click(menu.findViewById<View>(R.id.vibrateLayout))
        assertFalse(menu.findViewById<SwitchCompat>(R.id.isVibrate)!!.isChecked)
        // Read with a default of true, so the assertion only passes if false was actually stored
        // under is_vibration.
        assertFalse(app.getSharedPreferences("setting_preference", 0).getBoolean("is_vibration", true))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(vibrator.isVibrating)
        // With the row off, a new feedback request starts no vibration.
        activity.onHapticFeedback()
        assertFalse(vibrator.isVibrating)
    }

    @Test
    fun changedTenRowStoresItsFlagAndItsSwitchFollows() {
        launch()
        val row = menu.findViewById<View>(R.id.changedTenBtn)!!
        val switch = menu.findViewById<SwitchCompat>(R.id.isChangedTen)!!
        assertEquals(View.VISIBLE, row.visibility)
        click(row)
        // Each click flips the stored flag and the switch together, so two clicks bring both back
        // to off.
        assertTrue(EqPrefs.isChangedTenEnabled(app))
        assertTrue(switch.isChecked)
        click(row)
        assertFalse(EqPrefs.isChangedTenEnabled(app))
        assertFalse(switch.isChecked)
    }

    @Test
    fun menuRowsOpenTheStoreThePolicyTheMailAndThePickerAndHideWhatIsNotOffered() {
        launch()
        // The store page address is built from the package name; the rate row and the check row
        // both open it.
        val store = "market://details?id=" + app.packageName
        click(menu.findViewById<View>(R.id.rateBtn)!!)
        assertEquals(store, lastStarted()!!.dataString)
        click(menu.findViewById<View>(R.id.checkBtn)!!)
        // lastStarted removes each intent it returns, so this assertion sees only the intent
        // started by checkBtn.
        assertEquals(store, lastStarted()!!.dataString)
        click(menu.findViewById<View>(R.id.feedbackBtn)!!)
        val mail = lastStarted()!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(app.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT))
        click(menu.findViewById<View>(R.id.privateBtn)!!)
        // The policy row opens a dialog, not an activity.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        click(menu.findViewById<View>(R.id.themeLayout)!!)
        assertTrue(shadowOf(app).latestPopupWindow.isShowing)
        // No pro version on sale, no gifts and no promoted app.
        assertEquals(View.GONE, menu.findViewById<View>(R.id.proVersion)!!.visibility)
        assertEquals(View.GONE, menu.findViewById<View>(R.id.toolbar_gift)!!.visibility)
        assertEquals(View.GONE, menu.findViewById<View>(R.id.promotion_play_icon_layout)!!.visibility)
        assertEquals(View.INVISIBLE, view<View>(R.id.img_gift_dot).visibility)
    }

    @Test
    fun marqueeRowOpensItsSettingsAndTheScreenFollowsThemOnReturn() {
        // Music is reported as active before launch, so the screen starts as it would with a
        // player running.
        audio.setIsMusicActive(true)
        launch()
        click(menu.findViewById<View>(R.id.marqueeLayout)!!)
        // The settings are opened for a result, which lets the screen react when they return.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(57, started.requestCode)
        assertEquals(MarqueeSettings3Activity::class.java.name, started.intent.component!!.className)
        // Before the setting is changed, the light view is hidden even though music is active.
        assertEquals(View.INVISIBLE, view<View>(R.id.swe_view).visibility)

        // The user switches the light on there and comes back.
        val settings = Robolectric.buildActivity(MarqueeSettings3Activity::class.java, started.intent).setup().get()
        (settings.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        // The settings screen above was built from the recorded intent, and one of its controls
        // clicked; this delivers its OK result to the main screen, and after settle the light view
        // shows.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
        host.settle()
        assertEquals(View.VISIBLE, view<View>(R.id.swe_view).visibility)
    }

    @Test
    fun pickedThemeColourIsSavedAndRethemesTheScreenTheMenuAndThePages() {
        launch()
        // The colour is picked on the volume page, so the equalizer page must follow a change made
        // while it is off screen.
        showPage(1)
        // Position 3 in the grid is the fourth colour, color_bright04, and is saved as index 3.
        pickColor(3)
        val color = app.getColor(R.color.color_bright04)
        assertEquals(3, ThemePrefs.getThemeIndex(app))
        // The saved colour now differs from the default color_bright01, so this shows the colour
        // was stored and not just defaulted.
        assertEquals(color, ThemePrefs.getAccentColor(app))
        assertEquals(3, EqualizerPresets.currentTheme)
        assertEquals(color, themeColor)
        assertFalse(shadowOf(app).latestPopupWindow.isShowing)
        // The round buttons have GradientDrawable backgrounds filled with the new colour.
        assertEquals(color, background(view(R.id.menuBtn)))
        assertEquals(color, background(view(R.id.play_btn)))
        // Only the checked state's colour of the switch tint is compared.
        assertEquals(color, CompoundButtonCompat.getButtonTintList(view(R.id.switch_btn))!!.getColorForState(checked, 0))
        assertEquals(filter(color), view<TabLayout>(R.id.tabs).getTabAt(1)!!.icon!!.colorFilter)
        assertEquals(color, background(menu.findViewById(R.id.themeLayout)!!))
        assertEquals(color, CompoundButtonCompat.getButtonTintList(menu.findViewById(R.id.isVibrate)!!)!!.getColorForState(checked, 0))
        val eqPage = pages.getEqualizerFragment()!!.requireView()
        // The equalizer view's background is the theme colour at an alpha of 32 out of 255.
        val faint = android.graphics.Color.argb(32, android.graphics.Color.red(color), android.graphics.Color.green(color), android.graphics.Color.blue(color))
        assertEquals(faint, (eqPage.findViewById<View>(R.id.eqView)!!.background as android.graphics.drawable.ColorDrawable).color)
        // A colour circle given its colour in a layout draws in it.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.circleColr, "#FF123456").build()
        // The view is built straight from an attribute set, outside any layout file.
        assertEquals(0xFF123456.toInt(), CustomColorView(activity, attrs).paint.color)
    }

    @Test
    fun customSlotOpensTheColourPickerAndItsColourBecomesTheTheme() {
        launch()
        // Position 16 comes after the 16 built-in colours at indices 0 to 15; it is the slot that
        // opens the picker dialog.
        pickColor(16)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.findViewById<EditText>(R.id.et_hex)!!.setText("#FF123456")
        // The colour is typed as #AARRGGBB text and confirmed with the positive button.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        host.settle()
        val color = 0xFF123456.toInt()
        // A custom theme is kept as index 16 plus the saved colour.
        assertEquals(16, ThemePrefs.getThemeIndex(app))
        assertEquals(color, ThemePrefs.getAccentColor(app))
        assertEquals(color, themeColor)
        assertEquals(color, background(view(R.id.menuBtn)))
    }

    @Test
    fun themeIndexInUseIsSavedOnDestroy() {
        // A stored index past the list is replaced by the first theme's, which is saved on close.
        ThemePrefs.saveThemeIndex(app, 17)
        launch()
        // The activity goes through pause and stop to destroy, and the index is read only after
        // that.
        host.activity.pause().stop().destroy()
        assertEquals(0, ThemePrefs.getThemeIndex(app))
    }

    @Test
    fun openStartsTheMusicPlayerAndTheButtonsControlPlaybackOnceAPlayerReports() {
        launch()
        click(R.id.tv_open)
        // No player has reported yet, so open starts the system music player intent.
        assertEquals(MediaStore.INTENT_ACTION_MUSIC_PLAYER, lastStarted()!!.action)
        // Until a player reports, the buttons open the player as well.
        click(R.id.play_btn)
        assertEquals(MediaStore.INTENT_ACTION_MUSIC_PLAYER, lastStarted()!!.action)

        // A play-state broadcast, even with isPlaying false, is enough to count as a player
        // reporting.
        send("com.android.music.playstatechanged") { putExtra("isPlaying", false) }
        assertEquals(View.VISIBLE, view<View>(R.id.trackLayout).visibility)
        // Once a player has reported, the track row takes the place of the open text.
        assertEquals(View.INVISIBLE, view<View>(R.id.tv_open).visibility)
        val buttons = listOf(R.id.prev_btn, R.id.play_btn, R.id.next_btn).map { view<ImageView>(it) }
        buttons.forEach { it.performClick() }
        // The buttons now start no activity; instead they send media key events through the audio
        // manager.
        assertEquals(null, lastStarted())
        assertEquals(
            listOf(KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT),
            audio.dispatchedMediaKeyEvents.filter { it.action == KeyEvent.ACTION_DOWN }.map { it.keyCode }
        )
        // 2499 ms after the presses the buttons are still fully opaque, and at 2500 ms they drop
        // to alpha 117, so they dim after exactly 2.5 seconds.
        ShadowLooper.idleMainLooper(2499, TimeUnit.MILLISECONDS)
        assertEquals(listOf(255, 255, 255), buttons.map { it.imageAlpha })
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS)
        assertEquals(listOf(117, 117, 117), buttons.map { it.imageAlpha })

        click(R.id.trackLayout)
        // The track row itself still opens the player.
        assertEquals(MediaStore.INTENT_ACTION_MUSIC_PLAYER, lastStarted()!!.action)
        // Without a context the player dialog does nothing.
        object : MusicPlayerLauncher(null) { override fun getDialogType() = 1 }.openPlayer()
    }

    @Test
    fun withMusicPlayingTheButtonsShowAndControlItAndPrevAndNextStayBright() {
        audio.setIsMusicActive(true)
        launch()
        // With music active and no broadcast yet, the name shows the unknow fallback.
        assertEquals("unknow", view<TextView>(R.id.track_name).text.toString())
        val buttons = listOf(R.id.prev_btn, R.id.play_btn, R.id.next_btn).map { view<ImageView>(it) }
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE), buttons.map { it.visibility })
        buttons[1].performClick()
        assertEquals(null, lastStarted())
        // While music is active, play sends a play-pause key even before any broadcast.
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, audio.dispatchedMediaKeyEvents.last().keyCode)

        send("com.android.music.playstatechanged") { putExtra("isPlaying", true) }
        buttons.forEach { it.performClick() }
        // While a player reports playing, 2.5 seconds pass without dimming, for prev and next as
        // well as play.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS)
        assertEquals(listOf(255, 255, 255), buttons.map { it.imageAlpha })
    }

    @Test
    fun playerBroadcastsShowTheTrackAndArtistAndAStoppedPlayerClearsThem() {
        launch()
        val name = view<TextView>(R.id.track_name)
        val artist = view<TextView>(R.id.track_artist)
        send("com.android.music.metachanged") { putExtra("track", "Song"); putExtra("artist", "Band") }
        assertEquals("Song", name.text.toString())
        assertEquals("Band", artist.text.toString())
        // A broadcast without an artist shows the unknow fallback; it does not keep the old
        // artist.
        send("com.android.music.metachanged") { putExtra("track", "Other") }
        assertEquals("unknow", artist.text.toString())
        // When the broadcast has no track at all, the name falls back too and a failure toast is
        // shown.
        send("com.android.music.metachanged")
        assertEquals("unknow", name.text.toString())
        assertEquals(app.getString(R.string.toast_song_failed), ShadowToast.getTextOfLatestToast())
        // playbackcomplete counts as the player stopping and empties both views.
        send("com.android.music.playbackcomplete")
        assertEquals("", name.text.toString())
        assertEquals("", artist.text.toString())
    }

    @Test
    fun backClosesTheDrawerFirstAndThenTheExitDialogLetsTheScreenFinish() {
        launch()
        val drawer = view<DrawerLayout>(R.id.drawerLayout)
        click(R.id.menuBtn)
        // The drawer slides, so frames are drawn before its state is checked.
        frames()
        assertTrue(drawer.isDrawerOpen(Gravity.START))
        // The first back only closes the drawer, and the screen stays.
        activity.onBackPressed()
        frames()
        assertFalse(drawer.isDrawerOpen(Gravity.START))
        assertFalse(activity.isFinishing)
        // The next back, made with the drawer closed, leaves the activity finishing.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun serviceBroadcastsReachTheEqualizerPage() {
        launch()
        val eq = pages.getEqualizerFragment()!!
        val page = eq.requireView()
        val service = EQService.instance!!
        // When the service reports the effect activated, the page's strengths go back to it a second later.
        service.audioEffect.setBassStrength(300)
        send(EffectActions.getInstance(app).equalizerAction())
        // The service's bass was set to 300 first, which differs from the page's level. The clock
        // is moved past the one second so the page's value can be written back.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        host.settle()
        assertEquals(eq.bassLevel, service.audioEffect.getBass())

        val bass = eq.bassLevel
        send(ActionNames.get(app).bassUpAction())
        // Each bass-up step adds 100 to the page's level.
        assertEquals(bass + 100, eq.bassLevel)
        // The label shows the level divided by 10 in integer steps, so a level of 500 reads 50%.
        assertEquals("${(bass + 100) / 10}%", page.findViewById<TextView>(R.id.bassText)!!.text.toString())
        val virtualizer = eq.virtualizerLevel
        send(ActionNames.get(app).trebleUpAction())
        // The treble-up action raises the virtualizer level, also by 100.
        assertEquals(virtualizer + 100, eq.virtualizerLevel)
        // A preset picked on the widget shows on the page.
        host.service.withIntent(
            Intent(app, EQService::class.java)
                .setAction("audio.sound.effect.bass.virtrualizer.equalizer.paywidget_pick_preset_action").putExtra("pos", 2)
        ).startCommand(0, 2)
        host.settle()
        // Compared with the name at index 2 of presetList, the pos the start command carried.
        assertEquals(EqualizerPresets.presetList[2].name, page.findViewById<TextView>(R.id.eqList)!!.text.toString())
        // The service going away closes the screen.
        host.service.destroy()
        host.settle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun volumeBroadcastsReachTheVolumePage() {
        launch()
        showPage(1)
        val page = pages.getVolumeFragment()!!.requireView()
        val percent = page.findViewById<TextView>(R.id.tv_boost_value)!!
        val manager = app.getSystemService(AudioManager::class.java)
        // A stream volume of 0 makes the expected percent 0, whatever the device's maximum.
        manager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
        // Stream type 3 is the value of AudioManager.STREAM_MUSIC.
        send("android.media.VOLUME_CHANGED_ACTION") { putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 3) }
        assertEquals(String.format(app.getString(R.string.equalizer2_format_big_notification_subtitle), 0), percent.text.toString())

        // A stored boost is dropped when the boost action comes.
        VolumeStorage.setVolume(app, 300)
        send(EffectActions.getInstance(app).volumeBoostAction())
        // The boost stored as 300 just before the broadcast reads back as 0.
        assertEquals(0, VolumeStorage.getVolume(app))
    }
}
