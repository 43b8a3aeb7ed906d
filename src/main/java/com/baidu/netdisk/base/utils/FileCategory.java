/*
 * Maps a FileType, as told from a file's extension, to the drive's category number.
 */
package com.baidu.netdisk.base.utils;

/**
 * The drive's category numbers: 1 video, 2 audio, 3 picture, 4 document, 5 app, 6 other, 7 torrent.
 */
public final class FileCategory {

    private FileCategory() {
    }

    /**
     * FOLDER and OTHER both fall through to 6; a null type throws from the switch.
     */
    public static int getFileCategory(FileType type) {
        switch (type) {
            case VIDEO:
                return 1;
            case AUDIO:
                return 2;
            case IMAGE:
                return 3;
            case DOCUMENT:
                return 4;
            case APP:
                return 5;
            case TORRENT:
                return 7;
            default:
                return 6;
        }
    }
}
