/*
 * Runs the main screen of an audio effects app: an equalizer page and a volume page in a tabbed
 * pager, a side drawer menu, a small set of music controls, and a popup for picking a theme color.
 * Control starts in onCreate, which registers the broadcast receivers, binds views and then starts
 * two main-thread coroutines that bind IEqService and restore the playing state. Changes made in
 * the fragments come back through the EqListener and VolumeListener callbacks and are forwarded to
 * eqService, which stays null until the connection arrives. Broadcasts from the service, widgets
 * and players flow the other way and update the fragments and views. The real switch and track
 * state is read only after both the service connection and a window-focus change have happened,
 * and syncPlaybackState enforces that order.
 */
package net.fenvaro.eq.bassbooster

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException
import android.os.Vibrator
import android.view.Gravity
import android.view.InflateException
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.GravityCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.fenvaro.marquee.view.MarqueeView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.fenvaro.eq.bassbooster.service.IEqService
import net.fenvaro.eq.bassbooster.widget.SwitchWidgetVisual

import unnamed.AdBannerHelper
import unnamed.AlertBuilder
import unnamed.BaseActivity
import unnamed.BroadcastHelper
import unnamed.ColorUtilOps
import unnamed.ColorPickerDialog
import unnamed.ColorAdapter
import unnamed.ControlActions
import unnamed.DimenUtil
import unnamed.EffectActions
import unnamed.EqListener
import unnamed.EqualizerPresets
import unnamed.GiftAvailability
import unnamed.IntentUtils
import unnamed.KeyboardObserver
import unnamed.MainMenuFragment
import unnamed.MarqueeController
import unnamed.MediaControl
import unnamed.MusicPlayerLauncher
import unnamed.OrientationUtils
import unnamed.PromotionManager
import unnamed.ResourceUtils
import unnamed.ResultUtil
import unnamed.ServiceBinder
import unnamed.ThemeColor
import unnamed.MainPagerAdapter
import unnamed.ThemePrefs
import unnamed.TrackInfoHelper
import unnamed.VolumeListener

/**
 * Acts as the hub between the pager fragments, the drawer menu and the bound service. Tab, drawer
 * and click events are handled here directly, and each effect callback is passed to eqService only
 * while it is non-null.
 */
