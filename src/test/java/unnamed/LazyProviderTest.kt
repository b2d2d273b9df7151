/*
 * Checks that LazyProvider calls its delegate once, keeps even a null result without asking again,
 * and drops the delegate afterwards.
 */
package unnamed

import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class LazyProviderTest {
    @Test
    fun delegateRunsOnceCachesNullAndIsReleased() {
        var calls = 0
        val lazy = LazyProvider(Provider { calls++; null })
        assertNull(lazy.get())
        assertNull(lazy.get())
        assertEquals(1, calls)
        assertNull(lazy.provider)
    }
}
