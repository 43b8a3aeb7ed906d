/*
 * Wraps a Bitmap resource as a Drawable resource for the given Resources, using Glide's
 * LazyBitmapDrawableResource. The input resource is passed on, not recycled here.
 */
package glide.transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.util.Preconditions;

public class ResourcesBitmapTranscoder implements ResourceTranscoder<Bitmap, Drawable> {
    public final Resources resources;

    public ResourcesBitmapTranscoder(Resources resources) {
        // A null Resources fails here at construction instead of later inside transcode.
        this.resources = Preconditions.checkNotNull(resources);
    }

    /**
     * 方法描述：
     * <p>把Bitmap转换成Drawable</p>
     */
    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        return LazyBitmapDrawableResource.obtain(resources, toTranscode);
    }
}
