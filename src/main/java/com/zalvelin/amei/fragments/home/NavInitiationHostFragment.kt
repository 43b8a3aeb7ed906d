/*
 * Hosts a vertical ViewPager2 of study videos, one InitiationStudyFragment per page, and pages the
 * shared videoList from the server in both directions around an anchor id. The first visible pass
 * calls loadData, which replaces the list. Landing on the first or last item calls
 * loadAdjacentData to fetch neighbours, and once no next page remains, insertFirstPageIfNeed
 * prepends the first page so an extra tail page can wrap play back to the start. The isLoaded and
 * isHeadJumping flags keep jumps made by code from starting more loads. In loop mode, play-end
 * counting drives auto-advance, and a PlaybackServiceConnector mirrors the current video and
 * relays previous/next/play/pause.
 */
package com.zalvelin.amei.fragments.home

import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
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
import events.VideoEvent
import app.prefs.BarUtils
import app.prefs.Logger
import app.prefs.PreferenceStore
import app.ui.isLandscape
import app.ui.isPortrait
import app.ui.toggleOrientation
import app.user.UserSession
import com.zalvelin.amei.initiation.InitiationCollectFragment
import com.zalvelin.amei.initiation.InitiationSharedViewModel
import com.zalvelin.amei.initiation.InitiationStudyFragment
import com.zalvelin.amei.study.InitiationStudyFragmentHost
import com.zalvelin.common.lifecycle.EventLifecycle
import com.zalvelin.details.service.PlaybackInfo
import com.zalvelin.details.service.PlaybackServiceConnector
import com.zalvelin.http.api.Api2Server
import com.zalvelin.http.api.InitiationVideo
import com.zalvelin.http.ktx.requestNet
import com.zalvelin.videoplayer.AudioFocusManager
import com.zalvelin.view.drawer.DrawerLayout
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NavInitiationHostFragment : BaseLazyFragment<NavInitiationFragmentBinding>(),
    InitiationStudyFragmentHost {

    /**
     * Shared with the activity, so the same instance outlives this fragment's view.
     */
    private val viewModel: InitiationSharedViewModel by activityViewModels()

    /**
     * False while a list rebuild is being applied; onPageSelected loads no neighbours until it is
     * set again after the next frame.
     */
    private var isLoaded = false
    private var isLoadingPrevious = false
    private var isLoadingNext = false
    /**
     * True while the pager is moved by code, not by the user. It is cleared in a posted block so
     * that the page callbacks fired by that move see it set.
     */
    private var isHeadJumping = false
    /**
     * Guards insertFirstPageIfNeed against a second concurrent request.
     */
    private var isInsertingFirst = false
    private var drawerControl: DrawerLayout.DrawerControl? = null
    /**
     * Counts completed plays of the current video in loop mode; notifyPlayEnd advances once it
     * reaches loopCount.
     */
    private var playEndCount = 0
    private var loopMode = false
    private var loopCount = 3

    /**
     * The same list object is handed to VideoPagerAdapter, so every change here must be followed
     * by notifyDataSetChanged.
     */
    private val videoList = mutableListOf<InitiationVideo>()

    /**
     * Both flags start true and are overwritten from each server response; hasNext also decides
     * whether the adapter shows the tail page.
     */
    private var hasPrevious = true
    private var hasNext = true

    private val audioFocusManager by lazy { AudioFocusManager() }

    /**
     * Starts a seek on the current page when the drawer fully expands and ends it when the drawer
     * collapses.
     */
    private val drawerStatusListener = DrawerLayout.DrawerControl.StatusChange { status ->
        val fragment = getCurrentFragment()
        if (status == DrawerLayout.DrawerStatus.EXPANDED && fragment != null) {
            fragment.beginSeek()
        }
        if (status == DrawerLayout.DrawerStatus.COLLAPSED) {
            getCurrentFragment()?.endSeek()
        }
    }

    /**
     * Installs a new InitiationCollectFragment only if the drawer is not already showing one, so
     * an open drawer keeps its state.
     */
    private fun showCollectDrawer() {
        (requireActivity() as? DrawerLayout.DrawerControl)?.let { control ->
            if (control.currentDrawerFragment() !is InitiationCollectFragment) {
                control.setDrawerFragment(InitiationCollectFragment.newInstance())
            }
        }
    }

    /**
     * Created on first use; each media-control callback first updates the current page's state and
     * then moves the pager or refreshes the playback info.
     */
    private val playbackService by lazy {
        PlaybackServiceConnector(
            context = requireContext().applicationContext,
            onPlay = {
                postStartPlayback()
                updatePlaybackInfo(isPlaying = true)
            },
            onPause = {
                getCurrentFragment()?.updateResumeState(false)
                updatePlaybackInfo(isPlaying = false)
            },
            onPrevious = {
                getCurrentFragment()?.updateResumeState(false)
                playPreviousVideo(true)
            },
            onNext = {
                getCurrentFragment()?.updateResumeState(false)
                playNextVideo(true)
            }
        )
    }

    /**
     * Posted so it runs after any setCurrentItem in the same pass, letting the page that is now
     * current resume; it also resets the play-end count.
     */
    private fun postStartPlayback() {
        if (!loopMode) return
        view?.post {
            playEndCount = 0
            getCurrentFragment()?.resumePlay()
        }
    }

    /**
     * Binds the service on the first call and only pushes new info on later calls; it does nothing
     * outside loop mode or when there is no current video.
     */
    private fun updatePlayback() {
        if (!loopMode) return
        val info = buildPlaybackInfo(isPlaying = true) ?: return
        if (playbackService.isBound()) playbackService.update(info)
        else playbackService.bind(info)
    }

    private fun stopPlayback() = playbackService.unbind()


    /**
     * Reads the stored values and writes them straight back through the setters, which also
     * refreshes the fields.
     */
    private fun loadLoopSettings() {
        setLoopMode(PreferenceStore.getBoolean("word_study_loop_mode", false))
        setLoopCount(PreferenceStore.getInt("word_study_loop_count", 3))
    }

    /**
     * Writes through to PreferenceStore so the value persists; the default read back is 3.
     */
    fun setLoopCount(value: Int) {
        PreferenceStore.putInt("word_study_loop_count", value)
        loopCount = value
    }

    fun setLoopMode(value: Boolean) {
        PreferenceStore.putBoolean("word_study_loop_mode", value)
        loopMode = value
    }

    /**
     * Looks up the page fragment by the tag that FragmentStateAdapter assigns, "f" followed by the
     * item id. It returns null out of range or when that page has not been created yet.
     */
    fun findFragmentAt(position: Int): InitiationStudyFragment? {
        val adapter = binding.viewPager2.adapter ?: return null
        if (position < 0 || position >= adapter.itemCount) return null
        val itemId = adapter.getItemId(position)
        val tag = "f$itemId"
        return childFragmentManager.findFragmentByTag(tag) as? InitiationStudyFragment
    }

    /**
     * Only for logged-in users: stores the id locally for the next loadData, then reports it to
     * the server, with any failure swallowed by runCatching.
     */
    fun saveLastViewedId(videoId: String) {
        if (!UserSession.isLoggedIn()) return
        PreferenceStore.putString("inititation_last_id", videoId)
        lifecycleScope.launch {
            runCatching {
                Api2Server.get().initiationVideosLastView(videoId)
            }
        }
    }

    /**
     * Pushes only to a service that is already bound, unlike updatePlayback, which may bind it.
     */
    fun updatePlaybackInfo(isPlaying: Boolean? = null, bean: InitiationVideo? = null) {
        if (!loopMode || !playbackService.isBound()) return
        val info = buildPlaybackInfo(isPlaying, bean) ?: return
        playbackService.update(info)
    }

    fun updateTopBarInsets() {
        binding.landTopBar.isVisible = requireActivity().isLandscape()
        binding.landTopBar.updatePadding(top = BarUtils.getStatusBarHeight(requireContext()))
        binding.topBar.isVisible = requireActivity().isPortrait()
        binding.topBar.updatePadding(top = BarUtils.getStatusBarHeight(requireContext()))
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): NavInitiationFragmentBinding {
        return NavInitiationFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * A negative index appends; otherwise items are inserted before that index. The pager is not
     * notified here.
     */
    fun insertVideos(newItems: List<InitiationVideo>, index: Int = -1) {
        if (index > -1) {
            videoList.addAll(index, newItems)
        } else {
            videoList.addAll(newItems)
        }
    }

    /**
     * Uses the given bean, falling back to the current video; it returns null only when neither
     * exists.
     */
    fun buildPlaybackInfo(
        isPlaying: Boolean? = null,
        bean: InitiationVideo? = null,
    ): PlaybackInfo? {
        val bean = bean ?: getCurrentVideo() ?: return null
        val fragment = getCurrentFragment()
        return PlaybackInfo(
            isPlaying = isPlaying,
            title = bean.name,
            coverPath = "",
            duration = null,
            position = null,
            subtitle = null
        )
    }

    /**
     * Maps the pager position to a list index, so on the tail page this returns the first video.
     */
    fun getCurrentVideo(): InitiationVideo? {
        val adapter = (binding.viewPager2.adapter as? VideoPagerAdapter) ?: return null
        val index = adapter.mapPositionToIndex(binding.viewPager2.currentItem) ?: return null
        return videoList.getOrNull(index)
    }

    fun getCurrentFragment(): InitiationStudyFragment? {
        return findFragmentAt(binding.viewPager2.currentItem)
    }

    /**
     * Delivered on the main thread in posting order. While attached, it gives up audio focus,
     * unbinds the playback service and marks the current page with updateResumeState(true).
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun event(event: VideoEvent) {
        if (isAdded) {
            audioFocusManager.abandonFocus()
            stopPlayback()
            getCurrentFragment()?.updateResumeState(true)
        }
    }


    fun getLastViewedId(): String = PreferenceStore.getString("inititation_last_id", "")

    override fun isCurrentVideo(videoId: String): Boolean {
        return getCurrentVideo()?.id == videoId
    }

    /**
     * Registers the drawer listener, the top bar, the pager with its adapter and callbacks, and
     * the retry button; data loading itself starts later in onVisible.
     */
    override fun initView(view: View) {
        lifecycle.addObserver(EventLifecycle())
        drawerControl = (requireActivity() as? DrawerLayout.DrawerControl).also {
            it?.registerDrawerStatusChange(drawerStatusListener)
        }
        updateTopBarInsets()
        binding.tvMenu.setOnClickListener {
            showCollectDrawer()
            drawerControl?.let {
                if (it.drawerIsShowing()) {
                    it.hideDrawer(true)
                } else {
                    it.showDrawer(true)
                }
            }
        }

        binding.ivBack.setOnClickListener {
            requireActivity().toggleOrientation()
        }

        // Keeps two pages alive on each side, so the neighbours that onPageSelected looks up
        // usually exist.
        binding.viewPager2.setOffscreenPageLimit(2)
        binding.viewPager2.orientation = ViewPager2.ORIENTATION_VERTICAL
        // The tail page is shown only when the server reports no next page and the list is not
        // empty.
        binding.viewPager2.adapter =
            VideoPagerAdapter(videoList, this) { !hasNext && videoList.isNotEmpty() }
        binding.viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // 停在尾部占位页时, 无动画跳回第一页
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // Acts only once scrolling settles, and skips states caused by its own jump, so
                // the jump to 0 does not re-trigger itself.
                if (state == ViewPager2.SCROLL_STATE_IDLE && !isHeadJumping) {
                    val adapter = binding.viewPager2.adapter as? VideoPagerAdapter ?: return
                    val position = binding.viewPager2.currentItem
                    // With 3 videos and no next page, itemCount is 4; settling on position 3 shows
                    // video 0 again and is then swapped, without animation, for position 0.
                    if (adapter.isTailPosition(position)) {
                        findFragmentAt(position)?.updateResumeState(true)
                        isHeadJumping = true
                        binding.viewPager2.setCurrentItem(0, false)
                        binding.viewPager2.post { isHeadJumping = false }
                    }
                }
            }

            // Runs for user swipes and for jumps made by code; the neighbour updates and saving
            // the last viewed id always run, while edge loading is gated below.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val adapter = binding.viewPager2.adapter as? VideoPagerAdapter ?: return
                val index = adapter.mapPositionToIndex(position) ?: return

                // Calls updateResumeState(true) on the fragments next to the new page.
                getPreviousFragment(position)?.updateResumeState(true)
                getNextFragment(position)?.updateResumeState(true)
                saveLastViewedId(videoList[index].id)
                Logger.log((!(isLoaded && isHeadJumping.not() && !adapter.isTailPosition(position))).toString())
                // Edge loading is skipped during rebuilds, jumps made by code and on the tail
                // page, whose mapped index 0 would otherwise fetch previous items.
                if (!isLoaded || isHeadJumping || adapter.isTailPosition(position)) return

                // With 10 videos, selecting index 0 fetches "pre" before the first id and
                // selecting index 9 fetches "next" after the last id.
                if (index == 0) {
                    loadAdjacentData(isNext = false, anchorId = videoList.first().id)
                } else if (index == videoList.lastIndex) {
                    loadAdjacentData(isNext = true, anchorId = videoList.last().id)
                }
            }
        })

        binding.netError.root.isGone = true
        binding.netError.retryButton.setOnClickListener { loadData() }
    }

    override fun initData() = Unit

    override fun loopModeChange() {
        loadLoopSettings()
        playEndCount = 0
        if (loopMode) {
            updatePlayback()
            updatePlaybackInfo(isPlaying = true)
        } else stopPlayback()
    }

    /**
     * Once the end of the list is reached, this fetches the first page and prepends any items not
     * already held, so that wrapping through the tail page reaches the true start.
     */
    fun insertFirstPageIfNeed() {
        Logger.log("insertFirstPageIfNeed: ${hasNext || isInsertingFirst || videoList.isEmpty()}")
        if (hasNext || isInsertingFirst || videoList.isEmpty()) return
        isInsertingFirst = true
        lifecycleScope.launch {
            requestNet(
                { Api2Server.get().initiationVideos() },
                { response ->
                    val currentId = getCurrentVideo()?.id
                    // Drops items whose id is already in the list, so a short list that already
                    // holds the first page gets nothing new.
                    val newVideos = response.items.filterNot { api ->
                        videoList.any { it.id == api.id }
                    }
                    hasPrevious = response.hasPre
                    if (newVideos.isNotEmpty()) {
                        insertVideos(newVideos, 0)
                        // The current video's id is read before the insert and looked up again
                        // afterwards, because prepending shifts every position. For example, 4 new
                        // items move index 2 to index 6.
                        isLoaded = false
                        isHeadJumping = true
                        binding.viewPager2.adapter?.notifyDataSetChanged()
                        if (currentId != null) {
                            val index = videoList.indexOfFirst { it.id == currentId }
                            if (index >= 0) {
                                binding.viewPager2.setCurrentItem(index, false)
                            }
                        }
                        binding.viewPager2.post {
                            isHeadJumping = false
                            isLoaded = true
                        }
                    } else {
                        isHeadJumping = false
                        isLoaded = true
                    }
                    isInsertingFirst = false
                },
                {
                    // Clears the guard so a later call can try again.
                    isInsertingFirst = false
                    // After a failed insert, isLoaded is set again, so edge loading goes on.
                    isLoaded = true

                }
            )
        }
    }

    /**
     * Replaces the whole list: with a saved last viewed id it asks for the page around it
     * ("current"), otherwise for the first page.
     */
    fun loadData(id: String = getLastViewedId()) {
        lifecycleScope.launch {
            requestNet(
                {
                    if (id.isNotBlank()) {
                        Api2Server.get().initiationVideosOnDirection(id, "current")
                    } else {
                        Api2Server.get().initiationVideos()
                    }
                },
                { response ->
                    // 清除错误提示
                    binding.netError.root.isGone = true
                    // Cleared and refilled in place, since the adapter holds this same list.
                    videoList.clear()
                    insertVideos(response.items)
                    hasPrevious = response.hasPre
                    hasNext = response.hasNext
                    val anchorId = response.anchorId
                    // Blocks edge loading and tail jumps until the pager has settled on the anchor
                    // in the next frame.
                    isLoaded = false
                    isHeadJumping = true
                    binding.viewPager2.adapter?.notifyDataSetChanged()
                    if (!anchorId.isNullOrBlank()) {
                        val index = videoList.indexOfFirst { it.id == anchorId }
                        if (index > -1) {
                            binding.viewPager2.setCurrentItem(index, false)
                        }
                    }
                    // Runs after the pager has applied the new data and position.
                    binding.viewPager2.post {
                        isHeadJumping = false
                        isLoaded = true
                        // Landing on item 0 here does not go through the onPageSelected load,
                        // because isLoaded was still false, so the previous page is fetched
                        // explicitly.
                        if (binding.viewPager2.currentItem == 0 && hasPrevious) {
                            loadAdjacentData(isNext = false, anchorId = videoList.first().id)
                        }
                        if (!hasNext) {
                            insertFirstPageIfNeed()
                        }
                    }
                },
                {
                    // The error view appears only when nothing is loaded yet; a failed reload
                    // keeps the old list on screen. isLoaded stays false, so edge loading stops
                    // until a later load succeeds.
                    if (videoList.isEmpty()) {
                        binding.netError.root.isGone = false
                    }
                    isLoaded = false
                }
            )
        }
    }

    /**
     * Outside loop mode the count is not incremented, so this advances only if playEndCount
     * already reaches loopCount. In loop mode with loopCount 3, the third end advances and returns
     * true, and the first two return false.
     */
    override fun notifyPlayEnd(): Boolean {
        if (loopMode)
            playEndCount++
        if (playEndCount >= loopCount) {
            // Treated as a media-controller advance when the fragment is not resumed, so
            // postStartPlayback restarts playback on the new page.
            val fromMediaController = lifecycle.currentState !== Lifecycle.State.RESUMED && loopMode
            getCurrentFragment()?.updateResumeState(false)
            playNextVideo(fromMediaController)
            return true
        }
        return false
    }

    override fun notifyStartPlay() {
        loadLoopSettings()
        updatePlayback()
        updatePlaybackInfo(isPlaying = true, bean = getCurrentVideo())
    }

    /**
     * Fetches one page in the given direction from anchorId; a flag per direction stops
     * overlapping requests, and nothing is requested once the server reports no more data that
     * way.
     */
    fun loadAdjacentData(
        isNext: Boolean,
        anchorId: String,
        toScroll: Boolean = true
    ) {
        // The in-flight flag is set before launching, so a second call in the same frame returns
        // early.
        if (isNext) {
            if (isLoadingNext || !hasNext) return
            isLoadingNext = true
        } else {
            if (isLoadingPrevious || !hasPrevious) return
            isLoadingPrevious = true
        }
        lifecycleScope.launch {
            requestNet(
                {
                    Api2Server.get()
                        .initiationVideosOnDirection(anchorId, if (isNext) "next" else "pre")
                },
                { response ->
                    val currentId = getCurrentVideo()?.id
                    // Removes items whose id is already in the list, so overlapping pages are not
                    // duplicated.
                    val newVideos = response.items.filterNot { videos ->
                        videoList.any { it.id == videos.id }
                    }
                    // A change in hasNext adds or removes the tail page, so the pager must be
                    // notified even when no new items arrived.
                    val hasNextChanged = isNext && hasNext != response.hasNext
                    if (isNext) {
                        hasNext = response.hasNext
                        insertVideos(newVideos)
                    } else {
                        hasPrevious = response.hasPre
                        // 将数据插入到列表中的锚点ID之前
                        val anchorIndex = videoList.indexOfFirst { it.id == anchorId }
                        // 使用coerceAtLeast确保插入位置不小于0
                        val insertPosition = anchorIndex.coerceAtLeast(0)
                        // Previous items go in before the anchor; if the anchor is gone,
                        // indexOfFirst gives -1, which is coerced to 0 so they go to the front.
                        insertVideos(newVideos, insertPosition)
                    }
                    if (newVideos.isNotEmpty() || hasNextChanged) {
                        isHeadJumping = true
                        binding.viewPager2.adapter?.notifyDataSetChanged()
                        // Keeps the same video on screen after positions shift; with toScroll
                        // false the pager keeps its numeric position.
                        if (toScroll && currentId != null) {
                            val index = videoList.indexOfFirst { it.id == currentId }
                            if (index >= 0) {
                                binding.viewPager2.setCurrentItem(index, false)
                            }
                        }
                        // After layout, the jump guard is lifted and, if the end has now been
                        // reached, the first page is prepended for wrapping.
                        binding.viewPager2.post {
                            isHeadJumping = false
                            if (!hasNext) {
                                insertFirstPageIfNeed()
                            }
                        }
                    }
                },
                {
                }
            )
            // Runs after requestNet returns, whether the request succeeded or failed, so the
            // direction can be loaded again.
            if (isNext) {
                isLoadingNext = false
            } else {
                isLoadingPrevious = false
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateTopBarInsets()
    }

    /**
     * Unregisters from the drawer first; the service is unbound only if it was bound.
     */
    override fun onDestroy() {
        drawerControl?.unregisterDrawerStatusChange(drawerStatusListener)
        if (playbackService.isBound()) stopPlayback()
        super.onDestroy()
    }

    /**
     * Data is loaded only on the first time the fragment becomes visible; later visits keep the
     * current list.
     */
    override fun onVisible(isFirstVisible: Boolean) {
        super.onVisible(isFirstVisible)
        showCollectDrawer()
        if (isFirstVisible) {
            loadData()
        }
    }

    /**
     * Resets the loop count, then moves one page forward, wrapping to 0 past the last page. The
     * move is animated only while resumed, and when fromMediaController is true, playback is
     * restarted afterwards.
     */
    fun playNextVideo(fromMediaController: Boolean) {
        playEndCount = 0
        val isResumed = lifecycle.currentState == Lifecycle.State.RESUMED
        val adapter = binding.viewPager2.adapter ?: return
        val count = adapter.itemCount
        if (count == 0) return

        val current = binding.viewPager2.currentItem
        val next = current + 1
        if (isResumed) {
            // next >= count covers the last page; when a tail page exists, the earlier step lands
            // on it and the idle callback then jumps to 0.
            if (next >= count) {
                // 到达末尾, 跳回第一页
                binding.viewPager2.setCurrentItem(0, true)
                if (fromMediaController) postStartPlayback()
                return
            }
            binding.viewPager2.setCurrentItem(next, true)
            if (fromMediaController) postStartPlayback()
        } else {
            // Not resumed: the same wrap without animation.
            if (next >= count) {
                binding.viewPager2.setCurrentItem(0, false)
                if (fromMediaController) postStartPlayback()
                return
            }
            binding.viewPager2.setCurrentItem(next, false)
            if (fromMediaController) postStartPlayback()
        }
    }

    fun playPreviousVideo(fromMediaController: Boolean) {
        playEndCount = 0
        val isResumed = lifecycle.currentState == Lifecycle.State.RESUMED
        val size =
            (binding.viewPager2.adapter as? VideoPagerAdapter)?.takeIf { it.itemCount != 0 }
                ?: return

        // From position 0 this wraps to the last video's index, lastIndex of the list, not to the
        // tail page.
        val target = (binding.viewPager2.currentItem - 1).takeIf { it >= 0 } ?: run {
            binding.viewPager2.setCurrentItem(size.lastIndex(), true)
            if (fromMediaController) postStartPlayback()
            return
        }
        binding.viewPager2.setCurrentItem(target, true)
        if (fromMediaController) postStartPlayback()
    }

    /**
     * Returns the fragment one page back, only if it exists and is attached.
     */
    fun getPreviousFragment(position: Int): InitiationStudyFragment? {
        return videoList.takeIf { it.isNotEmpty() }
            ?.let { position - 1 }
            ?.takeIf { it >= 0 }
            ?.let { findFragmentAt(it) }
            ?.takeIf { it.isAdded }
    }

    /**
     * Bounded by videoList.size, not itemCount, so the tail page is never returned as the next
     * fragment.
     */
    fun getNextFragment(position: Int): InitiationStudyFragment? {
        return videoList.takeIf { it.isNotEmpty() }
            ?.let { position + 1 }
            ?.takeIf { it < videoList.size }
            ?.let { findFragmentAt(it) }
            ?.takeIf { it.isAdded }
    }

    /**
     * Adapts the shared list to pages, adding one tail page that repeats the first video when
     * loopTailEnabled returns true.
     */
    class VideoPagerAdapter(
        private val videos: List<InitiationVideo>,
        fragment: NavInitiationHostFragment,
        private val loopTailEnabled: () -> Boolean,
    ) : FragmentStateAdapter(fragment) {

        /**
         * For example, 5 videos with the tail enabled give 6 pages.
         */
        override fun getItemCount(): Int {
            val base = videos.size
            return if (loopTailEnabled() && videos.isNotEmpty()) base + 1 else base
        }

        /**
         * The tail page gets its own id so that FragmentStateAdapter keeps a separate fragment for
         * it, apart from the real first page.
         */
        override fun getItemId(position: Int): Long = when {
            isTailPosition(position) -> tailItemId()
            else -> videoItemId(videos[position])
        }

        /**
         * Tells FragmentStateAdapter which existing fragments are still valid after
         * notifyDataSetChanged; ids not matched here have their fragments removed.
         */
        override fun containsItem(itemId: Long): Boolean {
            if (loopTailEnabled() && videos.isNotEmpty() && itemId == tailItemId()) return true
            return videos.any(::videoItemId.matching(itemId))
        }

        override fun createFragment(position: Int): Fragment {
            val index = mapPositionToIndex(position)
                ?: error("Invalid ViewPager2 position: $position")
            return InitiationStudyFragment.newInstance(videos[index])
        }

        /**
         * Shifting left leaves the lowest bit 0 for every video; for example, hashCode 5 gives 10.
         */
        fun videoItemId(video: InitiationVideo): Long = video.hashCode().toLong() shl 1

        fun lastIndex(): Int = videos.lastIndex

        fun isTailPosition(i: Int) = loopTailEnabled() && videos.isNotEmpty() && i == videos.size

        /**
         * Sets the lowest bit, so it never equals any videoItemId; with the first video's hashCode
         * 5 this is 11.
         */
        fun tailItemId() = videoItemId(videos.first()) or 1L

        /** ViewPager2 position -> 数据列表索引; 尾部占位页对应第一个视频的索引 */
        fun mapPositionToIndex(position: Int): Int? = when {
            // With 3 videos and the tail page, position 3 maps to 0 and position 4 to null;
            // without the tail page, position 3 is already null.
            position !in 0 until itemCount -> null
            isTailPosition(position) -> 0
            else -> position
        }

        /**
         * Turns an id function into a predicate that compares its result with itemId, for use in
         * any.
         */
        private fun ((InitiationVideo) -> Long).matching(itemId: Long) =
            { video: InitiationVideo -> this(video) == itemId }
    }

    companion object {
        fun newInstance(): NavInitiationHostFragment {
            return NavInitiationHostFragment()
        }
    }
}
