/*
 * Two-method listener; onForeground and onBackground each receive an Activity.
 */
package com.zalvelin.utilsmodule.utils.permissionutils;

import android.app.Activity;

public interface Utils$OnAppStatusChangedListener {
    void onForeground(Activity activity);

    void onBackground(Activity activity);
}
