/*
 * Starts the audio or video player activity for a preview request, from a lazily created singleton
 * whose lifecycle hooks are empty. Each call builds an Intent on the application context with the
 * request attached as an extra.
 */
package com.baidu.netdisk

import android.content.Context
import android.content.Intent

import androidx.annotation.Keep

import com.baidu.netdisk.audio.AudioPlayerActivity
import com.baidu.netdisk.external.operation.TorvatixLifecycleObserver
import com.baidu.netdisk.media.model.PreviewAudioRequest
import com.baidu.netdisk.media.model.PreviewVideoRequestList
import com.baidu.netdisk.video.VideoPlayerActivity

@Keep
class TorvatixVideo private constructor() : ITorvatixVideo, TorvatixLifecycleObserver {

    @Keep
    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TorvatixVideo() }
    }

    override fun init(context: Context) {
    }

    override fun uninit() {
    }

    override fun previewAudio(request: PreviewAudioRequest) {
        Intent(BaseApplication.mContext, AudioPlayerActivity::class.java).apply {
            // NEW_TASK is needed because the application context is not an Activity, and Android
            // rejects startActivity from such a context without it.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("key_preview_extra_info", request)
        }.also {
            BaseApplication.mContext.startActivity(it)
        }
    }

    /**
     * A whole PreviewVideoRequestList goes into one extra, not a single video.
     */
    override fun previewVideo(request: PreviewVideoRequestList) {
        Intent(BaseApplication.mContext, VideoPlayerActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("key_preview_extra_info", request)
        }.also {
            BaseApplication.mContext.startActivity(it)
        }
    }

}
