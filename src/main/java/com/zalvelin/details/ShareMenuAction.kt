/*
 * Fetches share data for the current video's ID and shares it only when the lookup returns
 * non-null.
 */
package com.zalvelin.details

import com.zalvelin.http.CommonConfigManager
import com.zalvelin.utilsmodule.share.ShareUtils

suspend fun MVideoPlayerActivity.shareFromMenu() {
    val shares = CommonConfigManager.getInVideoShare(playerItem.videoID)
    shares?.let {
        ShareUtils.shareManualItem(this,it)
    }
}
