/*
 * Null-safe emptiness checks: a null collection counts as empty, so isNotEmpty(null) returns
 * false.
 */
package app.util;

import java.util.Collection;

public abstract class CollectionUtils2 {
    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection collection) {
        return !isEmpty(collection);
    }
}
