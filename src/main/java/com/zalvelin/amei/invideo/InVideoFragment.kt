/*
 * Shows a server list of recommended videos and, on tap, either plays a copy already stored on the
 * device or downloads subtitle, video and cover and records them in the local database. The items
 * list is shared with the adapter: loadData refills it in place, and download code finds rows in
 * it by index to switch their downloading state. A tap goes through launch, then a login check,
 * then a database lookup, then openPlayer or downInVideo. downInVideo ends by running
 * onDownloadFinished, which opens the player unless the fragment was paused meanwhile.
 */
package com.zalvelin.amei.invideo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.base.BaseFragment
import app.binding.InVideoFragmentBinding
import app.dialog.DownloadPromptDialog
import app.prefs.HelpLauncher
import app.prefs.Hasher
import app.prefs.Logger
import app.prefs.ToastUtils
import app.services.ServiceLoaderUtils
import app.user.UserSession
import com.zalvelin.amei.newuser.NewUserState
import com.zalvelin.amei.vimport.VideoPaths
import com.zalvelin.common.autoservice.api.ILoginAction
import com.zalvelin.database.AppDataBase
import com.zalvelin.database.tables.InVideoTable
import com.zalvelin.details.MVideoPlayerActivity
import com.zalvelin.details.PlayerItem
import com.zalvelin.ffmpeg.FFmpegFacade
import com.zalvelin.http.CommonConfigManager
import com.zalvelin.http.api.VideoApiService
import com.zalvelin.http.bean.RecommendVideoResponse
import com.zalvelin.http.download.Downloader
import com.zalvelin.http.ktx.requestNet
import com.zalvelin.utilsmodule.share.ShareUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InVideoFragment : BaseFragment<InVideoFragmentBinding>() {
    /**
     * Passed by reference to the adapter in initView, so it is changed in place and the adapter
     * notified, never reassigned.
     */
    private val items = mutableListOf<RecommendVideoResponse.Item>()

    private lateinit var inVideoAdapter: InvideoAdapter
    private val loginAction = ServiceLoaderUtils.loadService(ILoginAction::class.java) as ILoginAction

    //只用来存正在下载的;
    private val downloadingIds = mutableListOf<Long>()
    /**
     * Set once the subtitle is saved and run after the database row is written; onPause clears it,
     * so a download that ends while paused still saves its row but does not open the player.
     */
    private var onDownloadFinished: (suspend () -> Unit)? = null
    private val database by lazy { AppDataBase.getInstance(requireContext()) }

    private fun launch(item: RecommendVideoResponse.Item) {
        if (!UserSession.isLoggedIn()) {
            // Without a login the tap only starts the login flow; the user has to tap again
            // afterwards.
            loginAction.launch(requireContext())
            return
        }
        lifecycleScope.launch {
            // A row whose file has been deleted falls to downInVideo, which then takes its update
            // branch for that row.
            var inVideoTable = database.getInVideoTableDao().getByVideoId(item.id.toString())
            //已经下载过了，同时文件还在
            if (inVideoTable != null && File(inVideoTable.filePath!!).exists()) {
                openPlayer(inVideoTable, item)
            } else {
                downInVideo(item)
            }
        }
    }

    private fun openPlayer(
        inVideoTable: InVideoTable,
        item: RecommendVideoResponse.Item,
    ) {
        MVideoPlayerActivity.launcher.start(
            requireContext(),
            PlayerItem.InVideoTableItem(inVideoTable, item.knowledge)
        )
    }

    private fun share(item: RecommendVideoResponse.Item) {
        lifecycleScope.launch {
            // Share data is looked up by video id; a null result does nothing.
            val share = CommonConfigManager.getInVideoShare(item.id.toString())
            if(share!=null){
                ShareUtils.shareManualItem(requireActivity(),share)
            }
        }
    }

    private fun onCollectionClicked() {
        // Checked in order: an installed help app wins, then new users get the download prompt,
        // and everyone else gets the web help page.
        if (HelpLauncher.isHelpAppInstalled(requireContext())) {
            HelpLauncher.openHelpPage(
                requireContext(),
                "https://cdn.example/help/other/us-series-complete.html"
            )
        } else if (NewUserState.instance.isNewUser()) {
            DownloadPromptDialog(requireContext()).show()
        } else {
            HelpLauncher.openWebHelp(
                requireContext(),
                "https://cdn.example/help/other/us-series-complete.html"
            )
        }
    }

    private fun loadData(refresh: Boolean) {
        lifecycleScope.launch {
            // On success the list is replaced wholesale and the error view hidden; on error only
            // the error view is shown, and earlier items stay.
            requestNet(
                this,
                { VideoApiService.instance.recommendManual() },
                onSuccess = { data ->
                    binding.netError.root.isVisible = false
                    items.clear()
                    items.addAll(data.list)
                    inVideoAdapter.notifyDataSetChanged()
                },
                onError = { error ->
                    binding.netError.root.isVisible = true
                }
            )
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): InVideoFragmentBinding {
        return InVideoFragmentBinding.inflate(inflater, container, false)
    }

    override fun initView(view: View) {
        // Must be built here before initData calls loadData, since onSuccess uses this lateinit
        // adapter.
        inVideoAdapter = InvideoAdapter(items)
        binding.recyclerView.adapter = inVideoAdapter

        inVideoAdapter.setOnItemClickListener { _, _, item ->
            launch(item)
        }
        inVideoAdapter.downloadClickListener = { _, item ->
            share(item)
        }
        inVideoAdapter.setOnCollectionClickListener {
            onCollectionClicked()
        }
        //点击重试
        binding.netError.root.isVisible = false
        binding.netError.retryButton.setOnClickListener {
            loadData(true)
        }
    }

    override fun initData() {
        loadData(true)
    }

    override fun onPause() {
        super.onPause()
        onDownloadFinished = null
    }

    private fun addDownloading(item: RecommendVideoResponse.Item) {
        downloadingIds.add(item.id)
    }

    private fun removeDownloading(item: RecommendVideoResponse.Item) {
        downloadingIds.remove(item.id)
    }

    /**
     * Runs on the lifecycle scope: subtitle first, then video, then hash, duration and cover, then
     * an insert or update of the row. Each early return takes the id out of downloadingIds so the
     * video can be tried again.
     */
    private suspend fun downInVideo(item: RecommendVideoResponse.Item) {
        //正在下载，不用再点击；
        if (downloadingIds.contains(item.id)) {
            ToastUtils.showToast("视频准备中，稍等一下")
            return
        }
        val videoID = item.id.toString()
        val parentDir =
            VideoPaths.getVideoDir(requireActivity(), videoID).absolutePath
        Logger.log("parentDir: $parentDir")
        // Marked before the first suspension, so a second tap during the subtitle download gets
        // the toast above instead of a parallel download.
        addDownloading(item)
        val srtPath = Downloader.downloadInDirectory(
            item.srtUrl,
            parentDir,
            "${item.id}.srt"
        )
            .getOrNull()
        // A subtitle failure stops before the row is shown as downloading, so no UI state has to
        // be undone.
        if (srtPath.isNullOrBlank()) {
            ToastUtils.showToast("字幕缓存失败")
            removeDownloading(item)
            return
        }
        //更新ui，显示正在下载;
        inVideoAdapter.setDownloadState(items.indexOf(item), true)
        // Reads the row again by id, so it opens what was just written rather than the stale
        // lookup from launch.
        onDownloadFinished = {
            val inVideoTable = database.getInVideoTableDao().getByVideoId(videoID)
            if (inVideoTable != null) {
                openPlayer(inVideoTable, item)
            }
        }
        val result = Downloader.downloadInDirectory(
            item.mp4Url,
            parentDir,
            "${item.id}.mp4"
        )
        // A failed video clears the mark and the row's downloading state; the subtitle file
        // already saved is left in place.
        if (result.isFailure) {
            removeDownloading(item)
            inVideoAdapter.setDownloadState(items.indexOf(item), false)
            ToastUtils.showToast("视频缓存失败")
            return
        }
        // Failure returned above, so only the success value is read here.
        val filePath = result.getOrNull()!!
        //计算下md5;
        val videoMd5 =
            withContext(Dispatchers.IO) {
                Hasher.md5(File(filePath))
            }
        var inDuration: Long = item.duration
        // A server duration of 0 or below, for example 0, is replaced by the value
        // FFmpegFacade.probeMedia reads from the file.
        if (item.duration <= 0) {
            inDuration = FFmpegFacade.probeMedia(filePath).toLong()
        }
        //下载封面
        var coverPath = if (item.jpgUrl.isBlank()) {
            ""
        } else {
            val coverFile = VideoPaths.getCoverPath(requireContext(), videoID)
            // A failed cover download gives an empty path, and the row is still saved.
            Downloader.downloadFile(item.jpgUrl, coverFile).getOrNull() ?: ""
        }
        // copy keeps the old row's other fields, such as its key, and overwrites only the fields
        // from this download.
        val old = database.getInVideoTableDao().getByVideoId(videoID)
        if (old != null) {
            database.getInVideoTableDao().update(
                old.copy(
                    videoID = videoID,
                    videoName = item.name,
                    coverPath = coverPath,
                    filePath = filePath,
                    srtFilePath = srtPath,
                    srtType = "cn_en",
                    fileMd5 = videoMd5,
                    duration = inDuration
                )
            )
        } else {
            database.getInVideoTableDao().insert(
                InVideoTable(
                    videoID = videoID,
                    videoName = item.name,
                    coverPath = coverPath,
                    filePath = filePath,
                    srtFilePath = srtPath,
                    srtType = "cn_en",
                    fileMd5 = videoMd5,
                    duration = inDuration
                )
            )
        }
        removeDownloading(item)
        inVideoAdapter.setDownloadState(items.indexOf(item), false)
        // Runs only if onPause has not cleared the callback since it was set.
        onDownloadFinished?.invoke()
    }
}
