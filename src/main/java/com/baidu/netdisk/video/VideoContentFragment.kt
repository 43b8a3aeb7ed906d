/*
 * Drives one TorvatixMediaPlayer from the activity-scoped VideoPlayerViewModel by observing its
 * play list, resolution, play/pause, seek, rate and subtitle LiveData and turning each change into
 * player calls. A video starts when videoPlayListInfo carries a currentIndex different from
 * preIndex. Local previews start at once, while other media first wait for a resolution list in
 * resolutionInfo. startVideo resets the player, marks the state PLAY, restarts the one-second
 * progress task and re-registers the completion, subtitle and seek listeners. Completion moves to
 * the next item or sets STOP, and onDestroyView removes the listeners and stops the player.
 */
package com.baidu.netdisk.video

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.torvatix.video.R
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog
import com.baidu.netdisk.media.model.OnlineResolutionType
import com.baidu.netdisk.media.model.OnlineVideoResolution
import com.baidu.netdisk.media.model.PlayState
import com.baidu.netdisk.media.model.PreviewVideoRequestList
import com.baidu.netdisk.mediacore.TorvatixMediaPlayer
import com.baidu.netdisk.mediacore.IMediaInfo
import com.baidu.netdisk.mediacore.OwnerMediaInfo
import com.baidu.vast.IPlayer
import com.baidu.vast.ISettingConstant
import player.viewmodel.PlayerViewModelFactory
import player.viewmodel.VideoPlayerViewModel
import playerinfo.PlayProgress
import playerinfo.ResolutionInfo
import playerinfo.SubtitleListInfo
import playerinfo.VideoPlayListInfo
import playergesture.GestureHandler
import playergesture.ResolutionListenerImpl
import videoplaylist.VideoPlaylistItemInfo
import java.util.Timer
import java.util.TimerTask

/**
 *影音app播放器fragment
 */
@Keep
class VideoContentFragment : Fragment() {

