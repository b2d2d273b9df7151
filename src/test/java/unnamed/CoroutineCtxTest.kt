/*
 * Checks the CoroutineCtx combination rules with two plain keys and a JobElement. names folds a
 * context from left to right into a space-separated list, printing the job as "job", so each
 * assertion reads element order directly.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class CoroutineCtxTest {
    private object KeyA : CoroutineCtx.Key
    private object KeyB : CoroutineCtx.Key

    private class Element(override val key: CoroutineCtx.Key, val name: String) : CoroutineCtx.Element {
        override fun toString() = name
    }

    private val a1 = Element(KeyA, "a1")
    private val a2 = Element(KeyA, "a2")
    private val b = Element(KeyB, "b")
    private val job = JobElement()

    private fun names(ctx: CoroutineCtx) =
        ctx.fold("") { acc, element -> "$acc${if (element === job) "job" else element.toString()} " }.toString().trim()

    @Test
    fun plusReplacesSameKeyKeepsJobLastAndIgnoresEmpty() {
        // Adding a2 drops a1 and puts a2 at the end, so a same-key element is replaced by removal
        // and append rather than updated in place.
        assertEquals("b a2", names(a1 + b + a2))
        // The job is moved behind elements added after it, even when it was added first.
        assertEquals("a1 b job", names(a1 + job + b))
        assertEquals("b job", names(job + b))
        assertEquals("b a2 job", names((a1 + job) + (b + a2)))
        assertSame(a1, a1 + EmptyContext)
        assertSame(b, EmptyContext + b)
    }

    @Test
    fun minusKeyRemovesOnlyThatKey() {
        val ctx = a1 + b + job
        assertNull(ctx.minusKey(KeyA)[KeyA])
        assertEquals("b job", names(ctx.minusKey(KeyA)))
        assertEquals("a1 b", names(ctx.minusKey(JobElement.Key)))
        // An absent key returns the same instance, and removing every key collapses to
        // EmptyContext itself.
        assertSame(ctx, ctx.minusKey(object : CoroutineCtx.Key {}))
        assertSame(EmptyContext, ctx.minusKey(KeyA).minusKey(KeyB).minusKey(JobElement.Key))
    }
}
