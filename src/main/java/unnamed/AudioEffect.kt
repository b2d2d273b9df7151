/*
 * Keeps the wanted state in plain fields and writes it to whatever effect objects exist. Every
 * setter therefore works before setUp and after release, and its value is applied at the next
 * setUp. setUp creates the four effects and pushes the kept values; release frees and nulls them;
 * reloadEffects does both and reapplies the switch. The loudness enhancer runs only while the
 * switch is on and boost is above 0. Persistence covers only the switch, bass and virtualizer,
 * through EqPrefs.
 */
package unnamed

import android.content.Context
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.LoudnessEnhancer
import android.media.audiofx.Virtualizer

/**
 * Drives the platform effects on the output mix (session 0): the Equalizer bands, BassBoost,
 * Virtualizer, and a LoudnessEnhancer for the volume boost. Band levels come in the UI's dB steps
 * (-15..15) and are scaled to millibels within the equalizer's range. Calls come from binder and
 * coroutine threads, so the members touching the effects are synchronized.
 */
class AudioEffect(private val context: Context, enabled: Boolean) {
    private var equalizer: Equalizer? = null
    private var bassBoost: BassBoost? = null
    private var virtualizer: Virtualizer? = null
    private var loudness: LoudnessEnhancer? = null
    private var levels = IntArray(0)
    private var bass = 0
    private var treble = 0
    private var boost = 0
    /**
     * saveState writes savedEnabled, which can differ from isEnabled until setSavedEnabled or
     * loadState sets it.
     */
    private var savedEnabled = enabled

    var isEnabled = enabled
        private set

    /** True while the effects are not set up (not yet, or released): a switch-on is dropped then. */
    val isBypassed: Boolean
        get() = equalizer == null

    /** True while a volume boost is set: the effects then stay on when the switch goes off. */
    fun hasEffect(): Boolean = boost > 0

    @Synchronized
    fun setUp() {
        equalizer = Equalizer(0, 0)
        bassBoost = BassBoost(0, 0)
        virtualizer = Virtualizer(0, 0)
        loudness = LoudnessEnhancer(0)
        // The strengths are set before anything reads them back.
        applySettings()
    }

    @Synchronized
    fun release() {
        equalizer?.release()
        bassBoost?.release()
        virtualizer?.release()
        loudness?.release()
        equalizer = null
        bassBoost = null
        virtualizer = null
        loudness = null
    }

    @Synchronized
    fun reloadEffects() {
        // The old effects are freed before new ones are made on the same session. The switch is
        // reapplied because newly created platform effects start disabled.
        release()
        setUp()
        setEnabledState(isEnabled)
    }

    /** Writes the kept band levels, strengths and boost to the effects. */
    @Synchronized
    fun applySettings() {
        for (band in levels.indices) writeBand(band, levels[band])
        bassBoost?.setStrength(bass.toShort())
        virtualizer?.setStrength(treble.toShort())
        loudness?.setTargetGain(boost)
    }

    @Synchronized
    fun setEnabledState(enabled: Boolean) {
        isEnabled = enabled
        equalizer?.setEnabled(enabled)
        bassBoost?.setEnabled(enabled)
        virtualizer?.setEnabled(enabled)
        // With boost at 0, the enhancer stays off even when the switch is on.
        loudness?.setEnabled(enabled && boost > 0)
    }

    @Synchronized
    fun stopEffects() {
        setEnabledState(false)
    }

    /** Keeps the loudness enhancer, and so the volume boost, running. */
    @Synchronized
    fun setEnforced(enforced: Boolean) {
        // This lasts until the next setEnabledState or setVolumeBoost, which set the enhancer
        // again from the switch and the boost.
        loudness?.setEnabled(enforced)
    }

    /** The switch state saveState() persists. */
    fun setSavedEnabled(enabled: Boolean) {
        savedEnabled = enabled
    }

