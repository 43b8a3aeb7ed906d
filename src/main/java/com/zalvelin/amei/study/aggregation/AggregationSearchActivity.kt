/*
 * Runs a scene search screen in which a two-column grid of stacked sections (search history,
 * recommended phrases, scene covers) sits under a search field, with a fragment container laid
 * over it. A TextWatcher on the field shows a keyword-suggestion fragment while there is text and
 * hides the container when the text is blank. Submitting a query saves it to the history database
 * and shows a results fragment, or reuses the one already shown. Before any programmatic setText
 * the textChangeEnabled flag must be set to false, so that one change skips suggestion handling.
 * Back and close both return to the empty state when a fragment is showing, and finish otherwise.
 */
package com.zalvelin.amei.study.aggregation

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.activity.SystemBarStyle
import androidx.activity.addCallback
import androidx.core.graphics.toColorInt
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import databinding.ActivityAggregationSearchBinding
import app.binding.AggregationItemBinding
import app.binding.SearchHistoryItemBinding
import databinding.TextItemBinding
import com.zalvelin.amei.R
import com.zalvelin.amei.study.phrase.PhrasesHostActivity
import com.zalvelin.amei.videoCoverUrl
import com.zalvelin.database.book.basic.BookDB
import com.zalvelin.database.study.StudyDataBase
import app.ui.getLayoutInflater
import app.image2.loadWith
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import timeutil.DensityUtil

/**
 * 场景搜索页。
 *
 * 页面由搜索输入区、列表和一个按状态切换的 Fragment 容器组成。
 *
 * 搜索状态有三种：
 * - 空输入：显示搜索历史、推荐搜索和全部场景
 * - 输入中：显示关键词推荐
 * - 搜索结果：进入 [AggregationSearchFragment]
 */
class AggregationSearchActivity : BaseActivity<ActivityAggregationSearchBinding>() {

    /**
     * Isolated view types let each child adapter keep its own view type numbers without clashing.
     * HeaderAdapter uses -1, HistoryAdapter uses 1 and 2, and the other adapters use the default
     * 0; ConcatAdapter maps all of these to distinct global types.
     */
    private val concatAdapter: ConcatAdapter by lazy { createConcatAdapter() }
    /**
     * Null means the container is hidden and the grid is showing. The type of the fragment held
     * here decides whether typing reuses the suggestion fragment and whether submitting reuses the
     * results fragment.
     */
    private var currentFragment: Fragment? = null
    /**
     * Stays null until the coroutine in initData builds it. reloadSearchHistory reaches it through
     * a safe call, so a refresh before then only fills historyList.
     */
    private var historyAdapter: HistoryAdapter? = null
    // 为 false 时跳过下一次文本变化的联想处理（程序内设置文本时使用）
    private var textChangeEnabled = true
    private var coverAdapter: CoverAdapter? = null

    /**
     * This same list instance is handed to HistoryAdapter, so the history section changes only
     * when this list is mutated and the adapter is notified.
     */
    private val historyList: MutableList<String> = mutableListOf()
    private val inputMethodManager: InputMethodManager by lazy { createInputMethodManager() }