    /**
     * There is one Timer per fragment instance, and it is cancelled only in onDestroy. Its tasks
     * run on the timer's own background thread.
     */
    private val timer: Timer = Timer()
    /**
     * Holds the single live progress task. It becomes null when a seek starts, after completion
     * and in onDestroyView, and resetTimer replaces it.
     */
    private var timerTask: TimerTask? = null
    /**
     * The listeners are kept in fields so that initView and onDestroyView can remove the instances
     * registered earlier instead of stacking one per video.
     */
    private var changeSubtitleListListener: IPlayer.IChangeSubtitleListListener? = null
    private var completionListener: IPlayer.ICompletionListener? = null
    private var resolutionListener: ResolutionListenerImpl? = null
    private var seekCompleteListener: IPlayer.ISeekCompleteListener? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.player_content_layout, container, false)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The progress task is cancelled before the player is stopped, so it stops reading the
        // player; purge then drops the cancelled task from the timer's queue.
        timerTask?.cancel()
        timerTask = null
        timer.purge()
        // With no view there is no player to find, so listener removal and stop are skipped.
        val rootView = view ?: return
        val player: TorvatixMediaPlayer = rootView.findViewById(R.id.torvatix_player)
        completionListener?.let {
            player.removeListener(it)
        }
        completionListener = null

        seekCompleteListener?.let {
            player.removeListener(it)
        }

        seekCompleteListener = null
        changeSubtitleListListener?.let {
            player.removeListener(it)
        }

        changeSubtitleListListener = null
        player.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer outlives individual views, so it is cancelled only here, when the fragment
        // itself is destroyed.
        timer.cancel()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val hostActivity = activity ?: return
        val rootView = view ?: return
        // The view model is scoped to the host activity, so this fragment shares the same instance
        // with VideoPlayerActivity.
        val viewModel = ViewModelProvider(hostActivity, PlayerViewModelFactory())
                .get(VideoPlayerViewModel::class.java)
        val player: TorvatixMediaPlayer = rootView.findViewById(R.id.torvatix_player)
        // initViewModel hooks every LiveData to the player, and initData then fills the play list,
        // which is what starts playback.
        initViewModel(player, viewModel)
        initData(player, viewModel)
    }

    private fun initData(player: TorvatixMediaPlayer, viewModel: VideoPlayerViewModel) {
        // The extra's index becomes currentIndex with preIndex -1, and these differing indices
        // make the play list observer start that item. With no extra, the method returns before
        // copying the play rate. For example, index 1 of three requests gives
        // VideoPlayListInfo(-1, 1, ...) with only the second item marked selected.
        activity?.intent?.getParcelableExtra<PreviewVideoRequestList>("key_preview_extra_info")
                ?.let { requestList ->
                    viewModel.videoPlayListInfo.value = VideoPlayListInfo(-1, requestList.index,
                            requestList.dataList.mapIndexed { index, request ->
                                VideoPlaylistItemInfo(requestList.index == index, request.fileName,
                                        request.coverUrl, OwnerMediaInfo(request.path, request.fsid,
                                        "", "", "", request.localPreview))
                            })
                }
                ?: return
        // Seeds playRate from the player; PlayRateObserver then writes the same value back to the
        // player.
        viewModel.playRate.value = player.getPlayRate()
    }

    /**
     * This runs on every startVideo. Each listener from the previous video is removed before its
     * replacement is added, so the player holds one of each kind at a time.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initView(player: TorvatixMediaPlayer, viewModel: VideoPlayerViewModel) {
        player.isLongClickable = true
        player.setOnTouchListener(GestureHandler(requireContext(), viewModel))
        completionListener?.let {
            player.removeListener(it)
        }
        completionListener = IPlayer.ICompletionListener { onPlayCompletion(viewModel) }
        player.addListener(completionListener ?: return)

        changeSubtitleListListener?.let {
            player.removeListener(it)
        }
        NetDiskLog.d(
                TAG,
                "changeSubtitleListListener = ${changeSubtitleListListener}"
        )
        // Clears the previous video's subtitle list before the new video reports its own.
        // SubtitleIndexObserver ignores a null list, so this does not touch the player.
        viewModel.subtitleListInfo.value = SubtitleListInfo(-1, null)
        changeSubtitleListListener = SubtitleChangeListener(viewModel, player)
        player.addListener(changeSubtitleListListener ?: return)
        seekCompleteListener?.let {
            player.removeListener(it)
        }
        // After a seek the progress task starts again, while playing.
        seekCompleteListener = IPlayer.ISeekCompleteListener {
            // The lambda argument is the success flag. While the player is paused, the task stays
            // cancelled until the PAUSE branch of touchPlayOrPause calls resetTimer.
            if (it && viewModel.playState.value == PlayState.PLAY) resetTimer(viewModel, player)
        }
        player.addListener(seekCompleteListener ?: return)
    }

    private fun initViewModel(player: TorvatixMediaPlayer, viewModel: VideoPlayerViewModel) {
        viewModel.videoPlayListInfo.observe(viewLifecycleOwner, object : Observer<VideoPlayListInfo?> {
            override fun onChanged(info: VideoPlayListInfo?) {
                info ?: return
                // Equal indices mean this item has already started. This is also why the nested
                // assignment below returns here at once.
                if (info.preIndex == info.currentIndex) {
                    return
                }
                val mediaInfo = info.dataList[info.currentIndex].mediaInfo
                val resolutionInfo = viewModel.resolutionInfo.value
                // Keeps the chosen resolution but drops the old list, so the resolution observer
                // ignores this value until a list for the new media arrives.
                viewModel.resolutionInfo.value =
                        ResolutionInfo(resolutionInfo?.curResolution, null)
                mediaInfo.let {
                    if (it is OwnerMediaInfo && it.localPreview) {
                        // Local previews skip the resolution lookup. The indices are first marked
                        // equal, and then playback starts at the saved history position with no
                        // resolution, which startVideo maps to M3U8_AUTO_480.
                        viewModel.videoPlayListInfo.value = VideoPlayListInfo(info.currentIndex,
                                info.currentIndex, info.dataList)
                        startVideo(viewModel, player, mediaInfo,
                                player.getHistoryPosition(mediaInfo), null)
                    } else {
                        val listener = ResolutionListenerImpl(viewModel)
                        // For other media, playback is deferred: the resolutionInfo observer
                        // starts it once resolutionInfo holds both a list and a current
                        // resolution.
                        player.getResolution(mediaInfo, listener)
                        resolutionListener = listener
                    }
                }
            }
        })
        viewModel.resolutionInfo.observe(viewLifecycleOwner, object : Observer<ResolutionInfo?> {
            override fun onChanged(info: ResolutionInfo?) {
                info ?: return
                // A null list is the waiting value that the play list observer sets, so nothing
                // happens until a list is present.
                if (info.resolutionList == null) {
                    return
                }
                val curResolution = info.curResolution ?: return
                val playInfo = viewModel.videoPlayListInfo.value ?: return
                val mediaInfo = playInfo.dataList[playInfo.currentIndex].mediaInfo
                // Equal indices mean the video is already playing, so a resolution change swaps
                // the source in place. S1080P maps to M3U8_AUTO_1080, S720P to M3U8_AUTO_720, and
                // anything else to M3U8_AUTO_480.
                if (playInfo.preIndex == playInfo.currentIndex) {
                    val resolutionType = when (curResolution) {
                        OnlineVideoResolution.S1080P ->
                            OnlineResolutionType.M3U8_AUTO_1080
                        OnlineVideoResolution.S720P -> OnlineResolutionType.M3U8_AUTO_720
                        else -> OnlineResolutionType.M3U8_AUTO_480
                    }
                    player.changeMediaSource(mediaInfo, resolutionType)
                } else {
                    // Otherwise this is the first resolution for a newly selected item. The item
                    // is marked as started, then played from its history position at the chosen
                    // resolution.
                    viewModel.videoPlayListInfo.value = VideoPlayListInfo(playInfo.currentIndex,
                            playInfo.currentIndex, playInfo.dataList)
                    startVideo(viewModel, player, mediaInfo,
                            player.getHistoryPosition(mediaInfo), curResolution)
                }
            }
        })
        viewModel.touchPlayOrPause.observe(viewLifecycleOwner, object : Observer<Boolean?> {
            override fun onChanged(info: Boolean?) {
                info ?: return
                val playState = viewModel.playState.value ?: return
                NetDiskLog.d(TAG, "playState=$playState")
                // Any emitted value toggles playback, and the Boolean itself is never read.
                // Resuming restarts the progress task. STOP replays the item at preIndex from
                // position 0; after any start, preIndex equals currentIndex, so this is the last
                // video played.
                when (playState) {
                    PlayState.PLAY -> {
                        player.pause()
                        viewModel.playState.value = PlayState.PAUSE
                    }
                    PlayState.PAUSE -> {
                        player.resume()
                        viewModel.playState.value = PlayState.PLAY
                        resetTimer(viewModel, player)
                    }
                    PlayState.STOP -> {
                        val playInfo = viewModel.videoPlayListInfo.value ?: return
                        val mediaInfo = playInfo.dataList[playInfo.preIndex].mediaInfo
                        startVideo(viewModel, player, mediaInfo, 0,
                                viewModel.resolutionInfo.value?.curResolution)
                    }
                    else -> {
                    }
                }
            }
        })

        viewModel.playRate.observe(viewLifecycleOwner, PlayRateObserver(player))

        viewModel.seekProgress.observe(viewLifecycleOwner, object : Observer<Long?> {
            override fun onChanged(info: Long?) {
                info ?: return
                val playState = viewModel.playState.value ?: return
                NetDiskLog.d(TAG, "seekProgress=$info state=$playState")
                // A seek while stopped restarts the last video at the sought position. Otherwise
                // the progress task is cancelled, so no progress is posted during the seek, and
                // seekCompleteListener restarts it.
                when (playState) {
                    PlayState.STOP -> {
                        val playInfo = viewModel.videoPlayListInfo.value ?: return
                        val mediaInfo = playInfo.dataList[playInfo.preIndex].mediaInfo
                        startVideo(viewModel, player, mediaInfo, info,
                                viewModel.resolutionInfo.value?.curResolution)
                    }
                    else -> {
                        timerTask?.cancel()
                        timerTask = null
                        player.seekTo(info)
                    }
                }
            }
        })

        viewModel.subtitleListInfo.observe(viewLifecycleOwner, SubtitleIndexObserver(player))
    }


    /**
     * Pins the progress at duration/duration so it reads as finished. For example, with three
     * items and preIndex 1, the next index is 2, the selected flag moves there, and the play list
     * observer starts it. With preIndex 2, or an empty list where size - 1 is -1, the state
     * becomes STOP instead.
     */
    private fun onPlayCompletion(viewModel: VideoPlayerViewModel) {
        timerTask?.cancel()
        timerTask = null
        viewModel.process.value?.let {
            viewModel.process.postValue(PlayProgress(it.duration, it.duration))
        }
        val playListInfo = viewModel.videoPlayListInfo.value ?: return
        if (playListInfo.preIndex >= playListInfo.dataList.size - 1) {
            viewModel.playState.value = PlayState.STOP
            return
        }
        val nextIndex = playListInfo.preIndex + 1
        viewModel.videoPlayListInfo.value = VideoPlayListInfo(playListInfo.preIndex, nextIndex,
                playListInfo.dataList.mapIndexed { index, item ->
                    VideoPlaylistItemInfo(index == nextIndex, item.fileName,
                            item.coverUrl, item.mediaInfo)
                })
    }

    /**
     * Keeps at most one progress task alive. The old task is cancelled and purged, then a new
     * ProgressTimerTask is scheduled to run after 10 ms and every 1000 ms after that.
     */
    private fun resetTimer(viewModel: VideoPlayerViewModel, player: TorvatixMediaPlayer) {
        NetDiskLog.d(TAG, "resetTimer")
        timerTask?.cancel()
        timer.purge()
        val task = ProgressTimerTask(viewModel, player)
        timerTask = task
        timer.schedule(task, 10, 1000)
    }

    /**
     * Rebuilds the player for mediaInfo and starts it at the history position. A null resolution
     * falls back to M3U8_AUTO_480.
     */
    private fun startVideo(viewModel: VideoPlayerViewModel, player: TorvatixMediaPlayer,
                           mediaInfo: IMediaInfo, history: Long,
                           curResolution: OnlineVideoResolution?) {
        NetDiskLog.d(TAG, "startVideo")
        val onlineResolutionType = curResolution?.let {
            when (it) {
                OnlineVideoResolution.S1080P -> OnlineResolutionType.M3U8_AUTO_1080
                OnlineVideoResolution.S720P -> OnlineResolutionType.M3U8_AUTO_720
                else -> OnlineResolutionType.M3U8_AUTO_480
            }
        } ?: OnlineResolutionType.M3U8_AUTO_480
        // The rate is read before stop and init and restored after the seek, so the new video
        // plays at the rate the previous one used.
        val cachePlayRate = player.getPlayRate()
        player.stop()
        with(player) {
            init()
            setUserAgent("torvatix;")
            setDecodeMode(ISettingConstant.DecodeMode.DECODE_HW)
            setLogLevel(ISettingConstant.LogLevel.LT_TRACE)
            playMediaSource(mediaInfo, onlineResolutionType)
            seekTo(history)
            setPlayRate(cachePlayRate)
        }
        // Marks the state PLAY, restarts the progress task and registers this video's listeners.
        viewModel.playState.value = PlayState.PLAY
        resetTimer(viewModel, player)
        initView(player, viewModel)
    }

    companion object {
        private const val TAG = "VideoContentFragment"
    }
}
