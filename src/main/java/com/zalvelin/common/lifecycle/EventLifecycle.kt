package com.zalvelin.common.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import ne.c_2

class EventLifecycle : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        // p runs only when j is false, and r only when j is true.
        if (!c_2.c().j(owner)) {
            c_2.c().p(owner)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (c_2.c().j(owner)) {
            c_2.c().r(owner)
        }
    }
}
