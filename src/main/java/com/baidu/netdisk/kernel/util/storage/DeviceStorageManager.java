package com.baidu.netdisk.kernel.util.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The device's storage roots: the primary external storage and, when the device has one, the
 * removable storage (found as the root of the app's second external files directory).
 */
public final class DeviceStorageManager {

    private final File defaultStorageFile;
    private final File secondaryStorageFile;

    private DeviceStorageManager(Context context) {
        defaultStorageFile = Environment.getExternalStorageDirectory();
        File[] dirs = context == null ? null : context.getExternalFilesDirs(null);
        File second = dirs != null && dirs.length > 1 ? dirs[1] : null;
        String path = second == null ? null : second.getAbsolutePath();
        int cut = path == null ? -1 : path.indexOf("/Android/");
        secondaryStorageFile = cut > 0 ? new File(path.substring(0, cut)) : null;
    }

    public static DeviceStorageManager createDevicesStorageManager(Context context) {
        return new DeviceStorageManager(context);
    }

    public File getDefaultStorageFile() {
        return defaultStorageFile;
    }

    public File getSecondaryStorageFile() {
        return secondaryStorageFile;
    }

    public String getSecondaryStoragePath() {
        return secondaryStorageFile == null ? null : secondaryStorageFile.getAbsolutePath();
    }
}
