package net.fenvaro.eq.bassbooster.service

import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.EqPrefs
import unnamed.EqualizerPresets
import unnamed.IntentUtils

suspend fun PresetLoader(intent: Intent, service: EQService) {
    // A missing "pos" extra selects preset 0.
    val presetIndex = intent.getIntExtra("pos", 0)
    val presets = EqualizerPresets.presetList
    // Presets load only when the list is null or empty.
    if (presets == null || presets.size <= 0) EqualizerPresets.loadPresets(service)
    val loadedPresets = EqualizerPresets.presetList
    // An out-of-range index does nothing: no levels, save or broadcast.
    if (loadedPresets != null && (presetIndex >= 0 && presetIndex < loadedPresets.size)) {
        val levels: IntArray = EqualizerPresets.presetList
            .get(presetIndex).getLevels()
        for (i in levels.indices) {
            // Band i gets levels[i], both narrowed to Short.
            service.eqAudioEffect.setBandLevel(i.toShort(), levels.get(i).toShort())
        }
        EqualizerPresets.presetIndex = presetIndex
        EqPrefs.saveCurrentPreset(service, presetIndex)
        EqPrefs.setEnabledFlag(service, false)
        // Only widget updates run on Main; the rest stays on the caller's dispatcher.
        withContext(Dispatchers.Main) {
            service.presetsWidget?.updateWidgets(service)
            service.refreshWidgets()
        }
        // Notified only when the effect is not yet active.
        if (!service.eqAudioEffect.isActive()) service.notifyEffect(true, -1)
        service.sendBroadcast(
            IntentUtils.buildBroadcast(
                service,
                "audio.sound.effect.bass.virtrualizer.equalizer.paynotify_widget_preset_update_ui"
            )
        )
    }
}
