/*
 * Brings a RecyclerView item into view by first smooth-scrolling toward it when it lies far from
 * the visible middle, then jumping to it directly.
 */
package com.zalvelin.details

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * Returns without scrolling unless the layout manager is a GridLayoutManager or a
 * LinearLayoutManager.
 */
private fun centerPosition(view: RecyclerView, position: Int) {
    var firstVisibleItem: Int
    var lastVisibleItem: Int
    when (val layoutManager = view.layoutManager) {
        is GridLayoutManager -> {
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        }

        is LinearLayoutManager -> {
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        }

        else -> {
            return
        }
    }
    // 计算需要滚动到的位置，使item显示在屏幕中间
    val itemCount = lastVisibleItem - firstVisibleItem
    val offset = (itemCount * 1.0).roundToInt()
    val middle = (firstVisibleItem + lastVisibleItem) / 2
    // Example: visible items 10..20 give offset 10 and middle 15; position 30 smooth-scrolls to
    // 20, position 3 to 13, and position 18 triggers nothing here.
    if (middle < position - offset) {
        view.smoothScrollToPosition(position - offset)
    } else if (middle > position + offset) {
        view.smoothScrollToPosition(position + offset)
    }
}

// 将指定位置的item滚动到当前屏幕(上下滑动，保证容器内看得见)
fun RecyclerView.scrollPositionToCenter(position: Int) {
    centerPosition(this, position)
    scrollToPosition(position)
}
