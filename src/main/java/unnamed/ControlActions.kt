/*
 * Returns fixed action strings for matching or registering receivers for player broadcasts. Each
 * call returns the same string.
 */
package unnamed

import android.content.Context

/**
 * The broadcasts music players send about their track and playback (the stock player's actions,
 * which many players also send): track changed, play state changed, and playback finished.
 */
object ControlActions {
    fun metaChangedAction(context: Context): String = "com.android.music.metachanged"

    fun playStateChangedAction(context: Context): String = "com.android.music.playstatechanged"

    fun playerStoppedAction(context: Context): String = "com.android.music.playbackcomplete"
}
