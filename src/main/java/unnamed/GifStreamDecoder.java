/*
 * Glide ResourceDecoder that takes an InputStream, checks its header to decide whether it is a
 * GIF, and decodes it. It reads the whole stream into memory and passes a ByteBuffer to the
 * wrapped gifDecoder. handles returns false when GifOptions.DISABLE_ANIMATION is set, so the
 * stream is left to other decoders. A read error is logged and makes decode return null.
 */
package unnamed;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.gif.GifOptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public class GifStreamDecoder implements ResourceDecoder {

    public final List parsers;
    public final ResourceDecoder gifDecoder;
    public final ArrayPool arrayPool;

    public GifStreamDecoder(List parsers, ResourceDecoder gifDecoder, ArrayPool arrayPool) {
        this.parsers = parsers;
        this.gifDecoder = gifDecoder;
        this.arrayPool = arrayPool;
    }

    @Override
    public Resource decode(Object source, int width, int height, Options options) throws IOException {
        return decodeStream((InputStream)source, width, height, options);
    }

    @Override
    public boolean handles(Object source, Options options) throws IOException {
        return isGif((InputStream)source, options);
    }

    public Resource decodeStream(InputStream source, int width, int height, Options options) throws IOException {
        byte[] data = readFully(source);
        // A null array means reading failed, and that failure is returned as a null Resource.
        if (data == null) return null;
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        return gifDecoder.decode(byteBuffer, width, height, options);
    }

    public boolean isGif(InputStream source, Options options) throws IOException {
        if (options.get(GifOptions.DISABLE_ANIMATION)) return false;

        return ImageHeaderParserUtils.getType(this.parsers, source, this.arrayPool) == ImageHeaderParser.ImageType.GIF;
    }

    /**
     * Reads in 16 KB chunks until read returns -1; a 40,000-byte stream takes at least three
     * reads, such as 16384, 16384 and 7232. The stream is not closed here.
     */
    public static byte[] readFully(InputStream is) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(16384);

        try {
            byte[] data = new byte[16384];
            int nRead;
            while ((nRead = is.read(data, 0, data.length)) != -1) {
                buffer.write(data, 0, nRead);
            }
            buffer.flush();
        } catch (IOException e) {

            // The warning is written only when the tag is loggable at WARN level.
            if (Log.isLoggable("StreamGifDecoder", Log.WARN)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
            }
            return null;
        }

        return buffer.toByteArray();
    }

}
