/*
 * Hides the given view whenever the player option is anything other than not-full-screen, and
 * shows it otherwise.
 */
package com.baidu.netdisk.video

import android.view.View
import androidx.lifecycle.Observer
import com.baidu.netdisk.media.model.PlayerOption

// 播放视频大小变动时
class FullScreenVisibilityObserver(private val view: View) : Observer<PlayerOption?> {

    override fun onChanged(option: PlayerOption?) {
        // A null option leaves the current visibility unchanged.
        option ?: return
        view.visibility = if (option == PlayerOption.NOT_FULL_SCREEN) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
