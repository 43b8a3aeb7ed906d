/*
 * Shows the user's imported videos in a list whose rows come from the video table DAO. It reloads
 * on first data load and on save or update events, and drops a row when a VideoFileKey event names
 * its video ID. Row actions re-check the database before playing, rename through the importer, or
 * ask to cancel transcoding. Between onCreate and onDestroy the fragment is registered as a
 * transcoding callback and passes start, progress, completion and cancel to the adapter by video
 * ID. After each load or removal, the empty layout and the tutorial button are recomputed from the
 * list.
 */
package com.zalvelin.amei.minevideo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.base.BaseFragment
import app.dialog.DownloadPromptDialog
import app.dialog2.InputDialog
import app.dialog2.TwoButtonDialog
import app.image2.loadGif
import app.prefs.HelpLauncher
import app.prefs.Logger
import app.prefs.ToastUtils
import app.services.ServiceLoaderUtils
import app.ui.setThrottledClickListener
import com.zalvelin.amei.R
import com.zalvelin.amei.newuser.NewUserState
import com.zalvelin.amei.vimport.VideoImporter
import com.zalvelin.common.autoservice.api.IWebViewService
import com.zalvelin.common.lifecycle.EventLifecycle
import com.zalvelin.database.AppDataBase
import com.calvorix.database.dao.VideoTableDao
import com.zalvelin.details.MVideoPlayerActivity
import com.zalvelin.details.PlayerItem
import com.zalvelin.ffmpeg.VideoTranscodingUtils
import com.zalvelin.http.repo.TutorialConfigRepo
import events.VideoTableUpdateEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import timeutil.TimeFormatter
import video.VideoFileKey
import video.VideoSavedEvent
import app.binding.MineVideoFragmentBinding

