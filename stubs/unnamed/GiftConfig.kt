// Stand-in for the maker's gift service's remote switch: the gift entry is never enabled.
package unnamed

import android.content.Context

object GiftConfig {
    fun isEnabled(context: Context?): Boolean = false
}
