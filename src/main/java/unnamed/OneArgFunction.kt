/*
 * Single-method interface, so Kotlin lambdas convert to it directly.
 */
package unnamed

/**
 * A function of one argument. As a [CompletedResult]'s onCancellation it gets the result that a
 * cancellation keeps from being delivered.
 */
fun interface OneArgFunction {
    fun invoke(arg: Any?)
}
