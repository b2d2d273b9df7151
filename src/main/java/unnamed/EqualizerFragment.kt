/*
 * Runs the equalizer screen: one slider per band, arc controls for bass boost and virtualizer, a
 * preset popup, and dialogs to save, rename or delete presets. A slider change is written into
 * currentValues on a single IO thread, passed to the EqListener once the panel has been shown, and
 * compared with every preset so the name label and save icon show either the matching preset or
 * the custom label. The selected preset lives in EqualizerPresets.presetIndex, where -1 means
 * custom values; it is stored through EqPrefs and announced by broadcast. The lifecycle order
 * matters: onAttach sets activity and listener, onCreateView builds the sliders, onActivityCreated
 * creates the repository and popup, and showEqView restores values and sets panelShown.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.eqlibrary.view.EqLinearLayout
import com.fenvaro.eqlibrary.view.EqScrollView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.fenvaro.eq.bassbooster.MainActivity
import net.fenvaro.eq.bassbooster.R
import net.fenvaro.eq.bassbooster.view.ArcProgressView
import net.fenvaro.eq.bassbooster.view.EqualizerView
import net.fenvaro.eq.bassbooster.view.EqulizerSeekBar

/**
 * Equalizer screen with the band bars, bass and virtualizer arcs, and the preset list popup. The
 * attaching activity must be a MainActivity.
 */
class EqualizerFragment : BaseFragment(), View.OnClickListener {
    /**
     * Created in onActivityCreated. While it is null, insert, rename and delete fall back to 0,
     * which the dialogs treat as failure.
     */
    private var presetRepository: PresetRepository? = null

    /**
     * Replaced by a new adapter on every setupPresetList call, which also attaches it to
     * presetList.
     */
    private var presetAdapter: PresetListAdapter? = null

    /**
     * Set in onAttach by a hard cast. Most methods return early while it is null.
     */
    private var activity: MainActivity? = null
    /**
     * Held in steps of STEPS per percent. For example, 55% is stored as 550 and shown again as 550
     * / 10 = "55%".
     */
    var bassLevel = 0
        private set
    /**
     * Uses the same step scale as bassLevel and is written by setVirtualizerProgress or the
     * virtualizer arc listener.
     */
    var virtualizerLevel = 0
        private set
    /**
     * Indicator for the band area. It is made visible and animated only through showIndicators,
     * and hidden again by stopEqAnimation and onPause.
     */
    var eqView: EqualizerView? = null

    /**
     * Read only in onPresetItemClick, where it supplies the "insert_begin_index" value for the
     * protected-preset check.
     */
    var prefs: SharedPreferences? = null
    /**
     * Queried for isMusicActive and for the music stream volume. It is fetched again in onResume.
     */
    var audioManager: AudioManager? = null

    /**
     * Its width is the horizontal offset used by the slide-in animation.
     */
    private var eqScrollView: EqScrollView? = null
    /**
     * Holds one inflated slider per band. setupSeekBars empties it before filling it again.
     */
    var eqLayout: EqLinearLayout? = null
    /**
     * Always indexed by band number, whatever order the sliders have on screen.
     */
    var mSeekBars: Array<EqulizerSeekBar?>? = null
    var bassEqView: EqualizerView? = null
    /**
     * Its value uses the same step scale as bassLevel. setBassProgress does nothing while this
     * view is unbound.
     */
    var bassArc: ArcProgressView? = null
    var virtualizerArc: ArcProgressView? = null
    var virtualizerText: TextView? = null
    var bassText: TextView? = null
    /**
     * Its text doubles as state. When it equals the custom label, the saving paths store the
     * slider values as custom values instead of relying on a preset index.
     */
    var presetNameText: TextView? = null
    /**
     * The icon and tint show the selection. It is accent-tinted for custom values while the EQ is
     * enabled, and white otherwise.
     */
    var saveButton: ImageView? = null
    /**
     * Built in onActivityCreated, 160 dp wide, and shown as a dropdown under presetLayout.
     */
    var presetPopup: PopupWindow? = null
    /**
     * The RecyclerView inside the popup that holds the preset adapter.
     */
    var presetList: RecyclerView? = null
    /**
     * Anchor view for showAsDropDown.
     */
    var presetLayout: View? = null

    /**
     * Set invisible in bindViews and made visible only by showEqView.
     */
    var rootLayout: ConstraintLayout? = null

    /**
     * Kept so that resetPresetSelection and refreshCurrentPreset can dismiss it if it is still
     * open.
     */
    private var saveDialog: EditPresetDialog? = null
    /**
     * Holds the DeletePresetDialog, which serves both rename and delete.
     */
    private var renameDialog: EditPresetDialog? = null

    /**
     * Overlay that is visible while the EQ is disabled. Taps on it reach onClick and are reported
     * as touches on a disabled control.
     */
    var disableView: View? = null

    /**
     * Assigned only when the attached context implements EqListener. Every call on it is guarded
     * by a null check.
     */
    private var listener: EqListener? = null
    private var eqEnabled: Boolean = true
    /**
     * False until showEqView first runs. It gates band notifications to the listener, the saving
     * in onPause, and the branch in setEqEnabled that clears the custom flag.
     */
    private var panelShown: Boolean = false

    /**
     * One level per band. setupSeekBars allocates it again filled with zeros, so restoreEqualizer
     * must run after that to refill it.
     */
    private var currentValues: IntArray? = null

    /** Band changes run here one at a time, so a later value is never overwritten by an older one. */
    private val bandWrites = Dispatchers.IO.limitedParallelism(1)

    /**
     * Lets the slide-in run once per show. reloadAll sets it back to true so the animation can
     * play again.
     */
    private var firstShow = true

    /**
     * Bound to the main looper, so updateRunnable always touches views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    // Shows both EQ views and starts their animation
    private val updateRunnable = Runnable {
        showIndicators()
    }

    /**
     * Each view is made visible before it starts animating. The two views get different flags for
     * startAnimating.
     */
    private fun showIndicators() {
        if (bassEqView != null) {
            bassEqView?.visibility = View.VISIBLE
            bassEqView?.startAnimating(true)
        }
        if (eqView != null) {
            eqView?.visibility = View.VISIBLE
            eqView?.startAnimating(false)
        }
    }

    /**
     * Animates only when the EQ is enabled and music is playing. startEqAnimation then also checks
     * the music volume.
     */
    fun updatePlayingState() {
        if (eqEnabled && audioManager != null && audioManager!!.isMusicActive) {
            startEqAnimation()
        } else {
            stopEqAnimation()
        }
    }

    /**
     * Starts the EQ view animation, or stops it when the music volume is muted
     */
    fun startEqAnimation() {
        // Copied into a local value so the null check and the volume read use the same reference.
        val audioManager = audioManager
        // Music that is playing with the music stream at volume 0 still stops the indicators.
        if (audioManager != null && audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != 0) {
            // The start is posted rather than run now. A later stopEqAnimation removes the pending
            // post, so a quick start followed by a stop leaves the views hidden.
            handler.post(updateRunnable)
        } else {
            stopEqAnimation()
        }
    }

