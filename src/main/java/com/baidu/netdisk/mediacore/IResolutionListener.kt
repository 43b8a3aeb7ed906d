/*
 * Player listener that also receives the online resolutions available for a given media item.
 */
package com.baidu.netdisk.mediacore

import androidx.annotation.Keep

import com.baidu.netdisk.media.model.OnlineVideoResolution
import com.baidu.vast.IPlayer

@Keep
interface IResolutionListener<in T : IMediaInfo> : IPlayer.IPlayerListener {
    fun getResolution(inputData: T, resolutions: List<OnlineVideoResolution>)
}
