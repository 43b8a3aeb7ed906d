/*
 * Pairs a video id with its info bean as one immutable value.
 */
package com.zalvelin.details.ai

import com.zalvelin.http.bean.VideoInfoBean

data class VideoInfoEvent(val videoId: String, val infoBean: VideoInfoBean.Info)