    /**
     * Stops the EQ view animation
     */
    fun stopEqAnimation() {
        // The pending show is removed first, so a queued updateRunnable cannot make the views
        // visible again after this stop.
        handler.removeCallbacks(updateRunnable)
        if (bassEqView != null) {
            bassEqView!!.visibility = View.INVISIBLE
            bassEqView!!.stopAnimating()
        }
        if (eqView != null) {
            eqView!!.visibility = View.INVISIBLE
            eqView!!.stopAnimating()
        }
    }

    /**
     * Called from the band coroutine on the bandWrites thread, so the listener gets band changes
     * off the main thread.
     */
    private fun notifyBandChanged(band: Int, level: Int) {
        if (listener != null) {
            listener!!.onBandLevelChanged(band, level)
        }
    }

    /**
     * Skipped entirely while bassArc is unbound, so bassLevel also stays unchanged. The label uses
     * integer division, for example 735 / 10 shows "73%".
     */
    fun setBassProgress(level: Int) {
        if (bassArc != null) {
            bassLevel = level
            bassArc?.value = level
            bassText?.text = (bassLevel / STEPS).toString() + "%"
        }
    }

    /**
     * Sets progress for virtualizer seekbar
     */
    fun setVirtualizerProgress(level: Int) {
        // Same guard as setBassProgress: with no arc bound, virtualizerLevel keeps its old value.
        if (virtualizerArc != null) {
            virtualizerLevel = level
            virtualizerArc?.value = level
            virtualizerText?.text = (virtualizerLevel / STEPS).toString() + "%"
        }
    }

    /**
     * Persists the current preset or custom state while the old enabled flag is still set, then
     * switches the flag, the animation and the view states.
     */
    fun setEqEnabled(enabled: Boolean) {
        val currentActivity = activity ?: return
        
        // Save current state before switching
        val currentIndex = EqualizerPresets.presetIndex
        // A value of -1 means custom values, so no preset index is saved in that case.
        if (currentIndex != -1) {
            EqPrefs.savePresetIndex(currentActivity, currentIndex)
        }
        // Custom mode is recognised by comparing the label text with the custom string resource.
        if (presetNameText != null && presetNameText?.text.toString() == currentActivity.resources.getString(
                R.string.fenvaro_custom
            )
        ) {
            EqPrefs.setCustom(currentActivity, true)
            EqPrefs.saveValues(currentActivity, currentValues)
        } else if (panelShown) {
            // Before showEqView the name is not restored yet, so the saved custom state stays.
            EqPrefs.setCustom(currentActivity, false)
        }

        // Must be assigned before the animation check and updateViews, because both read
        // eqEnabled.
        eqEnabled = enabled
        
        // Handle EQ animation based on play state with null safety
        if (enabled && audioManager != null && audioManager!!.isMusicActive) {
            startEqAnimation()
        } else {
            stopEqAnimation()
        }
        
        // Applies the new flag to the arcs, sliders, label, save button and disable overlay.
        updateViews()
    }

