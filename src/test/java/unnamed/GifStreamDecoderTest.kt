/*
 * Tests GifStreamDecoder, which sits in front of a ByteBuffer decoder. handles checks the stream
 * type with Glide's header parser, and decode reads the whole stream into a buffer and passes it
 * on. The wrapped decoder here accepts everything and records each buffer it gets in decoded, so
 * the test can compare bytes and see whether the wrapped decoder was reached at all.
 */
package unnamed

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import com.bumptech.glide.load.resource.gif.GifOptions
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GifStreamDecoderTest {
    private val decoded = ArrayList<ByteArray>()
    private val decoder = GifStreamDecoder(listOf(DefaultImageHeaderParser()), object : ResourceDecoder<ByteBuffer, ByteArray> {
        override fun handles(source: ByteBuffer, options: Options) = true
        override fun decode(source: ByteBuffer, width: Int, height: Int, options: Options): Resource<ByteArray> =
            SimpleResource(ByteArray(source.remaining()).also { source.get(it); decoded.add(it) })
    }, LruArrayPool())

    /**
     * A GIF89a signature, a short header and 40,000 counting bytes, long enough that decode needs
     * several reads.
     */
    private val gif = "GIF89a".toByteArray() + byteArrayOf(1, 0, 1, 0, 0, 0, 0) + ByteArray(40_000) { it.toByte() }
    /**
     * A header that is not GIF, so handles must reject it.
     */
    private val png = byteArrayOf(0x89.toByte(), 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a, 0, 0, 0, 13) + "IHDR".toByteArray() + ByteArray(13)

    private class FailingStream : InputStream() {
        // Every read throws, so any attempt to read the stream shows up as a failure.
        override fun read(): Int = throw IOException("read failed")
    }

    @Test
    fun handlesGifStreamsOnlyAndNeverReadsWhenDisabled() {
        assertTrue(decoder.handles(ByteArrayInputStream(gif), Options()))
        assertFalse(decoder.handles(ByteArrayInputStream(png), Options()))
        val disabled = Options().set(GifOptions.DISABLE_ANIMATION, true)
        // Disabling animation makes handles answer false without reading; otherwise FailingStream
        // would throw.
        assertFalse(decoder.handles(FailingStream(), disabled))
    }

    @Test
    fun handsAllBytesToWrappedDecoderAndNullOnReadError() {
        // More than the 16 KiB chunk, delivered in short reads.
        val stream = object : ByteArrayInputStream(gif) {
            // Each read returns at most 1000 bytes, so decode must keep reading to the end of the
            // stream rather than rely on one call.
            override fun read(b: ByteArray, off: Int, len: Int) = super.read(b, off, minOf(len, 1000))
        }
        val resource = decoder.decode(stream, 10, 10, Options())!!
        assertArrayEquals(gif, decoded.single())
        // The resource wraps the very array the wrapped decoder produced.
        assertSame(decoded.single(), resource.get())

        // A read error gives null instead of an exception, and the wrapped decoder is not called
        // again.
        assertNull(decoder.decode(FailingStream(), 10, 10, Options()))
        assertEquals(1, decoded.size)
    }
}
