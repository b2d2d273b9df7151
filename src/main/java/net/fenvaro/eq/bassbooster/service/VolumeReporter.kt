/*
 * Reads the music stream's current and maximum volume. Below maximum, it clears any stored volume
 * boost. It then broadcasts the current volume. Any exception is printed and swallowed, so no
 * broadcast follows a failure.
 */
package net.fenvaro.eq.bassbooster.service

import android.content.Context
import android.media.AudioManager
import unnamed.EffectActions
import unnamed.IntentUtils
import unnamed.LogUtils
import unnamed.VolumeStorage

suspend fun VolumeReporter(service: EQService, context: Context) {
    try {
        val audioManager = service.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The music stream is read for both max and current so they compare like for like.
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        LogUtils.d("Service_mVolume=$currentVolume")
        // At full volume a nonzero volume boost is kept.
        if (currentVolume < maxVolume) {
            val level = VolumeStorage.getVolume(context)
            // A stored 0 means there is no boost to reset. For example, volume 10 of 15 with a
            // stored 3 zeros the boost.
            if (level != 0) {
                // The live effect is changed only when it is enabled, but the stored value is
                // cleared either way.
                if (service.audioEffect.isEnabled) {
                    service.audioEffect.setVolumeBoost(0)
                }
                VolumeStorage.setVolume(context, 0)
            }
        }
        IntentUtils.broadcastIntent(
            service,
            EffectActions.getInstance(context).volumeChangedAction()
        ).apply {
            putExtra("volume_current_value", currentVolume)
            service.sendBroadcast(this)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
