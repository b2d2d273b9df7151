package unnamed

/**
 * A function without arguments, called with [get].
 */
interface NoArgFunction {
    fun get(): Any?
}
