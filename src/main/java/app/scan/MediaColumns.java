/*
 * Projection of the media row id and file path, returned as the shared array itself.
 */
package app.scan;

import android.provider.MediaStore;

public abstract class MediaColumns {

    public static String[] getColumns() {
        return columns;
    }

    public static final String[] columns = new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};
}
