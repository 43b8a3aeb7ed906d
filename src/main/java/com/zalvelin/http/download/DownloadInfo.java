/*
 * An abstract download record with a public no-argument constructor and no fields of its own. Its
 * static copy helper takes a record and new values for name, URL, path, progress, state and both
 * sizes, then tests its int mask bit by bit from 1 through 0x40.
 */
package com.zalvelin.http.download;

public abstract class DownloadInfo {
    public DownloadInfo(){

    }

    // Every path throws; the copy defaults are not available here.
    public  static  DownloadInfo copy(DownloadInfo info, String name, String url, String filePath, float progress, DownloadState state, long totalSize, long downloadSize, int mask, Object marker) {
        if ((mask & 1) != 0) {
            throw null;
        }
        if ((mask & 2) != 0) {
            throw null;
        }
        if ((mask & 4) != 0) {
            throw null;
        }
        if ((mask & 8) != 0) {
            throw null;
        }
        if ((mask & 0x10) != 0) {
            throw null;
        }
        if ((mask & 0x20) == 0) {
            int downloadSizeFlag = mask & 0x40;
            throw null;
        }
        throw null;
    }
}
