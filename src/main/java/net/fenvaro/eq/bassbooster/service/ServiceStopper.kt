/*
 * Cancels the notification before stopping the service.
 */
package net.fenvaro.eq.bassbooster.service

suspend fun ServiceStopper(service: EQService) {
    service.cancelNotification()
    service.stopSelf()
}
