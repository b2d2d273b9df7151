/*
 * Runs the equalizer as an Android service that owns one AudioEffect and one SongInfo, both
 * created in onCreate, and keeps the notification and three home-screen widgets in step with the
 * effect state. Requests arrive in three ways: from clients bound through ServiceBinder, from
 * intents delivered to onStartCommand, and from broadcasts caught by actionReceiver. Most handlers
 * change the effect on a background coroutine and then switch to the main thread to refresh the
 * notification or widgets. Shared state lives in audioEffect and in the global EqualizerPresets
 * index and list, which several handlers read and write. onCreate must assign audioEffect and
 * songInfo before any of these paths touch them, and onDestroy undoes the receivers and widget
 * links set up there.
 */
package net.fenvaro.eq.bassbooster.service

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.os.Build
import android.os.IBinder
import android.os.Looper
import android.widget.Toast
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.fenvaro.eq.bassbooster.AppInitializer
import net.fenvaro.eq.bassbooster.MainActivity
import net.fenvaro.eq.bassbooster.R
import net.fenvaro.eq.bassbooster.widget.PresetsWidget
import net.fenvaro.eq.bassbooster.widget.SwitchWidget
import net.fenvaro.eq.bassbooster.widget.SwitchWidgetVisual
import unnamed.ActionNames
import unnamed.Analytics
import unnamed.AppLifecycle
import unnamed.AudioEffect
import unnamed.BaseEqService
import unnamed.BroadcastHelper
import unnamed.ColorUtilOps
import unnamed.EffectActions
import unnamed.EqPreset
import unnamed.EqPrefs
import unnamed.EqualizerPresets
import unnamed.IntentUtils
import unnamed.LogUtils
import unnamed.ProManager
import unnamed.ProModeEvent
import unnamed.SongInfo
import unnamed.VisualActions

/**
 * Extends BaseEqService and supplies its binder, notification icon, state-change hook, close and
 * stop actions, and notification refresh.
 */
class EQService : BaseEqService() {

    /**
     * Assigned in onCreate. Any read before that, or after onCreate failed before this assignment,
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var audioEffect: AudioEffect
        private set
    /**
     * Built from audioEffect in onCreate. It supplies the title, artist, playing state and the
     * song broadcast receiver.
     */
    private lateinit var songInfo: SongInfo
    /**
     * Created in onCreate. The background startup coroutine registers the song receiver through
     * it, and onDestroy unregisters it.
     */
    private var mediaReceiver: BroadcastHelper? = null

    /**
     * The widget instances are fetched once, when the service is constructed.
     */
    internal val switchWidget: SwitchWidget? = SwitchWidget.getInstance()
    /**
     * Each widget handle may be null, so every call site uses a safe call and skips a widget that
     * is absent.
     */
    internal val switchWidgetVisual: SwitchWidgetVisual? = SwitchWidgetVisual.getInstance()
    internal val presetsWidget: PresetsWidget? = PresetsWidget.getInstance()

    /**
     * Binder handed to clients. Every method looks up the service through a weak reference and
     * does nothing, or returns a fallback, once the service is gone.
     */
    class ServiceBinder(service: EQService) : IEqService.Stub() {
        // A weak reference, so a client that keeps the binder does not keep the service alive.
        // get() returns null after the service is collected.
        var serviceRef: WeakReference<EQService>? = WeakReference(service)

        // The value is ignored.
        override fun setOption(value: Boolean) {}

        override fun querySongTitle(): String {
            // Falls back to the literal when the service is gone or songInfo gives no title.
            return serviceRef?.get()?.songInfo?.title() ?: "unknow"
        }

        // Flips the current enabled state. switchEq receives the opposite of what audioEffect
        // reports right now.
        override fun toggleEq() {
            serviceRef?.get()?.apply {
                switchEq(!audioEffect.isEnabled)
            }
        }

