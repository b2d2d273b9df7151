package net.fenvaro.eq.bassbooster.service

import unnamed.EffectState

suspend fun WidgetRefreshEnabled(service: EQService, effectOff: Boolean) {
    service.switchWidget?.update(service)
    service.switchWidgetVisual?.update(service)
    // State is the inverse of effectOff; switch widgets update before it, presets after.
    EffectState.setEnabled(value = !effectOff)
    service.presetsWidget?.update(service)
    service.refreshNotification()
}
