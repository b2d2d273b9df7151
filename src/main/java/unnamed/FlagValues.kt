/*
 * @Volatile makes a write from any thread visible to the next longValue() call.
 */
package unnamed

/**
 * A long flag; [longValue] reads its current value.
 */
object FlagValues {
    @Volatile
    @JvmField
    var value: Long = 0

    @JvmStatic
    fun longValue(): Long = value
}
