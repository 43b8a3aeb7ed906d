/*
 * Contract for handling a selected word, with the host activity, the clicked-word data and a
 * callback to run if the selection is cancelled.
 */
package com.zalvelin.common.autoservice

import androidx.appcompat.app.AppCompatActivity

import com.zalvelin.view.WordTextClickBean

interface IWordSelectTextAction {
    fun onWordSelected(activity: AppCompatActivity, bean: WordTextClickBean,selectedCancel:(()->Unit))
}
