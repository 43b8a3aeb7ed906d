/*
 * Acts as a producer that returns the activity's default ViewModelProvider.Factory whenever a
 * ViewModel lookup invokes it.
 */
package com.zalvelin.details

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryProducer4(val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
