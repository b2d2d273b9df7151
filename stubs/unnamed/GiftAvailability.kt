// Stand-in for the maker's gift service's availability check: gifts are never available.
package unnamed

import android.content.Context

object GiftAvailability {
    fun isAvailable(context: Context): Boolean = false
}
