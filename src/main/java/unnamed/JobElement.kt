/*
 * Every instance, including subclasses, reports the same companion Key, so they all share one
 * lookup key.
 */
package unnamed

/**
 * The job of a context, found under [Key]; combining contexts keeps it last.
 */
open class JobElement : CoroutineCtx.Element {
    override val key: CoroutineCtx.Key get() = Key

    companion object Key : CoroutineCtx.Key
}
