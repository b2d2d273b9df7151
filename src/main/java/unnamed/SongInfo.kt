/*
 * Follows the current song from player broadcasts. receiver() hands out the receiver so its owner
 * can register it, start lets broadcasts through and stop makes them ignored. A listener that has
 * been set hears the play state after each broadcast that is accepted. title, artist and isPlaying
 * return whatever the last accepted broadcasts left.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * The player's current track, artist and play state, read from the players' broadcasts
 * (ControlActions) while started.
 */
class SongInfo(private val context: Context, audioEffect: AudioEffect) {
    interface SongListener {
        /** [value] is 1 while playing, else 0. */
        fun onChanged(value: Int)
    }

    private var title: String? = null
    private var artist: String? = null
    private var playing = false
    private var started = false
    private var listener: SongListener? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            // Before start, or after stop, a broadcast changes nothing and the listener is not
            // called.
            if (!started) return
            if (intent.action == ControlActions.playerStoppedAction(context)) {
                playing = false
            } else {
                // A missing extra keeps the earlier title or artist, and a missing isPlaying keeps
                // the old play state.
                intent.getStringExtra("track")?.let { title = it }
                intent.getStringExtra("artist")?.let { artist = it }
                playing = intent.getBooleanExtra("isPlaying", playing)
            }
            listener?.onChanged(if (playing) 1 else 0)
        }
    }

    fun receiver(): BroadcastReceiver = receiver

    fun start() {
        started = true
    }

    fun stop() {
        started = false
    }

    fun setListener(listener: SongListener) {
        this.listener = listener
    }

    fun title(): String? = title

    fun artist(): String? = artist

    fun isPlaying(): Boolean = playing
}
