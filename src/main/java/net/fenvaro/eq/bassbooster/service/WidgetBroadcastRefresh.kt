package net.fenvaro.eq.bassbooster.service

import unnamed.IntentUtils
import unnamed.VisualActions

suspend fun WidgetBroadcastRefresh(service: EQService) {
    service.switchWidget?.update(service)
    service.switchWidgetVisual?.update(service)
    service.presetsWidget?.update(service)
    // The refresh broadcast follows all three widget updates and precedes refreshNotification().
    service.sendBroadcast(IntentUtils.broadcastIntent(
        service, VisualActions.refreshAction(service)
    ))
    service.refreshNotification()
}
