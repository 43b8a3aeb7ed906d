/*
 * Shows collected initiation videos as vertically swiped study pages. The first pages come from a
 * static pending list, and later pages are fetched from the server when the last page is selected.
 * Child study pages report when playback starts and ends through the host interface. In loop mode
 * the host counts finished plays and moves the pager after loopCount ends, wrapping around at
 * either end. A playback service connector receives info about the current video and sends its
 * play, pause, previous and next requests back into pager moves and child resume state.
 */
package com.zalvelin.amei.initiation

import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseLazyFragment
import app.binding.NavInitiationFragmentBinding
import app.prefs.BarUtils
import app.prefs.PreferenceStore
import app.ui.isLandscape
import app.ui.toggleOrientation
import com.zalvelin.amei.study.InitiationStudyFragmentHost
import com.zalvelin.common.lifecycle.EventLifecycle
import com.zalvelin.details.service.PlaybackInfo
import com.zalvelin.details.service.PlaybackServiceConnector
import com.zalvelin.http.api.Api2Server
import com.zalvelin.http.api.InitiationVideo
import com.zalvelin.http.ktx.requestNet
import com.zalvelin.videoplayer.AudioFocusManager
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import events.VideoEvent

class InitiationCollectedHostFragment : BaseLazyFragment<NavInitiationFragmentBinding>(), InitiationStudyFragmentHost {
    /**
     * Read lazily from the arguments, so a missing argument gives 0.
     */
    private val initialPosition: Int by lazy { readPositionArgument() }
    private val totalCount: Int by lazy { readTotalArgument() }
    private val sharedViewModel: InitiationSharedViewModel by activityViewModels()
    /**
     * The adapter holds this same list instance, so every change to it must be followed by a
     * matching adapter notify call.
     */
    private val videos = mutableListOf<InitiationVideo>()
    /**
     * This is the last server page counted as loaded, at 25 items per page.
     */
    private var currentPage = 1
    private var hasMore = true
    private var loading = false
    private val audioFocusManager by lazy { AudioFocusManager() }
    private val playbackService by lazy { createPlaybackService() }
    /**
     * Can be replaced from outside. The default handler does nothing.
     */
    var onVideoChanged: (InitiationVideo) -> Unit = ::onVideoSelected
    /**
     * Counts finished plays since the last reset. Navigation, loop mode changes and page refreshes
     * set it back to 0.
     */
    private var playEndCount = 0
    private var loopMode = false
    private var loopCount = 3

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): NavInitiationFragmentBinding {
        return NavInitiationFragmentBinding.inflate(inflater, container, false)
    }

    override fun initData() {}

    override fun initView(view: View) {
        videos.clear()
        videos.addAll(pendingItems)
        // Rounds up to whole pages of 25. For example, 30 items give (30+24)/25 = 2, and 0 items
        // give 0, which is raised to 1.
        currentPage = ((videos.size + 24) / 25).coerceAtLeast(1)
        // A total of 0 or less is treated as unknown, so more pages are assumed. With total 30 and
        // 30 items, hasMore is false.
        hasMore = totalCount <= 0 || videos.size < totalCount
        lifecycle.addObserver(EventLifecycle())
        updateTopBarVisibility()
        binding.ivBack.setOnClickListener(::onBackClick)
        // Keeps up to two pages on each side alive, so the neighbour lookups by tag can find them.
        binding.viewPager2.offscreenPageLimit = 2
        binding.viewPager2.orientation = ViewPager2.ORIENTATION_VERTICAL
        binding.viewPager2.adapter = VideoPagerAdapter(videos, this)
        binding.viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val video = videos.getOrNull(position) ?: return
                onVideoChanged(video)
                // The pages next to the newly selected one are marked resumed again.
                findPreviousStudyFragment(position)?.updateResumeState(true)
                findNextStudyFragment(position)?.updateResumeState(true)
                // Selecting the last loaded item is what triggers paging. There is no prefetch
                // before that.
                if (position == videos.lastIndex) loadNextPage()
            }
        })
        binding.viewPager2.setCurrentItem(initialPosition, false)
        // When position 0 is already the pager's current item, the jump above fires no selection
        // callback, so the first video is reported here instead.
        if (initialPosition == 0) videos.getOrNull(initialPosition)?.let(onVideoChanged)
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        updateTopBarVisibility()
    }

    override fun onVisible(isFirstVisible: Boolean) {
        super.onVisible(isFirstVisible)
    }

    override fun onDestroyView() {
        // Accessing playbackService creates the connector if it does not exist yet. It is only
        // unbound when it is bound.
        if (playbackService.isBound()) stopPlayback()
        super.onDestroyView()
    }

    private fun updateTopBarVisibility() {
        // The landscape bar is shown only in landscape and is padded below the status bar. The
        // portrait bar stays hidden.
        binding.landTopBar.isVisible = requireActivity().isLandscape()
        binding.landTopBar.updatePadding(top = BarUtils.getStatusBarHeight(requireContext()))
        binding.topBar.isVisible = false
    }

    private fun onBackClick(v: View) {
        // The back button switches orientation instead of leaving the screen.
        requireActivity().toggleOrientation()
    }

    private fun loadNextPage() {
        // Allows only one request at a time. It stops once the server reports no more pages and
        // skips when nothing is loaded.
        if (loading || !hasMore || videos.isEmpty()) return
        val nextPage = currentPage + 1
        loading = true
        lifecycleScope.launch {
            requestNet(
                {
                    // The page size must match the 25 used in initView, or currentPage will point
                    // at the wrong page.
                    Api2Server.instance.initiationCollectedVideos(page = nextPage, pageSize = 25)
                },
                { page ->
                    val oldSize = videos.size
                    // Drops incoming items whose id is already loaded, so overlapping pages add no
                    // duplicates.
                    val newItems = page.items.filter { incoming -> videos.none { it.id == incoming.id } }
                    videos.addAll(newItems)
                    currentPage = nextPage
                    hasMore = page.hasMore
                    if (newItems.isNotEmpty()) {
                        // Only the appended range at the old end is announced, which keeps
                        // existing pages in place.
                        binding.viewPager2.adapter?.notifyItemRangeInserted(oldSize, newItems.size)
                    }
                    loading = false
                },
                {
                    // On failure only the flag is cleared and currentPage is unchanged, so the
                    // next selection of the last page retries the same page.
                    loading = false
                }
            )
        }
    }

    /**
     * Item ids come from each video's hashCode. The same ids are used to build the "f"-prefixed
     * tags in the fragment lookups below.
     */
    private class VideoPagerAdapter(
        private val list: List<InitiationVideo>,
        fragment: InitiationCollectedHostFragment
    ) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int = list.size
        override fun getItemId(position: Int): Long = list[position].hashCode().toLong()
        override fun containsItem(itemId: Long): Boolean = list.indexOfFirst { it.hashCode().toLong() == itemId } > -1
        override fun createFragment(position: Int): Fragment = InitiationStudyFragment.newInstance(list[position])
    }

    private fun onVideoSelected(video: InitiationVideo) {
    }

    /**
     * Reloads the settings and resets the count. Turning loop mode on binds or updates the service
     * as playing, and turning it off unbinds it.
     */
    override fun loopModeChange() {
        loadLoopSettings()
        playEndCount = 0
        if (loopMode) {
            playCurrentVideo()
            updatePlayback(true)
        } else {
            stopPlayback()
        }
    }

    /**
     * Ends are counted only in loop mode. With loopCount 3, the first two ends return false and
     * the third moves to the next video and returns true.
     */
    override fun notifyPlayEnd(): Boolean {
        if (loopMode) playEndCount += 1
        if (playEndCount >= loopCount) {
            // Outside the resumed state in loop mode, this flag makes the next page start itself
            // through postRefreshPage.
            val startRefreshPage = lifecycle.currentState != Lifecycle.State.RESUMED && loopMode
            getCurrentStudyFragment()?.updateResumeState(false)
            playNextVideo(startRefreshPage)
            return true
        }
        return false
    }

    override fun notifyStartPlay() {
        loadLoopSettings()
        playCurrentVideo()
        // Sends the current video to the service as playing. This only happens when the service is
        // bound and loop mode is on.
        updatePlayback(true, getCurrentVideo())
    }

    override fun isCurrentVideo(videoId: String): Boolean {
        return getCurrentVideo()?.id == videoId
    }

    /**
     * When fromMediaController is true, playback on the new page is started after the move by a
     * posted refresh.
     */
    fun playNextVideo(fromMediaController: Boolean) {
        playEndCount = 0
        val isAppRunning = lifecycle.currentState == Lifecycle.State.RESUMED
        val adapter = binding.viewPager2.adapter ?: return
        val itemCount = adapter.itemCount
        if (itemCount == 0) return
        val nextPosition = binding.viewPager2.currentItem + 1
        // Past the last page the pager wraps around to the first one
        if (isAppRunning) {
            // For example, with 5 items and currentItem 4, nextPosition 5 wraps to 0.
            if (nextPosition >= itemCount) {
                binding.viewPager2.setCurrentItem(0, true)
                if (fromMediaController) postRefreshPage()
                return
            }
        } else if (nextPosition >= itemCount) {
            binding.viewPager2.setCurrentItem(0, true)
            if (fromMediaController) postRefreshPage()
            return
        }
        binding.viewPager2.setCurrentItem(nextPosition, true)
        if (fromMediaController) postRefreshPage()
    }

    fun playPreviousVideo(fromMediaController: Boolean) {
        playEndCount = 0
        val isAppRunning = lifecycle.currentState == Lifecycle.State.RESUMED
        val adapter = binding.viewPager2.adapter ?: return
        val itemCount = adapter.itemCount
        if (itemCount == 0) return
        // For example, with currentItem 0, previousPosition -1 wraps to itemCount - 1.
        val previousPosition = binding.viewPager2.currentItem - 1
        // Before the first page the pager wraps around to the last one
        if (isAppRunning) {
            if (previousPosition < 0) {
                binding.viewPager2.setCurrentItem(itemCount - 1, true)
                if (fromMediaController) postRefreshPage()
                return
            }
        } else if (previousPosition < 0) {
            binding.viewPager2.setCurrentItem(itemCount - 1, true)
            if (fromMediaController) postRefreshPage()
            return
        }
        binding.viewPager2.setCurrentItem(previousPosition, true)
        if (fromMediaController) postRefreshPage()
    }

    private fun loadLoopSettings() {
        // Reads the stored values and passes them through the setters, which write the same values
        // back.
        setLoopMode(PreferenceStore.getBoolean("word_study_loop_mode", false))
        setLoopCount(PreferenceStore.getInt("word_study_loop_count", 3))
    }

    /**
     * Delivered on the main thread in posting order. The isAdded check ignores events that arrive
     * after the fragment is detached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun event(event: VideoEvent) {
        if (!isAdded) return
        // Releases audio focus, unbinds the service and marks the current page resumed.
        audioFocusManager.abandonFocus()
        stopPlayback()
        getCurrentStudyFragment()?.updateResumeState(true)
    }

    private fun getCurrentVideo(): InitiationVideo? {
        return videos.getOrNull(binding.viewPager2.currentItem)
    }

    /**
     * Stores the value first, then updates the field. loopModeChange and notifyStartPlay reload it
     * through loadLoopSettings.
     */
    fun setLoopMode(value: Boolean) {
        PreferenceStore.putBoolean("word_study_loop_mode", value)
        this.loopMode = value
    }

    fun setLoopCount(value: Int) {
        PreferenceStore.putInt("word_study_loop_count", value)
        this.loopCount = value
    }

    private fun playCurrentVideo() {
        if (!loopMode) return
        val info = createPlaybackInfo(true) ?: return
        // Binds on the first call and updates on later calls. It does nothing outside loop mode or
        // when there is no current video.
        if (playbackService.isBound()) playbackService.update(info) else playbackService.bind(info)
    }

    private fun stopPlayback() {
        playbackService.unbind()
    }

    private fun updatePlayback(isPlaying: Boolean? = null, bean: InitiationVideo? = null) {
        // A null isPlaying is passed through unchanged to PlaybackInfo.
        if (!loopMode || !playbackService.isBound()) return
        val info = createPlaybackInfo(isPlaying, bean) ?: return
        playbackService.update(info)
    }

    private fun createPlaybackService(): PlaybackServiceConnector {
        // Builds the connector with the application context. Its four callbacks send service
        // actions back into this fragment.
        val context = requireContext().applicationContext
        return PlaybackServiceConnector(
            context,
            onPlay = ::onPlayRequested,
            onPause = ::onPauseRequested,
            onPrevious = ::onPreviousRequested,
            onNext = ::onNextRequested
        )
    }

    private fun onPlayRequested() {
        // Restarts the current page after pending layout and reports that playback is playing.
        postRefreshPage()
        updatePlayback(true)
    }

    private fun onPauseRequested() {
        // Marks the current page not resumed and reports that playback is paused.
        getCurrentStudyFragment()?.updateResumeState(false)
        updatePlayback(false)
    }

    private fun onPreviousRequested() {
        // Marks the current page not resumed and then moves back with fromMediaController set.
        getCurrentStudyFragment()?.updateResumeState(false)
        playPreviousVideo(true)
    }

    private fun onNextRequested() {
        getCurrentStudyFragment()?.updateResumeState(false)
        playNextVideo(true)
    }

    /**
     * FragmentStateAdapter tags its fragments "f" plus the item id. Pages that are no longer added
     * are filtered out.
     */
    private fun findPreviousStudyFragment(position: Int): InitiationStudyFragment? {
        val previousPosition = position - 1
        if (videos.isEmpty() || previousPosition < 0) return null
        val adapter = binding.viewPager2.adapter ?: return null
        val itemId = adapter.getItemId(previousPosition)
        // FragmentStateAdapter tags its fragments as "f" + item id
        return childFragmentManager.findFragmentByTag("f$itemId")
            .let { if (it is InitiationStudyFragment) it else null }
            ?.takeIf { it.isAdded }
    }

    /**
     * Returns null at the last item, since there is no next page to find.
     */
    private fun findNextStudyFragment(position: Int): InitiationStudyFragment? {
        val nextPosition = position + 1
        if (videos.isEmpty() || nextPosition >= videos.size) return null
        val adapter = binding.viewPager2.adapter ?: return null
        val itemId = adapter.getItemId(nextPosition)
        return childFragmentManager.findFragmentByTag("f$itemId")
            .let { if (it is InitiationStudyFragment) it else null }
            ?.takeIf { it.isAdded }
    }

    /**
     * Unlike the neighbour lookups, this does not filter out pages that are not added.
     */
    private fun getCurrentStudyFragment(): InitiationStudyFragment? {
        if (videos.isEmpty()) return null
        val adapter = binding.viewPager2.adapter ?: return null
        val itemId = adapter.getItemId(binding.viewPager2.currentItem)
        return childFragmentManager.findFragmentByTag("f$itemId")
            .let { if (it is InitiationStudyFragment) it else null }
    }

    private fun postRefreshPage() {
        // Posted to the view's queue so it runs after the pager has handled the pending page
        // change. It does nothing outside loop mode or without a view.
        if (loopMode) view?.post { refreshCurrentPage() }
    }

    private fun refreshCurrentPage() {
        playEndCount = 0
        getCurrentStudyFragment()?.startPlayback()
    }

    private fun createPlaybackInfo(isPlaying: Boolean? = null, bean: InitiationVideo? = null): PlaybackInfo? {
        // An explicit bean takes priority over the pager's current video. With neither, no info is
        // built and callers return early.
        val video = bean ?: getCurrentVideo() ?: return null
        val studyFragment = getCurrentStudyFragment()
        return PlaybackInfo(isPlaying, video.name, "", null, null, null)
    }

    private fun readPositionArgument(): Int {
        // Bundle.getInt returns 0 for a missing key, and null arguments also give 0.
        return arguments?.getInt(ARG_POSITION) ?: 0
    }

    private fun readTotalArgument(): Int {
        return arguments?.getInt(ARG_TOTAL) ?: 0
    }

    companion object {
        private const val ARG_POSITION = "position"
        private const val ARG_TOTAL = "total"
        /**
         * A static holder shared by every instance. It must be set through setPendingItems before
         * initView runs, which copies it into videos.
         */
        private var pendingItems: List<InitiationVideo> = emptyList()

        /**
         * Only the position and total go into the arguments. The video list goes through
         * pendingItems.
         */
        fun create(position: Int, total: Int): InitiationCollectedHostFragment {
            return InitiationCollectedHostFragment().apply {
                arguments = bundleOf(ARG_POSITION to position, ARG_TOTAL to total)
            }
        }

        fun setPendingItems(items: List<InitiationVideo>) {
            pendingItems = items
        }
    }
}
