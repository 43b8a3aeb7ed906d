/*
 * Returns the encoded GIF data held by a GifDrawable as a byte-array resource, copying the
 * drawable's buffer out with Glide's ByteBufferUtil. The input resource is not recycled here.
 */
package glide.transcode;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.nio.ByteBuffer;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.util.ByteBufferUtil;

public class GifToBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]>{
    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        GifDrawable gifData = (GifDrawable) toTranscode.get();
        ByteBuffer byteBuffer = gifData.getBuffer();
        return new BytesResource(ByteBufferUtil.toBytes(byteBuffer));
    }
}
