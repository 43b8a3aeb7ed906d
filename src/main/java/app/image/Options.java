/*
 * Holds Glide option values keyed by Option and serves as a cache Key built from them. get returns
 * the stored value, or the option's default when none is stored. equals and hashCode compare map
 * contents, and updateDiskCacheKey feeds every stored entry to its option's own digest update.
 */
package app.image;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

public final class Options implements Key {

// ——————————————————————————————————————————————————————
//                            字段
// ——————————————————————————————————————————————————————

    public final ArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

// ——————————————————————————————————————————————————————
//                            方法
// ——————————————————————————————————————————————————————

// ------------------------------------------------------
//                        重写方法
// ------------------------------------------------------

    @Override
    public boolean equals(Object object) {
        if (object instanceof Options) {
            Options other = (Options) object;
            // Equality compares the stored option/value pairs.
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Derived from the map contents, matching equals.
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{values=" + values + '}';
    }

// ------------------------------------------------------
//                        接口实现
// ------------------------------------------------------

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest digest) {
        // Walks the entries by index and passes each key/value pair to its option through
        // updateDigest.
        for (int i = 0; i < values.size(); i++) {
            Option<?> key = (Option<?>) values.keyAt(i);
            Object object = values.valueAt(i);
            updateDigest(key, object, digest);
        }
    }

// ------------------------------------------------------
//                        公开方法
// ------------------------------------------------------

    public Options put(@NonNull Option<?> option, @Nullable Object object) {
        // Replaces any earlier value for the same option and returns this so calls can be chained.
        values.put(option, object);
        return this;
    }

    public Options remove(@NonNull Option<?> option) {
        values.remove(option);
        return this;
    }

    public void putAll(@NonNull Options options) {
        // The cast picks the putAll overload that takes a SimpleArrayMap. Values copied from
        // options overwrite this map's values for the same keys.
        values.putAll((SimpleArrayMap<Option<?>, Object>) options.values);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(@NonNull Option<T> option) {
        // Testing containsKey instead of checking for null means an explicitly stored null is
        // returned as null, not replaced by the default.
        if (values.containsKey(option)) {
            return (T) values.get(option);
        }
        // Options that were never put fall back to the option's own default.
        return option.getDefaultValue();
    }

// ------------------------------------------------------
//                        静态方法
// ------------------------------------------------------

    @SuppressWarnings("unchecked")
    public static <T> void updateDigest(@NonNull Option<T> option, @NonNull Object object, @NonNull MessageDigest digest) {
        // Because of erasure this cast is unchecked, so a value of the wrong type is not caught
        // here but only where option.update uses it.
        option.update((T) object, digest);
    }

}
