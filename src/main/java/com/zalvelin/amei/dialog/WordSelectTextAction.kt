package com.zalvelin.amei.dialog

import androidx.appcompat.app.AppCompatActivity
import com.zalvelin.common.autoservice.IWordSelectTextAction
import com.zalvelin.view.WordTextClickBean

/**
 * A word tapped in a subtitle or sentence (WordSelectTextView) opens its lookup overlay over the
 * activity; closing it hands the selection back. Found through ServiceLoader.
 */
class WordSelectTextAction : IWordSelectTextAction {
    override fun onWordSelected(activity: AppCompatActivity, bean: WordTextClickBean, selectedCancel: () -> Unit) {
        WordMaskDialog(activity, bean, selectedCancel).show(bean.word)
    }
}