class MineVideoFragment : BaseFragment<MineVideoFragmentBinding>(),
    VideoTranscodingUtils.TranscodingCallback {

    /**
     * The adapter holds this same list instance, so every change here must be followed by an
     * adapter notify call before it shows on screen.
     */
    private val items: MutableList<MineVideoBean> = mutableListOf()
    /**
     * The loaded service is cast to the non-null interface type when the fragment is constructed.
     */
    private val webViewService = ServiceLoaderUtils.loadService(IWebViewService::class.java) as IWebViewService
    private val adapter = VideoListAdapter(
        items
    )

    /**
     * Lazy because requireContext throws before the fragment is attached, so the first access must
     * come after attachment.
     */
    private val database: AppDataBase by lazy {
        AppDataBase.getInstance(requireContext())
    }

    private val importer: VideoImporter by lazy {
        VideoImporter(requireContext())
    }

    /**
     * A getter with no backing field, so each read asks the database for the DAO again.
     */
    private val videoDao: VideoTableDao
        get() = database.getVideoTableDao()

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): MineVideoFragmentBinding {
        return MineVideoFragmentBinding.inflate(inflater, container, false)
    }

    override fun initView(view: View) {
        // 注册事件生命周期
        lifecycle.addObserver(EventLifecycle())
        // 设置列表点击事件
        adapter.setOnItemClickListener { it, position, item ->
            onItemClick(item)
        }
        // If the help app is installed, the page opens there and the handler returns. Otherwise
        // new users get the download prompt and everyone else gets the same page through the web
        // help path.
        adapter.setOnCollectionClickListener {
            val ctx=requireContext()
            if (HelpLauncher.isHelpAppInstalled(ctx)){
                val page= "https://cdn.app.example/help/other/us-series-complete.html"
                HelpLauncher.openHelpPage(ctx,page)
                return@setOnCollectionClickListener
            }

            if (NewUserState.instance.isNewUser){
                val dialog=DownloadPromptDialog(ctx)
                dialog.show()
            }else{
                val page= "https://cdn.app.example/help/other/us-series-complete.html"
                HelpLauncher.openWebHelp(ctx,page)
            }
        }
        // The rename is rejected if blank and ignored if unchanged. Otherwise the importer renames
        // the record in a coroutine, and a null result leaves the row as it was.
        adapter.setOnMoreClickListener { position, item ->
            // 编辑事件
            val ctx = requireContext()
            InputDialog.show(
                ctx,
                title = "重命名",
                content = item.name,
                confirmClick = { s ->
                    if (s.isBlank()) {
                        ToastUtils.showToast("请输入内容")
                    } else if (s == item.name) {
                        // 名字没有改变，不处理
                    } else {
                        lifecycleScope.launch {
                            val videoTable = importer.renameVideo(item.videoTable, s)
                            if (videoTable != null) {
                                // The row is replaced by a copy that carries both the new name and
                                // the returned record, so the displayed name and the stored table
                                // stay in step.
                                items[position] =
                                    item.copy(name = videoTable.videoName, videoTable = videoTable)
                                adapter.notifyItemChanged(position)
                            }
                        }
                    }
                })
        }

        // Confirming only asks the utility to cancel. The row's status changes later, when
        // onTranscodingCancel arrives for that video.
        adapter.setOnCancelClickListener { position ->
            val ctx = requireContext()
            TwoButtonDialog.showConfirm(ctx, "确定取消转码？", "确定", "取消",
                confirmClick = {
                    val videoId = items[position].videoId
                    VideoTranscodingUtils.cancelTranscode(videoId)
                })
        }

        binding.recyclerView.adapter = adapter

        // Only an empty URL blocks opening here. The enabled flag is checked only in
        // updateTutorialVisibility, which hides the button.
        binding.ivTutorial.setThrottledClickListener {
            // 打开教程页面
            val config=TutorialConfigRepo.getCachedConfigOrDefault()
            if (config.url.length>0){
                webViewService.startWebViewActivity(requireActivity(),true,config.url,"")
            }
        }
    }

    override fun initData() {
        loadData(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registration here is paired with removal in onDestroy, so the utility stops calling this
        // fragment once it is destroyed.
        super.onCreate(savedInstanceState)
        // 注册转码回调
        VideoTranscodingUtils.addCallback(this)
    }

    override fun onDestroy() {
        // 取消注册转码回调
        VideoTranscodingUtils.removeCallback(this)
        super.onDestroy()
    }

    /**
     * Rows that are transcoding are refused. Otherwise the record is read again by ID before the
     * player opens, and the player gets the fresh record, not the one cached in the row.
     */
    private fun onItemClick(item: MineVideoBean) {
        // 检查是否正在转码
        if (VideoTranscodingUtils.isTranscoding(item.videoId)) {
            ToastUtils.showToast("该视频正在转码中")
            return
        }
        
        // 都要重新判断是不是存在，有可能已经被删除了
        lifecycleScope.launch {
            val videoTable = item.videoTable
            val newVT = videoDao.getById(videoTable.id)
            if (newVT != null) {
                // If an item that compares equal is no longer in the list, for example after a
                // reload, the row update is skipped but the player still launches.
                val idx = items.indexOf(item)
                if (idx > -1) {
                    // A finished transcode's success status is reset to idle once the video is
                    // opened.
                    if (item.transcodingStatus is MineVideoBean.TranscodingStatus.TranscodeSuccess) {
                        item.transcodingStatus = MineVideoBean.TranscodingStatus.TranscodeIdle
                    }
                    items[idx] = item.copy(videoTable = newVT)
                    // 更新界面
                    binding.recyclerView.adapter?.notifyItemChanged(idx)
                }
                MVideoPlayerActivity.launcher.launch(
                    requireContext(),
                    PlayerItem.VideoTableItem(newVT)
                )
            } else {
                ToastUtils.showToast("该视频不存在")
            }
        }
    }

    @Subscribe
    fun onEvent(event: VideoSavedEvent) {
        if (!isAdded) return
        loadData(true)
    }

    /**
     * The current statuses are snapshotted before the list is rebuilt, so a reload keeps
     * transcoding progress, success and failure. For example, if video "a" was Transcoding, its
     * new bean gets that same status back.
     */
    private fun loadData(refresh: Boolean) {
        val videoTableDao = videoDao
        // 刷新数据
        lifecycleScope.launch {
            // 获取到原有的正在转码中的进度
            val transcodingMap = if (refresh) {
                // If two items share a video ID, the later one's status wins.
                items.associate { it.videoId to it.transcodingStatus }
            } else {
                // When not refreshing there is no status snapshot, and the new rows are appended
                // to the existing ones.
                mapOf()
            }
            val videos = videoTableDao.getAll(miniMode = true)
            val vitems = videos.map {
                val coverPath = it.coverPath
                val duration = TimeFormatter.formatDuration(it.duration)
                val bean = MineVideoBean(
                    videoId = it.videoID,
                    name = it.videoName,
                    coverUrl = coverPath,
                    path = it.filePath,
                    duration = duration,
                    videoTable = it
                )
                // 恢复转码状态
                transcodingMap[it.videoID]?.let {
                    // Idle is already the new bean's state when this runs, so only non-idle
                    // statuses are copied over.
                    if (it !is MineVideoBean.TranscodingStatus.TranscodeIdle) {
                        bean.transcodingStatus = it
                        Logger.log("恢复转码状态: $it")
                        if (it is MineVideoBean.TranscodingStatus.Transcoding) {
                            // 设置进度
                            Logger.log("恢复转码状态: ${it.bean.duration}")
                        }
                    }
                }
                bean
            }
            // The clear comes after the query, so the old rows stay in the list until the new data
            // is ready.
            if (refresh) {
                items.clear()
            }
            items.addAll(vitems)
            // A full refresh is used because the whole contents may have been replaced.
            binding.recyclerView.adapter?.notifyDataSetChanged()
            updateEmptyState()
        }
    }

    /**
     * 更新空状态显示和教程按钮显示
     */
    private fun updateEmptyState() {
        if (items.isEmpty()) {
            // 列表为空，显示空状态布局
            binding.ivVideoImportGif.loadGif(R.drawable.img_video_guide)
            binding.flEmptyContainer.visibility = View.VISIBLE
        } else {
            // 列表不为空，隐藏空状态布局
            binding.flEmptyContainer.visibility = View.GONE
            // 清理GIF资源
            binding.ivVideoImportGif.setImageDrawable(null)
        }
        
        // 更新教程按钮显示
        updateTutorialVisibility()
    }

    /**
     * 更新教程按钮显示
     */
    private fun updateTutorialVisibility() {
        // The button shows only when the list is empty, the cached config is enabled and its URL
        // is non-empty. Every other case hides it.
        val isEmpty = items.isEmpty()
        if (!isEmpty) {
            // 列表不为空，隐藏教程按钮
            binding.ivTutorial.visibility = View.GONE
            return
        }
        
        // 根据config的enable来判断教程入口是否展示
        val config = TutorialConfigRepo.getCachedConfigOrDefault()
        binding.ivTutorial.visibility = if (config.enabled && config.url.length > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    @Subscribe
    fun onEvent(event: TutorialConfigRepo.ConfigUpdatedEvent) {
        // A config change re-checks only the tutorial button and leaves the list alone.
        if (!isAdded) return
        // 配置映射更新时，更新教程按钮显示
        updateTutorialVisibility()
    }

    @Subscribe
    fun onEvent(event: VideoTableUpdateEvent) {
        // Any update to the video table triggers a full reload with statuses kept, the same path
        // as a saved video.
        if (!isAdded) return
        loadData(true)
    }

    @Subscribe
    fun onEvent(event: VideoFileKey) {
        if (!isAdded) return
        // 删除
        val idx = items.indexOfFirst { it.videoId == event.videoId }
        if (idx > -1) {
            items.removeAt(idx)
            // When the last row goes, a full refresh is used instead of an item removal.
            if (items.isEmpty()) {
                binding.recyclerView.adapter?.notifyDataSetChanged()
            } else {
                binding.recyclerView.adapter?.notifyItemRemoved(idx)
            }
            // 更新空状态显示
            updateEmptyState()
        }
    }

    // TranscodingCallback 接口实现
    override fun onTranscodingProgress(videoId: String, taskId: String, progress: Int) {
        // Only logged. The list is updated from the detailed progress callback below.
        Logger.log("onTranscodingProgress: $videoId $taskId $progress")
    }

    override fun onTranscodingProgressDetail(videoId: String, taskId: String, progressDetail: VideoTranscodingUtils.ProgressDetail) {
        // The interface's own implementation runs first, then the fragment returns early if
        // detached.
        super.onTranscodingProgressDetail(videoId, taskId, progressDetail)
        if (!isAdded) return
        Logger.log("onTranscodingProgressDetail: $videoId $taskId $progressDetail")
        // 直接传递ProgressDetail对象，无需手动构建
        adapter.updateTranscodingProgress(videoId, progressDetail)
    }

    override fun onTranscodingComplete(
        videoId: String,
        taskId: String,
        success: Boolean,
        task: VideoTranscodingUtils.TranscodingTask
    ) {
        // The adapter status is set before the toast, and both messages show the task ID instead
        // of the video name.
        if (!isAdded) return
        // 更新adapter中的转码状态
        if (success) {
            adapter.markTranscodeSuccess(videoId)
        } else {
            adapter.markTranscodeFailed(videoId)
        }
        
        if (success) {
            ToastUtils.showToast("视频转码成功 $taskId")
        } else {
            ToastUtils.showToast("视频转码失败 $taskId")
        }
    }

    override fun onTranscodingStart(videoId: String, taskId: String) {
        if (!isAdded) return
        // 转码开始时以初始进度更新列表项
        val defaultProgressDetail = VideoTranscodingUtils.ProgressDetail(
            videoId = videoId,
            sessionId = taskId,
            progress = 0,
            time = 0,
            duration = 0,
            frame = 0,
            fps = 0L,
            bitrate = 0L,
            speed = 0.0f
        )
        adapter.updateTranscodingProgress(videoId, defaultProgressDetail)
    }

    override fun onTranscodingCancel(videoId: String, taskId: String) {
        // Callbacks that arrive while the fragment is detached are dropped, so that row keeps its
        // old status until a reload.
        if (!isAdded) return
        // 转码取消时更新列表项状态
        adapter.markTranscodeCancelled(videoId)
    }
}
