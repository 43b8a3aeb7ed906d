package player.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baidu.netdisk.media.model.PlayerOption

class VideoPlayerViewModel(
    val videoShowState: MutableLiveData<PlayerOption?>,//视频显示状态
    val touchPlayOrPause: MutableLiveData<PlayerOption?>,//播放暂停
    val playState: MutableLiveData<PlayerOption?>,//播放暂停状态
    val playRate: MutableLiveData<PlayerOption?>,//播放倍速
    val resolutionInfo: MutableLiveData<PlayerOption?>,//清晰度
    val process: MutableLiveData<PlayerOption?>,//进度
    val seekProgress: MutableLiveData<PlayerOption?>,//拖动进度
    val videoPlayListInfo: MutableLiveData<PlayerOption?>,//播放列表
    val subtitleListInfo: MutableLiveData<PlayerOption?>//字幕列表
) :
    ViewModel()
