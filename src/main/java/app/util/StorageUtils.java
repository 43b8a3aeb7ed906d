/*
 * Static helpers for external storage. getExternalFilesDir reads appContext, so setContext must be
 * called first; otherwise appContext is null and the call throws a NullPointerException.
 */
package app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public abstract class StorageUtils {
    /**
     * Set only through setContext and read by getExternalFilesDir.
     */
    public static Context appContext;

    public static File getExternalStorageRoot() {
        return Environment.getExternalStorageDirectory();
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    public static String getExternalStorageState() {
        return Environment.getExternalStorageState();
    }

    public static File getExternalFilesDir() {
        return appContext.getExternalFilesDir("");
    }

}
