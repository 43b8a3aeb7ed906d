package com.zalvelin.amei.study

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import app.data.DateUtils
import com.zalvelin.amei.R
import com.zalvelin.database.study.StudyDataBase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Today's learned-word record (the study tab's count chip opens it): words learned today, words
 * learned yesterday, and the days in a row with learned words (up to today, or up to yesterday
 * while nothing is learned yet today).
 */
class WordLearnedRecordDialog(context: Context) : Dialog(context) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_word_learned_record)
        setCanceledOnTouchOutside(true)
        scope.launch {
            val dao = StudyDataBase.getDatabase(context.applicationContext).wordLearningRecordDao()
            val today = DateUtils.today()
            fun day(back: Long) = today.minusDays(back).format(DateUtils.formatter)
            val todayCount = dao.queryWordCount(day(0))
            val yesterdayCount = dao.queryWordCount(day(1))
            var back = if (todayCount > 0) 0L else 1L
            var streak = 0
            while (dao.queryWordCount(day(back)) > 0) {
                streak++
                back++
            }
            findViewById<TextView>(R.id.tv_today_count).text = "今日 $todayCount"
            findViewById<TextView>(R.id.tv_yesterday_count).text = "昨日 $yesterdayCount"
            findViewById<TextView>(R.id.tv_clock_count).text = "连续 $streak 天"
        }
    }

    override fun onStop() {
        super.onStop()
        scope.cancel()
    }
}
