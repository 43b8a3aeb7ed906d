/*
 * Shows today's learned-word count from the study database in a text binding, records learned
 * words while skipping an immediate repeat, and opens the learned-record dialog on click.
 */
package com.zalvelin.amei

import app.binding.SingleTextBinding
import com.zalvelin.amei.study.WordLearnedRecordDialog
import com.zalvelin.database.study.StudyDataBase

suspend fun SingleTextBinding.loadTodayLearnCount() {
    val count = StudyDataBase.getDatabase(text.context.applicationContext)
        .wordLearningRecordDao()
        .queryTodayWordCount()

    text.setText(count.toString())
}

// 最近一次记录的单词，相同单词不重复记录
private var lastLearnedWord = ""

/**
 * Repeating the last word only refreshes the count. The word is remembered only after it is
 * recorded, so a failed write does not block a retry.
 */
suspend fun SingleTextBinding.recordLearn(word: String) {
    if (lastLearnedWord == word) {
        loadTodayLearnCount()
        return
    }
    StudyDataBase.getDatabase(text.context.applicationContext)
        .wordLearningRecordDao()
        .record(word)

    loadTodayLearnCount()
    lastLearnedWord = word
}

fun SingleTextBinding.clearLastLearnedWord() {
    lastLearnedWord = ""
}

fun SingleTextBinding.bindClick(click: () -> Unit = {}) {
    root.setOnClickListener {
        click()
        WordLearnedRecordDialog(text.context)
            .show()
    }
}
