/*
 * Lifecycle observer that subscribes its owner to the default EventBus on create and unsubscribes
 * it on destroy. The isRegistered checks prevent a second registration and skip unregistering an
 * owner that is not registered.
 */
package com.zalvelin.common.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import org.greenrobot.eventbus.EventBus

class EventLifecycle : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        if (!EventBus.getDefault().isRegistered(owner)) {
            EventBus.getDefault().register(owner)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (EventBus.getDefault().isRegistered(owner)) {
            EventBus.getDefault().unregister(owner)
        }
    }
}
