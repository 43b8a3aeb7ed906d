/*
 * Gives the 六级&考研 card two grid columns and every other card one.
 */
package com.zalvelin.amei.study

import androidx.recyclerview.widget.GridLayoutManager

class ExamSpanSizeLookup(private val items: List<Pair<String, Long>>) :
    GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        // “六级&考研” 项占两列
        return if (items[position].first == "六级&考研") 2 else 1
    }
}
