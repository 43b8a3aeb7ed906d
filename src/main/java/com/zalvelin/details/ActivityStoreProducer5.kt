/*
 * Hands the activity's own ViewModelStore to ViewModel lookups, scoping those ViewModels to that
 * activity.
 */
package com.zalvelin.details

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityStoreProducer5(val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
