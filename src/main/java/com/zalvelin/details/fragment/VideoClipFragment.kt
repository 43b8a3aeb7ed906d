/*
 * Lists clips of the current video and plays the one the user picks. Both view models come from
 * the host activity's store, so the stored clip index outlives this fragment. Loading waits until
 * the host activity reports a duration. The clip view model then builds items from the player
 * item, duration and subtitles. The list shared with the adapter is refilled, and the view scrolls
 * back to the stored index. Picking an item restricts the host player to that clip and seeks to
 * its start.
 */
package com.zalvelin.details.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.details.binding.DetailsFragmentVideoClipBinding
import app.image2.loadGif
import app.video.ClipItem
import app.video.ListAdapter
import com.zalvelin.details.MVideoPlayerActivity
import com.zalvelin.details.R
import com.zalvelin.details.viewmodel.PlayDetailsShareViewModel
import com.zalvelin.details.viewmodel.VideoClipViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VideoClipFragment : BaseFragment<DetailsFragmentVideoClipBinding>() {
  private val clipViewModel by lazy { obtainClipViewModel(this) }
  private val shareViewModel by lazy { obtainShareViewModel(this) }
  /**
   * Holds the running load so that a new load cancels the previous one instead of both writing to
   * clipItems.
   */
  private var loadJob: Job? = null
  /**
   * The adapter receives this same list instance in initView, so the list is changed in place and
   * never reassigned.
   */
  private val clipItems = mutableListOf<ClipItem>()
  private lateinit var videoClipAdapter: ListAdapter

  companion object {
    fun create(): VideoClipFragment = VideoClipFragment()
  }

  private fun obtainShareViewModel(fragment: VideoClipFragment): PlayDetailsShareViewModel {
    val viewModelStoreOwner = fragment.requireActivity()
    val factory = ViewModelProvider.AndroidViewModelFactory(fragment.requireActivity().application)
    return ViewModelProvider(viewModelStoreOwner, factory)[PlayDetailsShareViewModel::class.java]
  }

  private fun obtainClipViewModel(fragment: VideoClipFragment): VideoClipViewModel {
    val viewModelStoreOwner = fragment.requireActivity()
    val factory = ViewModelProvider.AndroidViewModelFactory(fragment.requireActivity().application)
    return ViewModelProvider(viewModelStoreOwner, factory)[VideoClipViewModel::class.java]
  }

  val parentActivity: MVideoPlayerActivity get() = requireActivity() as MVideoPlayerActivity


  private fun loadData() {

    val parentActivity = parentActivity

    val playerItem = parentActivity.playerItem

    loadJob?.cancel()
    // Bound to the view lifecycle, so the wait loop and the load stop when the view is destroyed.
    loadJob = viewLifecycleOwner.lifecycleScope.launch {

      // 等待播放器获取到视频时长
      var total = parentActivity.totalDuration
      // Rechecks every second; any value of -1 or below keeps waiting, so a duration of 0 already
      // ends the loop.
      while (total <= -1) {
        delay(1000)
        total = parentActivity.totalDuration

      }
      val subtitles = parentActivity.subtitles

      val newList = clipViewModel.loadData(playerItem, total, subtitles)
      clipItems.clear()
      clipItems.addAll(newList)
      videoClipAdapter.notifyDataSetChanged()
      updateLoadingVisibility()
      scrollToPosition(clipViewModel.clipIndex)

      parentActivity.updateTabBadge(0, clipItems.size)
    }
  }

  /**
   * Applies the clip to the host player first by resetting subtitles, setting the range and
   * seeking to its start. It then stores item.index in both the adapter highlight and the view
   * model, so a later load scrolls back to the same clip.
   */
  fun selectClip(item: ClipItem) {

    parentActivity.resetSubtitleView()
    parentActivity.setVideoRange(item.startTime, item.endTime)
    parentActivity.seekTo2(item.startTime)
    videoClipAdapter.setSelectedIndex(item.index)
    clipViewModel.clipIndex = item.index
  }


  fun updateLoadingVisibility() {
    // The loading layout shows only while no clips are present, including after a load that
    // returned none.
    binding.loadingLayout.isVisible = clipItems.isEmpty()

  }

  override fun inflateBinding(
    inflater: LayoutInflater,
    container: ViewGroup?
  ): DetailsFragmentVideoClipBinding {
    return DetailsFragmentVideoClipBinding.inflate(inflater, container, false)
  }

  override fun initView(view: View) {
    binding.loadingIcon.loadGif(R.drawable.img_ai_zmsc)

    videoClipAdapter = ListAdapter(clipItems, clipViewModel.clipIndex)

    binding.recyclerView.adapter = videoClipAdapter
    binding.recyclerView.layoutManager = LinearLayoutManager(context)
    videoClipAdapter.setOnItemSelected { selectClip(it) }

  }

  override fun initData() {
    loadData()
  }

  fun reloadData() {
    loadData()
  }


  fun scrollToPosition(position: Int) {
    binding.recyclerView.layoutManager?.scrollToPosition(position)
  }

}
