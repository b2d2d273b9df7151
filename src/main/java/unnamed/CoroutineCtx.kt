/*
 * Defines a keyed context in which every element is itself a one-element context, and in which
 * adding two contexts merges their elements by key. Element answers get, fold and minusKey for
 * itself alone. CtxOps.plusContexts folds the right-hand context's elements into the left one.
 * Each step removes any element with the same key before attaching the new one, and keeps a
 * JobElement outermost.
 */
package unnamed

interface CoroutineCtx {
    operator fun get(key: CoroutineCtx.Key): CoroutineCtx.Element?

    fun fold(initial: Any?, operation: Function2<Any?, CoroutineCtx.Element?, Any?>?): Any?

    fun minusKey(key: CoroutineCtx.Key): CoroutineCtx

    operator fun plus(context: CoroutineCtx): CoroutineCtx = CtxOps.plusContexts(this, context)

    interface Element : CoroutineCtx {
        val key: CoroutineCtx.Key

        override operator fun get(key: CoroutineCtx.Key): CoroutineCtx.Element? =
            ElementOps.get(this, key)

        override fun fold(initial: Any?, operation: Function2<Any?, CoroutineCtx.Element?, Any?>?): Any? =
            ElementOps.fold(this, initial, operation)

        override fun minusKey(key: CoroutineCtx.Key): CoroutineCtx = ElementOps.minusKey(this, key)

        override operator fun plus(context: CoroutineCtx): CoroutineCtx =
            ElementOps.plus(this, context)

        object ElementOps {
            // The operation must be non-null; it is applied exactly once, to this element alone.
            fun fold(self: CoroutineCtx.Element, initial: Any?, operation: Function2<Any?, CoroutineCtx.Element?, Any?>?): Any? =
                operation!!.invoke(initial, self)

            fun get(self: CoroutineCtx.Element, key: CoroutineCtx.Key): CoroutineCtx.Element? {
                return if (self.key == key) {
                     self
                } else null
            }

            // Removing this element's own key leaves EmptyContext; any other key leaves the
            // element unchanged.
            fun minusKey(self: CoroutineCtx.Element, key: CoroutineCtx.Key): CoroutineCtx {
                return if (self.key == key) {
                     EmptyContext
                } else self
            }

            fun plus(self: CoroutineCtx.Element, context: CoroutineCtx): CoroutineCtx =
                CtxOps.plusContexts(self, context)
        }
    }

    interface Key

    object CtxOps {
        fun plusContexts(base: CoroutineCtx, context: CoroutineCtx): CoroutineCtx {
            // Adding EmptyContext returns the base as it is; otherwise every element of context is
            // folded onto base in turn.
            return if (context !== EmptyContext) {
                context.fold(base) { acc, element ->
                    combineElement(acc as CoroutineCtx, element!!)
                }
                 as CoroutineCtx
            } else {
                 base
            }
        }

        fun combineElement(
            acc: CoroutineCtx,
            element: CoroutineCtx.Element
        ): CoroutineCtx {
            // Dropping the same key first lets the new element replace the old one instead of
            // sitting beside it.
            val remaining = acc.minusKey(element.key)
            if (remaining === EmptyContext) {
                return element
            }
            // an existing JobElement is moved to the end of the combination
            val jobKey = JobElement.Key
            val jobElement = remaining[jobKey]
            return if (jobElement == null) {
                CombinedContext(remaining, element)
            } else {
                // Example: acc = CombinedContext(A, J) plus B gives
                // CombinedContext(CombinedContext(A, B), J), so J stays outermost.
                val rest = remaining.minusKey(jobKey)
                if (rest === EmptyContext) CombinedContext(element, jobElement) else
                    CombinedContext(CombinedContext(rest, element), jobElement)
            }
        }
    }
}
