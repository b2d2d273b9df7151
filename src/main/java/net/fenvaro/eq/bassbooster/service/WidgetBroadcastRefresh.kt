package net.fenvaro.eq.bassbooster.service

import unnamed.ActionKeys
import unnamed.IntentUtils

suspend fun WidgetBroadcastRefresh(service: EQService) {
    service.switchWidget?.updateWidgets(service)
    service.switchWidgetVisual?.updateWidgets(service)
    service.presetsWidget?.updateWidgets(service)
    // The refresh broadcast follows all three widget updates and precedes refreshWidgets.
    service.sendBroadcast(IntentUtils.buildBroadcast(
        service, ActionKeys.getInstance(service).refreshAction()
    ))
    service.refreshWidgets()
}
