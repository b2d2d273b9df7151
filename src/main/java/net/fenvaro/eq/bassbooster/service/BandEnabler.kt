/*
 * Turns one equalizer band on, then reapplies the whole equalizer.
 */
package net.fenvaro.eq.bassbooster.service

suspend fun BandEnabler(service: EQService, index: Int) {
    service.audioEffect.setBandEnabled(index, true)
    service.applyEqualizer()
}
