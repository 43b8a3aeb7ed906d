/*
 * Feeds a ViewPager2 with one play fragment per word or knowledge point. It reports a huge item
 * count so paging looks endless, and wraps each position back onto the list.
 */
package com.zalvelin.details.word_details

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.video.ListItem

class WordDetailsAdapter(fragmentActivity: FragmentActivity, private val words: List<ListItem>) :
    FragmentStateAdapter(fragmentActivity) {
    private val wordCount = words.size
    override fun getItemCount(): Int {
        return Int.MAX_VALUE
    }

    override fun createFragment(position: Int): Fragment {
        // With 5 words, position 7 maps to index 2. The list must not be empty, or the modulo
        // throws.
        val realPos = position % wordCount
        return when (val item = words[realPos]) {
            is ListItem.KnowledgePointItem -> {
                WordDetailsPlayFragment.createForKnowledgePoint(item.item, realPos)
            }

            is ListItem.WordItem -> {
                WordDetailsPlayFragment.createForWord(item.item, realPos)
            }
        }
    }

}
