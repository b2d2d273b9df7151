/*
 * Checks SingletonImmutableSet against the standard Set contract for one element: size,
 * membership, equality and hash with setOf, iteration, array copying and null rejection.
 */
package unnamed

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class SingletonImmutableSetTest {
    @Test
    fun holdsExactlyOneElementAndRejectsNull() {
        val set = SingletonImmutableSet("a")
        assertEquals(1, set.size)
        assertTrue(set.contains("a"))
        assertFalse(set.contains("b"))
        assertEquals(setOf("a"), set)
        assertEquals(setOf("a").hashCode(), set.hashCode())
        assertEquals("[a]", set.toString())

        val iterator = set.iterator()
        assertEquals("a", iterator.next())
        // remove is refused even through the mutable iterator type, and the iterator is then
        // exhausted.
        assertThrows(UnsupportedOperationException::class.java) { (iterator as MutableIterator<*>).remove() }
        assertFalse(iterator.hasNext())

        val array = arrayOfNulls<Any>(5)
        // copyIntoArray writes at the given offset and returns the next free index, 3 plus 1,
        // leaving the other slots untouched.
        assertEquals(4, set.copyIntoArray(array, 3))
        assertArrayEquals(arrayOf(null, null, null, "a", null), array)

        // Null is rejected when the set is constructed.
        assertThrows(NullPointerException::class.java) { SingletonImmutableSet(null) }
    }
}
