/*
 * One link of an immutable context list: left holds the earlier elements and element holds the
 * newest. Lookups search from the newest back, and folds visit from the oldest forward.
 */
package unnamed

/**
 * A context of [left] with [element] added after it; [element]'s key is not in [left].
 */
class CombinedContext(val left: CoroutineCtx, val element: CoroutineCtx.Element) : CoroutineCtx {
    override fun get(key: CoroutineCtx.Key): CoroutineCtx.Element? = element[key] ?: left[key]

    override fun fold(initial: Any?, operation: Function2<Any?, CoroutineCtx.Element?, Any?>?): Any? =
        operation!!.invoke(left.fold(initial, operation), element)

    override fun minusKey(key: CoroutineCtx.Key): CoroutineCtx {
        if (element[key] != null) return left
        val newLeft = left.minusKey(key)
        return when {
            // Returning this when nothing was removed keeps identity, so a caller can use === to
            // see that nothing changed.
            newLeft === left -> this
            newLeft === EmptyContext -> element
            else -> CombinedContext(newLeft, element)
        }
    }
}
