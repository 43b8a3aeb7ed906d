/*
 * Holds the word list for a study screen and loads it from one of three databases, chosen by the
 * DataType passed to loadData. Each query runs in viewModelScope, filters or converts the rows,
 * then publishes the count and the list through LiveData. Category choices live in an in-memory
 * set that is restored from PreferenceStore at creation and written back as a comma-joined string
 * after each change. The stage index is kept in LiveData and also persisted, so category changes
 * can re-run the stage query for the current stage.
 */
package com.zalvelin.amei.study

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.prefs.PreferenceStore
import com.zalvelin.database.book.basic.BookDB
import com.zalvelin.database.book.exam.ExamBookDB
import com.zalvelin.database.book.table.ReadableWordTable
import com.zalvelin.database.study.StudyDataBase
import kotlinx.coroutines.launch

class StudyWordSharedViewModel(application: Application) : AndroidViewModel(application) {
    companion object {}

    /**
     * Selects the word source: book stage words, all study records, or exam book words of a given
     * type.
     */
    sealed class DataType {
        data class UnlearnedWords(val stageIndex: Int) : DataType()
        object LearnedWords : DataType()
        data class ExamWords(val type: ReadableWordTable.ResType) : DataType()
    }

    private val _words = MutableLiveData<List<ReadableWordTable>>()
    val words: LiveData<List<ReadableWordTable>> get() = _words

    // 单词数量
    private val _wordCount = MutableLiveData<Int>()
    val wordCount: LiveData<Int> get() = _wordCount

    // 阶段名称映射
    val stageNames = listOf("基础启蒙", "小学进阶", "深度精通")

    /**
     * Read by selectCategory and unselectCategory to re-run the stage query, falling back to 0
     * when unset.
     */
    private val _stageIndex = MutableLiveData<Int>(0)
    val stageIndex: LiveData<Int> get() = _stageIndex

    // 分类列表
    private val _selectedCategories = MutableLiveData<List<String>>()
    val selectedCategories: LiveData<List<String>> get() = _selectedCategories
    // 内部管理选中分类
    private val selectedCategorySet = mutableSetOf<String>()

    private var dataType: DataType = DataType.UnlearnedWords(0)

    // 标记数据是否已加载
    var dataLoaded: Boolean = false
        /**
         * Assigned only in the query methods, and only to true, just before results are posted.
         */
        private set

    /**
     * Restores categories before any query runs, so the first stage query already filters by them.
     */
    init {
        // 使用Preference存储选中的分类
        selectedCategorySet.addAll(loadSelectedCategories())
        _selectedCategories.value = selectedCategorySet.toList()
    }

    // 获取上次保存的选中阶段
    fun getSelectedStage(): Int {
        // The default of 3 sends queryStageData down the branch that ignores categories and reads
        // all selected words.
        return PreferenceStore.getInt("study_selected_stage", 3) // 默认选择阶段3
    }

    // 保存选中的阶段
    fun saveSelectedStage(stage: Int) {
        PreferenceStore.putInt("study_selected_stage", stage)
    }

    fun setWordCount(count: Int) {
        _wordCount.value = count
    }

    // 清空选中的分类
    fun clearSelectedCategories() {
        selectedCategorySet.clear()
        _selectedCategories.value = emptyList()
        saveSelectedCategories() // 清空时保存
    }

    // 加载选中的分类
    private fun loadSelectedCategories(): Set<String> {
        val categoriesString = PreferenceStore.getString("study_selected_categories", "")
        // Blank pieces are dropped, so an empty string gives an empty set and "a,,b" gives {a, b}.
        return categoriesString.split(",").filter { it.isNotBlank() }.toSet()
    }

    // 检查分类是否被选中
    fun isCategorySelected(category: String): Boolean {
        return selectedCategorySet.contains(category)
    }

    // 按数据类型加载单词
    fun loadData(dataType: DataType) {
        this.dataType = dataType
        when(dataType) {
            is DataType.ExamWords -> {
                viewModelScope.launch {
                    queryExamWordsData(dataType.type)
                }
            }

            DataType.LearnedWords -> {
                viewModelScope.launch {
                    queryLearnedData()
                }
            }

            is DataType.UnlearnedWords -> {
                // Stored and persisted before the query starts, so later category changes query
                // this same stage.
                _stageIndex.value = dataType.stageIndex
                saveSelectedStage(dataType.stageIndex)
                viewModelScope.launch {
                    queryStageData(dataType.stageIndex)
                }
            }

        }
    }

    private suspend fun queryExamWordsData(type: ReadableWordTable.ResType) {
        val bookType = type.examType
        // An empty exam type posts an empty list without opening the exam database.
        if(bookType.isEmpty()) {
            val words = listOf<ReadableWordTable>()
            dataLoaded = true
            _wordCount.value = words.size
            _words.value = words
        }else {
            val database = ExamBookDB.getInstance(getApplication())
            val allWords = database.getWords(bookType)
            // Only unlearned words are kept, in random order, so each load gives a new sequence.
            val unlearnedWords = allWords.filter { !it.isLearned }.shuffled()
            dataLoaded = true
            _wordCount.value = unlearnedWords.size
            _words.value = unlearnedWords
        }
    }

    private suspend fun queryLearnedData() {
        val database = StudyDataBase.getDatabase(getApplication())
        val studyTables = database.studyTableDao().queryAll()
        // Every study record is converted and posted as is, with no learned filter and no shuffle.
        val learnedWords = studyTables.map { it.toReadableWordTable() }

        dataLoaded = true
        _wordCount.value = learnedWords.size
        _words.value = learnedWords
    }

    private suspend fun queryStageData(index: Int) {
        val database = BookDB.getInstance(getApplication())
        // With stageNames of size 3, index 0 to 2 picks a stage name, 3 or more reads every
        // selected word, and a negative index passes an empty stage name.
        val allWords = if (index >= 3) {
            // Clearing also persists an empty category string, so the choice survives restarts.
            clearSelectedCategories()
            database.bookWordDao.readAllSelectedWords()
        }
        else database.bookWordDao.getWordsByStageAndCategories(
            if (index < 0) "" else stageNames[index],
            selectedCategorySet
        )

        val unlearnedWords = allWords.filter { !it.isLearned }.shuffled()

        dataLoaded = true
        _wordCount.value = unlearnedWords.size
        _words.value = unlearnedWords
    }

    // 选择分类的方法
    fun selectCategory(category: String) {
        // A duplicate add returns false and skips the LiveData update, but the query and save
        // below still run.
        if (selectedCategorySet.add(category)) {
            _selectedCategories.value = selectedCategorySet.toList()
        }
        // 加载新的分类单词
        viewModelScope.launch {
            queryStageData(_stageIndex.value ?: 0)
        }
        // 保存选中的分类
        saveSelectedCategories()
    }

    // 取消选择分类的方法
    fun unselectCategory(category: String) {
        // Removing an absent category skips the LiveData update, yet the stage is still requeried
        // and saved.
        if (selectedCategorySet.remove(category)) {
            _selectedCategories.value = selectedCategorySet.toList()
        }
        // 加载新的分类单词
        viewModelScope.launch {
            queryStageData(_stageIndex.value ?: 0)
        }
        // 保存选中的分类
        saveSelectedCategories()
    }

    // 保存选中的分类到偏好设置
    private fun saveSelectedCategories() {
        // Read back by loadSelectedCategories, which splits on the same comma.
        val categoriesString = selectedCategorySet.joinToString(",")
        PreferenceStore.putString("study_selected_categories", categoriesString)
    }
}
