package com.zalvelin.common.autoservice

import androidx.appcompat.app.b_2

import com.zalvelin.view.WordTextClickBean

interface IWordSelectTextAction {
    /**
     * selectedCancel takes and returns nothing; the implementation decides when to invoke it.
     */
    fun onWordSelected(activity: b_2, bean: WordTextClickBean,selectedCancel:(()->Unit))
}
