/*
 * Each action dispatches one media key code through AudioManager as a down event followed by an up
 * event. Nothing is returned, so a caller cannot tell whether any player reacted.
 */
package unnamed

import android.content.Context
import android.media.AudioManager
import android.view.KeyEvent

/**
 * Controls whichever player holds the media session by sending it media keys (a press and a
 * release each).
 */
object MediaControl {
    fun playPause(context: Context) = sendKey(context, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)

    fun previous(context: Context) = sendKey(context, KeyEvent.KEYCODE_MEDIA_PREVIOUS)

    fun next(context: Context) = sendKey(context, KeyEvent.KEYCODE_MEDIA_NEXT)

    private fun sendKey(context: Context, keyCode: Int) {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
    }
}
