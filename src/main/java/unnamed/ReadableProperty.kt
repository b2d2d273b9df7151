package unnamed

/**
 * A property whose value is read with [get].
 */
interface ReadableProperty {
    fun get(): Any?
}
