/*
 * Shows the given panel only while the show state is NOT_FULL_SCREEN and hides it with GONE for
 * every other option; a null value leaves visibility unchanged.
 */
package com.baidu.netdisk.video

import android.view.View
import androidx.lifecycle.Observer
import com.baidu.netdisk.media.model.PlayerOption

class PanelVisibilityObserver(private val panel: View) : Observer<PlayerOption?> {
    override fun onChanged(option: PlayerOption?) {
        if (option == null) {
            return
        }
        val visibility = if (option == PlayerOption.NOT_FULL_SCREEN) {
            View.VISIBLE
        } else {
            View.GONE
        }
        panel.visibility = visibility
    }
}
