/*
 * Behaves the same as FileParentDirsKt: ensureParentDirectory forwards to createParentDirectories,
 * which creates any missing directories above the given path.
 */
package com.zalvelin.ffmpeg;

import java.io.File;

import kotlin.text.StringsKt;

public abstract class PathParentDirsKt {
    public static final void ensureParentDirectory(final String path) {
        createParentDirectories(path);
    }

    public static final void createParentDirectories(final String path) {
        if (!StringsKt.isBlank((CharSequence) path)) {
            final File parentFile = new File(path).getParentFile();
            // Existing directories are left alone, and mkdirs creates every missing ancestor, not
            // just the immediate parent.
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }
        }
    }
}
