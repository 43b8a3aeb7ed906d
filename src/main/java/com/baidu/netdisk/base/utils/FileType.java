/*
 * Classifies a file by the lowercased text after its last dot, checking the kinds in declaration
 * order; a directory is FOLDER without looking at its name.
 */
package com.baidu.netdisk.base.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The kind of a file, told by its extension.
 */
public enum FileType {
    VIDEO("mp4", "mkv", "avi", "mov", "3gp", "wmv", "flv", "rmvb", "m4v", "webm", "ts"),
    AUDIO("mp3", "wav", "aac", "flac", "m4a", "ogg", "wma", "amr"),
    IMAGE("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif"),
    DOCUMENT("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "pages", "numbers", "key"),
    APP("apk"),
    TORRENT("torrent"),
    FOLDER(),
    OTHER();

    private final Set<String> extensions;

    /**
     * FOLDER and OTHER get empty sets, so getType never returns them through an extension match.
     */
    FileType(String... extensions) {
        this.extensions = new HashSet<>(Arrays.asList(extensions));
    }

    public static FileType getType(String fileName, boolean isDir) {
        if (isDir) {
            return FOLDER;
        }
        String name = fileName == null ? "" : fileName;
        // Computed even without a dot: lastIndexOf gives -1 and the whole name is taken, but the
        // check below discards it. Locale.ROOT keeps the case folding independent of the device
        // language.
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        // "a.JPG" gives jpg and IMAGE; "README" has no dot and gives OTHER; "x." gives an empty
        // extension and OTHER; null is treated as an empty name.
        if (name.lastIndexOf('.') >= 0) {
            for (FileType type : values()) {
                if (type.extensions.contains(extension)) {
                    return type;
                }
            }
        }
        return OTHER;
    }

    /**
     * Only the text after the last dot counts, so any path or bare name works.
     */
    public static boolean isImage(String path) {
        return getType(path, false) == IMAGE;
    }
}
