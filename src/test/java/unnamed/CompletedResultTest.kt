/*
 * Exercises CompletedResult, a five-field value holding a result, a CancelHandler, a one-argument
 * cancellation callback, a token and a cause. The shared hooks both append to calls, so a test can
 * see which hooks ran and in what order. full has every field set and is the base for copies. The
 * mask constructor and copy$default are called directly with bit masks to pin which arguments are
 * replaced by null or by full's fields.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CompletedResultTest {
    private val calls = ArrayList<String>()
    /**
     * Handler and callback write to the same list, so their relative order is observable.
     */
    private val handler = CancelHandler { calls.add("handler ${it?.message}") }
    private val onCancel = OneArgFunction { calls.add("onCancellation $it") }
    private val cause = IllegalStateException("stop")
    private val full = CompletedResult("r", handler, onCancel, "token", cause)

    @Test
    fun cancelledWhenCauseStoredAndHooksRunInOrder() {
        assertTrue(full.isCancelled)
        // Only the cause decides cancellation; a token without a cause is not cancelled.
        assertFalse(CompletedResult("r", handler, onCancel, "token", null).isCancelled)

        full.callOnCancellation(CancellableTask(), cause)
        assertEquals(listOf("handler stop", "onCancellation r"), calls)
        // With no handler only the callback runs, and it receives the result, not the cause.
        CompletedResult("r", null, onCancel, null, null).callOnCancellation(CancellableTask(), cause)
        assertEquals("onCancellation r", calls.last())
    }

    @Test
    fun maskConstructorAndCopyDefaultFollowTheirBits() {
        // Bit 1 (result) is never checked; each other bit nulls its argument.
        assertEquals(CompletedResult("r", null, null, null, null), CompletedResult("r", handler, onCancel, "token", cause, 31, null))
        // Mask 6 is bits 2 and 4, so the handler and callback are nulled while token and cause are
        // kept.
        assertEquals(CompletedResult("r", null, null, "token", cause), CompletedResult("r", handler, onCancel, "token", cause, 6, null))

        // In copy$default a set bit keeps full's field: 30 is 2+4+8+16, so only the result comes
        // from the arguments. With mask 0 every null argument is taken as given, so the handler
        // ends up null.
        val copied = CompletedResult.`copy$default`(full, "x", null, null, null, null, 30, null)
        assertEquals(CompletedResult("x", handler, onCancel, "token", cause), copied)
        val taken = CompletedResult.`copy$default`(full, "x", null, null, null, null, 0, null)
        assertNull(taken.cancelHandler)
        assertEquals("x", taken.result)
    }

    @Test
    fun equalityAndHashUseAllFiveFields() {
        val same = CompletedResult("r", handler, onCancel, "token", cause)
        assertEquals(full, same)
        assertEquals(full.hashCode(), same.hashCode())
        // Each copy differs from full in exactly one field, and its hash must differ too, so every
        // field feeds both equals and hashCode.
        listOf(
            full.copy("other", handler, onCancel, "token", cause),
            full.copy("r", null, onCancel, "token", cause),
            full.copy("r", handler, null, "token", cause),
            full.copy("r", handler, onCancel, "other", cause),
            full.copy("r", handler, onCancel, "token", null),
        ).forEach {
            assertNotEquals(full, it)
            assertNotEquals(full.hashCode(), it.hashCode())
        }
    }
}
