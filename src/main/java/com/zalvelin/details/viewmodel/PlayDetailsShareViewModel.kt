/*
 * Relays one-off UI events between screens through a shared ViewModel. Each emit call, and
 * updateSentence, launches a coroutine in viewModelScope that emits on a private
 * MutableSharedFlow, which is exposed read-only through asSharedFlow. These flows have no replay
 * and no extra buffer, so emit suspends until every current collector has the value, and a value
 * emitted while nothing collects is lost.
 */
package com.zalvelin.details.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class PlayDetailsShareViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * equals and hashCode compare all three fields, giving the value equality a data class would;
     * toString uses the same format.
     */
    class WordClickEvent(val word: String, val offset: Int, val subIndex: Int) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WordClickEvent) return false

            return word == other.word && offset == other.offset && subIndex == other.subIndex
        }

        override fun hashCode(): Int {
            var result = word.hashCode()
            result = 31 * result + offset.hashCode()
            result = 31 * result + subIndex.hashCode()
            return result
        }

        override fun toString(): String =
            "WordClickEvent(word=$word, offset=$offset, subIndex=$subIndex)"


    }


    /**
     * A Unit payload: only the fact that a change happened is signalled.
     */
    private val rangeChangeFlow = MutableSharedFlow<Unit>()
    val rangeChanges = rangeChangeFlow.asSharedFlow()

    /**
     * Reload and click share the event type but use separate streams, so collectors of one never
     * see the other.
     */
    private val reloadWordListFlow = MutableSharedFlow<WordClickEvent>()
    val reloadWordList = reloadWordListFlow.asSharedFlow()

    private val sentenceUpdateFlow = MutableSharedFlow<Int>()
    val sentenceUpdates = sentenceUpdateFlow.asSharedFlow()

    private val wordClickFlow = MutableSharedFlow<WordClickEvent>()
    val wordClicks = wordClickFlow.asSharedFlow()


    fun emitRangeChangeEvent() {
        // Launching lets callers emit without suspending.
        viewModelScope.launch {
            rangeChangeFlow.emit(Unit)
        }
    }

    fun emitReloadWordListEvent(word: String, offset: Int, subIndex: Int) {
        viewModelScope.launch {
            reloadWordListFlow.emit(WordClickEvent(word, offset, subIndex))
        }
    }

    fun emitWordClickEvent(word: String, offset: Int, subIndex: Int) {
        viewModelScope.launch {
            wordClickFlow.emit(WordClickEvent(word, offset, subIndex))
        }


    }

    /**
     * Carries only the sentence index.
     */
    fun updateSentence(subIndex: Int) {
        viewModelScope.launch {
            sentenceUpdateFlow.emit(subIndex)
        }
    }

}
