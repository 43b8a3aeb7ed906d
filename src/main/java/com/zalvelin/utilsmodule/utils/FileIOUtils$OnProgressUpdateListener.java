/*
 * Callback interface whose single method receives progress as a double.
 */
package com.zalvelin.utilsmodule.utils;

public interface FileIOUtils$OnProgressUpdateListener {
    void onProgressUpdate(double percent);
}
