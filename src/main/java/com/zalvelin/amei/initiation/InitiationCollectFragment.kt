/*
 * Shows the user's collected initiation videos in a two-column grid, fetched from the server 25 at
 * a time. The fragment holds the paging state in its page, hasMore, loading and total fields. Only
 * resetPaging and the callbacks of loadPage change that state. Becoming visible, or an emission
 * from the activity-scoped shared view model, restarts at page 1. Scrolling down to the last item
 * appends the next page, and tapping a cover opens the host activity with the loaded list.
 */
package com.zalvelin.amei.initiation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseLazyFragment
import app.binding.FragmentInitiationCollectBinding
import app.binding.InitiationCollectedItemBinding
import app.image2.loadWith
import app.prefs.BarUtils
import app.prefs.Logger
import app.ui.layoutInflater
import com.zalvelin.http.api.Api2Server
import com.zalvelin.http.api.InitiationVideo
import com.zalvelin.http.ktx.requestNet
import kotlinx.coroutines.launch

class InitiationCollectFragment : BaseLazyFragment<FragmentInitiationCollectBinding>() {

    /**
     * Scoped to the host activity, so other fragments in that activity share the same refreshFlow.
     */
    private val sharedViewModelLazy: InitiationSharedViewModel by activityViewModels()
    /**
     * The adapter reads this same list instance, so loadPage changes it in place and then notifies
     * the adapter.
     */
    private val videos = mutableListOf<InitiationVideo>()
    /**
     * Holds the last page that loaded successfully, not the page being requested.
     */
    private var page = 1
    private var hasMore = true
    /**
     * Prevents overlapping requests: it is set before a request starts and cleared in both the
     * success and error callbacks.
     */
    private var loading = false
    /**
     * The server's count of all collected videos, which can exceed videos.size while more pages
     * remain.
     */
    private var total = 0

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentInitiationCollectBinding {
        return FragmentInitiationCollectBinding.inflate(inflater, container, false)
    }

    override fun initView(view: View) {
        super.initView(view)
        val adapter = VideoAdapter(videos)
        adapter.onItemClick = { downAdapterPosition ->
            launchHostActivity(downAdapterPosition)
        }
        binding.root.updatePadding(top = BarUtils.getStatusBarHeight(requireContext()))
        binding.recyclerView.updatePadding(bottom = BarUtils.getNavigationBarHeight(requireContext()))
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        // The scroll listener queries this manager, which replaces the one above once it is
        // assigned to the list after the listener is added.
        val layoutManager = GridLayoutManager(requireContext(), 2)
        // Loads the next page when scrolling down reaches the last item
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // dy <= 0 skips upward scrolls and scroll callbacks with no downward movement.
                if (dy <= 0 || loading || !hasMore) return
                // With 25 videos loaded, making position 24 visible requests page + 1.
                if (layoutManager.findLastVisibleItemPosition() >= videos.size - 1) {
                    loadPage(page + 1)
                }
            }
        })
        binding.recyclerView.layoutManager = layoutManager
    }

    override fun initData() {
        super.initData()
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collected only while the fragment is at least STARTED, and each emission reloads
                // from page 1.
                sharedViewModelLazy.refreshFlow.collect {
                    resetPaging()
                }
            }
        }
    }

    /**
     * Runs on every visibility, not just the first, so returning to this screen always refetches
     * page 1.
     */
    override fun onVisible(isFirstVisible: Boolean) {
        super.onVisible(isFirstVisible)
        resetPaging()
    }

    private fun resetPaging() {
        page = 1
        // Resetting hasMore lets the next scroll load page 2 again after an earlier run reached
        // the last page.
        hasMore = true
        loadPage(1)
    }

    private fun launchHostActivity(position: Int) {
        InitiationCollectedHostActivity.start(
            requireContext(),
            videos,
            position,
            total
        )
    }

    private fun loadPage(target: Int) {
        Logger.log("page: $target $loading $hasMore")
        // For example, with hasMore false a target of 3 returns at once, while a target of 1 still
        // proceeds unless a request is already running.
        if (loading || (!hasMore && target != 1)) return
        Logger.log("loadData: $target $loading $hasMore")
        loading = true
        lifecycleScope.launch {
            // On success, page 1 clears the list before appending, and page is set to target only
            // there. A failed request therefore leaves page unchanged, so the next downward scroll
            // asks for the same number again. onError only clears loading.
            requestNet(
                request = { Api2Server.instance().initiationCollectedVideos(target, 25) },
                onSuccess = { response ->
                    total = response.total
                    if (target == 1) videos.clear()
                    videos += response.items
                    page = target
                    hasMore = response.hasMore
                    binding.tvTitle.text = "收藏的视频(${response.total})"
                    binding.recyclerView.adapter?.notifyDataSetChanged()
                    binding.llEmpty.visibility =
                        if (videos.isEmpty()) View.VISIBLE else View.GONE
                    loading = false
                },
                onError = { loading = false }
            )
        }
    }

    /**
     * The click callback receives the position captured when the row was bound, and the fragment
     * uses it as an index into its videos list.
     */
    class VideoAdapter(
        private val items: List<InitiationVideo>
    ) : RecyclerView.Adapter<VideoAdapter.VideoViewHolder>() {
        var onItemClick: (Int) -> Unit = {}

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): VideoViewHolder {
            val binding = InitiationCollectedItemBinding.inflate(
                parent.context.layoutInflater,
                parent,
                false
            )
            return VideoViewHolder(binding)
        }

        override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
            val item = items[position]
            holder.binding.ivCover.loadWith(item.cover)
            holder.binding.tvTitle.text = item.name
            holder.binding.root.setOnClickListener { onItemClick(position) }
        }

        override fun getItemCount(): Int = items.size

        class VideoViewHolder(
            val binding: InitiationCollectedItemBinding
        ) : RecyclerView.ViewHolder(binding.root)
    }

    companion object {
        fun newInstance(): InitiationCollectFragment {
            // Attaches an empty arguments bundle.
            val args = Bundle()
            val fragment = InitiationCollectFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
