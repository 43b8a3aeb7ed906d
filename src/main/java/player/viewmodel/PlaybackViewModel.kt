package player.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baidu.netdisk.media.model.PlayerOption

class PlaybackViewModel(
    val touchPlayOrPause: MutableLiveData<PlayerOption?>,
    val playState: MutableLiveData<PlayerOption?>,
    val playRate: MutableLiveData<PlayerOption?>,
    val process: MutableLiveData<PlayerOption?>,
    val seekProgress: MutableLiveData<PlayerOption?>
) : ViewModel()
