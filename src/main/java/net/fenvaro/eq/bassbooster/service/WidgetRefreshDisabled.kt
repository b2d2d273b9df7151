package net.fenvaro.eq.bassbooster.service

import unnamed.EffectState

suspend fun WidgetRefreshDisabled(service: EQService, isApplyingPreset: Boolean) {
    service.switchWidget?.update(service)
    service.switchWidgetVisual?.update(service)
    // Same order: switch widgets, then state set to !isApplyingPreset, then presets.
    EffectState.setEnabled(value = !isApplyingPreset)
    service.presetsWidget?.update(service)
    service.refreshNotification()
}
