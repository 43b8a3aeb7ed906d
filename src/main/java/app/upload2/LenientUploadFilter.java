/*
 * Sets the shared allowed flag back to true whenever the URI has a path, then hands the URI to the
 * base checks.
 */
package app.upload2;

import android.net.Uri;
import android.util.Pair;

/**
 * 摘要：
 * <p>宽容的方式过滤上传的文件：路径不为空时允许上传，再交给父类过滤</p>
 */
public final class LenientUploadFilter extends AbstractUploadFilter {

    public LenientUploadFilter(int mode) {
        super(mode);
    }

    @Override
    public final Pair<Boolean, Boolean> filter(Uri uploadFileUri) {
        // Null is handled here first, because getPath cannot be called on it.
        if (null == uploadFileUri) {
            return new Pair<>(allowed, false);
        }
        if (uploadFileUri.getPath() != null) {
            allowed = true;
        }
        return super.filter(uploadFileUri);
    }
}
