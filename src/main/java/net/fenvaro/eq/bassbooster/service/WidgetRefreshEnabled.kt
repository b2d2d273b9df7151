package net.fenvaro.eq.bassbooster.service

import unnamed.EffectState

suspend fun WidgetRefreshEnabled(service: EQService, isApplyingPreset: Boolean) {
    service.switchWidget?.update(service)
    service.switchWidgetVisual?.update(service)
    // State is the inverse of isApplyingPreset; switch widgets update before it, presets after.
    EffectState.setEnabled(value = !isApplyingPreset)
    service.presetsWidget?.update(service)
    service.refreshNotification()
}
