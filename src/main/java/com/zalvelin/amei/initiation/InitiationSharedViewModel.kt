/*
 * Relays a parameterless refresh signal to collectors of refreshFlow. The flow has no replay or
 * buffer, so a signal sent while nobody collects is dropped.
 */
package com.zalvelin.amei.initiation

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class InitiationSharedViewModel(application: Application) : AndroidViewModel(application) {

    private val refreshSignals = MutableSharedFlow<Unit>()

    /**
     * 订阅“刷新收藏列表”信号
     */
    val refreshFlow: SharedFlow<Unit> = refreshSignals.asSharedFlow()

    /**
     * 通知订阅者重新加载收藏列表（无需参数）
     */
    fun refreshCollectedList() {
        // Launched in viewModelScope so callers need not suspend. Emission is cancelled if the
        // ViewModel is cleared.
        viewModelScope.launch {
            refreshSignals.emit(Unit)
        }
    }
}
