/*
 * Converts a Drawable resource to bytes by choosing a delegate from the runtime type. A
 * BitmapDrawable goes to the bitmap transcoder, a GifDrawable to the gif transcoder, and any other
 * drawable yields null. The bitmap pool is given to the BitmapResource that wraps the bitmap, so
 * recycling that resource goes through the pool.
 */
package glide.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import com.bumptech.glide.load.Options;

/**
 * {@link Drawable} 处理转码器
 *
 * 根据 原始数据 对象是 {@link android.graphics.drawable.BitmapDrawable},
 * {@link GifDrawable}使用不同的转换器
 *
 * 输入：原始数据 {@link Drawable Drawable的子类}
 * 输出：byte[] 数据
 */
public final class DrawableTranscoder implements ResourceTranscoder<Drawable, byte[]> {

    /**
     * bitmap转换器
     */
    public final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
    /**
     * gif转换器
     */
    public final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;
    public final BitmapPool bitmapPool;

    /**
     * 构造函数灌入{@link BitmapPool bitmapPool}、bitmap 转换器、gif 转换器
     */
    public DrawableTranscoder(BitmapPool bitmapPool, ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder,
        ResourceTranscoder<GifDrawable, byte[]> gifTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.gifTranscoder = gifTranscoder;
    }

    /**
     * 方法描述：
     * <p>根据Drawable类型选择对应的转换器，其他类型返回null</p>
     */
    @Override
    public Resource<byte[]> transcode(Resource<Drawable> toTranscode, Options options) {
        //获取Drawable资源
        Drawable drawable = toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            //把获取到的Drawable转换成bitmap
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // The bitmap is rewrapped so the bitmap transcoder gets the Resource<Bitmap> type it
            // expects. This new wrapper, not toTranscode, is what that transcoder receives and may
            // recycle.
            return bitmapTranscoder.transcode(BitmapResource.obtain(bitmap, bitmapPool), options);
        } else if (drawable instanceof GifDrawable) {
            // The original resource is passed on unchanged; the instanceof check above guarantees
            // that it holds a GifDrawable.
            return gifTranscoder.transcode(passThrough(toTranscode), options);
        } else {
            // Other subclasses, for example a ColorDrawable, produce no bytes.
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static Resource<GifDrawable> passThrough(Resource<Drawable> toTranscode) {
        // The double cast only changes the static type of the same object. It is valid only when
        // the held drawable is a GifDrawable, which transcode checks before calling.
        return (Resource<GifDrawable>) (Resource<?>) toTranscode;
    }
}
