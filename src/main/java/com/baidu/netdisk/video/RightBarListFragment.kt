/*
 * Base for the player's right-bar lists. A subclass names the LiveData to watch, the row texts,
 * the marked index and what a tap does. onViewCreated gets the VideoPlayerViewModel from the
 * activity's provider, so the lists share it with anything else that asks the activity for it. The
 * rows are rebuilt on each change of the source. A tap calls choose, then sets videoShowState to
 * NOT_FULL_SCREEN.
 */
package com.baidu.netdisk.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.media.model.PlayerOption
import com.torvatix.video.R
import player.viewmodel.PlayerViewModelFactory
import player.viewmodel.VideoPlayerViewModel

/**
 * One list of the player's right bar, shared by the resolution, rate and subtitle lists: a row per
 * choice, the current one marked; a tap makes the choice and closes the bar.
 */
abstract class RightBarListFragment : Fragment() {

    protected abstract fun source(viewModel: VideoPlayerViewModel): LiveData<*>

    protected abstract fun rows(viewModel: VideoPlayerViewModel): List<String>

    protected abstract fun chosen(viewModel: VideoPlayerViewModel): Int

    protected abstract fun choose(viewModel: VideoPlayerViewModel, index: Int)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.video_right_bar_list_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = ViewModelProvider(requireActivity(), PlayerViewModelFactory())[VideoPlayerViewModel::class.java]
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed. If the source
        // already holds a value, the list is filled as soon as the view starts.
        source(viewModel).observe(viewLifecycleOwner) { fill(view.findViewById(R.id.right_bar_list), viewModel) }
    }

    private fun fill(list: LinearLayout, viewModel: VideoPlayerViewModel) {
        // Old rows go first, because fill runs again on every change of the source.
        list.removeAllViews()
        val current = chosen(viewModel)
        rows(viewModel).forEachIndexed { index, text ->
            val row = layoutInflater.inflate(R.layout.video_right_bar_item_layout, list, false) as TextView
            row.text = text
            // chosen may be -1, and then no row is selected or given the highlight color.
            row.isSelected = index == current
            row.setTextColor(ContextCompat.getColor(list.context,
                if (index == current) R.color.ui_color_gc32 else R.color.video_play_page_select_list_item_title_normal))
            row.setOnClickListener {
                choose(viewModel, index)
                // choose has already updated the source, so the list shows the new choice when the
                // bar is next opened.
                viewModel.videoShowState.value = PlayerOption.NOT_FULL_SCREEN
            }
            list.addView(row)
        }
    }
}
