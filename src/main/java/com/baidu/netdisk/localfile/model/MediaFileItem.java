/*
 * Pairs a local path with its drive path and takes the file's size and modification time once,
 * when create builds the item.
 */
package com.baidu.netdisk.localfile.model;

import java.io.File;

/**
 * A local file and the path it has in the drive.
 */
public final class MediaFileItem {
    private final String filePath;
    private final String remoteUrl;
    private final long fileSize;
    private final long lastModified;

    private MediaFileItem(String filePath, String remoteUrl) {
        File file = new File(filePath);
        this.filePath = filePath;
        this.remoteUrl = remoteUrl;
        // Read from disk only here and never refreshed; for a missing file java.io.File gives 0
        // for both.
        this.fileSize = file.length();
        this.lastModified = file.lastModified();
    }

    public static MediaFileItem create(String filePath, String remoteUrl) {
        return new MediaFileItem(filePath, remoteUrl);
    }

    public String getFilePath() {
        return filePath;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getFileLastModifiedTime() {
        return lastModified;
    }
}
