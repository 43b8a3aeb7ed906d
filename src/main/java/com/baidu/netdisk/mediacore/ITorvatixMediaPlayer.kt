/*
 * Declares the player contract. Any IMediaInfo item can be played, switched, and queried for its
 * saved position and resolutions. Settings such as decode mode, HTTP DNS, user agent and HTTPS
 * rollback configure playback. Listeners registered with addListener receive player events.
 */
package com.baidu.netdisk.mediacore

import com.baidu.netdisk.media.model.OnlineResolutionType
import com.baidu.vast.IPlayer
import com.baidu.vast.ISettingConstant

/**
 * 播放器接口。
 */
interface ITorvatixMediaPlayer {
   fun init()
   fun addListener(listener: IPlayer.IPlayerListener)
   fun removeListener(listener: IPlayer.IPlayerListener)
   fun setAudioFocusChangeListener(listener: IPlayer.IAudioFocusChangeListener)
   fun removeAudioFocusChangeListener()
   /**
    * Generic over the media type, so the same call serves group and owner items. The type argument
    * selects the requested resolution.
    */
   fun <T : IMediaInfo> playMediaSource(data: T, type: OnlineResolutionType)
   fun changeSubtitle(type: Int, subtitle: String)
   fun stop()
   fun pause()
   fun resume()
   fun seekTo(targetDuration: Long)
   fun setDecodeMode(decodeMode: ISettingConstant.DecodeMode)
   fun setLogLevel(logLevel: ISettingConstant.LogLevel)
   fun setHttpDnsEnable(httpDnsEnable: Boolean, httpDnsIpv4: String, httpDnsIpv6: String)
   fun setUserAgent(userAgent: String)
   fun <T : IMediaInfo> getHistoryPosition(data: T): Long
   /**
    * The listener's type parameter matches data, so the listener is called back with the same kind
    * of item.
    */
   fun <T : IMediaInfo> getResolution(data: T, listener: IResolutionListener<T>)

   /**
    * 获取时长
    * @return 真实时长
    */
   fun getDuration(): Long

   /**
    * 获取当前播放位置
    * @return 当前位置
    */
   fun getCurrentPosition(): Long
   fun setVolumeSize(volumeSize: Int)
   fun getVolumeSize(): Int
   fun setPlayRate(playRate: Float)
   fun getPlayRate(): Float
   fun disableSubtitle()
   fun setHttpsRollbackOption(
      enableHttpsRollback: Boolean,
      allUseHttps: Boolean,
      httpsRollbackTime: Long,
      httpsRollbackMaxCount: Int
   )
   fun <T : IMediaInfo> changeMediaSource(data: T, type: OnlineResolutionType)
   fun getSubtitleList(): List<SubtitleInfo>
   fun isPlaying(): Boolean
}