        // Returns to the caller at once, and the preset is applied later on a Default worker.
        override fun selectPreset(index: Int) {
            CoroutineScope(Dispatchers.Default).launch {
                if (Thread.currentThread() == Looper.getMainLooper().thread) {
                    throw RuntimeException("Do not call from the main thread")
                }
                serviceRef?.get()?.let { service ->
                    if (service.audioEffect.hasEffect()) {
                        service.audioEffect.applyPresetIndex(index)
                    } else {
                        service.dispatchStateChange(true, 99)
                    }
                }
            }
        }

        // Runs on the caller's thread and throws RuntimeException when that is the main thread.
        override fun setVirtualizer(value: Int) {
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                throw RuntimeException("Do not call from the main thread")
            }
            serviceRef?.get()?.audioEffect?.setVirtualizerStrength(value)
        }

        override fun queryEnabled(): Boolean {
            return serviceRef?.get()?.audioEffect?.isEnabled ?: false
        }

        override fun changeBandLevel(band: Int, level: Int) {
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                throw RuntimeException("Do not call from the main thread")
            }
            // Both values are narrowed to Short, so anything outside -32768..32767 wraps. For
            // example, 40000 becomes -25536.
            serviceRef?.get()?.audioEffect?.setBandLevel(band.toShort(), level.toShort())
        }

        override fun setBass(value: Int) {
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                throw RuntimeException("Do not call from the main thread")
            }
            serviceRef?.get()?.audioEffect?.setBassStrength(value)
        }

        override fun querySongArtist(): String {
            return serviceRef?.get()?.songInfo?.artist() ?: "unknow"
        }

        override fun refreshAllWidgets() {
            serviceRef?.get()?.updateWidgets()
        }

        override fun showEqNotification(bass: Int, virtualizer: Int) {
            serviceRef?.get()?.showNotification(bass, virtualizer)
        }

        override fun hideNotification() {
            serviceRef?.get()?.cancelNotification()
        }

        // The comparison with true turns a missing service into false.
        override fun queryMusicPlaying(): Boolean = serviceRef?.get()?.isMusicPlaying() == true

        // Called from the main thread, so the effect is driven on a background dispatcher.
        override fun setVolumeBoost(level: Int) {
            CoroutineScope(Dispatchers.Default).launch {
                serviceRef?.get()?.audioEffect?.setVolumeBoost(level)
            }
        }
    }

    /**
     * A single binder for the service's lifetime, returned to every client by serviceBinder.
     */
    private val binder: IBinder = ServiceBinder(this)

    override fun serviceBinder(): IBinder = binder

    override fun getNotificationIcon(): Int = R.drawable.ic_lib_notification_small_icon

    /**
     * Acts on three priority codes: 99, -1 and -3. Any other value is ignored.
     */
    override fun onStateChanged(on: Boolean, priority: Int) {
        // 99 forces the effect on, applies the preset index stored in EqPrefs, and then runs the
        // activation refresh on the main thread.
        if (priority == 99) {
            CoroutineScope(Dispatchers.Default).launch {
                audioEffect.setEnabledState(true)
                audioEffect.applyPresetIndex(EqPrefs.getPresetIndex(this@EQService))
                withContext(Dispatchers.Main) { EffectActivationRefresh(this@EQService) }
            }
        } else if (priority == -1) {
            // -1 carries an on/off request. Turning on while audioEffect is bypassed returns with
            // nothing changed.
            if (on && audioEffect.isBypassed) return
            CoroutineScope(Dispatchers.Default).launch {
                // Turning on always enables. Turning off keeps the effect enabled while
                // hasEffect() is true. For example, on=false with hasEffect true gives
                // setEnabledState(true) and setSavedEnabled(false).
                val enable = if (!on) audioEffect.hasEffect() else true
                audioEffect.setEnabledState(enable)
                audioEffect.setSavedEnabled(on)
                if (audioEffect.hasEffect()) {
                    applyThemeStub()
                }
                // The widget refresh receives the negation of the enabled state as it stands after
                // the update above.
                withContext(Dispatchers.Main) { WidgetRefreshEnabled(this@EQService, !audioEffect.isEnabled) }
                // A failed broadcast is only printed, so the analytics report below still runs.
                try {
                    sendBroadcast(
                        IntentUtils.broadcastIntent(
                            this@EQService,
                            "audio.sound.effect.bass.virtrualizer.equalizer.payeq_switch_action"
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Analytics.get().reportEnabled(this@EQService, audioEffect.isEnabled)
            }
        } else if (priority == -3) {
            // -3 re-checks pro status on the IO dispatcher. The rebuild below runs only when the
            // result differs from the cached ProManager flag.
            CoroutineScope(Dispatchers.IO).launch {
                val proState = checkProState()
                if (proState != ProManager.getInstance().isPro) {
                    // Current band levels go to prefs before reloadEffects and loadPresets run
                    // further down this block.
                    EqPrefs.saveValues(this@EQService, audioEffect.currentLevels())
                    ProManager.getInstance().isPro = proState
                    ProModeEvent.of(ProManager.getInstance().isPro).send()
                    EqPrefs.setProMode(this@EQService, proState)
                    audioEffect.reloadEffects()
                    EqualizerPresets.loadPresets(this@EQService)
                    audioEffect.applySettings()
                    applyEqualizer()
                    // Stays enabled if it already was, or turns on when hasEffect() is true. The
                    // saved flag then copies the result.
                    audioEffect.setEnabledState(audioEffect.isEnabled || audioEffect.hasEffect())
                    audioEffect.setSavedEnabled(audioEffect.isEnabled)
                    if (audioEffect.hasEffect()) {
                        applyThemeStub()
                    }
                    withContext(Dispatchers.Main) { WidgetBroadcastRefresh(this@EQService) }
                }
            }
        }
    }

    /**
     * Empty, so a master type change has no effect here.
     */
    override fun onMasterTypeChanged(masterType: EqPreset) {
    }

    /**
     * Empty, so a reset request has no effect here.
     */
    override fun onReset() {
    }

    /**
     * The saved flag is cleared and state is saved before release, so the stored state records the
     * effect as off. stopSelf then runs on the main thread.
     */
    override fun closeEq() {
        CoroutineScope(Dispatchers.Default).launch {
            audioEffect.setSavedEnabled(false)
            audioEffect.saveState()
            audioEffect.release()
            withContext(Dispatchers.Main) { stopSelf() }
        }
    }

    /**
     * Stops the effects but leaves the service running, then refreshes the widgets as disabled on
     * the main thread.
     */
    override fun stopEq() {
        CoroutineScope(Dispatchers.Default).launch {
            audioEffect.stopEffects()
            withContext(Dispatchers.Main) { WidgetRefreshDisabled(this@EQService, true) }
        }
    }

    /**
     * Only the visual switch widget is redrawn on a configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        switchWidgetVisual?.update(this)
    }

    public override fun onCreate() {
        super.onCreate()
        AppInitializer.initialize()
        AppLifecycle.shared.setStopped(false)
        try {
            // Set first inside the try, so instance stays assigned even if a later step throws.
            instance = this
            audioEffect = AudioEffect(this, true)
            songInfo = SongInfo(this, audioEffect)
            // Receivers are registered after audioEffect exists, because their handlers read it.
            registerActions()
            audioEffect.setUp()
            audioEffect.loadState()
            Analytics.get().start(this)
            songInfo.start()
            // Every song change refreshes the notification on the main thread. The int value is
            // not used.
            songInfo.setListener(object : SongInfo.SongListener {
                override fun onChanged(value: Int) {
                    CoroutineScope(Dispatchers.Default).launch {
                        withContext(Dispatchers.Main) { refreshNotification() }
                    }
                }
            })
            mediaReceiver = BroadcastHelper()
            // The rest of startup runs in the background. It loads presets if needed, applies
            // them, registers the song receiver, enables and restores the effect, refreshes the
            // UI, broadcasts the switch action, reports, and registers the service.
            CoroutineScope(Dispatchers.Default).launch {
                val presets = EqualizerPresets.presetList
                // Presets are loaded only when the list is null or empty.
                if (presets == null || presets.size <= 0) EqualizerPresets.loadPresets(this@EQService)
                applyEqualizer()
                mediaReceiver?.register(this@EQService, getSongReceiver())
                audioEffect.setEnabledState(true)
                audioEffect.setSavedEnabled(true)
                // Restores with the preset index stored in EqPrefs.
                audioEffect.restore(true, EqPrefs.getPresetIndex(this@EQService), 0)
                withContext(Dispatchers.Main) {
                    refreshNotification()
                    updateWidgets()
                }
                try {
                    sendBroadcast(
                        IntentUtils.broadcastIntent(
                            this@EQService,
                            "audio.sound.effect.bass.virtrualizer.equalizer.payeq_switch_action"
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Analytics.get().reportEnabled(this@EQService, audioEffect.isEnabled)
                registerService(this@EQService)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(
                applicationContext,
                getString(R.string.service_failure),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * The same receiver object from songInfo is used both to register and to unregister.
     */
    fun getSongReceiver(): BroadcastReceiver = songInfo.receiver()

    override fun onDestroy() {
        try {
            // This cleanup is launched asynchronously, so it can still be running after
            // super.onDestroy returns.
            CoroutineScope(Dispatchers.Default).launch {
                audioEffect.release()
                audioEffect.stopEffects()
                audioEffect.saveState()
            }
            sendBroadcast(IntentUtils.broadcastIntent(this, EffectActions.getInstance(this).exitAction()))
            Analytics.get().stop(this)
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that was never
                // registered, for example when registerActions failed. That case is printed and
                // skipped.
                unregisterReceiver(actionReceiver)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // closeReceiver is registered only on API 33 and above, so it is unregistered only
            // there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                try {
                    unregisterReceiver(closeReceiver)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            mediaReceiver?.unregister(this, getSongReceiver())
            songInfo.stop()
            switchWidget?.release(this)
            switchWidgetVisual?.release(this)
            AppLifecycle.shared.setStopped(true)
            // The presets widget is refreshed rather than released, after the lifecycle flag is
            // set to stopped.
            presetsWidget?.update(this)
            instance = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Called even when the cleanup above throws, because the try catches every Exception.
        super.onDestroy()
    }

    /**
     * Every start refreshes the notification first. START_STICKY lets the system restart the
     * service with a null intent, which intent?.action turns into no matching action.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        refreshNotification()
        val action = intent?.action
        if (ActionNames.get(this).toggleAction().equals(action)) {
            switchEq(!audioEffect.isEnabled)
        } else if (action == "audio.sound.effect.bass.virtrualizer.equalizer.paywidget_open_eq_action") {
            switchEq(true)
        } else if (action == "audio.sound.effect.bass.virtrualizer.equalizer.paywidget_pick_preset_action") {
            CoroutineScope(Dispatchers.Default).launch {
                // intent is non-null here, because its action matched a literal string.
                PresetLoader(intent!!, this@EQService)
                withContext(Dispatchers.Main) {
                    refreshNotification()
                    updateWidgets()
                }
            }
        }
        // All three widgets are updated after every start command, whichever action arrived.
        switchWidget?.update(this)
        switchWidgetVisual?.update(this)
        presetsWidget?.update(this)
        return START_STICKY
    }

    /**
     * Strengths are applied in the background, while the notification is built at once from the
     * arguments. The preset name is used when the index is within the list; otherwise the custom
     * label is shown, for example at index -1.
     */
    fun showNotification(bassStrength: Int, virtualizerStrength: Int) {
        CoroutineScope(Dispatchers.Default).launch {
            audioEffect.setBassStrength(bassStrength)
            audioEffect.setVirtualizerStrength(virtualizerStrength)
        }

        val currentIndex = EqualizerPresets.presetIndex
        val presets = EqualizerPresets.presetList
        val presetName = if (currentIndex >= 0 && presets != null && currentIndex < presets.size) {
            EqualizerPresets.presetList[currentIndex].name
        } else {
            applicationContext.resources.getString(R.string.fenvaro_custom)
        }

        // Enabled with theme colors gives a button tinted with the accent color. Disabled, or
        // enabled without colors after init, gives the plain button.
        val bitmap = if (audioEffect.isEnabled) {
            if (EqualizerPresets.currentColors == null) {
                // Colors are loaded lazily, the first time they are needed.
                EqualizerPresets.init(this)
            }
            val theme = EqualizerPresets.currentColors
            if (theme != null) {
                ColorUtilOps.toBitmap(ColorUtilOps.tintDrawable(this, R.mipmap.home_button1_open, theme.accentColor()))
            } else {
                BitmapFactory.decodeResource(resources, R.mipmap.home_button_no)
            }
        } else {
            BitmapFactory.decodeResource(resources, R.mipmap.home_button_no)
        }

        // If building the intent throws, the notification is still built, with a null pending
        // intent.
        val pendingIntent = try {
            val intent = IntentUtils.activityIntent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            IntentUtils.pendingActivity(this, intent)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        // Integer division scales the strengths. For example, 730 shows as 73 and 5 shows as 0.
        buildNotification(presetName, bassStrength / 10, virtualizerStrength / 10, bitmap, pendingIntent)
    }

    /**
     * Dispatches registered broadcasts by action. Only NullPointerException is caught, so any
     * other exception escapes onReceive.
     */
    private val actionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                val action = intent.action
                when {
                    // Foreground work is stopped first, then ServiceStopper runs on the main
                    // dispatcher.
                    ActionNames.get(this@EQService).stopAction().equals(action) -> {
                        stopForegroundWork()
                        CoroutineScope(Dispatchers.Main).launch { ServiceStopper(this@EQService) }
                    }

                    ActionNames.get(this@EQService).toggleAction().equals(action) -> switchEq(!audioEffect.isEnabled)

                    SwitchWidget.ACTION_REFRESH == action -> {
                        switchWidget?.update(this@EQService)
                    }

                    SwitchWidgetVisual.ACTION_REFRESH == action -> {
                        switchWidgetVisual?.update(this@EQService)
                    }

                    PresetsWidget.ACTION_REFRESH == action -> presetsWidget?.update(this@EQService)
                    // Registered in the filter, but the action is ignored.
                    SwitchWidgetVisual.ACTION_CHANGED == action -> {
                    }
                    VisualActions.refreshAction(context) == action -> {
                        switchWidgetVisual?.update(this@EQService)
                    }

                    "audio.sound.effect.bass.virtrualizer.equalizer.paynotify_widget_preset_update" == action -> {
                        presetsWidget?.update(applicationContext)
                    }

                    "com.kuxun.equalizer.or.musicplayer.close.eq.service" == intent.action -> {
                        LogUtils.d("收到 EqPlayer.CLOSE_EQ_APP")
                        closeEq()
                    }

                    ActionNames.get(this@EQService).prevAction().equals(action) -> {
                        // Steps back with wraparound. With 5 presets, index 0 becomes -1 and then
                        // 4.
                        EqualizerPresets.presetIndex--
                        if (EqualizerPresets.presetIndex < 0) EqualizerPresets.presetIndex =
                            EqualizerPresets.presetList.size - 1
                        // The band levels are read before launching, so the coroutine applies the
                        // preset the index pointed to at this moment.
                        val bandLevels = EqualizerPresets.presetList[EqualizerPresets.presetIndex].values
                        CoroutineScope(Dispatchers.Default).launch {
                            audioEffect.applyBandLevels(bandLevels)
                            withContext(Dispatchers.Main) {
                                refreshNotification()
                                updateWidgets()
                            }
                        }
                    }

                    ActionNames.get(this@EQService).nextAction().equals(action) -> {
                        // Steps forward with wraparound. With 5 presets, index 4 becomes 5 and
                        // then 0.
                        EqualizerPresets.presetIndex++
                        if (EqualizerPresets.presetIndex >= EqualizerPresets.presetList.size) EqualizerPresets.presetIndex = 0
                        val bandLevels = EqualizerPresets.presetList[EqualizerPresets.presetIndex].values
                        CoroutineScope(Dispatchers.Default).launch {
                            audioEffect.applyBandLevels(bandLevels)
                            withContext(Dispatchers.Main) {
                                refreshNotification()
                                updateWidgets()
                            }
                        }
                    }

                    ActionNames.get(this@EQService).bassDownAction().equals(action) -> {
                        // Lowers bass by 100 with a floor of 0. For example, 50 gives max(-50, 0)
                        // = 0.
                        val bass = maxOf(audioEffect.getBass() - 100, 0)
                        CoroutineScope(Dispatchers.Default).launch {
                            audioEffect.setBassStrength(bass)
                            sendBroadcast(IntentUtils.broadcastIntent(this@EQService, EffectActions.getInstance(this@EQService).bassBoostAction()).putExtra("bundle_bass_boost", bass))
                            withContext(Dispatchers.Main) { refreshNotification() }
                        }
                    }

                    ActionNames.get(this@EQService).bassUpAction().equals(action) -> {
                        // Raises bass by 100 with a ceiling of 1000. For example, 950 gives
                        // min(1050, 1000) = 1000.
                        val bass = minOf(audioEffect.getBass() + 100, 1000)
                        CoroutineScope(Dispatchers.Default).launch {
                            audioEffect.setBassStrength(bass)
                            sendBroadcast(IntentUtils.broadcastIntent(this@EQService, EffectActions.getInstance(this@EQService).bassBoostAction()).putExtra("bundle_bass_boost", bass))
                            withContext(Dispatchers.Main) { refreshNotification() }
                        }
                    }

                    ActionNames.get(this@EQService).trebleDownAction().equals(action) -> {
                        // The treble value reads and drives the virtualizer strength. For example,
                        // 80 gives max(-20, 0) = 0.
                        val treble = maxOf(audioEffect.getTreble() - 100, 0)
                        CoroutineScope(Dispatchers.Default).launch {
                            audioEffect.setVirtualizerStrength(treble)
                            sendBroadcast(IntentUtils.broadcastIntent(this@EQService, EffectActions.getInstance(this@EQService).virtualizerAction()).putExtra("bundle_virtualizer", treble))
                            withContext(Dispatchers.Main) { refreshNotification() }
                        }
                    }

                    ActionNames.get(this@EQService).trebleUpAction().equals(action) -> {
                        // Raises treble by 100 with a ceiling of 1000, sent as the virtualizer
                        // strength and its broadcast.
                        val treble = minOf(audioEffect.getTreble() + 100, 1000)
                        CoroutineScope(Dispatchers.Default).launch {
                            audioEffect.setVirtualizerStrength(treble)
                            sendBroadcast(IntentUtils.broadcastIntent(this@EQService, EffectActions.getInstance(this@EQService).virtualizerAction()).putExtra("bundle_virtualizer", treble))
                            withContext(Dispatchers.Main) { refreshNotification() }
                        }
                    }

                    "android.media.VOLUME_CHANGED_ACTION" == action -> {
                        // Only music-stream volume changes count. A missing extra defaults to -1,
                        // so it is ignored.
                        if (intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) == AudioManager.STREAM_MUSIC) {
                            CoroutineScope(Dispatchers.Default).launch {
                                VolumeReporter(this@EQService, context)
                                withContext(Dispatchers.Main) { updateWidgets() }
                            }
                        }
                    }
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Exported on API 33 and above, and forwards only the close action to actionReceiver.
     */
    private val closeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("com.kuxun.equalizer.or.musicplayer.close.eq.service" == intent.action) {
                actionReceiver.onReceive(context, intent)
            }
        }
    }

    /**
     * Builds one filter for actionReceiver. On API 33 and above, actionReceiver is not exported
     * and the close action also gets its own exported receiver. Below 33, the close action reaches
     * actionReceiver through this filter. A registration failure is only printed.
     */
    fun registerActions() {
        val filter = IntentFilter()
        filter.addAction(SwitchWidget.ACTION_REFRESH)
        filter.addAction(SwitchWidgetVisual.ACTION_REFRESH)
        filter.addAction(SwitchWidgetVisual.ACTION_CHANGED)
        filter.addAction(ActionNames.get(this).stopAction())
        filter.addAction(ActionNames.get(this).toggleAction())
        filter.addAction(VisualActions.refreshAction(this))
        filter.addAction("audio.sound.effect.bass.virtrualizer.equalizer.paynotify_widget_preset_update")
        filter.addAction(ActionNames.get(this).prevAction())
        filter.addAction(ActionNames.get(this).nextAction())
        filter.addAction(ActionNames.get(this).bassDownAction())
        filter.addAction(ActionNames.get(this).bassUpAction())
        filter.addAction(ActionNames.get(this).trebleDownAction())
        filter.addAction(ActionNames.get(this).trebleUpAction())
        filter.addAction("com.kuxun.equalizer.or.musicplayer.close.eq.service")
        filter.addAction("android.media.VOLUME_CHANGED_ACTION")
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(actionReceiver, filter, RECEIVER_NOT_EXPORTED)
                registerReceiver(
                    closeReceiver,
                    IntentFilter("com.kuxun.equalizer.or.musicplayer.close.eq.service"),
                    RECEIVER_EXPORTED
                )
            } else {
                registerReceiver(actionReceiver, filter)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds the notification from the current bass and treble values.
     */
    override fun refreshNotification() {
        showNotification(audioEffect.getBass(), audioEffect.getTreble())
    }

    override fun isEffectOn(): Boolean {
        return audioEffect.isEnabled
    }

    /**
     * Removes the notification by its id and takes the service out of the foreground.
     */
    fun cancelNotification() {
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancel(NOTIFICATION_ID)
        stopForeground(true)
    }

    fun isEnabled(): Boolean = audioEffect.isEnabled

    fun isMusicPlaying(): Boolean = songInfo.isPlaying()

    /**
     * A custom preset applies the stored custom levels and sets the index to -1. Otherwise a
     * negative index is raised to 0 before lookup, so a list left at -1 after custom mode applies
     * preset 0.
     */
    fun applyEqualizer() {
        val isCustom = EqPrefs.isCustomPreset(this)
        if (isCustom) {
            audioEffect.applyCustomLevels()
            EqualizerPresets.presetIndex = -1
        } else {
            if (EqualizerPresets.presetIndex < 0) EqualizerPresets.presetIndex = 0
            val levels = EqualizerPresets.presetList[EqualizerPresets.presetIndex].values
            audioEffect.applyBandLevels(levels)
        }
    }

    /**
     * Throws on the main thread. The callers in onStateChanged reach it from background
     * coroutines.
     */
    fun applyThemeStub() {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            throw RuntimeException("Do not call from the main thread")
        }
        audioEffect.setEnforced(true)
    }

    /**
     * Redraws all three widgets, skipping any that are null.
     */
    fun updateWidgets() {
        switchWidget?.update(this)
        switchWidgetVisual?.update(this)
        presetsWidget?.update(this)
    }

    companion object {
        /**
         * Set in onCreate and cleared at the end of onDestroy's cleanup. It is null while no
         * service instance is running.
         */
        var instance: EQService? = null
    }
}
