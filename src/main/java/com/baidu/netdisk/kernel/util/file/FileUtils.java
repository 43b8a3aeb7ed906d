package com.baidu.netdisk.kernel.util.file;

public final class FileUtils {

    private FileUtils() {
    }

    /** The last segment of a path ("/a/b.jpg" gives "b.jpg"). */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The path of name inside directory, with one '/' between them. */
    public static String getFilePath(String directory, String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        return directory.endsWith("/") ? directory + name : directory + "/" + name;
    }
}
