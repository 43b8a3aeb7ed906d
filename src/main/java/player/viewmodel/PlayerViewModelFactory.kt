/*
 * Creates the player ViewModels. VideoPlayerViewModel starts in NOT_FULL_SCREEN display with its
 * other eight fields null. Any other requested class gets a PlaybackViewModel.
 */
package player.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.media.model.PlayerOption

class PlayerViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (modelClass == VideoPlayerViewModel::class.java) {
            VideoPlayerViewModel(
                MutableLiveData(PlayerOption.NOT_FULL_SCREEN),
                MutableLiveData(null),
                MutableLiveData(null),
                MutableLiveData(null),
                MutableLiveData(null),
                MutableLiveData(null),
                MutableLiveData(null),
                MutableLiveData(null),
                MutableLiveData(null)
            ) as T
        } else {
            // Every class other than VideoPlayerViewModel reaches this branch, and all five fields
            // start null.
            PlaybackViewModel(
                MutableLiveData(null),
                MutableLiveData(null),
                MutableLiveData(null),
                MutableLiveData(null),
                MutableLiveData(null)
            ) as T
        }
    }

}
