/*
 * Drives a volume screen where one arc view covers both the music stream volume and an extra
 * boost: its lower half maps to system volume and its upper half to a boost level. onCreate reads
 * the stream's maximum before onCreateView, whose setupVolumeControls places the arc from the
 * current volume or a stored boost and wires the arc's drag listener. Arc drags and preset taps
 * from VolumeAdapter both end in setBoostLevel, which either sets the stream volume or records a
 * boost and reports it to the host's VolumeListener. The fields currentVolume, maxVolume and
 * boostLevel are shared by every path, and VolumeStorage keeps the boost between sessions. Two
 * visualizer views animate only while music is playing and the volume is not zero.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.media.AudioManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.fenvaro.eq.bassbooster.R
import net.fenvaro.eq.bassbooster.view.ArcProgressView
import net.fenvaro.eq.bassbooster.view.VolumeVisualizerView

class VolumeFragment : BaseFragment(), VolumeAdapter.Listener {
    /**
     * Receives haptic and boost reports; every use is null-checked, so a host that does not
     * implement VolumeListener simply gets none.
     */
    private var callback: VolumeListener? = null
    private var arcProgress: ArcProgressView? = null
    private var boostValue: TextView? = null
    /**
     * Boost above the system maximum, in arc progress units; zero whenever the arc sits in its
     * lower half.
     */
    private var boostLevel: Int = 0

    private var recyclerView: RecyclerView? = null
    private var adapter: VolumeAdapter? = null
    private var audioManager: AudioManager? = null
    /**
     * Highest music stream index, read once in onCreate; the arc placement and setBoostLevel
     * divide or scale by it.
     */
    private var maxVolume: Int = 0
    /**
     * Last music stream index read from or written to the AudioManager by this fragment.
     */
    private var currentVolume: Int = 0
    private var visualizerLeft: VolumeVisualizerView? = null
    private var visualizerRight: VolumeVisualizerView? = null
    private var volumeIcon: ImageView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Landscape gets its own layout; setupVolumeControls also uses two grid columns instead of
        // four there.
        val view = if (OrientationUtils.isLandscape(context)) {
            inflater.inflate(R.layout.fragment_volume_land, container, false)
        } else {
            inflater.inflate(R.layout.fragment_volume, container, false)
        }
        bindViews(view)
        // Views must be bound first, because setupVolumeControls writes into them.
        setupVolumeControls()
        return view
    }

    /**
     * Re-enables the arc, rebinds every preset item, and tints both visualizers with the theme's
     * primary colour when a theme is set. Called at the end of updateVisualizers.
     */
    fun refreshTheme() {
        val ctx = context ?: return
        val currentColors = EqualizerPresets.currentColors
        arcProgress?.setEnable(true)
        arcProgress?.refresh()
        adapter?.notifyDataSetChanged()
        if (audioManager == null) {
            audioManager = ctx.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        }
        if (currentColors != null) {
            visualizerLeft?.setTheme(currentColors.primaryColor())
            visualizerRight?.setTheme(currentColors.primaryColor())
        }
    }

    /**
     * Handles a tap on a preset button. Position 7 with the prompt preference still on shows a
     * confirmation dialog and returns without applying anything; otherwise the preset is applied
     * at once.
     */
    override fun onVolumeChanged(position: Int, percent: Int) {
        val ctx = context ?: return
        if (position == 7) {
            if (EqPrefs.isPromptEnabled(ctx)) {
                val alert = AlertDialog.Builder(ctx)
                    .setTitle(requireContext().getString(R.string.promotion_tips))
                    .setMessage(requireContext().getString(R.string.equalizer2_tips_max_volume))
                    .setPositiveButton(requireContext().getString(android.R.string.ok), null)
                    .setNegativeButton(requireContext().getString(android.R.string.cancel), null)
                    .setCancelable(true)
                    .show()
                // The buttons only exist after show(). Replacing their click listeners skips the
                // dialog's own dismissal, so each handler must dismiss it.
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { onBoostConfirmed(ctx, position, percent, alert) }
                alert.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(DismissClickListener(alert))
                // Button colours are applied after show() for the same reason the listeners are;
                // without a theme the default colours remain.
                val currentColors = EqualizerPresets.currentColors
                if (currentColors != null) {
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(currentColors.primaryColor())
                    alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ResourceUtils.getColor(ctx, android.R.color.darker_gray))
                }
                return
            }
        }
        // Same steps as onBoostConfirmed: select the preset, apply it, place the arc, show the
        // percent, give haptic feedback and save the boost.
        adapter?.selectPosition(position)
        setBoostLevel(percent, true)
        arcProgress?.let {
            // percent spans 0 to 200 over the whole arc, so it is halved against maxProgress; with
            // maxProgress 100, percent 150 gives progress 75.
            it.setValue((it.maxProgress * percent / 200.0f).toInt())
        }
        boostValue?.let {
            val fmt = ctx.getString(R.string.equalizer2_format_big_notification_subtitle)
            it.text = String.format(fmt, percent)
        }
        callback?.onHapticFeedback()
        // Saves boostLevel as left by setBoostLevel; for presets at or below 100 it is reset to
        // zero only when a host is attached and a boost was active.
        VolumeStorage.setVolume(ctx, boostLevel)
    }

    /**
     * Runs from the dialog's positive button: turns the prompt off so later taps on the same
     * preset apply straight away, then applies the preset as onVolumeChanged does and closes the
     * dialog.
     */
    private fun onBoostConfirmed(ctx: Context, position: Int, percent: Int, alert: AlertDialog) {
        EqPrefs.setPromptEnabled(ctx, false)
        adapter?.selectPosition(position)
        setBoostLevel(percent, true)
        arcProgress?.let {
            it.setValue((it.maxProgress * percent / 200.0f).toInt())
        }
        boostValue?.let {
            val fmt = ctx.getString(R.string.equalizer2_format_big_notification_subtitle)
            it.text = String.format(fmt, percent)
        }
        callback?.onHapticFeedback()
        VolumeStorage.setVolume(ctx, boostLevel)
        alert.dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is VolumeListener) {
            callback = context
        }
    }

    override fun onResume() {
        super.onResume()
        val ctx = context ?: return
        if (audioManager == null) {
            audioManager = ctx.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        }
        val am = audioManager
        // Visualizers follow actual playback on every resume, not the state they had before
        // pausing.
        if (am != null && am.isMusicActive) {
            startVisualizers()
        } else {
            stopVisualizers()
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so no report reaches a host that is no longer attached.
        callback = null
    }

    /**
     * Starts the visualizers when the music stream is playing and stops them otherwise, then
     * reapplies the theme.
     */
    fun updateVisualizers(active: Boolean) {
        val ctx = context ?: return
        if (audioManager == null) {
            audioManager = ctx.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        }
        val am = audioManager
        if (am != null && am.isMusicActive) {
            startVisualizers()
        } else {
            stopVisualizers()
        }
        refreshTheme()
    }

    /**
     * Applies a music volume that changed outside the arc. Nothing visual changes when the value
     * equals currentVolume; otherwise any boost is dropped and the arc moves into its lower half,
     * e.g. maxVolume 15, volume 6 and maxProgress 100 give progress 20.
     */
    fun setVolumeLevel(volume: Int) {
        val ctx = context ?: return
        if (volume != currentVolume) {
            currentVolume = volume
            volumeIcon?.setImageResource(if (volume > 0) R.drawable.ic_volume2 else R.drawable.ic_no_volume)
            boostLevel = 0
            arcProgress?.let {
                it.setValue((currentVolume * 1.0f / maxVolume * (it.maxProgress / 2.0f)).toInt())
                boostValue?.let { tv ->
                    val fmt = ctx.getString(R.string.equalizer2_format_big_notification_subtitle)
                    tv.text = String.format(fmt, it.percent)
                }
            }
            // Selects the preset whose formatted percent equals the label text exactly; when none
            // matches the selection is left as it was, and refresh runs once for every level
            // checked before a match.
            val length = VolumeAdapter.levels.size
            for (i in 0 until length) {
                val fmt = ctx.getString(R.string.equalizer2_format_big_notification_subtitle)
                val target = String.format(fmt, VolumeAdapter.levels[i])
                val current = boostValue?.text.toString()
                if (current == target) {
                    adapter?.selectPosition(i)
                    break
                }
                adapter?.refresh()
            }
        }
        // Visualizers are started here when music plays but not stopped; currentVolume is already
        // updated, so startVisualizers resets them at zero volume.
        if (audioManager == null) {
            audioManager = ctx.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
        val am = audioManager
        if (am != null && am.isMusicActive) {
            startVisualizers()
        }
    }

    /**
     * Each field stays null when its ID is absent from the inflated layout, and every later use is
     * null-checked.
     */
    private fun bindViews(view: View) {
        boostValue = view.findViewById(R.id.tv_boost_value)
        arcProgress = view.findViewById(R.id.apv_volume)
        recyclerView = view.findViewById(R.id.rv_btn)
        visualizerLeft = view.findViewById(R.id.volume_visualizer_left)
        visualizerRight = view.findViewById(R.id.volume_visualizer_right)
        volumeIcon = view.findViewById(R.id.img_volume_boost)
    }

    /**
     * Builds the initial state: reads the music volume, sets up the preset grid, places the arc
     * from either the volume or a stored boost, and attaches the drag listener. Depends on
     * maxVolume from onCreate.
     */
    private fun setupVolumeControls() {
        val ctx = context
        if (audioManager == null) {
            audioManager = ctx?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
        try {
            val am = audioManager
            // A failed read is printed and currentVolume keeps its previous value, zero on first
            // run.
            currentVolume = am?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
        }

        recyclerView?.let { rv ->
            rv.layoutManager = GridLayoutManager(ctx, if (OrientationUtils.isLandscape(ctx)) 2 else 4, GridLayoutManager.VERTICAL, false)
        }
        recyclerView?.let { rv ->
            rv.itemAnimator = DefaultItemAnimator()
        }
        // The fragment is the adapter's listener, so preset taps come back through
        // onVolumeChanged.
        adapter = VolumeAdapter(ctx).apply {
            setListener(this@VolumeFragment)
        }
        recyclerView?.adapter = adapter

        arcProgress?.let { arc ->
            // The lower half of the arc maps to the system volume, the upper half to the boost
            if (currentVolume >= maxVolume) {
                boostLevel = VolumeStorage.getVolume(ctx)
                // This restores a stored boost into the upper half of the arc. For example,
                // boostLevel 0 gives maxProgress/2, and boostLevel equal to maxProgress
                // gives the full arc.
                val progress = ((boostLevel * 1.0f / arc.maxProgress + 1) / 2.0f) * arc.maxProgress
                arc.setValue(progress.toInt())
            } else {
                boostLevel = 0
                // Places the volume in the lower half; e.g. maxVolume 15, currentVolume 3 and
                // maxProgress 100 give progress 10.
                arc.setValue((currentVolume * 1.0f / maxVolume * (arc.maxProgress / 2.0f)).toInt())
                VolumeStorage.setVolume(ctx, boostLevel)
            }
            // Percent 100 is the boundary between plain volume and boost, so only above it is the
            // boost icon shown.
            volumeIcon?.setImageResource(
                if (arc.percent <= 100) {
                    if (arc.percent > 0) R.drawable.ic_volume2 else R.drawable.ic_no_volume
                } else {
                    R.drawable.icon_volume_boost_2
                }
            )
            // The host learns the restored boost right away, before any user input.
            callback?.onVolumeBoostChanged(boostLevel)
            LogUtils.d("boostLevel=$boostLevel")
            ctx?.let { c ->
                boostValue?.let { tv ->
                    val fmt = c.getString(R.string.equalizer2_format_big_notification_subtitle)
                    tv.text = String.format(fmt, arc.percent)
                }
                arc.setOnPercentChangeListener(object : ArcProgressView.PercentChangeListener {
                    // Fires while the user drags, so each step gives haptic feedback.
                    override fun onProgressDragging() {
                        callback?.onHapticFeedback()
                    }

                    override fun onDragDisabled() {}

                    // fromUser decides whether setBoostLevel reports to the host. During a drag
                    // the preset buttons are disabled and only the live level and label change;
                    // the boost is not saved until onDragEnd.
                    override fun onPercentChanged(view: ArcProgressView, percent: Int, fromUser: Boolean) {
                        setBoostLevel(percent, fromUser)
                        boostValue?.let { tv ->
                            val fmt = c.getString(R.string.equalizer2_format_big_notification_subtitle)
                            tv.text = String.format(fmt, percent)
                        }
                        adapter?.refresh()
                        adapter?.setInteractive(false)
                    }

                    // After a drag the buttons come back, the boost is saved, and a preset is
                    // selected only if the label now matches one of its levels exactly.
                    override fun onDragEnd() {
                        adapter?.setInteractive(true)
                        VolumeStorage.setVolume(c, boostLevel)
                        val size = VolumeAdapter.levels.size
                        for (i in 0 until size) {
                            val fmt = c.getString(R.string.equalizer2_format_big_notification_subtitle)
                            val target = String.format(fmt, VolumeAdapter.levels[i])
                            if (boostValue?.text.toString() == target) {
                                adapter?.selectPosition(i)
                                break
                            }
                            adapter?.refresh()
                        }
                    }
                })
            }
        }

        // Selects the preset matching the initial label text, so the grid reflects the restored
        // state.
        ctx?.let { c ->
            val size = VolumeAdapter.levels.size
            for (i in 0 until size) {
                val fmt = c.getString(R.string.equalizer2_format_big_notification_subtitle)
                val target = String.format(fmt, VolumeAdapter.levels[i])
                val current = boostValue?.text.toString()
                if (current == target) {
                    adapter?.selectPosition(i)
                    break
                }
            }
        }
    }

    fun resetArcProgress() {
        arcProgress?.startAnimateToTarget()
    }

    /**
     * Both visualizers animate only at a non-zero music volume; at zero they are reset instead,
     * even if music is playing.
     */
    fun startVisualizers() {
        if (currentVolume != 0) {
            visualizerLeft?.startAnimation()
            visualizerRight?.startAnimation()
        } else {
            stopVisualizers()
        }
    }

    fun stopVisualizers() {
        visualizerLeft?.reset()
        visualizerRight?.reset()
    }

    fun onMaxVolumeReached() {
        // Gives feedback only when the volume already sits at its maximum and the fragment is
        // added to its host.
        if (currentVolume == maxVolume && isAdded) {
            callback?.onHapticFeedback()
            arcProgress?.playShake()
        }
    }

    /**
     * Applies a 0 to 200 percent level. Up to 100 it sets the music volume and, when notify is set
     * and a boost was active with a host present, clears the boost and reports zero. Above 100 it
     * raises the volume to the maximum if needed and turns the excess into boostLevel.
     */
    fun setBoostLevel(level: Int, notify: Boolean) {
        if (level <= 100) {
            volumeIcon?.setImageResource(if (level > 0) R.drawable.ic_volume2 else R.drawable.ic_no_volume)
            // The product is made in integers, then rint rounds half to even; with maxVolume 15,
            // level 50 gives 7.5 and volume 8, while level 30 gives 4.5 and volume 4.
            val newVol = Math.rint(((maxVolume * level) / 100.0f).toDouble()).toInt()
            currentVolume = newVol
            setSystemVolume(newVol)
            if (notify) {
                val cb = callback
                if (cb != null && boostLevel > 0) {
                    boostLevel = 0
                    cb.onVolumeBoostChanged(0)
                }
            }
        } else {
            volumeIcon?.setImageResource(R.drawable.icon_volume_boost_2)
            // Only raises the volume, so repeated calls above 100 don't rewrite the stream.
            if (currentVolume < maxVolume) {
                currentVolume = maxVolume
                setSystemVolume(maxVolume)
            }
            // With maxProgress 100, level 150 gives boostLevel 50; without an arc view boostLevel
            // keeps its old value and nothing is reported.
            arcProgress?.let { arc ->
                boostLevel = ((level - 100) * arc.maxProgress / 100.0f).toInt()
                if (notify) {
                    callback?.onVolumeBoostChanged(boostLevel)
                }
            }
        }
    }

    /**
     * Drops a saved boost and realigns the arc with the real music volume; it returns at once when
     * no positive boost is stored, so it changes nothing while not boosting.
     */
    fun syncVolumeFromSystem() {
        val ctx = context ?: return
        if (VolumeStorage.getVolume(ctx) <= 0) return
        try {
            // If the read fails, the previous currentVolume is used for the arc and icon.
            currentVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
        volumeIcon?.setImageResource(if (currentVolume > 0) R.drawable.ic_volume2 else R.drawable.ic_no_volume)
        boostLevel = 0
        arcProgress?.let {
            it.setValue((currentVolume * 1.0f / maxVolume * (it.maxProgress / 2.0f)).toInt())
            boostValue?.let { tv ->
                val fmt = ctx.getString(R.string.equalizer2_format_big_notification_subtitle)
                tv.text = String.format(fmt, it.percent)
            }
        }
        // Persisting zero means a later call returns early at the stored-boost check.
        VolumeStorage.setVolume(ctx, boostLevel)
        val size = VolumeAdapter.levels.size
        for (i in 0 until size) {
            val fmt = ctx.getString(R.string.equalizer2_format_big_notification_subtitle)
            val target = String.format(fmt, VolumeAdapter.levels[i])
            if (boostValue?.text.toString() == target) {
                adapter?.selectPosition(i)
                break
            }
        }
    }

    /**
     * Flags 0 requests no system volume panel; a SecurityException from setStreamVolume is printed
     * and the volume stays unchanged.
     */
    fun setSystemVolume(level: Int) {
        try {
            if (audioManager == null) {
                audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            }
            val am = audioManager
            am?.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0)
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    /**
     * The service and the maximum stream index are fetched once here; the other paths only fetch
     * the service again when the field is null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val am = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager = am
        maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    }
}
