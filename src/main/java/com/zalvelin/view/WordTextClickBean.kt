/*
 * Bundles a tapped word, its source text, start offset and the view's screen rectangle for the
 * word-selection service.
 */
package com.zalvelin.view

import android.graphics.Rect

data class WordTextClickBean(
    val disableCollect: Boolean,
    val textviewText: String,//当前点击的textview上的文案
    val word: String,//点击的单词
    val textViewRect: Rect,//当前textview在屏幕上的可见区域
    val offset: Int,
    val point: Point?
) {
    data class Point(
        val sourceContent: String,
    )
}
