/*
 * Carries a video's id, task status code and info as one event.
 */
package com.zalvelin.details.ai

import com.zalvelin.http.bean.VideoInfoBean

data class VideoAITaskEvent(val videoId: String, val status: Int, val infoBean: VideoInfoBean.Info) {
    companion object
}
