/*
 * Writes a caller-chosen display cutout mode straight into a window's layout parameters through
 * one static method, with no check on the value.
 */
package com.zalvelin.amei.activity;

import android.view.WindowManager;

public abstract class DisplayCutoutHelper {
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams layoutParams, int mode) {
        layoutParams.layoutInDisplayCutoutMode = mode;
    }
}
