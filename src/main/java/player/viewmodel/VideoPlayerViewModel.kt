/*
 * Holds the LiveData that video player views share: display mode, play/pause taps, play state,
 * speed, resolution, progress, seek target, playlist and subtitles. Every value is nullable, and
 * PlayerViewModelFactory seeds only the display mode.
 */
package player.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baidu.netdisk.media.model.PlayState
import com.baidu.netdisk.media.model.PlayerOption
import playerinfo.PlayProgress
import playerinfo.ResolutionInfo
import playerinfo.SubtitleListInfo
import playerinfo.VideoPlayListInfo

class VideoPlayerViewModel(
    val videoShowState: MutableLiveData<PlayerOption?>,//视频显示状态
    val touchPlayOrPause: MutableLiveData<Boolean?>,//播放暂停
    val playState: MutableLiveData<PlayState?>,//播放暂停状态
    val playRate: MutableLiveData<Float?>,//播放倍速
    val resolutionInfo: MutableLiveData<ResolutionInfo?>,//清晰度
    val process: MutableLiveData<PlayProgress?>,//进度
    val seekProgress: MutableLiveData<Long?>,//拖动进度
    val videoPlayListInfo: MutableLiveData<VideoPlayListInfo?>,//播放列表
    val subtitleListInfo: MutableLiveData<SubtitleListInfo?>//字幕列表
) :
    ViewModel()