    @Synchronized
    fun loadState() {
        savedEnabled = EqPrefs.isEqEnabled(context)
        bass = EqPrefs.getBassLevel(context)
        treble = EqPrefs.getVirtualizerLevel(context)
        // Band levels are not read here; the levels already kept are sent again along with the
        // loaded strengths, before the switch is applied.
        applySettings()
        setEnabledState(savedEnabled)
    }

    fun saveState() {
        EqPrefs.setEqEnabled(context, savedEnabled)
        EqPrefs.saveBassLevel(context, bass)
        EqPrefs.saveVirtualizerLevel(context, treble)
    }

    /**
     * Puts back the switch, the preset (unless custom levels are in use) and the volume boost. With
     * no boost, the volume page is told to drop one it still has stored.
     */
    fun restore(enabled: Boolean, presetIndex: Int, volumeBoost: Int) {
        // The switch goes first because setVolumeBoost reads isEnabled to decide whether the
        // enhancer runs.
        setEnabledState(enabled)
        if (!EqPrefs.isCustomPreset(context)) applyPresetIndex(presetIndex)
        setVolumeBoost(volumeBoost)
        if (volumeBoost == 0) context.sendBroadcast(IntentUtils.broadcastIntent(context, EffectActions.getInstance(context).volumeBoostAction()))
    }

    fun applyPresetIndex(index: Int) {
        // A missing list or an out-of-range index leaves both presetIndex and the effects
        // unchanged.
        val preset = EqualizerPresets.presetList?.getOrNull(index) ?: return
        EqualizerPresets.presetIndex = index
        applyBandLevels(preset.values)
    }

    fun applyCustomLevels() {
        applyBandLevels(EqPrefs.getValues(context))
    }

    @Synchronized
    fun applyBandLevels(values: IntArray) {
        // A copy is kept, so later changes to the caller's array do not reach the kept levels.
        levels = values.copyOf()
        for (band in levels.indices) writeBand(band, levels[band])
    }

    fun currentLevels(): IntArray = levels.copyOf()

    @Synchronized
    fun setBandLevel(band: Short, level: Short) {
        // Grows the kept array to hold the band, with new slots at 0. For example, band 6 on five
        // levels gives seven.
        if (band >= levels.size) levels = levels.copyOf(band + 1)
        levels[band.toInt()] = level.toInt()
        writeBand(band.toInt(), level.toInt())
    }

    /** Holds a band flat (off) or puts its level back (on). */
    @Synchronized
    fun setBandEnabled(band: Int, enabled: Boolean) {
        // Only the effect changes. The kept level stays, so turning the band back on restores it,
        // and a band never set comes back as 0.
        writeBand(band, if (enabled) levels.getOrElse(band) { 0 } else 0)
    }

    @Synchronized
    fun setBassStrength(strength: Int) {
        bass = strength
        bassBoost?.setStrength(strength.toShort())
    }

    fun getBass(): Int = bass

    @Synchronized
    fun setVirtualizerStrength(strength: Int) {
        treble = strength
        virtualizer?.setStrength(strength.toShort())
    }

    /** The virtualizer strength, which the notification's treble buttons move. */
    fun getTreble(): Int = treble

    /**
     * The boost above the system volume, 0..1000 (the volume arc's units), as a gain of as many
     * millibels: 1000 is +10 dB. 0 turns the enhancer off.
     */
    @Synchronized
    fun setVolumeBoost(level: Int) {
        boost = level
        loudness?.setTargetGain(level)
        loudness?.setEnabled(isEnabled && level > 0)
    }

    private fun writeBand(band: Int, level: Int) {
        val eq = equalizer ?: return
        // Bands past the equalizer's own count have nothing to drive.
        if (band >= eq.numberOfBands) return
        val range = eq.bandLevelRange
        // Steps become millibels: 12 gives 1200. With a range of -1500..1500, a value of 20 is
        // clamped to 1500.
        eq.setBandLevel(band.toShort(), (level * 100).coerceIn(range[0].toInt(), range[1].toInt()).toShort())
    }
}
