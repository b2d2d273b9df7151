/*
 * Builds the side menu for MainActivity: it inflates the main_menu layout, finds its views, loads
 * the stored vibration and changed-ten switch states, and paints switches and rows with the
 * current accent color. onAttach stores the host, onCreateView binds views and then state,
 * onActivityCreated adds the remaining click listeners, and onDetach clears the host again. Most
 * actions are handed to MainActivity or to helper objects such as PromotionManager, MenuActions
 * and EqPrefs. The public methods let the host re-theme the menu or refresh the badge, the
 * changed-ten switch, the marquee circle and the promotion views after outside changes.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.fenvaro.marquee.MarqueeSmallCircleView
import com.fenvaro.marquee.ui.MarqueeSettings3Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.fenvaro.android.xmlparser.gift.GiftWithGameActivity
import net.fenvaro.eq.bassbooster.MainActivity
import net.fenvaro.eq.bassbooster.R

class MainMenuFragment : Fragment() {
    /**
     * Set in onAttach and cleared in onDetach; methods that return early on null do nothing while
     * the fragment is detached.
     */
    private var activity: MainActivity? = null
    private var menuScroll: NestedScrollView? = null
    private var badgeText: TextView? = null
    private var giftToolbar: RelativeLayout? = null
    private var promotionIcon: View? = null
    private var promotionPlayLayout: View? = null
    private var promotionPlayIcon: ImageView? = null
    private var promotionAppInfo: TextView? = null
    private var rateButton: TextView? = null
    private var privateButton: TextView? = null
    private var checkButton: TextView? = null
    private var feedbackButton: TextView? = null
    private var vibrateLayout: RelativeLayout? = null
    private var vibrateSwitch: SwitchCompat? = null
    private var themeButton: TextView? = null
    private var proVersionButton: TextView? = null
    private var changedTenLayout: RelativeLayout? = null
    private var changedTenSwitch: SwitchCompat? = null
    private var marqueeButton: TextView? = null
    private var marqueeLayout: RelativeLayout? = null
    private var marqueeCircleView: MarqueeSmallCircleView? = null
    /**
     * True only between onResume and onPause, so a refresh posted to the handler can tell whether
     * the fragment is still in front when it runs.
     */
    private var resumed = false
    /**
     * Bound to the main looper, so posted runnables run on the UI thread where the views may be
     * touched.
     */
    private val handler = Handler(Looper.getMainLooper())

    // Posted on resume; only fills the promotion views while the fragment is still resumed
    private val promotionRefresher = Runnable {
        if (resumed) {
            PromotionManager.showPromotionApp(getActivity(), promotionPlayLayout, promotionPlayIcon, promotionAppInfo)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the host reference here makes later calls to bindMenuState, applyTintColors and
        // applyMarqueeSettings return at once instead of using a gone activity.
        activity = null
    }

    override fun onPause() {
        super.onPause()
        // Clearing the flag makes a promotion refresh that is still queued skip its work.
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        PromotionManager.refreshOnResume(activity)
        // The flag is set before posting, so the queued runnable, which runs on a later pass of
        // the main loop, sees true unless onPause comes first.
        resumed = true
        handler.post(promotionRefresher)
        updateBadge()
    }

    /**
     * Adds the click listeners that bindMenuState does not set; each ActionClickListener here
     * leaves prepareClick empty and does its work in performAction.
     */
    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        rateButton?.visibility = View.VISIBLE
        checkButton?.visibility = View.VISIBLE
        feedbackButton?.visibility = View.VISIBLE
        rateButton?.setOnClickListener { openRateDialog() }
        // Tapping the play area is forwarded to the promotion icon's own click handling.
        promotionPlayLayout?.setOnClickListener { performPromotionClick() }
        privateButton?.setOnClickListener(object : ActionClickListener() {
            override fun prepareClick() {}

            override fun performAction() {
                MenuActions.openPrivacyPolicy(activity)
            }
        })
        checkButton?.setOnClickListener(object : ActionClickListener() {
            override fun prepareClick() {}

            override fun performAction() {
                activity?.let { activity ->
                    PromotionManager.checkForUpdate(activity)
                }
            }
        })
        feedbackButton?.setOnClickListener(object : ActionClickListener() {
            override fun prepareClick() {}

            override fun performAction() {
                MenuActions.sendFeedback(activity)
            }
        })
        marqueeLayout?.setOnClickListener(object : ActionClickListener() {
            override fun prepareClick() {}

            override fun performAction() {
                // The marquee settings are committed first, so they are stored before the settings
                // screen opens.
                activity?.let { activity ->
                    applyMarqueeSettings()
                    // Started from the activity rather than the fragment, so the result for
                    // request code 57 goes to MainActivity's onActivityResult.
                    activity.startActivityForResult(
                        IntentUtils.activityIntent(
                            activity,
                            MarqueeSettings3Activity::class.java
                        ),
                        57
                    )
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        // The view is not attached to the container here; the fragment manager adds it later.
        val view = inflater.inflate(R.layout.main_menu, viewGroup, false)
        // bindViews must run first, because bindMenuState reads the view fields it fills.
        bindViews(view)
        bindMenuState()
        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a MainActivity; any other host makes this cast throw
        // ClassCastException.
        activity = context as MainActivity
    }

    /**
     * Loads stored state into the switches, sizes and styles the promotion views, sets row
     * listeners, applies colors and handles window insets; it does nothing if no host is attached.
     */
    private fun bindMenuState() {
        val activity = activity ?: return

        proVersionButton?.visibility = View.GONE
        giftToolbar?.visibility = View.GONE

        val settings = activity.getSharedPreferences("setting_preference", Context.MODE_PRIVATE)
        // A missing key, or a null preferences object, counts as vibration on.
        val vibrationEnabled = settings?.getBoolean("is_vibration", true) ?: true
        vibrateSwitch?.isChecked = vibrationEnabled

        changedTenSwitch?.isChecked = EqPrefs.isChangedTenEnabled(activity)
        // The changed-ten row is only offered on API 29 and above. The switch state is still
        // loaded above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            changedTenLayout?.visibility = View.GONE
        }

        updateSmallCircle()

        giftToolbar?.setOnClickListener { openGiftActivity(activity, it) }

        promotionIcon?.visibility = View.VISIBLE
        (promotionPlayIcon?.layoutParams as ConstraintLayout.LayoutParams).width = (30 * resources.displayMetrics.density).toInt()
        promotionPlayIcon?.layoutParams?.height = (30 * resources.displayMetrics.density).toInt()
        (promotionAppInfo?.layoutParams as ConstraintLayout.LayoutParams).setMargins((15 * resources.displayMetrics.density).toInt(), 0, 0, 0)
        promotionAppInfo?.setTextSize(16f)
        promotionAppInfo?.setTextColor(Color.WHITE)

        vibrateLayout?.setOnClickListener { toggleVibration(activity, it) }
        themeButton?.setOnClickListener(ThemeClickHandler(activity))
        proVersionButton?.setOnClickListener(ProVersionClickHandler(activity))
        changedTenLayout?.setOnClickListener { toggleChangedTen(activity, it) }

        applyTintColors()
        applyBackgrounds()

        menuScroll?.let { scrollView ->
            ViewCompat.setOnApplyWindowInsetsListener(scrollView) { view, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(bars.left, 0, bars.right, bars.bottom)
                // The insets are returned unconsumed, so child views still receive them.
                insets
            }
        }
    }

    private fun openGiftActivity(activity: MainActivity, view: View) {
        activity.startActivity(IntentUtils.activityIntent(activity, GiftWithGameActivity::class.java))
    }

    /**
     * The switch is flipped by code because taps land on the row, not on the switch. The new value
     * goes to the activity at once and is then saved under is_vibration, the same key
     * bindMenuState reads.
     */
    private fun toggleVibration(activity: MainActivity, view: View) {
        val switch = vibrateSwitch ?: return
        switch.isChecked = !switch.isChecked
        activity.applyVibrationEnabled(switch.isChecked)
        CoroutineScope(Dispatchers.IO).launch {
            val editor = activity.getSharedPreferences("setting_preference", Context.MODE_PRIVATE)?.edit()
            editor?.putBoolean("is_vibration", switch.isChecked)
            editor?.apply()
        }
    }

    /**
     * The equalizer settings are refreshed first, and then the opposite of the switch's current
     * state is stored. The switch itself is not changed here; refreshChangedTenSwitch reloads it
     * from EqPrefs.
     */
    private fun toggleChangedTen(activity: MainActivity, view: View) {
        activity.refreshEqualizerSettings()
        changedTenSwitch?.let {
            EqPrefs.setChangedTenEnabled(activity, !it.isChecked)
        }
        // Sends a broadcast carrying the reset action from EffectActions for this activity.
        activity.sendBroadcast(IntentUtils.broadcastIntent(activity, EffectActions.getInstance(activity).resetAction()))
    }

    private fun openRateDialog() {
        PromotionManager.showRateDialog(activity)
    }

    private fun performPromotionClick() {
        promotionIcon?.performClick()
    }

    /**
     * Colors each switch by checked state: the states array and the color array are paired by
     * index, so unchecked uses arc_progress_off and checked uses the accent color.
     */
    fun applyTintColors() {
        val activity = activity ?: return
        val theme = EqualizerPresets.currentColors
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        )
        vibrateSwitch?.let {
            CompoundButtonCompat.setButtonTintList(
                it,
                ColorStateList(
                    states,
                    intArrayOf(ResourceUtils.getColor(activity, ColorRes.arc_progress_off), theme.accentColor())
                )
            )
        }
        changedTenSwitch?.let {
            CompoundButtonCompat.setButtonTintList(
                it,
                ColorStateList(
                    states,
                    intArrayOf(ResourceUtils.getColor(activity, ColorRes.arc_progress_off), theme.accentColor())
                )
            )
        }
    }

    fun refreshChangedTenSwitch() {
        // Reloads the switch from stored state, so it matches the value saved by toggleChangedTen.
        changedTenSwitch?.isChecked = EqPrefs.isChangedTenEnabled(activity)
    }

    /**
     * Builds the marquee settings from fixed color resources and then adds accent-based colors and
     * drawables when a color set exists.
     */
    fun applyMarqueeSettings() {
        val activity = activity ?: return
        val settings = AlertBuilder.builder()
        settings.setEnabled(true)
            .setBackgroundColor(ResourceUtils.getColor(activity, ColorRes.color_marquee_content_bg))
            .setContentColor(ResourceUtils.getColor(activity, ColorRes.color_marquee_content_bg))
            .setSeekBarOffColor(ResourceUtils.getColor(activity, ColorRes.color_marquee_seek_bar_off))
            .setSeekBarBackgroundColor(ResourceUtils.getColor(activity, ColorRes.color_marquee_seek_bar_bg))
            .setSeekBarProgressOffColor(ResourceUtils.getColor(activity, ColorRes.color_marquee_seek_bar_off))
            .setDefaultOn(false)
        // Accent-dependent settings are set only when a color set exists. commit() runs either way.
        EqualizerPresets.currentColors?.let { color ->
            settings.setAccentColor(color.accentColor())
                .setAccentColorHex(String.format("#%08X", color.accentColor()))
                .setSeekBarColor(color.accentColor())
                .setSeekBarThumbColor(color.accentColor())
                .setSwitchOnDrawable(ColorUtilOps.tintDrawable(activity, R.mipmap.home_button1_open, color.accentColor()))
                .setSwitchOffDrawable(ResourceUtils.getDrawable(activity, R.mipmap.home_button_no))
                .setCheckOnDrawable(ColorUtilOps.tintDrawable(activity, R.mipmap.home_button1_open, color.accentColor()))
                .setCheckOffDrawable(ResourceUtils.getDrawable(activity, R.mipmap.home_button_no))
        }
        settings.commit()
    }

    fun refreshPromotionViews() {
        PromotionManager.showPromotionApp(activity, promotionPlayLayout, promotionPlayIcon, promotionAppInfo)
    }

    /**
     * The gift toolbar shows when gifts are enabled and not hidden, and the badge also needs a
     * count above zero. For example, enabled, not hidden and a count of 0 shows the toolbar but
     * hides the badge.
     */
    fun updateBadge() {
        val visible = GiftConfig.isEnabled(activity) && !PromotionManager.isGiftHidden()
        val badge = badgeText
        if (badge != null) {
            badge.text = PromotionManager.giftCount().toString()
            badge.visibility = if (visible && PromotionManager.giftCount() > 0) View.VISIBLE else View.GONE
        }
        giftToolbar?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun updateSmallCircle() {
        MarqueeController.updateSmallCircle(activity, marqueeCircleView)
    }

    /**
     * Gives every menu row and button a background made from the current accent color, with a
     * separate createBackground call for each view.
     */
    fun applyBackgrounds() {
        val theme = EqualizerPresets.currentColors
        themeButton?.setBackground(ColorUtilOps.createBackground(theme.accentColor()))
        proVersionButton?.setBackground(ColorUtilOps.createBackground(theme.accentColor()))
        vibrateLayout?.setBackground(ColorUtilOps.createBackground(theme.accentColor()))
        changedTenLayout?.setBackground(ColorUtilOps.createBackground(theme.accentColor()))
        rateButton?.setBackground(ColorUtilOps.createBackground(theme.accentColor()))
        privateButton?.setBackground(ColorUtilOps.createBackground(theme.accentColor()))
        checkButton?.setBackground(ColorUtilOps.createBackground(theme.accentColor()))
        feedbackButton?.setBackground(ColorUtilOps.createBackground(theme.accentColor()))
        marqueeLayout?.setBackground(ColorUtilOps.createBackground(theme.accentColor()))
        giftToolbar?.setBackground(ColorUtilOps.createBackground(theme.accentColor()))
    }

    /**
     * Fills the view fields from the inflated layout and gives both switches their on and off
     * images; the images are set only when a host is attached.
     */
    private fun bindViews(view: View) {
        vibrateSwitch = view.findViewById(R.id.isVibrate)
        rateButton = view.findViewById(R.id.rateBtn)
        checkButton = view.findViewById(R.id.checkBtn)
        feedbackButton = view.findViewById(R.id.feedbackBtn)
        privateButton = view.findViewById(R.id.privateBtn)
        marqueeButton = view.findViewById(R.id.marqueeBtn)
        marqueeLayout = view.findViewById(R.id.marqueeLayout)
        marqueeCircleView = view.findViewById(R.id.smallCircleView)
        menuScroll = view.findViewById(R.id.sc_menu)
        badgeText = view.findViewById(R.id.menu_tv_badge)
        giftToolbar = view.findViewById(R.id.toolbar_gift)
        promotionIcon = view.findViewById(R.id.promotion_icon)
        promotionPlayLayout = view.findViewById(R.id.promotion_play_icon_layout)
        promotionPlayIcon = view.findViewById(R.id.promotion_play_icon_layout_icon)
        promotionAppInfo = view.findViewById(R.id.promotion_play_icon_layout_app_info)
        vibrateLayout = view.findViewById(R.id.vibrateLayout)
        themeButton = view.findViewById(R.id.themeLayout)
        proVersionButton = view.findViewById(R.id.proVersion)
        changedTenLayout = view.findViewById(R.id.changedTenBtn)
        changedTenSwitch = view.findViewById(R.id.isChangedTen)
        val activity = activity
        if (activity != null) {
            // Each switch gets its own StateListDrawable, because a drawable keeps one current
            // state and one callback, and two switches may be in different checked states.
            val switchDrawable = StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_checked), ResourceUtils.getDrawable(activity, R.mipmap.home_button1_open))
                addState(intArrayOf(-android.R.attr.state_checked), ResourceUtils.getDrawable(activity, R.mipmap.home_button_no))
            }
            vibrateSwitch?.buttonDrawable = switchDrawable
            val changedTenSwitchDrawable = StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_checked), ResourceUtils.getDrawable(activity, R.mipmap.home_button1_open))
                addState(intArrayOf(-android.R.attr.state_checked), ResourceUtils.getDrawable(activity, R.mipmap.home_button_no))
            }
            changedTenSwitch?.buttonDrawable = changedTenSwitchDrawable
        }
        // Clears any touch listener set on the switches.
        vibrateSwitch?.setOnTouchListener(null)
        changedTenSwitch?.setOnTouchListener(null)
    }

    /**
     * A nested class, not an inner one, so it holds only the activity it was given. A null
     * activity makes the click do nothing.
     */
    class ThemeClickHandler(private val activity: MainActivity?) : ActionClickListener() {
        override fun prepareClick() {

        }

        override fun performAction() {
            activity?.showColorPicker()
        }
    }

    /**
     * Like ThemeClickHandler, it keeps only the given activity and passes it to
     * MenuActions.openProVersion when clicked.
     */
    class ProVersionClickHandler(private val activity: MainActivity?) : ActionClickListener() {
        override fun prepareClick() {

        }

        override fun performAction() {
            MenuActions.openProVersion(activity)
        }
    }

    companion object {
        /**
         * Returns a fresh fragment with no arguments; all state is loaded from preferences once
         * the view is created.
         */
        fun newInstance(): MainMenuFragment {
            return MainMenuFragment()
        }
    }

}
