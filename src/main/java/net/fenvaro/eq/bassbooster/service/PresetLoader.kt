/*
 * Applies the preset chosen by an intent's "pos" extra. The preset list is loaded first if it is
 * null or empty. If the index is in range, each preset level is written to its band, the index is
 * saved and the custom flag cleared, and the widget and notification refresh on the main
 * dispatcher. The effect is then turned on if it was off, and a preset UI broadcast follows.
 */
package net.fenvaro.eq.bassbooster.service

import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.EqPrefs
import unnamed.EqualizerPresets
import unnamed.IntentUtils

suspend fun PresetLoader(intent: Intent, service: EQService) {
    // A missing extra gives 0, the first preset.
    val presetIndex = intent.getIntExtra("pos", 0)
    val presets = EqualizerPresets.presetList
    if (presets == null || presets.size <= 0) EqualizerPresets.loadPresets(service)
    val loadedPresets = EqualizerPresets.presetList
    // An out-of-range index, or a list still null after loading, leaves everything unchanged.
    if (loadedPresets != null && (presetIndex >= 0 && presetIndex < loadedPresets.size)) {
        val levels: IntArray = EqualizerPresets.presetList
            .get(presetIndex).values
        for (i in levels.indices) {
            // Band i gets levels[i], so a five-value preset sets bands 0 to 4.
            service.audioEffect.setBandLevel(i.toShort(), levels.get(i).toShort())
        }
        EqualizerPresets.presetIndex = presetIndex
        EqPrefs.savePresetIndex(service, presetIndex)
        EqPrefs.setCustom(service, false)
        withContext(Dispatchers.Main) {
            service.presetsWidget?.update(service)
            service.refreshNotification()
        }
        if (!service.audioEffect.isEnabled) service.dispatchStateChange(true, -1)
        service.sendBroadcast(
            IntentUtils.broadcastIntent(
                service,
                "audio.sound.effect.bass.virtrualizer.equalizer.paynotify_widget_preset_update_ui"
            )
        )
    }
}
