/*
 * Drives audio playback for one file named in the hosting activity's intent, turning taps and
 * drags on a shared view model into player calls. The view model is scoped to the activity and
 * carries the play state, play rate, tap events and seek events. This fragment writes the play
 * state back to it and, through a timer task, sends it a progress value every second. startAudio
 * resets the player and starts at a given position; it runs on first setup, on a tap while
 * stopped, and on a drag while stopped. Setup happens in onActivityCreated and needs both the view
 * and the intent extra; without either, nothing is wired.
 */
package com.baidu.netdisk.audio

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
import com.baidu.netdisk.media.model.PlayState
import com.baidu.netdisk.media.model.PreviewAudioRequest
import com.baidu.netdisk.mediacore.TorvatixMediaPlayer
import com.baidu.netdisk.mediacore.OwnerMediaInfo
import com.baidu.vast.IPlayer
import com.baidu.vast.ISettingConstant
import player.viewmodel.PlaybackViewModel
import player.viewmodel.PlayerViewModelFactory
import java.util.Timer
import java.util.TimerTask

@Keep
class AudioContentFragment : Fragment() {

    /**
     * One timer for the fragment's whole life; it is cancelled only in onDestroy, and after that
     * it cannot schedule again.
     */
    private val timer: Timer = Timer()

    /**
     * The progress task that is currently scheduled, or null while paused, seeking or after the
     * view is gone. A TimerTask cannot be scheduled twice, so resetTimer always makes a new one.
     */
    private var timerTask: TimerTask? = null

