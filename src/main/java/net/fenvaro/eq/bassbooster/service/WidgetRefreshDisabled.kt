package net.fenvaro.eq.bassbooster.service

import unnamed.EffectState

suspend fun WidgetRefreshDisabled(service: EQService, isApplyingPreset: Boolean) {
    service.switchWidget?.updateWidgets(service)
    service.switchWidgetVisual?.updateWidgets(service)
    // Same order: switch widgets, then state set to !isApplyingPreset, then presets.
    EffectState.setEnabled(value = !isApplyingPreset)
    service.presetsWidget?.updateWidgets(service)
    service.refreshWidgets()
}
