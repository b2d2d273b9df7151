/*
 * Fills a pair of text views with a track name and an artist, taken from a player broadcast or
 * from given strings, or clears them. Views passed as null are skipped.
 */
package unnamed

import android.content.Intent
import android.widget.TextView

/**
 * Shows a player's track and artist. A missing value shows as "unknow", the service's fallback.
 */
object TrackInfoHelper {
    /**
     * Shows the track and artist a metadata broadcast carries and returns the track, null when the
     * broadcast has none.
     */
    fun parseTrackInfo(intent: Intent, nameView: TextView?, artistView: TextView?): String? {
        val track = intent.getStringExtra("track")
        // Example: a broadcast that carries only an artist shows unknow as the name, and the
        // method returns null.
        nameView?.text = track ?: "unknow"
        artistView?.text = intent.getStringExtra("artist") ?: "unknow"
        return track
    }

    fun isValid(track: String?): Boolean = !track.isNullOrEmpty()

    fun showTrackInfo(nameView: TextView, title: String, artistView: TextView, artist: String) {
        nameView.text = title
        artistView.text = artist
    }

    fun clearTrackInfo(nameView: TextView?, artistView: TextView?) {
        nameView?.text = ""
        artistView?.text = ""
    }
}