    /**
     * Builds one slider per configured band and resets currentValues to zeros of the same length.
     */
    private fun setupSeekBars() {
        val bandCount = BandConfig.current.count()
        currentValues = IntArray(bandCount)
        mSeekBars = arrayOfNulls<EqulizerSeekBar>(bandCount)

        // Clears old sliders so that repeated calls through reloadAll do not add a second set.
        eqLayout?.removeAllViews()

        if (mSeekBars != null) {
            var sliderView:View

            // In the pro branch the sliders are added in reverse. With 5 bands, band 4 goes to
            // child 0 and band 0 to child 4, while mSeekBars[i] still holds band i.
            if (ProManager.getInstance().isPro) {
                for (i in bandCount - 1 downTo 0) {
                    sliderView = LayoutInflater.from(context).inflate(R.layout.eq_lib_item_layout, null)
                    // The inflated root of eq_lib_item_layout must be an EqulizerSeekBar, or this
                    // cast throws ClassCastException.
                    mSeekBars!![i] = sliderView as EqulizerSeekBar
                    // The tag stores the band index on the view.
                    sliderView.setTag(i)
                    eqLayout?.addView(sliderView, BandConfig.current.count() - 1 - i)
                }
            } else {
                // In the other branch, child i is band i, so the on-screen order matches the band
                // order.
                for (i in 0 until bandCount) {
                    sliderView = LayoutInflater.from(context).inflate(R.layout.eq_lib_item_layout, null)
                    mSeekBars!![i] = sliderView as EqulizerSeekBar
                    sliderView.setTag(i)
                    eqLayout?.addView(sliderView, i)
                }
            }

            // Forward band changes to the listener and match them against the presets
            for (i in 0 until BandConfig.current.count()) {
                val n = i // 捕获当前的频带索引
                // Each slider gets its own listener with its band index fixed in n.
                mSeekBars!![i]?.setOnSeekBarChangeListener(object : EqulizerSeekBar.EqSeekListener {
                    // Called while the slider is being dragged. It only asks for haptic feedback.
                    override fun onTrackingMoved() {
                        if (listener != null) {
                            listener!!.onHapticFeedback()
                        }
                    }

                    // The log flag chooses whether the change is also matched against the presets.
                    // With false, only currentValues and the listener are updated.
                    override fun onValueChanged(value: Int, log: Boolean) {
                        // Runs on one IO thread at a time, in the order of the changes, so
                        // currentValues is written off the main thread and every view update
                        // below switches back to Main.
                        CoroutineScope(bandWrites).launch {
                            currentValues?.set(n, value)
                            // Before the panel is first shown, changes are stored but not
                            // forwarded to the listener.
                            if (panelShown) {
                                notifyBandChanged(n, value)
                            }

                            if (log) {
                                val currentActivity = activity
                                if (currentActivity != null) {
                                    // The match is exact on the text form of the arrays. For
                                    // example, [0, 300, -200] matches only a preset with exactly
                                    // those values in that order, and the first match wins.
                                    val currentSettings = currentValues.contentToString()
                                    // The preset list is reloaded from the repository on every
                                    // matched change, so this comparison uses stored presets.
                                    EqualizerPresets.presetList = presetRepository?.presets()
                                    var foundPresetIndex = -1
                                    for (i in EqualizerPresets.presetList.indices) {
                                        if (currentSettings == EqualizerPresets.presetList[i].values.contentToString()) {
                                            foundPresetIndex = i
                                            break
                                        }
                                    }
                                    if (foundPresetIndex != -1) {
                                        withContext(Dispatchers.Main) {
                                            if (!currentActivity.isFinishing && !currentActivity.isDestroyed) {
                                                presetNameText?.text =
                                                    EqualizerPresets.presetList[foundPresetIndex].name
                                                // The index is written on Main together with the
                                                // label. The saving below runs back on the
                                                // bandWrites thread after withContext returns.
                                                EqualizerPresets.presetIndex = foundPresetIndex
                                                saveButton?.setImageResource(
                                                    EqualizerPresets.getIconResource(
                                                        currentActivity,
                                                        EqualizerPresets.presetIndex
                                                    )
                                                )
                                                saveButton?.setColorFilter(
                                                    Color.WHITE,
                                                )
                                            }
                                        }
                                        // The matched preset is saved and announced on every
                                        // matching change, even when it was already selected.
                                        EqPrefs.savePresetIndex(
                                            currentActivity,
                                            EqualizerPresets.presetIndex
                                        )
                                        currentActivity.sendBroadcast(
                                            IntentUtils.broadcastIntent(
                                                currentActivity,
                                                "audio.sound.effect.bass.virtrualizer.equalizer.paynotify_widget_preset_update"
                                            )
                                        )
                                    } else {
                                        withContext(Dispatchers.Main) {
                                            if (!currentActivity.isFinishing && !currentActivity.isDestroyed) {
                                                // The old label is read before it is overwritten, so
                                                // the broadcast below fires only on a switch from a
                                                // named preset to custom.
                                                val oldPresetName = presetNameText?.text.toString()
                                                presetNameText?.text =
                                                    currentActivity.resources.getString(R.string.fenvaro_custom)
                                                // saveEqState runs after the label becomes custom
                                                // but before presetIndex is set to -1. It therefore
                                                // saves the previous preset index once, then the
                                                // custom flag and currentValues.
                                                saveEqState()
                                                EqualizerPresets.presetIndex = -1
                                                saveButton?.setImageResource(R.drawable.home_icon1)
                                                val colors = EqualizerPresets.currentColors
                                                saveButton?.setColorFilter(
                                                    colors.accentColor(),
                                                )
                                                // When the label was already custom, the prefs write
                                                // and broadcast are skipped, so dragging within
                                                // custom values does not broadcast again.
                                                if (oldPresetName != currentActivity.resources.getString(
                                                        R.string.fenvaro_custom
                                                    )
                                                ) {
                                                    // The index write, now -1, and the broadcast are
                                                    // moved off the main thread.
                                                    withContext(Dispatchers.IO) {
                                                        EqPrefs.savePresetIndex(
                                                            currentActivity,
                                                            EqualizerPresets.presetIndex
                                                        )
                                                        currentActivity.sendBroadcast(
                                                            IntentUtils.broadcastIntent(
                                                                currentActivity,
                                                                "audio.sound.effect.bass.virtrualizer.equalizer.paynotify_widget_preset_update"
                                                            )
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // When a band drag ends, the current bass and virtualizer levels are reported,
                    // not the band value.
                    override fun onTrackingStopped() {
                        if (listener != null) {
                            listener!!.onBassVirtualizerChanged(bassLevel, virtualizerLevel)
                        }
                    }

                    // Passes touches on a disabled slider to the listener.
                    override fun onDisabledTouch() {
                        if (listener != null) {
                            listener!!.onDisabledControlTouched()
                        }
                    }
                })
            }
        }
    }

    /**
     * The order matters. Sliders and currentValues are rebuilt first, then the adapter, then
     * restoreEqualizer fills the new array, and firstShow is reset so the slide-in plays again.
     */
    fun reloadAll(){
        setupSeekBars()
        setupPresetList()
        restoreEqualizer()
        updateSeekBarsEnabled()
        firstShow = true
        startSlideAnimation()
    }

    /**
     * Loops over the current band count, so mSeekBars must have been built by setupSeekBars for
     * that same count.
     */
    private fun updateSeekBarsEnabled() {
        val seekBars = mSeekBars ?: return
        for (i in 0 until BandConfig.current.count()){
            seekBars[i]?.setEqEnable(eqEnabled)
        }
    }

    /**
     * Resets preset selection and updates UI accordingly.
     */
    fun resetPresetSelection() {
        // Open dialogs are closed first, since they refer to positions in the list being reset.
        saveDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        renameDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        
        // Custom (-1) or a stale index falls back to preset 0. The list must not be empty, or the
        // lookup below throws.
        var index = EqualizerPresets.presetIndex
        if (index < 0 || index >= EqualizerPresets.presetList.size) {
            index = 0
        }
        EqualizerPresets.presetIndex = index
        
        presetNameText?.text = EqualizerPresets.presetList[EqualizerPresets.presetIndex].name
        saveButton?.setImageResource(EqualizerPresets.getIconResource(activity, EqualizerPresets.presetIndex))
        saveButton?.setColorFilter(Color.WHITE)
        // applyPreset reloads the list from the repository before it sets the sliders.
        applyPreset(EqualizerPresets.presetIndex)
    }

    /**
     * Dismisses the preset dialogs and shows the currently selected preset.
     */
    fun refreshCurrentPreset() {
        // Returns early without an activity. Otherwise the dialogs are closed and the label, icon
        // and sliders are brought back in line with presetIndex.
        val currentActivity = activity ?: return
        saveDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        renameDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        // With custom settings (-1) the icon, the name label and the bars are left as they are.
        if (EqualizerPresets.presetIndex != -1) {
            saveButton?.setImageResource(EqualizerPresets.getIconResource(currentActivity, EqualizerPresets.presetIndex))
            saveButton?.setColorFilter(Color.WHITE)
        }
        // The label is refreshed only for a real preset index.
        if (EqualizerPresets.presetList != null && EqualizerPresets.presetIndex != -1) {
            presetNameText?.text = EqualizerPresets.presetList[EqualizerPresets.presetIndex].name
        }
        // The broadcast is sent even for custom values.
        currentActivity.sendBroadcast(
            IntentUtils.broadcastIntent(
                currentActivity,
                "audio.sound.effect.bass.virtrualizer.equalizer.paynotify_widget_preset_update"
            )
        )
        // loadPresetValues writes currentValues directly, in addition to moving the sliders.
        if (EqualizerPresets.presetIndex != -1) loadPresetValues(EqualizerPresets.presetIndex)
        // The popup is dismissed only while the activity is neither finishing nor destroyed.
        if (!currentActivity.isFinishing && presetPopup?.isShowing == true && !currentActivity.isDestroyed) {
            presetPopup?.dismiss()
        }
        // After the refresh, the listener gets the current bass and virtualizer levels.
        if (listener != null) {
            listener!!.onBassVirtualizerChanged(bassLevel, virtualizerLevel)
        }
    }

    private fun setupPresetList() {

        // A new adapter replaces any earlier one. Both its select and click listeners are attached
        // below.
        presetAdapter = PresetListAdapter(activity)
        presetAdapter!!.setOnPresetSelectedListener(object : PresetListAdapter.PresetSelectedListener {
            // The position is used directly as the index into the shared preset list.
            override fun onPresetSelected(position: Int) {
                val mainActivity = activity ?: return
                LogUtils.d("position=$position")
                
                // Update UI
                EqualizerPresets.presetIndex = position
                saveButton?.setImageResource(EqualizerPresets.getIconResource(mainActivity, position))
                saveButton?.setColorFilter(
                    Color.WHITE,
                )
                // The label is updated only when the shared list is present.
                if (EqualizerPresets.presetList != null) {
                    presetNameText?.setText(EqualizerPresets.presetList[position].name)
                }

                // First: Save current state and broadcast
                EqPrefs.savePresetIndex(mainActivity, EqualizerPresets.presetIndex)
                mainActivity.sendBroadcast(
                    IntentUtils.broadcastIntent(
                        mainActivity,
                        "audio.sound.effect.bass.virtrualizer.equalizer.paynotify_widget_preset_update"
                    )
                )
                
                // Then: Apply new values
                applyPreset(position)
                
                // The popup closes after a selection only while the activity is alive.
                if (!mainActivity.isFinishing && presetPopup?.isShowing == true && !mainActivity.isDestroyed) {
                    presetPopup?.dismiss()
                }
                
                // After a selection, the listener gets the current bass and virtualizer levels.
                if (listener != null) {
                    listener!!.onBassVirtualizerChanged(bassLevel, virtualizerLevel)
                }
            }
        })


        // A click on an item, separate from selection, opens the rename/delete dialog through
        // onPresetItemClick.
        presetAdapter?.setOnPresetClickListener { position ->
            onPresetItemClick(position)
        }

        presetList?.adapter = presetAdapter
    }

    /**
     * Blocks editing of protected presets with a toast. Otherwise it gives haptic feedback and
     * opens the rename/delete dialog.
     */
    private fun onPresetItemClick(position: Int) {
        val currentActivity = activity ?: return
        
        if (!ProManager.getInstance().isPro) {
            // For non-pro users the check is by preset id. With the default threshold of 11, ids
            // 1..10 and 11..22 are blocked; with a stored 30, ids 1..10 and 30..41 are blocked.
            val presetId = EqualizerPresets.presetList[position].id
            val thresh = prefs?.getInt("insert_begin_index", 11) ?: 11
            if (presetId in 1..10 || presetId >= thresh && presetId <= thresh + 11) {
                Toast.makeText(
                    currentActivity,
                    currentActivity.resources.getString(R.string.equalizer2_preset_no_edited_no_deleted),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
        } else if (position <= 15) {
            Toast.makeText(
                currentActivity,
                currentActivity.resources.getString(R.string.equalizer2_preset_no_edited_no_deleted),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        if (listener != null) {
            listener!!.onHapticFeedback()
        }
        // position is still an index into EqualizerPresets.presetList.
        showDeleteDialog(position)
    }

    /**
     * Reloads the presets and sets each band through setBandValue with true. The preset must hold
     * at least as many values as there are configured bands.
     */
    private fun applyPreset(index: Int) {
        if (activity != null) {
            EqualizerPresets.presetList = presetRepository?.presets()
            // The index must be valid for the reloaded list, or this lookup throws.
            val values = EqualizerPresets.presetList[index].values
            for (i in 0 until BandConfig.current.count()) {
                if (mSeekBars != null) {
                    mSeekBars!![i]?.setBandValue(values[i], true)
                }
            }
        }
    }

    /**
     * Unlike applyPreset, this calls applyBandValue with both flags false and copies each value
     * into currentValues itself.
     */
    private fun loadPresetValues(index: Int) {
        if (activity != null && mSeekBars != null) {
            EqualizerPresets.presetList = presetRepository?.presets()
            val values = EqualizerPresets.presetList[index].values
            for (i in 0 until BandConfig.current.count()) {
                mSeekBars?.get(i)?.applyBandValue(values[i], false, false)
                currentValues?.set(i, values[i])
            }
        }
    }

    /**
     * Mirrors the first part of setEqEnabled but always writes the custom flag: true with
     * currentValues when the label is custom, false otherwise.
     */
    fun saveEqState() {
        val currentActivity = activity ?: return
        if (EqualizerPresets.presetIndex != -1) {
            EqPrefs.savePresetIndex(currentActivity, EqualizerPresets.presetIndex)
        }
        
        if (presetNameText != null && presetNameText?.text.toString() == currentActivity.resources.getString(R.string.fenvaro_custom)) {
            EqPrefs.setCustom(currentActivity, true)
            EqPrefs.saveValues(currentActivity, currentValues)
        } else {
            EqPrefs.setCustom(currentActivity, false)
        }
    }

    /**
     * Saved custom values take priority over any preset index. Without them, the stored or default
     * preset is loaded. Both paths then push values into every slider.
     */
    private fun restoreEqualizer() {
        val values = currentValues ?: return
        // When custom values exist, they replace the band levels and the selection becomes -1.
        if (EqPrefs.hasValues(activity)) {
            val savedValues = EqPrefs.getValues(activity)
            // The saved array may not be longer than currentValues; see copyValues.
            copyValues(savedValues, values)
            EqualizerPresets.presetIndex = -1
            presetNameText?.text = activity?.resources?.getString(R.string.fenvaro_custom)
            saveButton?.setImageResource(R.drawable.home_icon1)
            val colors = EqualizerPresets.currentColors
            // The accent tint marks custom values only while the EQ is enabled.
            if (eqEnabled) {
                saveButton?.setColorFilter(
                    colors.accentColor(),
                )
            } else {
                saveButton?.setColorFilter(
                    Color.WHITE,
                )
            }
        } else {
            // On a first start the service's background load may not have run yet.
            if (EqualizerPresets.presetList == null) EqualizerPresets.loadPresets(activity)
            // If the list is still null or empty here, the label, icon and values are left
            // unchanged.
            val presetList = EqualizerPresets.presetList
            if (presetList != null && presetList.size > 0) {
                // Out-of-range or custom indices fall back to 0. For example, presetIndex 7 with 5
                // presets gives 0.
                val index = if (EqualizerPresets.presetIndex >= 0 && EqualizerPresets.presetIndex < EqualizerPresets.presetList.size) {
                    EqualizerPresets.presetIndex
                } else {
                    0
                }
                val preset = EqualizerPresets.presetList[index]
                EqualizerPresets.presetIndex = index
                copyValues(preset.values, values)
                presetNameText?.text = preset.name
                saveButton?.setImageResource(EqualizerPresets.getIconResource(activity, index))
                saveButton?.setColorFilter(
                    Color.WHITE,
                )
            }
        }
        
        // Each slider is made visible and given its value through updateBand.
        val seekBars = mSeekBars ?: return
        for (i in 0 until BandConfig.current.count()) {
            seekBars[i]?.visibility = View.VISIBLE
            seekBars[i]?.updateBand(values[i], true, false, true)
        }
    }

    /**
     * Copies source.size entries, so target must be at least that long. Otherwise System.arraycopy
     * throws IndexOutOfBoundsException.
     */
    private fun copyValues(source: IntArray, target: IntArray) {
        System.arraycopy(source, 0, target, 0, source.size)
    }

    /**
     * Without theme colors, nothing here is updated, not even the enabled states.
     */
    fun updateViews() {
        val colors = EqualizerPresets.currentColors ?: return
        
        if (bassArc != null) {
            bassArc!!.setEnable(eqEnabled)
            bassArc!!.refresh()
        }
        if (virtualizerArc != null) {
            virtualizerArc!!.setEnable(eqEnabled)
            virtualizerArc!!.refresh()
        }
        
        // The label is disabled along with the EQ, but its click listener stays set.
        presetNameText?.isEnabled = eqEnabled
        
        updateSeekBarsEnabled()
        
        val accentColor = colors.accentColor()
        // Keeps the accent hue at alpha 32 of 255. For example, accent 0xFF2196F3 becomes
        // 0x202196F3.
        val transparentAccent = Color.argb(32, Color.red(accentColor), Color.green(accentColor), Color.blue(accentColor))
        bassEqView?.setBackgroundColor(transparentAccent)
        eqView?.setBackgroundColor(transparentAccent)
        
        // The accent tint appears only for custom values with the EQ enabled.
        if (EqualizerPresets.presetIndex == -1 && eqEnabled) {
            saveButton?.setColorFilter(
                colors.accentColor(),
            )
        } else {
            saveButton?.setColorFilter(
                Color.WHITE,
            )
        }
        
        saveButton?.isEnabled = eqEnabled
        // The overlay covers the controls exactly when the EQ is disabled.
        disableView?.visibility = if (eqEnabled) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Loads the stored bass and virtualizer levels into the arcs. It then wires the arc listeners,
     * builds the repository and preset popup, and finally the preset adapter.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bassLevel = EqPrefs.getBassLevel(activity)
        bassArc?.value = bassLevel
        virtualizerLevel = EqPrefs.getVirtualizerLevel(activity)
        virtualizerArc?.value = virtualizerLevel
        // These labels use the arcs' own percent, not the stored level divided by STEPS.
        bassText?.text = bassArc?.percent.toString() + "%"
        virtualizerText?.text = virtualizerArc?.percent.toString() + "%"

        // Set up percent change listeners for bass and virtualizer
        bassArc?.setOnPercentChangeListener(object : ArcProgressView.PercentChangeListener {
            // The percent is turned into steps, for example 42 gives 420. The listener is called
            // on an IO thread, and onIdle runs on Main only after that call returns.
            override fun onPercentChanged(view: ArcProgressView, percent: Int, fromUser: Boolean) {
                // A new Main scope is started for every percent change.
                CoroutineScope(Dispatchers.Main).launch {
                    bassLevel = percent * STEPS
                    bassText?.text = (bassLevel / STEPS).toString() + "%"
                    withContext(Dispatchers.IO) {
                        if (listener != null) {
                            listener!!.onBassBoostChanged(bassLevel)
                        }
                    }

                    if (percent == 0) {
                        bassArc?.onIdle()
                    }
                }
            }

            // Waits 100 ms, then reports both levels as they stand at that moment.
            override fun onDragEnd() {
                CoroutineScope(Dispatchers.Main).launch {
                    delay(100)
                    if (listener != null) {
                        listener!!.onBassVirtualizerChanged(bassLevel, virtualizerLevel)
                    }
                }
            }

            // Raised when the arc is dragged while disabled.
            override fun onDragDisabled() {
                if (listener != null) {
                    listener!!.onDisabledControlTouched()
                }
            }

            // Called during the drag for haptic feedback only.
            override fun onProgressDragging() {
                if (listener != null) {
                    listener!!.onHapticFeedback()
                }
            }
        })
        // Same flow as the bass arc, but it writes virtualizerLevel and calls
        // onVirtualizerChanged.
        virtualizerArc?.setOnPercentChangeListener(object : ArcProgressView.PercentChangeListener {
            override fun onPercentChanged(view: ArcProgressView, percent: Int, fromUser: Boolean) {
                CoroutineScope(Dispatchers.Main).launch {
                    // For example, 30% is stored as 300 steps.
                    virtualizerLevel = percent * STEPS
                    virtualizerText?.text = (virtualizerLevel / STEPS).toString() + "%"
                    withContext(Dispatchers.IO) {
                        if (listener != null) {
                            listener!!.onVirtualizerChanged(virtualizerLevel)
                        }
                    }

                    if (percent == 0) {
                        virtualizerArc?.onIdle()
                    }
                }
            }

            // Like the bass arc, it reports both levels 100 ms after the drag ends.
            override fun onDragEnd() {
                CoroutineScope(Dispatchers.Main).launch {
                    delay(100)
                    if (listener != null) {
                        listener!!.onBassVirtualizerChanged(bassLevel, virtualizerLevel)
                    }
                }
            }

            override fun onDragDisabled() {
                if (listener != null) {
                    listener!!.onDisabledControlTouched()
                }
            }

            override fun onProgressDragging() {
                if (listener != null) {
                    listener!!.onHapticFeedback()
                }
            }
        })

        // Without an activity, neither the repository nor the popup is created.
        val currentActivity = activity
        if (currentActivity != null) {
            presetRepository = PresetRepositoryImpl(currentActivity)
            val eqListWindow = LayoutInflater.from(currentActivity)
                .inflate(R.layout.eqlist_window, null)


            // The width is 160 dp in pixels. For example, density 2.0 gives 320 px.
            val density = currentActivity.resources.displayMetrics.density
            val width = (160 * density).toInt()

            presetPopup = PopupWindow(eqListWindow, width, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The empty ColorDrawable is a transparent background for the popup.
            presetPopup!!.setBackgroundDrawable(ColorDrawable())

            presetPopup?.setAnimationStyle(R.style.popwin_anim_style)
            // With both flags set, the popup takes focus and a touch outside it dismisses it.
            presetPopup?.isFocusable = true
            presetPopup?.isOutsideTouchable = true

            // The list view is looked up inside the popup layout, not in the fragment view.
            presetList = eqListWindow.findViewById(R.id.recyclerView)
            presetList?.setLayoutManager(LinearLayoutManager(currentActivity))
            presetList?.setHasFixedSize(true)
        }
        // Runs after presetList is assigned, so the new adapter is attached to the popup list.
        setupPresetList()
    }

    /**
     * True when the preset popup is not showing or has not been created yet.
     */
    val isPopupHidden: Boolean
        get() = if (presetPopup != null) {
            // Reports hidden whenever no popup exists yet.
            !presetPopup!!.isShowing
        } else {
            true
        }


    /**
     * Dispatches by view id among the label, the save button and the disable overlay.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.eqList) {
            val currentActivity = activity
            // The popup opens unless the activity reports its menu as open. With no activity it
            // still opens.
            if (currentActivity == null || !currentActivity.isMenuOpened()) {
                presetPopup?.showAsDropDown(presetLayout)
            }
        } else if (id == R.id.saveBtn) {
            showSaveDialog()
        } else if (id == R.id.vi_disable) {
            if (listener != null) {
                listener!!.onDisabledControlTouched()
            }
        }
    }

    /**
     * Shows dialog to save the current custom EQ settings as a new preset.
     * When a preset is selected, the preset list is shown instead.
     */
    fun showSaveDialog() {
        // IndexOutOfBoundsException thrown during setup becomes a failure toast. Exceptions inside
        // the launched coroutine are outside this try.
        try {
            val currentActivity = activity ?: return
            
            // With a preset selected there is nothing custom to save, so the preset popup opens
            // instead.
            if (EqualizerPresets.presetIndex >= 0) {
                presetPopup?.showAsDropDown(presetLayout)
                return
            }

            // No dialog opens over the popup or an open menu.
            if (presetPopup?.isShowing == true || currentActivity.isMenuOpened()) {
                return
            }
            val colors = EqualizerPresets.currentColors

            // The dialog styling is prepared before NewPresetDialog is created.
            DialogCrafter()
                .setBackgroundColor(
                    ResourceUtils.getColor(
                        currentActivity,
                        R.color.preset_dialog_bg
                    )
                )
                .setTitleColor(Color.WHITE)
                .setPositiveButtonTextColor(
                    colors.accentColor()
                )
                .setNegativeButtonTextColor(
                    colors.accentColor()
                )
                .setNeutralButtonTextColor(
                    ResourceUtils.getColor(
                        currentActivity,
                        android.R.color.darker_gray
                    )
                )
                .prepare()
            saveDialog = NewPresetDialog(currentActivity)
            saveDialog!!.showDialog()
            // The callback is set after showDialog returns.
            saveDialog?.setCallback(object : EditPresetDialog.EditPresetCallback() {
                override fun onSave(
                    newName: String,
                    callBack: EditPresetDialog.DialogResultCallback
                ) {
                    // Runs on IO because the repository insert happens here.
                    CoroutineScope(Dispatchers.IO).launch {
                        // Names must not match any existing preset exactly. The match is
                        // case-sensitive, and a duplicate reports failure on Main.
                        for (preset in EqualizerPresets.presetList) {
                            if (newName == preset.name) {
                                withContext(Dispatchers.Main) {
                                    callBack.onResult(false)
                                }
                                return@launch
                            }
                        }

                        // The new preset takes a copy of the current band levels, so later slider
                        // moves do not change it.
                        val preset = EqPreset()
                        preset.name = newName
                        val bandCount = BandConfig.current.count()
                        val values = IntArray(bandCount)
                        // Copies bandCount values, so currentValues must be at least that long.
                        System.arraycopy(currentValues, 0, values, 0, bandCount)
                        preset.values = values
                        var id = 0
                        
                        if (presetRepository != null) {
                            // A positive id counts as a successful insert. Any other result leaves
                            // the list unchanged.
                            id = presetRepository!!.insert(preset)
                        }
                        
                        if (id > 0) {
                            preset.id = id
                            withContext(Dispatchers.Main) {
                                // The new preset is appended and selected as the last index, and
                                // the adapter is told about that index.
                                EqualizerPresets.presetList.add(preset)
                                EqualizerPresets.presetIndex = EqualizerPresets.presetList.size - 1
                                presetNameText?.text = newName
                                saveButton?.setImageResource(EqualizerPresets.getIconResource(currentActivity, EqualizerPresets.presetIndex))
                                saveButton?.setColorFilter(
                                    Color.WHITE,
                                )
                                presetAdapter?.notifyItemInserted(EqualizerPresets.presetIndex)
                                if (listener != null) {
                                    listener!!.onBassVirtualizerChanged(bassLevel, virtualizerLevel)
                                }
                                callBack.onResult(true)
                            }
                            // The index is saved and the broadcast sent from IO after the Main
                            // block returns.
                            EqPrefs.savePresetIndex(
                                currentActivity,
                                EqualizerPresets.presetIndex
                            )
                            currentActivity.sendBroadcast(
                                IntentUtils.broadcastIntent(
                                    currentActivity,
                                    "audio.sound.effect.bass.virtrualizer.equalizer.paynotify_widget_preset_update"
                                )
                            )
                        } else {
                            withContext(Dispatchers.Main) {
                                callBack.onResult(false)
                            }
                        }
                    }
                }
            })
        } catch (e: IndexOutOfBoundsException) {
            // A failure toast from the catch above, shown through the activity property.
            Toast.makeText(activity, R.string.fail, Toast.LENGTH_SHORT)
                .show()
            e.printStackTrace()
        }
    }

    /**
     * Shows dialog to rename or delete a preset.
     */
    fun showDeleteDialog(position: Int) {
        // Builds the rename/delete dialog for the preset at position and wires both callbacks to
        // the repository and the shared list.
        val currentActivity = activity ?: return
        // The name is captured when the dialog opens. Later it tells whether the label shows this
        // preset.
        val name = EqualizerPresets.presetList[position].name
        val colors = EqualizerPresets.currentColors

        DialogCrafter()
            .setBackgroundColor(
                ResourceUtils.getColor(
                    currentActivity,
                    R.color.preset_dialog_bg
                )
            )
            .setTitleColor(Color.WHITE)
            .setPositiveButtonTextColor(
                colors.accentColor()
            )
            .setNegativeButtonTextColor(
                colors.accentColor()
            )
            .setNeutralButtonTextColor(
                ResourceUtils.getColor(
                    currentActivity,
                    android.R.color.darker_gray
                )
            )
            .prepare()
        // The dialog is kept in renameDialog so that resetPresetSelection and refreshCurrentPreset
        // can close it.
        renameDialog = DeletePresetDialog(currentActivity, name)
        renameDialog!!.showDialog()
        renameDialog?.setCallback(object : EditPresetDialog.EditPresetCallback() {
            override fun onRename(
                newName: String,
                callBack: EditPresetDialog.DialogResultCallback
            ) {
                CoroutineScope(Dispatchers.IO).launch {
                    // Renaming to any existing name fails, including the preset's current name.
                    for (preset in EqualizerPresets.presetList) {
                        if (newName == preset.name) {
                            withContext(Dispatchers.Main) {
                                callBack.onResult(false)
                            }
                            return@launch
                        }
                    }
                    
                    // Protects against the list having shrunk while the dialog was open.
                    if (position >= EqualizerPresets.presetList.size) {
                        withContext(Dispatchers.Main) {
                            callBack.onResult(false)
                        }
                        return@launch
                    }
                    
                    val presetId = EqualizerPresets.presetList[position].id
                    // The repository rename runs on IO. Without a repository the result is 0,
                    // which reports failure.
                    val renamed =
                        if (presetRepository != null) presetRepository!!.rename(
                            presetId,
                            newName
                        ) else 0
                    // A positive result is taken as a successful rename, and the
                    // in-memory list is then updated to match.
                    if (renamed > 0) {
                        withContext(Dispatchers.Main) {
                            // The label changes only if it still shows the old name of this
                            // preset.
                            if (presetNameText?.text == name) {
                                presetNameText?.text = newName
                            }
                            // The in-memory list is updated on Main, where the adapter is then
                            // notified about this row.
                            EqualizerPresets.presetList[position].name = newName
                            presetAdapter?.notifyItemChanged(position)
                            currentActivity.sendBroadcast(
                                IntentUtils.broadcastIntent(
                                    currentActivity,
                                    "audio.sound.effect.bass.virtrualizer.equalizer.paynotify_widget_preset_update"
                                )
                            )
                            if (listener != null) {
                                listener!!.onBassVirtualizerChanged(bassLevel, virtualizerLevel)
                            }

                            callBack.onResult(true)
                            if (!currentActivity.isFinishing && presetPopup?.isShowing == true && !currentActivity.isDestroyed) {
                                presetPopup?.dismiss()
                            }
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            callBack.onResult(false)
                        }
                    }
                }
            }

            // Refuses to delete the last remaining preset. Otherwise the delete runs on a Default
            // thread.
            override fun onDelete(callBack: EditPresetDialog.DialogResultCallback) {
                super.onDelete(callBack)
                if (EqualizerPresets.presetList.size <= 1) {
                    callBack.onResult(false)
                    return
                }
                CoroutineScope(Dispatchers.Default).launch {
                    // The id is read on the background thread, so position must still be valid
                    // there.
                    val deleted =
                        if (presetRepository != null) presetRepository!!.delete(
                            EqualizerPresets.presetList[position].id
                        ) else 0
                    // A positive result is taken as a successful delete. Zero leaves the list
                    // untouched and reports failure.
                    if (deleted > 0) {
                        withContext(Dispatchers.Main) {
                            // The removal and the index fix happen on Main, before the adapter is
                            // told the row is gone.
                            EqualizerPresets.presetList.removeAt(position)
                            // Only deletions at or before the selection change it. With
                            // presetIndex -1, custom values stay selected.
                            if (position <= EqualizerPresets.presetIndex) {
                                // If the label showed the deleted preset, the selection moves to
                                // preset 0.
                                if (presetNameText?.text == name) {
                                    EqualizerPresets.presetIndex = 0
                                    presetNameText?.text = EqualizerPresets.presetList[0].name
                                    saveButton?.setImageResource(EqualizerPresets.getIconResource(currentActivity, EqualizerPresets.presetIndex))
                                    saveButton?.setColorFilter(
                                        Color.WHITE,
                                    )
                                } else {
                                    // Otherwise the selection shifts down by one. For example,
                                    // with preset 5 selected, deleting position 2 selects 4.
                                    EqualizerPresets.presetIndex--
                                    if (EqualizerPresets.presetIndex >= EqualizerPresets.presetList.size || EqualizerPresets.presetIndex < 0) {
                                        EqualizerPresets.presetIndex = 0
                                    }
                                }
                                // The new selection's values are pushed to the sliders and its
                                // name to the label.
                                applyPreset(EqualizerPresets.presetIndex)
                                presetNameText?.text =
                                    EqualizerPresets.presetList[EqualizerPresets.presetIndex].name
                            }
                            presetAdapter?.notifyItemRemoved(position)
                            callBack.onResult(true)
                            if (!currentActivity.isFinishing && presetPopup?.isShowing == true && !currentActivity.isDestroyed) {
                                presetPopup?.dismiss()
                            }
                        }

                        // The possibly changed index is saved and broadcast from the background
                        // thread after the Main block.
                        EqPrefs.savePresetIndex(
                            currentActivity,
                            EqualizerPresets.presetIndex
                        )
                        currentActivity.sendBroadcast(
                            IntentUtils.broadcastIntent(
                                currentActivity,
                                "audio.sound.effect.bass.virtrualizer.equalizer.paynotify_widget_preset_update"
                            )
                        )
                        // This listener call happens on the Default thread, not on Main.
                        if (listener != null) {
                            listener!!.onBassVirtualizerChanged(bassLevel, virtualizerLevel)
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            callBack.onResult(false)
                        }
                    }
                }
            }
        })
    }

    /**
     * The listener is optional, but the context must be a MainActivity, or the cast throws
     * ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is EqListener) {
            listener = context
        }
        activity = context as MainActivity
        prefs = activity?.getSharedPreferences(
            "setting_preference", Context.MODE_PRIVATE
        )
        // Fetched here so that the play-state checks work before onResume.
        audioManager = activity?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }


    /**
     * Fetches the AudioManager again and restarts or stops the indicators for the current play
     * state.
     */
    override fun onResume() {
        super.onResume()
        val currentActivity = activity ?: return
        audioManager = currentActivity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (audioManager != null && audioManager!!.isMusicActive && eqEnabled) {
            startEqAnimation()
        } else {
            stopEqAnimation()
        }
    }

    /**
     * Stops the indicators every time. The state is saved only after the panel has been shown.
     */
    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(updateRunnable)
        
        // Ensure views are properly cleaned up
        bassEqView?.let {
            it.visibility = View.INVISIBLE
            it.stopAnimating()
        }
        eqView?.let {
            it.visibility = View.INVISIBLE
            it.stopAnimating()
        }
        
        if (!panelShown) {
            return
        }
        val currentActivity = activity
        if (currentActivity != null) {
            // Save preset index before leaving
            EqPrefs.savePresetIndex(currentActivity, EqualizerPresets.presetIndex)
            
            // Save custom state if applicable
            if (presetNameText != null && presetNameText?.text.toString() == currentActivity.resources.getString(R.string.fenvaro_custom)) {
                // Custom mode is again recognised by the label text, and the slider values are
                // stored with it.
                EqPrefs.setCustom(currentActivity, true)
                EqPrefs.saveValues(currentActivity, currentValues)
            } else {
                EqPrefs.setCustom(currentActivity, false)
            }
            
            // Save other level settings
            if (bassArc != null) {
                // The arc values are saved in steps, the same scale that onActivityCreated reads
                // back.
                EqPrefs.saveBassLevel(currentActivity, bassArc!!.value)
            }
            if (virtualizerArc != null) {
                EqPrefs.saveVirtualizerLevel(currentActivity, virtualizerArc!!.value)
            }
        }
    }

    /**
     * Starts the slide-in animation effect when the fragment first becomes visible
     * 
     * This animation:
     * - Only runs while firstShow is true
     * - Only runs on API 28+ and PRO version
     * - Moves the EQ layout off-screen at once; the listener then slides it back in
     * - Uses different direction based on RTL/LTR layout
     */
    private fun startSlideAnimation() {
        // All three conditions must hold. Otherwise firstShow stays true and a later call can
        // still animate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && 
            ProManager.getInstance().isPro && 
            firstShow) {
            
            // If the scroll view is not laid out yet, its width is 0 and the layout does not move
            // visibly.
            val scrollView = eqScrollView ?: return
            
            // Calculate start position based on RTL/LTR direction
            val startX: Float
            val endX: Float
            // In RTL the layout starts one width to the right; in LTR one width to the left.
            if (RtlUtils.isRtl()) {
                // RTL layout: start from right side
                startX = scrollView.width.toFloat()
                endX = 0f
            } else {
                // LTR layout: start from left side (off-screen)
                startX = (-scrollView.width).toFloat()
                endX = 0f
            }
            
            // This first animation only places the layout at the start offset. Its listener then
            // starts the real 3 s slide.
            val translateAnimation: Animation = TranslateAnimation(
                startX,           // fromXDelta
                endX,             // toXDelta
                0f,               // fromYDelta
                0f                // toYDelta
            ).apply {
                duration = 0L                  // Immediate animation
                fillAfter = true                 // Stay at final position
                interpolator = AccelerateInterpolator()  // Accelerating motion
                setAnimationListener(SlideAnimationListener(scrollView, this@EqualizerFragment))
            }
            
            // The animation is set on eqLayout, while the offset comes from the width of
            // eqScrollView.
            eqLayout?.apply {
                animation = translateAnimation
            }
            
            // Mark that animation has been shown
            firstShow = false
        }
    }

    /**
     * Constructs the view for this fragment from layout resources
     * 
     * Chooses the appropriate layout based on device orientation.
     * Binds views and sets up UI components.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Choose layout based on orientation
        val layoutId = if (OrientationUtils.isLandscape(activity)) {
            // The layout is chosen by orientation at inflation time.
            R.layout.main_content_land
        } else {
            R.layout.main_content_new
        }
        
        val view = inflater.inflate(layoutId, container, false)
        // Views and sliders are bound before the view is returned, so they exist when
        // onActivityCreated runs.
        bindViews(view)
        return view
    }

    /**
     * Binds views from the layout and sets up initial state
     * 
     * @param view The inflated view containing all UI elements
     */
    private fun bindViews(view: View) {
        // Find EQ layout views
        eqLayout = view.findViewById(R.id.testLinLayout)
        // The scroll view is kept only for its width in the slide-in.
        eqScrollView = view.findViewById(R.id.eqHorizontalScrollView)
        
        // Find arc progress views for bass and virtualizer
        virtualizerArc = view.findViewById(R.id.virtualizer)
        // The bass arc has the view id apv_volume.
        bassArc = view.findViewById(R.id.apv_volume)
        
        // Find text views for displaying values
        virtualizerText = view.findViewById(R.id.virtualizerText)
        bassEqView = view.findViewById(R.id.bassEqView)
        eqView = view.findViewById(R.id.eqView)
        bassText = view.findViewById(R.id.bassText)
        
        // Find preset-related views
        presetNameText = view.findViewById(R.id.eqList)
        // The save button's icon and tint show custom versus preset selection.
        saveButton = view.findViewById(R.id.saveBtn)
        presetLayout = view.findViewById(R.id.eqPresetLayout)
        
        // Find disable overlay view
        disableView = view.findViewById(R.id.vi_disable)
        
        // Find root layout and set initial visibility
        rootLayout = view.findViewById(R.id.ll_main_root_layout)
        // Hidden until showEqView makes it visible.
        rootLayout?.visibility = View.INVISIBLE
        
        // Set up click listeners
        presetNameText?.setOnClickListener(this)
        saveButton?.setOnClickListener(this)
        // All three click targets are handled by onClick.
        disableView?.setOnClickListener(this)
        
        // Initialize equalizer band seekbars
        setupSeekBars()
    }

    /**
     * Shows the equalizer view and initializes its state
     * 
     * Called when the EQ panel needs to be displayed. Sets up:
     * - Visibility of root layout
     * - Equalizer enabled state
     * - Audio animation if playing
     * - Equalizer values and preset
     * - UI views appearance
     * - Icons based on theme colors
     * - Slide animation
     * 
     * @param enabled Whether the equalizer is currently enabled
     */
    fun showEqView(enabled: Boolean) {
        // Does nothing before the views are bound.
        val root = rootLayout ?: return
        
        // Make the root layout visible
        root.visibility = View.VISIBLE
        
        // Set equalizer enabled state
        eqEnabled = enabled
        
        // Start or stop EQ animation based on playback state
        if (enabled && audioManager != null && audioManager!!.isMusicActive) {
            startEqAnimation()
        } else {
            stopEqAnimation()
        }
        
        // Restore equalizer settings and update views
        restoreEqualizer()
        // Set only after restoreEqualizer has pushed the values, and before updateViews and the
        // later saving paths that read it.
        panelShown = true
        updateViews()
        
        // Set visual icons based on current theme colors
        val colors = EqualizerPresets.currentColors
        val currentActivity = activity
        // The alert builder gets its icons only when both theme colors and the activity are
        // present.
        if (colors != null && currentActivity != null) {
            // Tint the main action icon with accent color
            val tintedIcon = ColorUtilOps.tintDrawable(
                currentActivity, 
                R.drawable.home_button1_open, 
                colors.accentColor()
            )
            
            // Configure alert builder with icons
            AlertBuilder.builder()
                .setCheckOnDrawable(tintedIcon)
                .setCheckOffDrawable(
                    ResourceUtils.getDrawable(
                        currentActivity,
                        R.drawable.home_button_no
                    )
                )
                .setDefaultStyle(false)
                .commit()
        }
        
        // Start slide-in animation effect
        startSlideAnimation()
    }

    /**
     * Handles callbacks from the slide animation
     * 
     * When the first (immediate) animation ends, slides the EQ layout
     * back into place over 3 seconds.
     */
    private class SlideAnimationListener(
        private val scrollView: EqScrollView,
        private val fragment: EqualizerFragment
    ) : Animation.AnimationListener {
        
        /**
         * Called when animation starts - no action needed
         */
        override fun onAnimationStart(animation: Animation) {
            // No action needed at start
        }

        /**
         * Called when animation repeats - no action needed
         */
        override fun onAnimationRepeat(animation: Animation) {
            // No action needed on repeat
        }

        /**
         * Called when animation ends - slides the layout back in
         */
        override fun onAnimationEnd(animation: Animation) {
            // Calculate direction based on RTL/LTR layout
            val startX: Float
            // The offset is worked out again from the scroll view width at the time the first
            // animation ends.
            val endX: Float
            if (RtlUtils.isRtl()) {
                // In RTL layout: start from right side
                startX = scrollView.width.toFloat()
                endX = 0f
            } else {
                // In LTR layout: start from left side
                startX = (-scrollView.width).toFloat()
                endX = 0f
            }
            
            // Create slide-in animation with 3-second duration
            val newAnimation: Animation = TranslateAnimation(
                startX,    // Starting position
                endX,      // Ending position
                0f,        // Y position remains constant
                0f         // Y position remains constant
            ).apply {
                // The slide back lasts 3000 ms and slows toward its end.
                duration = 3000L             // 3 second animation duration
                fillAfter = true             // Stay at final position
                interpolator = DecelerateInterpolator()  // Decelerating motion
            }
            
            // Apply the animation to the EQ layout
            fragment.eqLayout?.animation = newAnimation
        }
    }

    companion object {
        /**
         * Internal steps per displayed percent. For example, level 420 shows as 42%.
         */
        private const val STEPS = 10
    }
}
