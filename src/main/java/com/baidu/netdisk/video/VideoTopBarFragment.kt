/*
 * Builds the player's top bar from three parts: a back button that finishes the host activity, a
 * title that follows the current playlist entry, and a visibility that follows the full-screen
 * state. Both observers take their data from the activity-scoped view model, which the playlist
 * fragment also uses, and both are bound to the view lifecycle.
 */
package com.baidu.netdisk.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.torvatix.video.R
import player.viewmodel.PlayerViewModelFactory
import player.viewmodel.VideoPlayerViewModel

@Keep
class VideoTopBarFragment : Fragment() {

    private fun initView(root: View) {
        root.findViewById<View>(R.id.title_back).setOnClickListener {
            activity?.finish()
        }
    }

    private fun initViewModel(root: View, viewModel: VideoPlayerViewModel) {
        // The visibility observer acts on the whole inflated root, so the entire bar disappears
        // outside the not-full-screen state.
        viewModel.videoShowState.observe(viewLifecycleOwner, FullScreenVisibilityObserver(root))
        viewModel.videoPlayListInfo.observe(viewLifecycleOwner, TitleObserver(root))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.video_top_bar_layout,
            container,
            false
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = activity ?: return
        val root = view ?: return
        val viewModel =
            ViewModelProvider(activity, PlayerViewModelFactory())[VideoPlayerViewModel::class.java]
        /* 初始化控件 */
        initView(root)
        /* 处理Observer */
        initViewModel(root, viewModel)
    }
}
