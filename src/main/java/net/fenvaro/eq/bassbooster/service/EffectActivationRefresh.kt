/*
 * Marks the effect enabled and refreshes the service's widgets and notification. Two UI broadcasts
 * go out only while a MainActivity instance exists. The last step clears the activator's activated
 * flag.
 */
package net.fenvaro.eq.bassbooster.service

import net.fenvaro.eq.bassbooster.MainActivity
import unnamed.EffectActions
import unnamed.EffectActivator
import unnamed.EffectState
import unnamed.IntentUtils

suspend fun EffectActivationRefresh(service: EQService) {
    EffectState.setEnabled(value = true)
    service.presetsWidget?.update(service)
    service.switchWidget?.update(service)
    service.switchWidgetVisual?.update(service)
    service.refreshNotification()
    if (MainActivity.instance != null) {
        service.sendBroadcast(IntentUtils.broadcastIntent(service, "audio.sound.effect.bass.virtrualizer.equalizer.payeq_switch_action"))
        service.sendBroadcast(IntentUtils.broadcastIntent(service, EffectActions.getInstance(service).equalizerAction()))
    }
    EffectActivator.getInstance().setActivated(service, false)
}
