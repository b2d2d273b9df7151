/*
 * End of every CombinedContext chain. Lookups stop here with null, and CombinedContext.minusKey
 * checks for this object by identity to drop a link.
 */
package unnamed

/**
 * The context without elements: a fold returns its initial value and removing a key changes nothing.
 */
object EmptyContext : CoroutineCtx {
    override fun get(key: CoroutineCtx.Key): CoroutineCtx.Element? = null

    override fun fold(initial: Any?, operation: Function2<Any?, CoroutineCtx.Element?, Any?>?): Any? = initial

    override fun minusKey(key: CoroutineCtx.Key): CoroutineCtx = this
}
