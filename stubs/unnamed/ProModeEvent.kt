// Stand-in for the event bus message that announces a change of the pro (paid) mode: nothing
// subscribes, so sending does nothing.
package unnamed

class ProModeEvent private constructor(val isPro: Boolean) {
    fun send() {}

    companion object {
        @JvmStatic
        fun of(isPro: Boolean): ProModeEvent = ProModeEvent(isPro)
    }
}
