/*
 * Holds the LiveData that playback controls share: play/pause taps, state, speed, progress and
 * seek target, where null means not yet set.
 */
package player.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baidu.netdisk.media.model.PlayState
import playerinfo.PlayProgress

class PlaybackViewModel(
    val touchPlayOrPause: MutableLiveData<Boolean?>,
    val playState: MutableLiveData<PlayState?>,
    val playRate: MutableLiveData<Float?>,
    val process: MutableLiveData<PlayProgress?>,
    val seekProgress: MutableLiveData<Long?>
) : ViewModel()
