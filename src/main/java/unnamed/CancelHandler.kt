/*
 * A single-method interface, so a Kotlin lambda can be passed as the handler.
 */
package unnamed

/**
 * Runs when a [CancellableTask] is cancelled, with the cause.
 */
fun interface CancelHandler {
    fun invoke(cause: Throwable?)
}
