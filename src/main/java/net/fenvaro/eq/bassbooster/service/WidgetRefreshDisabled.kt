package net.fenvaro.eq.bassbooster.service

import unnamed.EffectState

suspend fun WidgetRefreshDisabled(service: EQService, effectOff: Boolean) {
    service.switchWidget?.update(service)
    service.switchWidgetVisual?.update(service)
    // Switch widgets first, then the state set from effectOff, then presets.
    EffectState.setEnabled(value = !effectOff)
    service.presetsWidget?.update(service)
    service.refreshNotification()
}
