/*
 * Both calls only forward their arguments. The handler gets the cause, while onCancellation gets
 * only the result and never sees the cause.
 */
package unnamed

/**
 * The task side of a cancellation: runs the hooks that a [CompletedResult] hands it.
 */
class CancellableTask {
    fun callCancelHandler(handler: CancelHandler, cause: Throwable?) = handler.invoke(cause)

    fun callOnCancellation(onCancellation: OneArgFunction, cause: Throwable?, result: Any?) =
        onCancellation.invoke(result)
}
