// Stand-in for the analytics SDK the service reports to: it records nothing.
package unnamed

import android.content.Context

class Analytics private constructor() {
    fun start(ctx: Context) {}

    fun stop(ctx: Context) {}

    fun reportEnabled(ctx: Context, enabled: Boolean) {}

    companion object {
        private val instance = Analytics()

        @JvmStatic
        fun get(): Analytics = instance
    }
}
