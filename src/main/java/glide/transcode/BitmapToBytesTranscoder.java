/*
 * Encodes a Glide Bitmap resource into a byte-array resource, by default as JPEG at quality 100.
 * Format and quality are fixed for each instance and used on every call.
 */
package glide.transcode;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.resource.bytes.BytesResource;

public class BitmapToBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
    public final Bitmap.CompressFormat format;
    public final int quality;

    public BitmapToBytesTranscoder() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapToBytesTranscoder(Bitmap.CompressFormat format, int quality)
    {
        this.format = format;
        this.quality = quality;
    }

    /**
     * 方法描述：
     * <p>把图片转成byte[]数据</p>
     */
    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        // The stream is in memory, so it needs no closing and grows to the compressed size.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        //获取bitmap
        Bitmap bm = ((Bitmap) toTranscode.get());

        bm.compress(format, quality, os);
        // The input resource is recycled right after compressing, so callers must not use the
        // bitmap afterwards. The bytes have already been copied into the stream.
        toTranscode.recycle();
        //参数：ByteArrayOutputStream对象的数据
        return new BytesResource(os.toByteArray());
    }
}
