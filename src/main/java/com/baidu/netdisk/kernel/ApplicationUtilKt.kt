/*
 * Fills both shared ApplicationUtil fields from one context, so call it before reading them.
 */
package com.baidu.netdisk.kernel

import android.content.Context

fun initApplication(context: Context) {
    ApplicationUtil.context = context
    ApplicationUtil.packageName = context.packageName
}