    private fun initView(contentView: View, playbackViewModel: PlaybackViewModel) {
        // If the intent or its request extra is missing, the method returns early and no listeners
        // or observers are registered.
        val intent = activity?.intent ?: return
        val previewExtraInfo = intent.getParcelableExtra<PreviewAudioRequest>("key_preview_extra_info") ?: return
        val torvatixMediaPlayer = contentView.findViewById<TorvatixMediaPlayer>(R.id.torvatix_player)
        val ownerMediaInfo = OwnerMediaInfo(
                previewExtraInfo.path,
                previewExtraInfo.fsid,
                "",
                "",
                "",
                previewExtraInfo.localPreview)
        // Resume from the saved position for this file; later restarts from STOP begin at 0
        // instead.
        val historyPosition = torvatixMediaPlayer.getHistoryPosition(ownerMediaInfo)
        startAudio(playbackViewModel, torvatixMediaPlayer, ownerMediaInfo, historyPosition)

        torvatixMediaPlayer.addListener(IPlayer.ICompletionListener {
            // back to the initial state, so the next touch or seek starts again.
            playbackViewModel.playState.postValue(PlayState.STOP)
        })
        // During a drag in PLAY or PAUSE, the progress task is cancelled. A successful seek brings
        // it back only in PLAY, so a seek made while paused leaves progress frozen until the next
        // resume.
        torvatixMediaPlayer.addListener(IPlayer.ISeekCompleteListener {
            if (it) {
                val state = playbackViewModel.playState.value ?: return@ISeekCompleteListener
                if (state == PlayState.PLAY) {
                    // start play back progress task.
                    resetTimer(playbackViewModel, torvatixMediaPlayer)
                }
            }
        })
        // The rate is set before observing so that the first value the observer receives is the
        // player's own rate, which it applies again without changing anything.
        playbackViewModel.playRate.value = torvatixMediaPlayer.getPlayRate()
        // STOP restarts from 0, PAUSE resumes, PLAY pauses; a null trigger or an unset state does
        // nothing.
        playbackViewModel.touchPlayOrPause.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            val playState = playbackViewModel.playState.value ?: return@Observer
            NetDiskLog.d("AudioContentFragment", "playState = $playState")
            when (playState) {
                PlayState.STOP -> {
                    startAudio(playbackViewModel, torvatixMediaPlayer, ownerMediaInfo, 0L)
                }
                PlayState.PAUSE -> {
                    torvatixMediaPlayer.resume()
                    playbackViewModel.playState.value = PlayState.PLAY
                    resetTimer(playbackViewModel, torvatixMediaPlayer)
                }
                PlayState.PLAY -> {
                    torvatixMediaPlayer.pause()
                    playbackViewModel.playState.value = PlayState.PAUSE
                }
            }
        })
        playbackViewModel.playRate.observe(viewLifecycleOwner,
                PlayRateObserver(torvatixMediaPlayer))
        // drag to seek.
        playbackViewModel.seekProgress.observe(viewLifecycleOwner, Observer {
            val progress = it ?: return@Observer
            val playState = playbackViewModel.playState.value ?: return@Observer
            NetDiskLog.d("AudioContentFragment", "seekProgress=$progress state=$playState")
            when (playState) {
                PlayState.STOP -> {
                    // In STOP (not started yet, or finished), a drag starts a fresh playback at
                    // the dragged position.
                    startAudio(playbackViewModel, torvatixMediaPlayer, ownerMediaInfo, progress as Long)
                }
                else -> {
                    // Stops progress updates while the seek is pending, so the old position is not
                    // reported in the meantime.
                    timerTask?.cancel()
                    timerTask = null
                    torvatixMediaPlayer.seekTo(progress as Long)
                }
            }
        })
    }

    /**
     * Cancels any running task, purges cancelled tasks from the timer queue, and then schedules a
     * new one. The new task first runs after 10 ms and then every 1000 ms.
     */
    private fun resetTimer(playbackViewModel: PlaybackViewModel, torvatixMediaPlayer: TorvatixMediaPlayer) {
        timerTask?.cancel()
        timer.purge()
        timerTask = PlaybackProgressTask(playbackViewModel, torvatixMediaPlayer)
        timer.schedule(timerTask, 10, 1000)
    }

    /**
     * Fully restarts the player for this file and then jumps to positionMills. For example, a drag
     * to 30000 while stopped starts the file again and seeks to 30000.
     */
    private fun startAudio(playbackViewModel: PlaybackViewModel,
                           torvatixMediaPlayer: TorvatixMediaPlayer,
                           ownerMediaInfo: OwnerMediaInfo,
                           positionMills: Long) {
        NetDiskLog.d("AudioContentFragment", "startVideo")
        // The rate is read before stop and init so that the user's chosen speed is applied again
        // after the player resets.
        val playRate = torvatixMediaPlayer.getPlayRate()
        torvatixMediaPlayer.stop()
        torvatixMediaPlayer.init()
        torvatixMediaPlayer.setDecodeMode(ISettingConstant.DecodeMode.DECODE_HW)
        torvatixMediaPlayer.setLogLevel(ISettingConstant.LogLevel.LT_TRACE)
        torvatixMediaPlayer.playMediaSource(ownerMediaInfo, OnlineResolutionType.M3U8_HLS_MP3_128)
        // The seek is issued after playMediaSource because the source has to be set before a
        // position within it means anything.
        torvatixMediaPlayer.seekTo(positionMills)
        torvatixMediaPlayer.setPlayRate(playRate)
        // State is set to PLAY before the timer starts so that the seek-complete listener sees
        // PLAY and restarts progress.
        playbackViewModel.playState.value = PlayState.PLAY
        resetTimer(playbackViewModel, torvatixMediaPlayer)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = activity ?: return
        val contentView = view ?: return
        // Because the view model is scoped to the activity, the top bar fragment gets this same
        // instance and follows the same play state.
        val playbackViewModel = ViewModelProvider(activity, PlayerViewModelFactory())
                .get(PlaybackViewModel::class.java)
        initView(contentView, playbackViewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.player_content_layout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops progress posts once the view is torn down; the timer itself stays alive until
        // onDestroy.
        timerTask?.cancel()
        timerTask = null
        val contentView = view ?: return
        contentView.findViewById<TorvatixMediaPlayer>(R.id.torvatix_player).stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the timer's thread; any scheduled task is dropped.
        timer.cancel()
    }

}
