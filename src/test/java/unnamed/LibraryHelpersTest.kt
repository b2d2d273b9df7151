/*
 * Covers several small helpers; each test that changes a global saves and restores it in finally,
 * so other tests see the default locale and flag.
 */
package unnamed

import android.app.Activity
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** LocaleUtils, SharedSupplier, SerializedBytes/SerializedMessage and ActivityDestroyListener. */
@RunWith(RobolectricTestRunner::class)
class LibraryHelpersTest {
    @Test
    fun isRussiaReadsTheDefaultCountry() {
        val saved = Locale.getDefault()
        try {
            Locale.setDefault(Locale("ru", "RU"))
            assertTrue(LocaleUtils.isRussia())
            // A language without a country is not enough; the country must be RU.
            Locale.setDefault(Locale("ru"))
            assertFalse(LocaleUtils.isRussia())
            Locale.setDefault(Locale.US)
            assertFalse(LocaleUtils.isRussia())
        } finally {
            Locale.setDefault(saved)
        }
    }

    @Test
    fun sharedSupplierNarrowsTheCurrentFlagOnEveryCall() {
        try {
            // Only the low 32 bits reach the Int result, so 0x1_0000_0005 gives 5 and -2 stays -2;
            // the flag is read again on every call.
            FlagValues.value = 0x1_0000_0005L
            assertEquals(5, SharedSupplier.INSTANCE.get())
            FlagValues.value = -2L
            assertEquals(-2, SharedSupplier.INSTANCE.get())
        } finally {
            FlagValues.value = 0
        }
    }

    @Test
    fun serializedBuildersStartFromTheirDefaultInstances() {
        // Compared by identity: each builder's default instance must be the proto's own default
        // instance.
        assertSame(SerializedBytesProto.getDefaultInstance(), SerializedBytes(byteArrayOf(1)).defaultInstanceForType)
        assertSame(SerializedMessageProto.getDefaultInstance(), SerializedMessage(byteArrayOf(1)).defaultInstanceForType)
    }

    @Test
    fun activityDestroyListenerReportsActivityAndTimestampOnce() {
        val reports = ArrayList<Pair<ScionActivityInfo, Long>>()
        val service = object : ScionService() {
            override fun onActivityDestroyedByScionActivityInfo(info: ScionActivityInfo, timestamp: Long) {
                reports.add(info to timestamp)
            }
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The listener reports through ScionHolder to the overridden service method; the expected
        // single pair uses the task's own timestamp, which also shows it reports only once.
        val task = ActivityDestroyListener(ScionHolder(Scion(service)), activity)
        task.onDestroy()
        assertEquals(listOf(ScionActivityInfo.fromActivity(activity) to task.timestamp), reports)
    }
}
