/*
 * Single-method source of a value of any type, which may be null.
 */
package unnamed

/**
 * Supplies a value on each [get].
 */
interface ValueSupplier {
    fun get(): Any?
}
