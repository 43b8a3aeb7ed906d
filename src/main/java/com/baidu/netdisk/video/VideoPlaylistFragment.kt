/*
 * Shows the player's playlist as a vertical list and rebuilds it from the activity-scoped view
 * model whenever the playlist data changes. onActivityCreated gets the shared view model, then
 * builds the list and its adapter, then starts observing, so the adapter exists before any change
 * arrives. Each change replaces all adapter items with fresh wrappers and redraws the whole list.
 */
package com.baidu.netdisk.video

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvatix.video.R
import player.viewmodel.PlayerViewModelFactory
import player.viewmodel.VideoPlayerViewModel
import videolist.VideoListAdapter
import videolist.VideoListItem

@Keep
class VideoPlaylistFragment : Fragment() {

    /**
     * Set by initListView; onDataChanged does nothing while it is still null.
     */
    private var videoListAdapter: VideoListAdapter? = null

    private fun initListView(root: View, context: Context) {
        val listView = root.findViewById<RecyclerView>(R.id.video_playlist)
        val adapter = VideoListAdapter(this, context)
        videoListAdapter = adapter

        listView.layoutManager = LinearLayoutManager(context)
        listView.adapter = adapter
        listView.overScrollMode = View.OVER_SCROLL_NEVER
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun onDataChanged(viewModel: VideoPlayerViewModel) {
        // An unset playlist leaves the list as it is.
        val playlistInfo = viewModel.videoPlayListInfo.value ?: return
        val adapter = videoListAdapter ?: return
        val dataList = playlistInfo.dataList.map { info ->
            VideoListItem(info)
        }
        adapter.items.let { items ->
            items.clear()
            items.addAll(dataList)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.video_playlist_bar_layout,
            container,
            false
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Setup is skipped entirely when the fragment is detached or has no view.
        val activity = activity ?: return
        val root = view ?: return
        // Scoping the view model to the activity lets the top bar fragment share the same instance
        // and its playlist data.
        val viewModel = ViewModelProvider(activity, PlayerViewModelFactory())[VideoPlayerViewModel::class.java]

        initListView(root, activity)

        // Bound to the view lifecycle, so observation stops when the fragment's view is destroyed.
        viewModel.videoPlayListInfo.observe(viewLifecycleOwner) {
            onDataChanged(viewModel)
        }
    }
}
