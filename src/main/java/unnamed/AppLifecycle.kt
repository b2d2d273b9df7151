/*
 * Holds one stop flag in a shared instance. @Volatile makes a write on one thread visible to
 * readers on other threads.
 */
package unnamed

/**
 * Whether the service has stopped; the presets widget shows no active preset then.
 */
class AppLifecycle private constructor() {
    @Volatile
    private var stopped = false

    fun setStopped(value: Boolean) {
        stopped = value
    }

    fun isStopped(): Boolean = stopped

    companion object {
        @JvmField
        val shared = AppLifecycle()
    }
}