class MainActivity : BaseActivity(), EqListener, VolumeListener, TabLayout.OnTabSelectedListener,
    View.OnClickListener, DrawerLayout.DrawerListener {

    private var drawerLayout: DrawerLayout? = null
    /**
     * Assigned in onServiceConnected and set back to null on disconnect. Every use reads it into a
     * local or uses ?., so a call made while it is null does nothing and leaves the UI's own value
     * in place.
     */
    private var eqService: IEqService? = null
    /**
     * The token returned by ServiceBinder.bind. It is released in onDestroy only when binding gave
     * one back.
     */
    private var serviceHelper: ServiceBinder.ServiceToken? = null
    /**
     * Created and assigned in the second coroutine of initComponents, and cleared in onDestroy.
     * Until then, every menu refresh call made through it is skipped.
     */
    @Volatile
    private var menuFragment: MainMenuFragment? = null
    /**
     * Kept so that showColorPicker can tell whether a popup is already showing. A new PopupWindow
     * replaces it each time the picker opens.
     */
    private var colorPopup: PopupWindow? = null
    /**
     * Set by openDrawer, onDrawerOpened, onDrawerClosed, back presses and popup dismissal, and
     * read through isMenuOpened.
     */
    private var isDrawerOpened = false
    /**
     * Becomes true on each service connection. syncPlaybackState sets it back to false, so the
     * full state sync runs once per connection.
     */
    private var serviceBound = false
    private var windowFocused = false
    /**
     * Created late in initComponents. Until then, clicks that should open a player do nothing.
     */
    private var playerListener: MusicPlayerLauncher? = null

    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager2? = null
    private var pagerAdapter: MainPagerAdapter? = null
    private var marqueeView: MarqueeView? = null
    /**
     * The pager page last reported by onPageSelected. It decides whether the switch is shown,
     * whether the volume-up key reaches the volume fragment, and which tab icon gets the theme
     * tint.
     */
    private var currentPage = 0

    private var equalizerSwitch: SwitchCompat? = null
    private var openText: TextView? = null

    private var audioManager: AudioManager? = null

    private var trackLayout: RelativeLayout? = null
    private var nextButton: ImageView? = null
    private var playButton: ImageView? = null
    private var prevButton: ImageView? = null
    /**
     * Stays true until the first play-state broadcast. After that, refreshButtons always puts the
     * buttons into playback-control mode.
     */
    private var controlsEnabled = true
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The three flags become true together on a play-state broadcast and are cleared one at a time
     * by button clicks. updateAlphaTask dims all the buttons only once all three are false.
     */
    private var playActive = false
    private var nextActive = false
    private var prevActive = false

    // Dims the player buttons once none of them is active any more
    private val updateAlphaTask = object : Runnable {
        // For example, after a play click only playActive is false, so when the task runs the
        // alpha stays 255. The buttons drop to alpha 117 of 255 only after the play, next and
        // previous flags have all been cleared.
        override fun run() {
            synchronized(this) {
                val disabled = !playActive && !nextActive && !prevActive
                val alpha = if (disabled) 117 else 255
                nextButton?.imageAlpha = alpha
                playButton?.imageAlpha = alpha
                prevButton?.imageAlpha = alpha
            }
        }
    }

    private var trackNameText: TextView? = null
    private var artistText: TextView? = null
    private var broadcastHelper: BroadcastHelper? = null
    private var vibrationEnabled = true

    /**
     * Registered through broadcastHelper in initComponents and unregistered in onDestroy. Any
     * exception inside a branch is printed and the broadcast is dropped.
     */
    private val musicReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                when (intent.action) {
                    ControlActions.metaChangedAction(context) -> {
                        // parseTrackInfo writes the title and artist into the two text views. The
                        // toast appears only when the parsed result fails isValid.
                        if (!TrackInfoHelper.isValid(TrackInfoHelper.parseTrackInfo(intent, trackNameText, artistText))) {
                            Toast.makeText(context, R.string.toast_song_failed, Toast.LENGTH_SHORT).show()
                        }
                    }

                    // All three active flags become true. controlsEnabled false makes
                    // refreshButtons always pick the control mode from now on.
                    ControlActions.playStateChangedAction(context) -> {
                        prevActive = true
                        nextActive = true
                        playActive = true
                        controlsEnabled = false
                        refreshButtons()

                        // The extra defaults to false, so a broadcast that lacks it is handled as
                        // paused.
                        val isPlaying = intent.getBooleanExtra("isPlaying", false)
                        updatePlayIcon(isPlaying)

                        openText?.apply { if (visibility == View.VISIBLE) visibility = View.INVISIBLE }

                        // The track row and its three buttons are made visible only on the first
                        // change from hidden, and later broadcasts leave them as they are.
                        trackLayout?.apply {
                            if (visibility != View.VISIBLE) {
                                visibility = View.VISIBLE
                                prevButton?.visibility = View.VISIBLE
                                playButton?.visibility = View.VISIBLE
                                nextButton?.visibility = View.VISIBLE
                            }
                        }

                        setClickMode(postPlay)
                        // running starts as true, so when queryEnabled throws, the equalizer
                        // animation simply follows isPlaying. When eqService is null, the Elvis
                        // operator makes it false, so the animation stops.
                        var running = true
                        try {
                            val service = eqService
                            running = service?.queryEnabled() ?: false
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // The equalizer animation needs both playback and a running equalizer. The
                        // visualizers on the volume page depend on playback alone.
                        if (pagerAdapter?.getEqualizerFragment() != null) {
                            if (isPlaying && running) pagerAdapter?.getEqualizerFragment()?.startEqAnimation()
                            else pagerAdapter?.getEqualizerFragment()?.stopEqAnimation()
                        }
                        if (pagerAdapter?.getVolumeFragment() != null) {
                            if (isPlaying) pagerAdapter?.getVolumeFragment()?.startVisualizers()
                            else pagerAdapter?.getVolumeFragment()?.stopVisualizers()
                        }
                    }

                    ControlActions.playerStoppedAction(context) -> TrackInfoHelper.clearTrackInfo(trackNameText, artistText)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private var adLayout: LinearLayout? = null
    private var adContainer: LinearLayout? = null
    private var giftDot: ImageView? = null
    private var menuButton: ImageButton? = null
    private var vibrator: Vibrator? = null
    private var preferences: SharedPreferences? = null
    private var playRoot: RelativeLayout? = null

    /**
     * Used in pre-play mode: any of the three buttons opens a music player instead of sending a
     * media key.
     */
    private val defaultClickListener = View.OnClickListener { playerListener?.openPlayer() }
    /**
     * Clears playActive and asks for a dim check 2.5 s later before sending play/pause, so the
     * buttons dim only if next and previous have also been cleared by then.
     */
    private val onPlayClickListener = View.OnClickListener {
        playActive = false
        scheduleDimming()
        MediaControl.playPause(this)
    }
    /**
     * The flag is cleared only when no music is playing. While audio is active, a previous click
     * leaves the buttons at full alpha.
     */
    private val onPrevClickListener = View.OnClickListener {
        if (audioManager?.isMusicActive == false) {
            prevActive = false
            scheduleDimming()
        }
        MediaControl.previous(this)
    }
    private val onNextClickListener = View.OnClickListener {
        if (audioManager?.isMusicActive == false) {
            nextActive = false
            scheduleDimming()
        }
        MediaControl.next(this)
    }

    /**
     * Registered in registerReceivers with exactly the actions tested below, and unregistered in
     * onDestroy. The action string picks a single branch.
     */
    private val controlReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (EffectActions.getInstance(context).exitAction() == action) {
                finish()
            } else if ("audio.sound.effect.bass.virtrualizer.equalizer.payeq_switch_action" == action) {
                var enabled = false
                try {
                    val service = eqService
                    if (service != null) {
                        enabled = service.queryEnabled()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    enabled = true
                }
                setEqualizerEnabled(enabled)
            } else if (EffectActions.getInstance(this@MainActivity).equalizerAction() == action) {
                pagerAdapter?.getEqualizerFragment()?.reloadAll()
                // After reloading the fragment, the notification is refreshed 1000 ms later. It
                // reads the bass and virtualizer levels at that moment, falling back to 0 when the
                // fragment is gone. The bass boost and virtualizer branches below follow the same
                // pattern.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (eqService != null && pagerAdapter?.getEqualizerFragment() != null) {
                        try {
                            eqService?.showEqNotification(
                                pagerAdapter?.getEqualizerFragment()?.bassLevel ?: 0,
                                pagerAdapter?.getEqualizerFragment()?.virtualizerLevel ?: 0
                            )
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }
                    }
                }, 1000L)
            } else if (EffectActions.getInstance(this@MainActivity).bassBoostAction() == action) {
                val extras = intent.extras
                // Nothing happens without extras. A missing "bundle_bass_boost" key sets the bass
                // progress to 0.
                if (extras != null) {
                    val strength = extras.getInt("bundle_bass_boost", 0)
                    pagerAdapter?.getEqualizerFragment()?.setBassProgress(strength)
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (eqService != null && pagerAdapter?.getEqualizerFragment() != null) {
                            try {
                                eqService?.showEqNotification(
                                    pagerAdapter?.getEqualizerFragment()?.bassLevel ?: 0,
                                    pagerAdapter?.getEqualizerFragment()?.virtualizerLevel ?: 0
                                )
                            } catch (e: RemoteException) {
                                e.printStackTrace()
                            }
                        }
                    }, 1000L)
                }
            } else if (EffectActions.getInstance(this@MainActivity).virtualizerAction() == action) {
                val extras = intent.extras
                // Nothing happens without extras. A missing "bundle_virtualizer" key sets the
                // virtualizer progress to 0.
                if (extras != null) {
                    val strength = extras.getInt("bundle_virtualizer", 0)
                    pagerAdapter?.getEqualizerFragment()?.setVirtualizerProgress(strength)
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (eqService != null && pagerAdapter?.getEqualizerFragment() != null) {
                            try {
                                eqService?.showEqNotification(
                                    pagerAdapter?.getEqualizerFragment()?.bassLevel ?: 0,
                                    pagerAdapter?.getEqualizerFragment()?.virtualizerLevel ?: 0
                                )
                            } catch (e: RemoteException) {
                                e.printStackTrace()
                            }
                        }
                    }, 1000L)
                }
            } else if ("audio.sound.effect.bass.virtrualizer.equalizer.paynotify_widget_preset_update_ui" == action) {
                pagerAdapter?.getEqualizerFragment()?.refreshCurrentPreset()
            } else if (EffectActions.getInstance(context).volumeBoostAction() == action) {
                pagerAdapter?.getVolumeFragment()?.syncVolumeFromSystem()
            } else if (EffectActions.getInstance(context).resetAction() == action) {
                // A reset refreshes the menu switch and clears the selected preset on the
                // equalizer page.
                menuFragment?.refreshChangedTenSwitch()
                pagerAdapter?.getEqualizerFragment()?.resetPresetSelection()
            } else if (EffectActions.getInstance(context).volumeChangedAction() == action) {
                if (pagerAdapter?.getVolumeFragment() != null) {
                    // A missing extra gives 0. updatePlayingState runs even when there is no
                    // volume fragment.
                    val volume = intent.getIntExtra("volume_current_value", 0)
                    pagerAdapter?.getVolumeFragment()?.setVolumeLevel(volume)
                }
                pagerAdapter?.getEqualizerFragment()?.updatePlayingState()
            }
        }
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(component: ComponentName, binder: IBinder) {
            // Turns the raw binder into the AIDL proxy that all effect calls use.
            eqService = IEqService.Stub.asInterface(binder)
            serviceBound = true
            // Does the full sync only if the window has already had a focus change. Otherwise
            // onWindowFocusChanged triggers it later.
            syncPlaybackState()
        }

        // serviceBound is not cleared here. Every service call checks eqService for null
        // instead.
        override fun onServiceDisconnected(component: ComponentName) {
            eqService = null
        }
    }

    override fun onCreate(bundle: Bundle?) {
        // The window is set to draw behind the system bars, with light bar icons, before
        // super.onCreate runs.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightNavigationBars = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }
        super.onCreate(bundle)
        AppInitializer.initialize()
        try {
            // The orientation is requested only when OrientationUtils wants landscape and it is
            // not already set, so the request is not repeated.
            if (OrientationUtils.shouldUseLandscape(this)
                && requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            ) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
            // The order matters: the layout must exist before bindViews looks up views, and
            // presets and receivers come before the components that use them. If one of the caught
            // exceptions is thrown, the remaining steps are skipped and the fields they set stay
            // null.
            setContentView(R.layout.activity_main)
            instance = this
            EqualizerPresets.init(this)
            registerReceivers()
            bindViews()
            initComponents()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: IllegalAccessError) {
            e.printStackTrace()
        } catch (e: IncompatibleClassChangeError) {
            e.printStackTrace()
        } catch (e: InflateException) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up every view used later and wires click listeners. onClick tells the sources apart by
     * these same view IDs.
     */
    private fun bindViews() {
        playRoot = findViewById(R.id.rl_play_root)
        giftDot = findViewById(R.id.img_gift_dot)
        adLayout = findViewById(R.id.adLayout)
        openText = findViewById(R.id.tv_open)
        trackLayout = findViewById(R.id.trackLayout)
        prevButton = findViewById(R.id.prev_btn)
        playButton = findViewById(R.id.play_btn)
        nextButton = findViewById(R.id.next_btn)
        trackNameText = findViewById(R.id.track_name)
        artistText = findViewById(R.id.track_artist)
        drawerLayout = findViewById(R.id.drawerLayout)
        menuButton = findViewById(R.id.menuBtn)
        equalizerSwitch = findViewById(R.id.switch_btn)
        marqueeView = findViewById(R.id.swe_view)
        viewPager = findViewById(R.id.view_pager)
        tabLayout = findViewById(R.id.tabs)
        playRoot?.setOnClickListener(this)

        // The checked state shows the open image and the unchecked state the off image. The switch
        // starts checked until syncPlaybackState sets the service's real value.
        val switchSelector = StateListDrawable()
        switchSelector.addState(
            intArrayOf(android.R.attr.state_checked),
            ResourceUtils.getDrawable(this, R.mipmap.home_button1_open)
        )
        switchSelector.addState(
            intArrayOf(-android.R.attr.state_checked),
            ResourceUtils.getDrawable(this, R.mipmap.home_button_no)
        )
        equalizerSwitch?.setButtonDrawable(switchSelector)
        equalizerSwitch?.isChecked = true
        equalizerSwitch?.setOnCheckedChangeListener { button, checked ->
            if (button != null && button.isPressed) {
                setEqualizerEnabled(checked)
                try { eqService?.toggleEq() } catch (e: Exception) { e.printStackTrace() }
            }
        }

        menuButton?.setOnClickListener(this)
        openText?.setOnClickListener(this)
        trackLayout?.setOnClickListener(this)
        drawerLayout?.addDrawerListener(this)
        tabLayout?.addOnTabSelectedListener(this)
        tabLayout?.apply { setTabIndicatorFullWidth(false) }

        pagerAdapter = MainPagerAdapter(this)
        viewPager?.apply { adapter = pagerAdapter }
        viewPager?.apply {
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // The equalizer switch is visible only on page 0. Every page change also resets
                // the arc progress on the volume page.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    currentPage = position
                    equalizerSwitch?.visibility = if (currentPage != 0) View.INVISIBLE else View.VISIBLE
                    pagerAdapter?.getVolumeFragment()?.resetArcProgress()
                }
            })
        }

        tabLayout?.apply {
            viewPager?.apply {
                // Tab titles come from MainPagerAdapter.tabTitles by position. attach() keeps tab
                // selection and pager position linked.
                TabLayoutMediator(tabLayout!!, viewPager!!, object : TabLayoutMediator.TabConfigurationStrategy {
                    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                        tab.text = MainPagerAdapter.tabTitles()[position]
                    }
                }).attach()
            }
        }

        // Commits start, center and end colors for AlertBuilder, each passed through
        // ColorUtilOps.adjustColor from its resource color.
        AlertBuilder.builder()
            .setStartColor(ColorUtilOps.adjustColor(ResourceUtils.getColor(this, R.color.marquee_init_color)))
            .setCenterColor(ColorUtilOps.adjustColor(ResourceUtils.getColor(this, R.color.marquee_init_color2)))
            .setEndColor(ColorUtilOps.adjustColor(ResourceUtils.getColor(this, R.color.marquee_init_color3)))
            .commit()
    }

    /**
     * Refreshes the fragments first, then this activity's views, then the menu, and finally asks
     * the service to redraw all widgets with the new colors.
     */
    private fun applyNewTheme() {
        pagerAdapter?.getEqualizerFragment()?.updateViews()
        pagerAdapter?.getVolumeFragment()?.refreshTheme()
        applyTheme()
        menuFragment?.apply { applyTintColors(); applyBackgrounds() }
        refreshWidgets()
    }

    /**
     * All color work is skipped when no current colors are loaded. The tab icon sizing below
     * always runs.
     */
    private fun applyTheme() {
        val currentColor = EqualizerPresets.currentColors
        if (currentColor != null) {
            syncTabIcons()
            AlertBuilder.builder()
                .setCheckOnDrawable(ColorUtilOps.tintDrawable(this, R.mipmap.home_button1_open, currentColor.getColor()))
                .setCheckOffDrawable(ResourceUtils.getDrawable(this, R.mipmap.home_button_no))
                .setDefaultStyle(false)
                .commit()
            // The unchecked state maps to arc_progress_off and the checked state to the theme
            // color, in the same order as the colors array.
            val checkedStates = arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked))
            val checkedColors = intArrayOf(
                ResourceUtils.getColor(this, R.color.arc_progress_off),
                currentColor.getColor()
            )
            equalizerSwitch?.let {
                CompoundButtonCompat.setButtonTintList(it, ColorStateList(checkedStates, checkedColors))
            }
            // createBackground is called once per view, so each view gets its own drawable in the
            // theme color.
            menuButton?.background = ColorUtilOps.createBackground(currentColor.getColor())
            playRoot?.background = ColorUtilOps.createBackground(currentColor.getColor())
            nextButton?.background = ColorUtilOps.createBackground(currentColor.getColor())
            playButton?.background = ColorUtilOps.createBackground(currentColor.getColor())
            prevButton?.background = ColorUtilOps.createBackground(currentColor.getColor())
            openText?.background = ColorUtilOps.createBackground(currentColor.getColor())
            trackLayout?.background = ColorUtilOps.createBackground(currentColor.getColor())
        }

        val layout = tabLayout
        if (layout != null) {
            // Sets the first child of each tab view, the icon, to 50 dp square with no bottom
            // margin. At density 2.0, for example, that is 100 px. The cast requires that child to
            // have LinearLayout parameters.
            for (i in 0 until layout.tabCount) {
                val tab = layout.getTabAt(i)
                if (tab != null) {
                    val params = tab.view.getChildAt(0).layoutParams as LinearLayout.LayoutParams
                    params.bottomMargin = 0
                    params.width = DimenUtil.dpToPx(this, 50)
                    params.height = DimenUtil.dpToPx(this, 50)
                    tab.view.getChildAt(0).layoutParams = params
                }
            }
        }
    }

    override fun onDisabledControlTouched() {
        val button = equalizerSwitch
        // Reacts only while the switch is off. It shakes the switch from -10 to 10 px over 500 ms
        // for 3 cycles and shows a toast asking the user to turn the equalizer on.
        if (button != null && !button.isChecked) {
            val animation: Animation = TranslateAnimation(-10.0f, 10.0f, 0.0f, 0.0f)
            animation.duration = 500L
            animation.interpolator = CycleInterpolator(3.0f)
            button.clearAnimation()
            button.animation = animation
            Toast.makeText(this, getString(R.string.media_turn_on_equalizer), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        if (tab.icon != null) {
            val color = ResourceUtils.getColor(this, R.color.tab_unselect_color)
            // SRC_IN repaints the icon in the unselected color and keeps its shape.
            tab.icon?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }

    fun syncPlaybackState() {
        // Needs both a fresh connection and a focus change. Clearing serviceBound makes later
        // focus changes skip the sync until the service connects again.
        if (serviceBound && windowFocused) {
            // running stays false when the service is missing or the query throws, so the switch,
            // equalizer view and visualizers are then shown as off.
            var running = false
            serviceBound = false
            try {
                val service = eqService
                if (service != null) {
                    running = service.queryEnabled()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            equalizerSwitch?.isChecked = running
            pagerAdapter?.getEqualizerFragment()?.apply { showEqView(running) }
            pagerAdapter?.getVolumeFragment()?.apply { updateVisualizers(running) }
            // The title and artist are fetched from the service, and shown only while audio is
            // active and both text views exist.
            if (audioManager?.isMusicActive == true) {
                val title = trackTitle
                val artist = trackArtist
                val nameView = trackNameText
                if (nameView != null) {
                    val artistView = artistText
                    if (artistView != null) {
                        TrackInfoHelper.showTrackInfo(nameView, title, artistView, artist)
                    }
                }
            }
            ResultUtil.requestIfNeeded(this)
        }
    }

    fun openDrawer() {
        drawerLayout?.openDrawer(GravityCompat.START)
        isDrawerOpened = true
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        val currentColor = EqualizerPresets.currentColors
        if (tab.icon != null && currentColor != null) {
            val color = currentColor.getColor()
            tab.icon?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }

    override fun onVolumeBoostChanged(level: Int) {
        val service = eqService
        if (service != null) {
            try {
                service.setVolumeBoost(level)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Each call posts another run 2.5 s ahead without cancelling earlier ones. Every run reads the
     * flags as they are at that moment.
     */
    fun scheduleDimming() {
        synchronized(this) { handler.postDelayed(updateAlphaTask, 2500L) }
    }

    fun updateGiftDot() {
        // Leaves the dot untouched when gifts are unavailable. Otherwise the dot shows only when
        // gifts are not disabled and have not been viewed.
        if (!GiftAvailability.isAvailable(this)) return
        giftDot?.visibility =
            if (!PromotionManager.isGiftDisabled() && !PromotionManager.isGiftViewed(this)) View.VISIBLE
            else View.INVISIBLE
    }

    fun updateMarquee(playing: Boolean) {
        MarqueeController.initMarquee(this, marqueeView, playing)
    }

    fun refreshEqualizerSettings() {
        pagerAdapter?.getEqualizerFragment()?.reloadAll()
    }

    fun setClickMode(index: Int) {
        // Any index other than postPlay selects the player-opening listener.
        playButton?.setOnClickListener(if (index == postPlay) onPlayClickListener else defaultClickListener)
        prevButton?.setOnClickListener(if (index == postPlay) onPrevClickListener else defaultClickListener)
        nextButton?.setOnClickListener(if (index == postPlay) onNextClickListener else defaultClickListener)
    }

    fun refreshButtons() {
        // For example, while controlsEnabled is true and music is playing, the result is postPlay.
        // With no music, it is prePlay. Once a play-state broadcast has cleared controlsEnabled,
        // it is always postPlay.
        if (controlsEnabled) {
            if (audioManager?.isMusicActive == true) setClickMode(postPlay)
            else setClickMode(prePlay)
        } else setClickMode(postPlay)
    }

    fun applyVibrationEnabled(enabled: Boolean) {
        vibrationEnabled = enabled
    }

    fun setMarqueeVisible(visible: Boolean) {
        MarqueeController.updateMarquee(this, marqueeView, visible)
    }

    /**
     * Does nothing while the popup is showing. Width is 360 dp in pixels; for example density 3.0
     * gives 1080 px. The height wraps the content, and the grid has 5 columns.
     */
    fun showColorPicker() {
        if (colorPopup == null || !colorPopup!!.isShowing) {
            // Inflated with drawerLayout as the parent for layout parameters but not attached to
            // it. The PopupWindow below hosts the view.
            val popupView = LayoutInflater.from(this).inflate(R.layout.color_window_layout, drawerLayout, false)
            val colorList = popupView.findViewById<RecyclerView>(R.id.rv_color)
            colorList.layoutManager = GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false)
            colorList.itemAnimator = DefaultItemAnimator()
            val colorAdapter = ColorAdapter(this)
            colorAdapter.setOnColorClickListener(object : ColorAdapter.Listener {
                override fun onColorClick(position: Int) {
                    // The color and index are written off the main thread, then applied on the
                    // main thread. The position indexes both ColorAdapter.COLORS and
                    // EqualizerPresets.colorList.
                    CoroutineScope(Dispatchers.IO).launch {
                        val color = ColorAdapter.COLORS[position]
                        ThemePrefs.saveThemeColor(this@MainActivity, color)
                        ThemePrefs.saveThemeIndex(this@MainActivity, position)
                        withContext(Dispatchers.Main) {
                            EqualizerPresets.currentTheme = position
                            val themes = EqualizerPresets.colorList
                            if (themes != null) {
                                EqualizerPresets.currentColors = themes[position] as ThemeColor
                            }
                            applyNewTheme()
                            // Dismissing fires the dismiss listener below, which closes the drawer
                            // and refreshes the notification.
                            if (!isFinishing) colorPopup?.dismiss()
                        }
                    }
                }

                override fun onCustomColorClick(position: Int) {
                    if (isFinishing || isDestroyed) return
                    // Requires current colors to be loaded, because the picker opens on the
                    // current theme color.
                    val currentColor = EqualizerPresets.currentColors!!
                    val pickerColor = currentColor.getColor()
                    // Styles the picker dialog with the app's primary color and the current theme
                    // color as accent.
                    val themeColor = ThemeColor()
                    themeColor.setPrimaryColor(ResourceUtils.getColor(this@MainActivity, R.color.colorPrimary))
                    themeColor.setAccentColor(currentColor.getColor())
                    val colorPicker = ColorPickerDialog(this@MainActivity, pickerColor, themeColor.build())
                    colorPicker.setOnColorPickedListener(object : ColorPickerDialog.Callback {
                        override fun onCancel() {}
                        override fun onColorSelected(color: Int, colorStr: String) {
                            CoroutineScope(Dispatchers.IO).launch {
                                ThemePrefs.saveThemeColor(this@MainActivity, color)
                                ThemePrefs.saveThemeIndex(this@MainActivity, position)
                                withContext(Dispatchers.Main) {
                                    EqualizerPresets.currentTheme = position
                                    val themes = EqualizerPresets.colorList
                                    if (themes != null) {
                                        // The picked color overwrites five color roles of that
                                        // list entry in place, and the entry becomes the current
                                        // colors.
                                        val theme = themes[position] as ThemeColor
                                        theme.setPrimaryColor(color)
                                        theme.setSecondaryColor(color)
                                        theme.setAccentColor(color)
                                        theme.setHighlightColor(color)
                                        theme.setIndicatorColor(color)
                                        EqualizerPresets.currentColors = theme
                                    }
                                    applyNewTheme()
                                    if (!isFinishing) colorPopup?.dismiss()
                                }
                            }
                        }
                    })
                    colorPicker.setAlphaEnabled(true)
                    colorPicker.setHexEnabled(true)
                    colorPicker.show()
                }
            })
            colorList.adapter = colorAdapter
            // The saved index is read on IO and applied after the adapter is attached, so the
            // highlight can appear just after the popup opens.
            CoroutineScope(Dispatchers.IO).launch {
                val index = ThemePrefs.getThemeIndex(this@MainActivity)
                withContext(Dispatchers.Main) {
                    colorAdapter.setSelectedPosition(index)
                }
            }
            colorPopup = PopupWindow(popupView, (resources.displayMetrics.density * 360).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            colorPopup!!.setBackgroundDrawable(ColorDrawable())
            colorPopup!!.isFocusable = true
            colorPopup!!.animationStyle = R.style.popwindowAnim
            // Closing the popup also closes an open drawer, resends the notification with the
            // current bass and virtualizer levels, and reapplies the menu's marquee settings.
            colorPopup!!.setOnDismissListener {
                if (drawerLayout?.isDrawerOpen(GravityCompat.START) == true) {
                    drawerLayout?.closeDrawer(GravityCompat.START)
                    isDrawerOpened = false
                }
                val bass = pagerAdapter?.getEqualizerFragment()?.bassLevel ?: 0
                val virtualizer = pagerAdapter?.getEqualizerFragment()?.virtualizerLevel ?: 0
                onBassVirtualizerChanged(bass, virtualizer)
                menuFragment?.applyMarqueeSettings()
            }
            colorPopup!!.showAtLocation(drawerLayout, Gravity.CENTER, 0, 0)
        }
    }

    fun setEqualizerEnabled(enabled: Boolean) {
        // Sets the switch from code, so the isPressed check in its listener keeps toggleEq from
        // being called.
        equalizerSwitch?.isChecked = enabled
        pagerAdapter?.getEqualizerFragment()?.setEqEnabled(enabled)
    }

    override fun onHapticFeedback() {
        if (vibrationEnabled) {
            // The pattern waits 0 ms, then vibrates for 30 ms, and -1 means it does not repeat.
            vibrator?.vibrate(longArrayOf(0L, 30L), -1)
        }
    }

    /**
     * Forwards the bass strength to the service. The change is dropped while unbound or when the
     * remote call fails.
     */
    override fun onBassBoostChanged(strength: Int) {
        val service = eqService
        if (service != null) {
            try {
                service.setBass(strength)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Unlike the other forwarders, this one catches any exception thrown by the band change, not
     * only RemoteException.
     */
    override fun onBandLevelChanged(band: Int, level: Int) {
        val service = eqService
        if (service != null) {
            try {
                service.changeBandLevel(band, level)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Forwards the virtualizer strength to the service, with the same drop rules as the bass
     * setter.
     */
    override fun onVirtualizerChanged(strength: Int) {
        val service = eqService
        if (service != null) {
            try {
                service.setVirtualizer(strength)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Text is cleared before being set again, so each tab gets a changed value even when the title
     * is the same. Titles are matched to tabs by index.
     */
    override fun onDrawerStateChanged(newState: Int) {
        val layout = tabLayout
        if (layout != null && newState == DrawerLayout.STATE_IDLE) {
            for (i in 0 until layout.tabCount) {
                val tab = tabLayout?.getTabAt(i)
                if (tab != null) {
                    tab.text = ""
                    tab.text = MainPagerAdapter.tabTitles()[i]
                }
            }
            // Only the bottom margin is reset here. Width and height keep whatever applyTheme set.
            for (i in 0 until layout.tabCount) {
                val tab = layout.getTabAt(i)
                if (tab != null) {
                    val params = tab.view.getChildAt(0).layoutParams as LinearLayout.LayoutParams
                    params.bottomMargin = 0
                    tab.view.getChildAt(0).layoutParams = params
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, intent)
        // When ResultUtil reports the request as granted, the notification is resent with the
        // equalizer page's current levels.
        if (ResultUtil.isGranted(this, requestCode)) {
            if (pagerAdapter?.getEqualizerFragment() != null) {
                onBassVirtualizerChanged(
                    pagerAdapter?.getEqualizerFragment()?.bassLevel ?: 0,
                    pagerAdapter?.getEqualizerFragment()?.virtualizerLevel ?: 0
                )
            }
        }
        PromotionManager.onActivityResult(this, requestCode, resultCode)
        // Only request code 57 refreshes the marquee, using whether music is active, and the
        // menu's small circle.
        if (requestCode == 57) {
            updateMarquee(audioManager?.isMusicActive == true)
            menuFragment?.updateSmallCircle()
        }
    }

    override fun onBackPressed() {
        // Back first closes an open drawer. Otherwise it shows the exit dialog instead of calling
        // super, so the activity is not finished here.
        if (drawerLayout?.isDrawerOpen(GravityCompat.START) == true) {
            drawerLayout?.closeDrawer(GravityCompat.START)
            isDrawerOpened = false
        } else {
            if (isFinishing || isDestroyed || application == null) return
            PromotionManager.showExitDialog(this)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.menuBtn -> {
                // When the equalizer page exists, the drawer opens only while its popup is hidden.
                if (pagerAdapter?.getEqualizerFragment() != null) {
                    if (pagerAdapter?.getEqualizerFragment()?.isPopupHidden == true) openDrawer()
                } else {
                    openDrawer()
                }
            }

            R.id.tv_open -> playerListener?.openPlayer()

            R.id.trackLayout -> playerListener?.launchMusicPlayer()

            R.id.rl_play_root -> showColorPicker()
        }
    }

    /**
     * The inner try blocks keep a failed widget broadcast or receiver unregistration from stopping
     * the rest. Any other exception skips the remaining cleanup steps, but super.onDestroy always
     * runs.
     */
    override fun onDestroy() {
        try {
            AdBannerHelper.release(this, adContainer, true)
            adLayout?.removeAllViews()
            instance = null
            try {
                // Sends the widget intent built with SwitchWidgetVisual.DELETE.
                sendBroadcast(IntentUtils.createWidgetIntent(this, SwitchWidgetVisual.DELETE))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            broadcastHelper?.unregister(this, musicReceiver)
            // The theme index is saved as "system_theme".
            val editor = getSharedPreferences("setting_preference", MODE_PRIVATE).edit()
            editor.putInt("system_theme", EqualizerPresets.currentTheme)
            editor.apply()
            serviceHelper?.let { ServiceBinder.unbind(it) }
            try {
                unregisterReceiver(controlReceiver)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            PromotionManager.release(application)
            menuFragment = null
            MarqueeController.release()
        } catch (e: Exception) { e.printStackTrace() }
        super.onDestroy()
    }

    override fun onDrawerClosed(drawerView: View) {
        isDrawerOpened = false
    }

    override fun onDrawerOpened(drawerView: View) {
        isDrawerOpened = true
        menuFragment?.refreshPromotionViews()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The volume page is told on page 1, and the key still goes to super, so the system volume
        // changes as well.
        if (currentPage == 1 && keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            pagerAdapter?.getVolumeFragment()?.onMaxVolumeReached()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        ResultUtil.handlePermissionResult(this, requestCode, grantResults)
        if (ResultUtil.isGranted(this, requestCode)) {
            if (pagerAdapter?.getEqualizerFragment() != null) {
                onBassVirtualizerChanged(
                    pagerAdapter?.getEqualizerFragment()?.bassLevel ?: 0,
                    pagerAdapter?.getEqualizerFragment()?.virtualizerLevel ?: 0
                )
            }
        }
    }

    override fun onResume() {
        try { super.onResume() } catch (e: Exception) { e.printStackTrace() }
        // Launched on Main, so this body runs in a later main-thread message after onResume
        // returns.
        CoroutineScope(Dispatchers.Main).launch {
            // A showing popup whose animation style is -1 gets popwindowAnim back, and update()
            // applies it.
            if (colorPopup?.isShowing == true && colorPopup?.animationStyle == -1) {
                colorPopup?.animationStyle = R.style.popwindowAnim
                colorPopup?.update()
            }
            try {
                if (PromotionManager.hasPendingDialog()) PromotionManager.showPendingDialog(this@MainActivity)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            updateGiftDot()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // windowFocused becomes true on any focus change, whether focus was gained or lost.
        windowFocused = true
        syncPlaybackState()
    }

    /**
     * Also called directly by the receivers, popup dismissal and permission results to refresh the
     * service notification.
     */
    override fun onBassVirtualizerChanged(bass: Int, virtualizer: Int) {
        val service = eqService
        if (service != null) {
            try {
                service.showEqNotification(bass, virtualizer)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        val layout = drawerLayout
        if (layout != null) {
            // The ad row is hidden while any part of the drawer is visible during a slide.
            adLayout?.visibility = if (layout.isDrawerVisible(GravityCompat.START)) View.INVISIBLE else View.VISIBLE
        }
    }

    fun refreshWidgets() {
        try {
            // Asks the service to redraw all widgets. Nothing happens while unbound.
            eqService?.refreshAllWidgets()
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    fun updatePlayIcon(playing: Boolean) {
        // Playing shows ic_misic_play and turns the marquee on; otherwise ic_music_stop is shown
        // and the marquee is turned off.
        if (playing) {
            playButton?.setImageResource(R.mipmap.ic_misic_play)
            setMarqueeVisible(true)
        } else {
            playButton?.setImageResource(R.mipmap.ic_music_stop)
            setMarqueeVisible(false)
        }
    }

    fun isMenuOpened(): Boolean = isDrawerOpened

    val trackArtist: String
        get() {
            // Stays "unknow" when unbound, when the service returns null or when the call throws.
            // Each read makes a fresh service call.
            var artist = "unknow"
            val service = eqService
            if (service != null) {
                try {
                    service.querySongArtist()?.let { artist = it }
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
            return artist
        }

    override fun onGiftListLoaded(list: ArrayList<*>): Boolean {
        // Returns true unless a NullPointerException occurs. The badge and dot are updated only
        // when gifts are available.
        return try {
            PromotionManager.setGiftList(list)
            PromotionManager.preloadGifts(this)
            if (GiftAvailability.isAvailable(this)) {
                menuFragment?.updateBadge()
                updateGiftDot()
            }
            true
        } catch (e: NullPointerException) {
            e.printStackTrace()
            false
        }
    }

    val trackTitle: String
        get() {
            // Uses the same "unknow" fallback and fresh service call as trackArtist.
            var title = "unknow"
            val service = eqService
            if (service != null) {
                try {
                    service.querySongTitle()?.let { title = it }
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
            return title
        }

    fun initComponents() {
        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        preferences = getSharedPreferences("setting_preference", MODE_PRIVATE)
        broadcastHelper = BroadcastHelper()
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        // Presets are loaded on IO, and the service is bound only if the activity is still alive.
        // A null token shows an error toast and finishes.
        CoroutineScope(Dispatchers.Main).launch {
            withContext(Dispatchers.IO) {
                EqualizerPresets.init(this@MainActivity)
            }
            if (!isFinishing && !isDestroyed) {
                serviceHelper = ServiceBinder.bind(this@MainActivity, serviceConnection)
                if (serviceHelper == null) {
                    Toast.makeText(this@MainActivity, R.string.app_error, Toast.LENGTH_LONG).show()
                    finish()
                }
            }
        }
        // Runs while the first coroutine waits on IO. It applies the theme, restores the play
        // controls and attaches the menu fragment.
        CoroutineScope(Dispatchers.Main).launch {
            if (isFinishing || isDestroyed) return@launch
            applyTheme()
            var musicActive = false
            withContext(Dispatchers.IO) {
                // A missing key gives true, and a null preferences object gives false.
                vibrationEnabled = preferences?.getBoolean("is_vibration", true) ?: false
                broadcastHelper?.register(this@MainActivity, musicReceiver)
                musicActive = audioManager?.isMusicActive == true
            }
            // With music already active, the track row replaces the open text, and refreshButtons
            // picks control mode. Otherwise the buttons open the player.
            if (musicActive) {
                updatePlayIcon(true)
                openText?.visibility = View.INVISIBLE
                trackLayout?.visibility = View.VISIBLE
                refreshButtons()
            } else {
                setClickMode(prePlay)
            }
            updateMarquee(musicActive)
            val transaction = supportFragmentManager.beginTransaction()
            // menuFragment is kept even if the transaction threw.
            val menu = MainMenuFragment.newInstance()
            try {
                // Puts the menu into menuLayout under the tag "MenuFragment".
                transaction.replace(R.id.menuLayout, menu, "MenuFragment")
                transaction.commit()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            menuFragment = menu
            playerListener = object : MusicPlayerLauncher(this@MainActivity, 6) {
                // No player package is ever set, so the dialog would only offer an empty download:
                // the device's own music player opens instead.
                override fun getDialogType() = 0
            }
        }
        // Hides the ad row while the soft keyboard is visible.
        KeyboardObserver.observe(this) { visible: Boolean ->
            adLayout?.visibility = if (visible) View.INVISIBLE else View.VISIBLE
        }
    }

    fun registerReceivers() {
        val filter = IntentFilter()
        filter.addAction("audio.sound.effect.bass.virtrualizer.equalizer.payeq_switch_action")
        filter.addAction(EffectActions.getInstance(this).exitAction())
        filter.addAction(EffectActions.getInstance(this).equalizerAction())
        filter.addAction(EffectActions.getInstance(this).bassBoostAction())
        filter.addAction(EffectActions.getInstance(this).virtualizerAction())
        filter.addAction("audio.sound.effect.bass.virtrualizer.equalizer.paynotify_widget_preset_update_ui")
        filter.addAction(EffectActions.getInstance(this).volumeBoostAction())
        filter.addAction(EffectActions.getInstance(this).resetAction())
        filter.addAction(EffectActions.getInstance(this).volumeChangedAction())
        try {
            // From API 33 on, RECEIVER_NOT_EXPORTED means the receiver gets broadcasts only from
            // this app. Registration failures are printed and leave controlReceiver unregistered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(controlReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                registerReceiver(controlReceiver, filter)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun syncTabIcons() {
        val currentColor = EqualizerPresets.currentColors
        val layout = tabLayout
        if (layout != null) {
            for (i in 0 until layout.tabCount) {
                // Each tab gets the icon at the same index in tabIcons, so the tab count must not
                // exceed its two entries. Labels are hidden, and only the tab at currentPage gets
                // the theme color. Current colors must be loaded here.
                layout.getTabAt(i)?.setTabLabelVisibility(TabLayout.TAB_LABEL_VISIBILITY_UNLABELED)?.setIcon(tabIcons[i])?.icon?.setColorFilter(
                    if (currentPage == i) currentColor!!.getColor()
                    else ResourceUtils.getColor(this, R.color.tab_unselect_color),
                    PorterDuff.Mode.SRC_IN
                )
            }
            layout.setSelectedTabIndicatorColor(currentColor!!.getColor())
        }
    }

    companion object {
        /**
         * Set in onCreate once the layout is set and cleared in onDestroy, so it is null outside
         * that span.
         */
        var instance: MainActivity? = null
        val tabIcons = intArrayOf(R.drawable.ic_tab_equalizer, R.drawable.ic_tab_volume_boost)

        // Click modes of the player buttons: open the player, or control playback
        private const val prePlay = 0
        private const val postPlay = 1
    }
}
