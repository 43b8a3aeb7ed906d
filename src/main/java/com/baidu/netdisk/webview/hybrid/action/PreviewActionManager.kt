package com.baidu.netdisk.webview.hybrid.action

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import preview.hybrid.ActivityHybridAction
import preview.hybrid.PreviewHybridAction

/**
 * The hybrid actions of the document preview page: uris of the scheme "torvatix" (e.g.
 * torvatix://closeCatalog, torvatix://logSend?params=...) go to PreviewHybridAction, and only
 * pages of the drive's preview host may make them.
 */
class PreviewActionManager(activity: FragmentActivity) : IActionManager {

    private val preview = PreviewHybridAction(activity)

    override fun chooseHybridAction(params: String): ActivityHybridAction? =
        if (Uri.parse(params).scheme == SCHEME) preview else null

    override fun checkUrlDomain(url: String): Boolean = Uri.parse(url).host == PREVIEW_HOST

    companion object {
        const val SCHEME = "torvatix"
        const val PREVIEW_HOST = "torvatix.baidu.com"
    }
}
