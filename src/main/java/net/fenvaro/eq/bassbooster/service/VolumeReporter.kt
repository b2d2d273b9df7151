package net.fenvaro.eq.bassbooster.service

import android.content.Context
import android.media.AudioManager
import unnamed.ActionKeys
import unnamed.IntentUtils
import unnamed.Logger
import unnamed.VolumeLimiter

suspend fun VolumeReporter(service: EQService, context: Context) {
    try {
        val audioManager = service.getSystemService("audio") as AudioManager
        // Stream 3 is AudioManager.STREAM_MUSIC, read for both max and current so they compare
        // like for like.
        val maxVolume = audioManager.getStreamMaxVolume(3)
        val currentVolume = audioManager.getStreamVolume(3)
        Logger.log("Service_mVolume=$currentVolume")
        // At full volume a nonzero limiter level is kept.
        if (currentVolume < maxVolume) {
            val level = VolumeLimiter.getLevel(context)
            if (level != 0) {
                if (service.eqAudioEffect.isEnabled) {
                    service.eqAudioEffect.setPreset(0)
                }
                VolumeLimiter.setLevel(context, 0)
            }
        }
        // Sent on every call, reset or not.
        IntentUtils.buildBroadcast(
            service,
            ActionKeys.getInstance(context).switchAction()
        ).apply {
            putExtra("volume_current_value", currentVolume)
            service.sendBroadcast(this)
        }
    } catch (e: Exception) {
        // Failures are printed, never rethrown.
        e.printStackTrace()
    }
}
