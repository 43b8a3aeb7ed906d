/*
 * Chains several Glide transformations into one. transform feeds each step's output into the next
 * step and returns the last result, recycling intermediate resources along the way. Equality, hash
 * code and the disk cache key are all taken from the same ordered list, so two chains with the
 * same members in the same order compare equal and produce the same key bytes.
 */
package app.image;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;

public class MultiTransformation implements Transformation {

// ——————————————————————————————————————————————————————
//                            字段
// ——————————————————————————————————————————————————————

    public final Collection<Transformation> transformations;

// ——————————————————————————————————————————————————————
//                            方法
// ——————————————————————————————————————————————————————

// ------------------------------------------------------
//                        构造方法
// ------------------------------------------------------

    public MultiTransformation(Transformation... transformations) {
        // Rejecting an empty chain here means transform always runs at least one step.
        if (transformations.length == 0) {
            throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
        }
        // Arrays.asList wraps the given array as a fixed-size list in the caller's order, and that
        // order is the order in which steps run.
        this.transformations = Arrays.asList(transformations);
    }

// ------------------------------------------------------
//                        重写方法
// ------------------------------------------------------

    @Override
    public boolean equals(Object object) {
        if (object instanceof MultiTransformation) {
            MultiTransformation other = (MultiTransformation) object;
            // List equality compares element by element in order, so a chain of A then B is not
            // equal to B then A.
            return transformations.equals(other.transformations);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same ordered list that equals compares, which keeps the two consistent.
        return transformations.hashCode();
    }

// ------------------------------------------------------
//                        接口实现
// ------------------------------------------------------

    @NonNull
    @Override
    public Resource transform(@NonNull Context context, @NonNull Resource resource, int outWidth, int outHeight) {
        // The caller's resource is the input to the first step; each later step takes the previous
        // step's output.
        Resource previous = resource;
        for (Transformation transformation: transformations) {
            Resource transformed = transformation.transform(context, previous, outWidth, outHeight);
            // Only intermediates are recycled: the caller's original input is never touched, and a
            // step that returned its input unchanged keeps it alive. For example, with steps A and
            // B on input R, A returns R1 and R is kept; B returns R2, and R1 differs from both R
            // and R2, so R1 is recycled.
            if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
                previous.recycle();
            }
            previous = transformed;
        }
        // If every step returned its input unchanged, this is the caller's original resource.
        return previous;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest digest) {
        // Each member writes its key bytes in chain order, so reordering the chain changes the
        // digest.
        for (Transformation transformation: transformations) {
            transformation.updateDiskCacheKey(digest);
        }
    }

}
