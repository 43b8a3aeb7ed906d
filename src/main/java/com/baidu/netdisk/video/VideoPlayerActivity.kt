/*
 * Shows the full-screen player with a sliding right bar whose content follows videoShowState in
 * the shared VideoPlayerViewModel. The four panel fragments are created once and reused. Each show
 * option swaps its fragment into the bar and slides the bar in. Any other option hides the
 * fragment currently in the bar and slides the bar back out.
 */
package com.baidu.netdisk.video

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.torvatix.video.R
import com.baidu.netdisk.media.model.PlayerOption
import player.viewmodel.PlayerViewModelFactory
import player.viewmodel.VideoPlayerViewModel

class VideoPlayerActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.video_player_activity_layout)
        val viewModel = ViewModelProvider(this, PlayerViewModelFactory())
                .get(VideoPlayerViewModel::class.java)
        val rightBar: View = findViewById(R.id.video_right_bar)
        //视频右边栏默认是不显示状态的
        rightBar.translationX = resources.getDimension(R.dimen.dimen_307dp)
        val resolutionFragment = ResolutionListFragment()
        val playListFragment = VideoPlaylistFragment()
        val playRateFragment = RateFragment()
        val subtitleListFragment = SubtitleListFragment()
        //根据当前的显示控制状态，选择要显示的右边栏页面
        viewModel.videoShowState.observe(this, object : Observer<PlayerOption?> {
            override fun onChanged(state: PlayerOption?) {
                state ?: return
                // Options without a panel pick whatever fragment currently sits in video_right_bar
                // for hiding. When the bar holds no fragment, the return below skips the animation
                // as well.
                val (fragment, needShow) = when (state) {
                    PlayerOption.IS_SHOW_PLAY_LIST -> playListFragment to true
                    PlayerOption.IS_SHOW_RESOLUTION_LIST -> resolutionFragment to true
                    PlayerOption.IS_SHOW_RATE -> playRateFragment to true
                    PlayerOption.IS_SHOW_SUBTITLE_LIST -> subtitleListFragment to true
                    else -> supportFragmentManager.findFragmentById(R.id.video_right_bar) to false
                }
                showRightBar(this@VideoPlayerActivity, needShow, fragment ?: return)
            }
        })
    }

    companion object {
        /**
         * 设置或者取消显示视频播放右侧栏
         */
        private fun showRightBar(activity: VideoPlayerActivity, isShow: Boolean,
                                 fragment: Fragment) {
            val rightBar: View = activity.findViewById(R.id.video_right_bar)
            // A translation of 0 brings the bar fully into view, while the dimen_307dp offset
            // returns it to the hidden position set in onCreate.
            val trans = if (isShow) 0f else
                activity.resources.getDimension(R.dimen.dimen_307dp)
            //设置右边栏的位置移动动画
            rightBar.animate().apply {
                this.interpolator = AccelerateDecelerateInterpolator()
                this.translationX(trans)
                this.start()
            }
            //切换视频播放右侧栏
            val transaction = activity.supportFragmentManager.beginTransaction()
            if (isShow) {
                // replace swaps the reused panel into the bar's container. Hiding leaves the
                // fragment attached, so the next replace removes it.
                transaction.replace(R.id.video_right_bar, fragment)
                        .show(fragment)
            } else {
                transaction.hide(fragment)
            }
            transaction.commit()
        }
    }
}
