/*
 * Lifecycle hooks for a component: init takes a Context, and both init and uninit are meant for
 * the main thread.
 */
package com.baidu.netdisk.external.operation

import android.content.Context

import androidx.annotation.Keep
import androidx.annotation.MainThread

@Keep
interface TorvatixLifecycleObserver {
    @MainThread
    fun init(context: Context)

    @MainThread
    fun uninit()
}
