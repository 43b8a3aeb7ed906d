package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for uCrop's UCrop (com.github.yalantis:ucrop, not served by Maven Central): the builder
 * the app calls (source, destination, aspect ratio, options) that starts {@link UCropActivity}
 * for a result, and the result's output Uri.
 */
public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    public static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";

    private final Intent intent = new Intent();

    private UCrop(Uri source, Uri destination) {
        intent.putExtra(EXTRA_INPUT_URI, source);
        intent.putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        intent.putExtra(EXTRA_ASPECT_RATIO_X, x);
        intent.putExtra(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withOptions(Options options) {
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(intent.setClass(activity, UCropActivity.class), REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /** The look of the crop screen; the stand-in's screen has no controls to style. */
    public static class Options {
        public void setFreeStyleCropEnabled(boolean enabled) {}
        public void setCircleDimmedLayer(boolean circle) {}
        public void setHideBottomControls(boolean hide) {}
        public void setCropGridRowCount(int count) {}
        public void setCropGridColumnCount(int count) {}
        public void setToolbarColor(int color) {}
        public void setToolbarWidgetColor(int color) {}
        public void setStatusBarLight(boolean light) {}
    }
}
