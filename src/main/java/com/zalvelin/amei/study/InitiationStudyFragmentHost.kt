/*
 * Host callbacks for video selection, playback start and end, and loop mode.
 */
package com.zalvelin.amei.study

interface InitiationStudyFragmentHost {
    /** 视频是否是当前选中视频 */
    fun isCurrentVideo(videoId: String): Boolean
    /** 单视频播放结束通知 */
    fun notifyPlayEnd(): Boolean
    /** 通知有视频开始播放 */
    fun notifyStartPlay()
    fun loopModeChange()
}