    override val systemBarStyle: SystemBarStyle
        get() = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT)

    override fun initViews() {
        // The callback is always enabled, so system back never finishes the activity directly;
        // handleBackPress decides what happens.
        onBackPressedDispatcher.addCallback {
            handleBackPress()
        }
        binding.btnClose.setOnClickListener { handleCloseClick(it) }
        binding.recyclerView.adapter = concatAdapter
        val layoutManager = GridLayoutManager(this, 2)
        // The lookup asks ConcatAdapter which child adapter owns a global position. Adapters
        // implementing GridSpan take their own span (2, a full row), and every other cell takes 1,
        // which puts two on a row. With 3 history items, positions 0 to 3 (three items and a
        // footer) and 4 (the header) are full width, and positions 5 and 6 are the first two
        // recommended phrases side by side.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val first = concatAdapter.getWrappedAdapterAndPosition(position).first
                return if (first is GridSpan) first.gridSpan() else 1
            }
        }
        binding.recyclerView.layoutManager = layoutManager
        // The first state set that matches wins: disabled is grey, enabled is black, and the empty
        // set is the fallback for any other state.
        binding.btnSearch.setTextColor(
            ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_enabled),
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf()
                ),
                intArrayOf(
                    "#AFB0B3".toColorInt(),
                    "#000000".toColorInt(),
                    "#000000".toColorInt()
                )
            )
        )
        binding.btnSearch.setOnClickListener { handleSearchClick(it) }
        binding.editTextQuery.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // This runs before the suppression check, so the button state also follows text
                // that the code sets itself.
                updateSearchButton()
                // The flag resets here, so only the single change right after a programmatic
                // setText is skipped.
                if (!textChangeEnabled) {
                    textChangeEnabled = true
                    return
                }
                val query = queryText
                if (query.isBlank()) {
                    hideFragment()
                    return
                }
                // An existing suggestion fragment is reused so each keystroke does not rebuild it.
                // In any other case, including while results are showing, a new suggestion
                // fragment replaces what the container holds.
                if (currentFragment is AggregationKeyRecommendFragment) {
                    (currentFragment as? AggregationKeyRecommendFragment)?.search(query)
                } else {
                    val fragment = AggregationKeyRecommendFragment.newInstance(query)
                    fragment.onItemClick = RecommendClickHandler(this@AggregationSearchActivity)
                    showFragment(fragment)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) = Unit
        })
        // Returning true for the search action consumes it; the keyboard's other actions fall
        // through.
        binding.editTextQuery.setOnEditorActionListener { v, actionId, event ->
            handleEditorAction(v, actionId, event)
        }
        // Sets the initial state, which is disabled while the field is empty.
        updateSearchButton()
    }

    override fun initData() {
        // The order in which adapters are added fixes the sections from top to bottom: history,
        // recommend header, phrases, cover header, covers. The grid stays empty until this
        // coroutine has added them.
        lifecycleScope.launch {
            historyAdapter = HistoryAdapter(historyList).apply {
                // setQueryText suppresses the suggestion fragment, so tapping a history entry goes
                // straight to results.
                setClickHandler { position ->
                    val item = historyList[position]
                    setQueryText(item)
                    submitQuery(item)
                }
                // The entry is removed from the in-memory list right away, and the database row is
                // deleted by its key in a separate coroutine.
                setDeleteHandler { position ->
                    val item = historyList[position]
                    historyList.removeAt(position)
                    notifyDataSetChanged()
                    lifecycleScope.launch {
                        StudyDataBase.getDatabase(application)
                            .aggregationSearchHistoryDao()
                            .deleteByKey(item)
                    }
                }
            }
            // The history adapter is added while its list is empty. Its item count is 0 then, so
            // the section takes no space until reloadSearchHistory fills it.
            concatAdapter.addAdapter(historyAdapter!!)
            concatAdapter.addAdapter(
                HeaderAdapter(
                    title = buildSpannedString {
                        color("#73747C".toColorInt()) {
                            bold { append("推荐") }
                        }
                    }
                )
            )
            val recommendList = listOf(
                "动词短语 必学必会🔥",
                "海洋动物",
                "地球地表地理结构",
                "体育运动项目",
                "眼镜及配件词汇",
                "卧室家居用品词汇",
                "酒店入住场景词汇",
                "旅行出游",
            )
            concatAdapter.addAdapter(
                WordListAdapter(recommendList).apply {
                    // Index 0 opens PhrasesHostActivity, and every other index opens the words
                    // screen using the phrase as its name. WordViewHolder also paints index 0 red,
                    // so the special entry must stay first in recommendList.
                    setClickHandler { position ->
                         if(position==0) {
                             PhrasesHostActivity.launch(this@AggregationSearchActivity)
                         }else{
                             AggregationWordsHostActivity.start(this@AggregationSearchActivity, recommendList[position])
                         }
                    }
                }
            )
            // All aggregation names are read once here. The cover list does not change after this.
            val dao = BookDB.getInstance(application).aggregationsDao
            val list = dao.readAllAggregations().toList()
            coverAdapter = CoverAdapter(list).apply {
                setClickHandler { position ->
                    AggregationWordsHostActivity.start(this@AggregationSearchActivity, list[position])
                }
            }
            val coverTitle = buildSpannedString {
                color("#00CB64".toColorInt()) {
                    bold { append("310") }
                }
                bold { append("个场景") }
            }
            concatAdapter.addAdapter(
                HeaderAdapter(
                    title = coverTitle,
                    titleGravity = Gravity.END
                )
            )
            concatAdapter.addAdapter(coverAdapter!!)
            // History loads last, after every section adapter is in place.
            reloadSearchHistory()
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityAggregationSearchBinding {
        return ActivityAggregationSearchBinding.inflate(layoutInflater)
    }

    private fun createConcatAdapter(): ConcatAdapter {
        val config = ConcatAdapter.Config.Builder()
            .setIsolateViewTypes(true)
            .build()
        return ConcatAdapter(config)
    }

    /**
     * The insert runs without waiting and leaves historyList untouched. The visible history
     * catches up only when reloadSearchHistory runs, for example on back or close.
     */
    private fun saveSearchHistory(query: String) {
        lifecycleScope.launch {
            StudyDataBase.getDatabase(application)
                .aggregationSearchHistoryDao()
                .addSearchHistory(query)
        }
    }

    /**
     * The container is made invisible even when no fragment was held, which uncovers the grid
     * beneath it.
     */
    private fun hideFragment() {
        currentFragment?.let { fragment ->
            supportFragmentManager.beginTransaction().remove(fragment).commit()
            currentFragment = null
        }
        binding.fragmentContainer.visibility = View.INVISIBLE
    }

    /**
     * The flag keeps afterTextChanged from reacting to this clear, so callers hide the fragment
     * themselves.
     */
    private fun clearSearchText() {
        textChangeEnabled = false
        binding.editTextQuery.setText("")
    }

    /**
     * Never null: a missing Editable yields an empty string.
     */
    private val queryText: String
        get() = binding.editTextQuery.text?.toString().orEmpty()

    private fun createInputMethodManager(): InputMethodManager {
        return getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
    }

    /**
     * Uses the focused view's window token, and passes null when nothing has focus.
     */
    private fun hideKeyboard() {
        val focusedView = currentFocus
        inputMethodManager.hideSoftInputFromWindow(
            focusedView?.windowToken,
            0
        )
    }

    /**
     * A blank query shows a toast and saves nothing. Otherwise the keyboard is hidden and the
     * query is saved. An existing results fragment is then re-queried in place; any other state
     * gets a new results fragment, which replaces a suggestion fragment.
     */
    private fun submitQuery(query: String) {
        if (query.isBlank()) {
            Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show()
            return
        }
        hideKeyboard()
        saveSearchHistory(query)
        when (val fragment = currentFragment) {
            is AggregationSearchFragment -> fragment.search(query)
            else -> {
                val searchFragment = AggregationSearchFragment.newInstance(query)
                searchFragment.onItemClick = { AggregationWordsHostActivity.start(this, it) }
                showFragment(searchFragment)
            }
        }
    }

    /**
     * 重新读取历史记录，并刷新历史列表区。
     */
    private suspend fun reloadSearchHistory() {
        val dao = StudyDataBase.getDatabase(application).aggregationSearchHistoryDao()
        val entities = dao.getAllByTimeDesc()
        // The list keeps the order the DAO returns. It is cleared and refilled in place, not
        // reassigned, because HistoryAdapter holds a reference to this same list.
        val names = entities.map { entity -> entity.key }.toMutableList()
        historyList.clear()
        historyList.addAll(names)
        historyAdapter?.notifyDataSetChanged()
    }

    /**
     * The fragment replaces whatever the container holds. currentFragment tracks the one shown.
     */
    private fun showFragment(fragment: Fragment) {
        // currentFragment is updated before the transaction commits, so text and search handlers
        // that run right after already see the new fragment.
        currentFragment = fragment
        binding.fragmentContainer.visibility = View.VISIBLE
        supportFragmentManager.beginTransaction()
            .replace(binding.fragmentContainer.id, fragment)
            .commit()
    }

    /**
     * The flag is set before setText so the suggestion fragment is not opened. The cursor then
     * moves to the end: for "旅行出游" it lands at index 4.
     */
    private fun setQueryText(text: String) {
        textChangeEnabled = false
        binding.editTextQuery.setText(text)
        binding.editTextQuery.setSelection(text.length)
    }

    private fun updateSearchButton() {
        // Text made only of whitespace, such as "  ", leaves the button disabled.
        binding.btnSearch.isEnabled = queryText.isNotBlank()
    }

    /**
     * 系统返回键与关闭按钮的处理相同：有 Fragment 时回到初始状态，否则退出页面。
     */
    private fun handleBackPress() {
        if (currentFragment != null) {
            // Runs in a coroutine because reloadSearchHistory suspends. The steps are to clear the
            // text with suggestions suppressed, hide the container, then reload so queries saved
            // during this session appear.
            lifecycleScope.launch {
                clearSearchText()
                hideFragment()
                reloadSearchHistory()
            }
        } else {
            finish()
        }
    }

    private fun handleCloseClick(view: View) {
        if (currentFragment != null) {
            lifecycleScope.launch {
                clearSearchText()
                hideFragment()
                reloadSearchHistory()
            }
        } else {
            finish()
        }
    }

    private fun handleSearchClick(view: View) {
        submitQuery(queryText)
    }

    /**
     * Only IME_ACTION_SEARCH submits and returns true; every other action returns false, so the
     * default handling still applies.
     */
    private fun handleEditorAction(
        view: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            submitQuery(queryText)
            return true
        }
        return false
    }

    /**
     * Does not implement GridSpan, so each cover takes one column. A click reports the position
     * captured when the row was bound.
     */
    private class CoverAdapter(
        val items: List<String>
    ) : RecyclerView.Adapter<CoverAdapter.CoverViewHolder>() {

        private var clickHandler: (Int) -> Unit = {}

        fun setClickHandler(handler: (Int) -> Unit) {
            clickHandler = handler
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): CoverViewHolder {
            return CoverViewHolder(
                AggregationItemBinding.inflate(
                    parent.getLayoutInflater(),
                    parent,
                    false
                )
            )
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: CoverViewHolder, position: Int) {
            holder.bind(items[position], position)
            holder.binding.root.setOnClickListener { clickHandler(position) }
        }

        class CoverViewHolder(
            val binding: AggregationItemBinding
        ) : RecyclerView.ViewHolder(binding.root) {

            fun bind(name: String, position: Int) {
                // The cover URL comes from the scene name, and a default cover drawable is set as
                // the placeholder.
                binding.ivCover.loadWith(name.videoCoverUrl()) {
                    placeholder(R.drawable.aggregation_cover_default)
                }
                binding.tvName.text = name
            }
        }
    }

    /**
     * A single full-width row showing a styled title, with gravity chosen by the caller.
     */
    private class HeaderAdapter(
        private val title: CharSequence,
        private val titleGravity: Int = Gravity.START
    ) : RecyclerView.Adapter<HeaderAdapter.HeaderViewHolder>(), GridSpan {

        private var clickHandler: (Int) -> Unit = {}

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): HeaderViewHolder {
            return HeaderViewHolder(
                TextItemBinding.inflate(parent.getLayoutInflater(), parent, false)
            )
        }

        override fun getItemCount(): Int = 1

        /**
         * -1 is safe here because view types are isolated per adapter inside the ConcatAdapter.
         */
        override fun getItemViewType(position: Int): Int = -1

        override fun gridSpan(): Int = 2

        override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
            with(holder.binding) {
                tvText.text = title
                root.gravity = titleGravity
                // Right padding of 4 dp is applied again on every bind.
                root.updatePadding(right = DensityUtil.dp(4))
            }
        }

        class HeaderViewHolder(
            val binding: TextItemBinding
        ) : RecyclerView.ViewHolder(binding.root)
    }

    /**
     * Does not implement GridSpan, so the phrases sit two to a row.
     */
    private class WordListAdapter(
        val items: List<String>,
    ) : RecyclerView.Adapter<WordListAdapter.WordViewHolder>() {

        private var clickHandler: (Int) -> Unit = {}

        fun setClickHandler(handler: (Int) -> Unit) {
            clickHandler = handler
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): WordViewHolder {
            return WordViewHolder(
                TextItemBinding.inflate(parent.getLayoutInflater(), parent, false)
            )
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: WordViewHolder, position: Int) {
            holder.bindName(items[position], position)
            holder.binding.root.setOnClickListener { clickHandler(position) }
        }

        class WordViewHolder(
            val binding: TextItemBinding
        ) : RecyclerView.ViewHolder(binding.root) {


            fun bindName(name: String, position: Int) {
                // The colour is set in both branches because holders are recycled; a holder first
                // bound at index 0 would otherwise keep its red text at another position.
                if(position==0){
                    binding.tvText.setTextColor(Color.parseColor("#FF0000"))
                }else{
                    binding.tvText.setTextColor(Color.BLACK)
                }
                binding.tvText.text = name
            }

        }
    }

    /**
     * items is the activity's historyList itself. A divider footer follows the entries, but only
     * when there is at least one: 3 entries give a count of 4 with the footer at position 3, and 0
     * entries give 0 rows.
     */
    private class HistoryAdapter(
        val items: List<String>
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), GridSpan {

        private var clickHandler: (Int) -> Unit = {}
        private var deleteHandler: (Int) -> Unit = {}

        private companion object Holders {
            private const val TYPE_HISTORY = 1
            private const val TYPE_FOOTER = 2
        }

        fun setClickHandler(handler: (Int) -> Unit) {
            clickHandler = handler
        }

        fun setDeleteHandler(handler: (Int) -> Unit) {
            deleteHandler = handler
        }

        override fun getItemCount(): Int {
            if (items.isEmpty()) return 0
            return items.size + 1
        }

        override fun getItemViewType(position: Int): Int {
            // The position just past the last entry is the footer.
            return if (position == items.size) TYPE_FOOTER else TYPE_HISTORY
        }

        override fun gridSpan(): Int = 2

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            if (viewType == TYPE_HISTORY) {
                return HistoryViewHolder(
                    SearchHistoryItemBinding.inflate(
                        parent.getLayoutInflater(),
                        parent,
                        false
                    )
                )
            }
            // The footer is a plain view drawn as a half-dp grey line, with 12 dp side margins and
            // 10 dp above and below.
            return FooterViewHolder(
                View(parent.context).apply {
                    setBackgroundColor("#D9D9D9".toColorInt())
                    layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            DensityUtil.dpFloat(0.5f).roundToInt()
                        )
                    ).apply {
                        marginStart = DensityUtil.dp(12)
                        marginEnd = DensityUtil.dp(12)
                        topMargin = DensityUtil.dp(10)
                        bottomMargin = DensityUtil.dp(10)
                    }
                }
            )
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            // The footer has nothing to bind, and the cast guards against a holder of any other
            // type.
            if (position == items.size) return
            val historyHolder = holder as? HistoryViewHolder ?: return
            historyHolder.bindName(items[position], position)
            historyHolder.binding.root.setOnClickListener { clickHandler(position) }
            historyHolder.binding.ivClear.setOnClickListener { deleteHandler(position) }
        }

        class HistoryViewHolder(
            val binding: SearchHistoryItemBinding
        ) : RecyclerView.ViewHolder(binding.root) {

            fun bindName(
                name: String,
                position: Int
            ) {
                binding.tvName.text = name
            }
        }

        class FooterViewHolder(
            itemView: View
        ) : RecyclerView.ViewHolder(itemView)
    }

    /**
     * Implementing the function type lets an instance be assigned straight to the suggestion
     * fragment's onItemClick. It saves the name to history and opens that scene, and leaves the
     * query text as it is.
     */
    private class RecommendClickHandler(
        private val activity: AggregationSearchActivity
    ) : (String) -> Unit {
        override fun invoke(name: String) {
            onSelected(name)
        }

        fun onSelected(name: String) {
            activity.saveSearchHistory(name)
            AggregationWordsHostActivity.start(activity, name)
        }
    }
}
