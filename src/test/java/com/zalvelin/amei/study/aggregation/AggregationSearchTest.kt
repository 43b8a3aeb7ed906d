/*
 * Drives the aggregation search screen: typing shows suggestions, the search button adds a results
 * fragment, and a result row opens that aggregation's word pages. Each search also adds its key to
 * the search history in the study database, which `history` reads back newest first. The empty
 * query is checked before anything is typed, so its toast and the unchanged history show that an
 * empty search neither searches nor records anything.
 */
package com.zalvelin.amei.study.aggregation

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvelin.amei.study.open
import com.zalvelin.amei.study.setUpStudy
import com.zalvelin.database.study.StudyDataBase
import com.zalvelin.http.LocalServerRule
import com.zalvelin.login.Device
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The aggregation search page: suggestions while typing, results, the history, and an empty search. */
@RunWith(RobolectricTestRunner::class)
class AggregationSearchTest {
    @get:Rule val app = LocalServerRule()
    /**
     * Read anew on every access, newest key first, so comparing two reads shows what a search
     * added.
     */
    private val history get() = runBlocking {
        StudyDataBase.getDatabase(RuntimeEnvironment.getApplication()).aggregationSearchHistoryDao().getAllByTimeDesc().map { it.key }
    }

    /**
     * Suggestion rows and result rows carry their text under different ids. The elvis operator
     * lets one helper read either kind of list.
     */
    private fun RecyclerView.texts(): List<String> = (0 until childCount).map { i ->
        (getChildAt(i).findViewById<TextView>(com.zalvelin.amei.R.id.text)
            ?: getChildAt(i).findViewById(com.zalvelin.amei.R.id.tv_name)).text.toString()
    }

    @Test
    fun aSearchFindsTheAggregationOpensItsWordsAndKeepsTheHistory() {
        setUpStudy(app.server)
        val page = open(AggregationSearchActivity::class.java)
        val before = history
        page.binding.btnSearch.performClick() // nothing typed: nothing searched
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast())
        assertEquals(before, history)

        page.binding.editTextQuery.setText("动物")
        // Suggestions appear in whatever fragment was added last, as a bare RecyclerView, so the
        // wait checks that fragment's view.
        Device.runUntil { (page.supportFragmentManager.fragments.lastOrNull()?.view as? RecyclerView)?.texts() == listOf("动物园") }
        page.binding.btnSearch.performClick()
        var results: AggregationSearchFragment? = null
        Device.runUntil {
            results = page.supportFragmentManager.fragments.filterIsInstance<AggregationSearchFragment>().firstOrNull()
            results?.isBindingInitialized == true && results!!.binding.recyclerView.texts() == listOf("动物园")
        }
        assertEquals("动物", history.first())

        results!!.binding.recyclerView.getChildAt(0).performClick()
        val opened = shadowOf(page).nextStartedActivity
        assertEquals(AggregationWordsHostActivity::class.java.name, opened.component!!.className)
        // Built from the intent the tap started, so its extras reach the words screen exactly as
        // the app sent them.
        val words = open(AggregationWordsHostActivity::class.java, opened) { it.binding.viewPager2.adapter != null }
        assertEquals("动物园", words.aggregationName)
        assertEquals(5, words.binding.viewPager2.adapter!!.itemCount) // its video page, then its 4 words

        page.binding.editTextQuery.setText("没有这个场景")
        page.binding.btnSearch.performClick()
        Device.runUntil {
            // last() takes the newest results fragment. The identity check rejects the earlier
            // one, so the empty view must belong to this search.
            val latest = page.supportFragmentManager.fragments.filterIsInstance<AggregationSearchFragment>().last()
            latest !== results && latest.isBindingInitialized && latest.binding.llEmpty.visibility == View.VISIBLE
        }
        // The failed search still enters the history and goes ahead of the previous key.
        assertEquals(listOf("没有这个场景", "动物"), history.take(2))
    }
}
