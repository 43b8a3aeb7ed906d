/*
 * Sets the audio player layout as its content and does nothing else; it keeps no state of its own.
 */
package com.baidu.netdisk.audio

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.torvatix.video.R

class AudioPlayerActivity : FragmentActivity() {

    /**
     * 设置View.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.audio_player_activity_layout)
    }

}
