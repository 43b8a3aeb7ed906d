/*
 * Shows one directory of the user's cloud drive, keeps only folders and video files, and lets the
 * user open folders or queue video downloads. On creation it reads the "dir" extra and asks
 * FileListLoader for that directory. The result comes back through onFilesLoaded, which drops
 * stale replies by comparing request ids and then fills the adapter. Tapping a folder starts
 * another instance for that path, so each level of the tree is its own activity. Tapping a file
 * submits a TorvatixTransmit download, and success is recorded in DownloadManager.fileInfoCache
 * and in the database. A companion list tracks every live instance, so logout can close the whole
 * stack at once.
 */
package com.zalvelin.cloud.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.lifecycle.lifecycleScope
import com.baidu.library.ErrorCode
import com.baidu.netdisk.TorvatixTransmit
import com.baidu.netdisk.cloudfile.CloudFileListInfo
import com.baidu.netdisk.cloudfile.SdkCloudFileInfo
import com.baidu.netdisk.download.UserDownloadTask
import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.external.operation.TransmitterResult
import com.calvorix.database.dao.BaiduCloudFileDownDao
import com.zalvelin.cloud.BaiduOAuthStore
import com.zalvelin.cloud.CloudManager
import com.zalvelin.cloud.DownloadManager
import com.zalvelin.cloud.FileListLoader
import com.zalvelin.cloud.R
import databinding.CloudFileListBinding
import com.zalvelin.database.AppDataBase
import entity.VideoEntity
import app.base.BaseActivity
import app.base2.VideoFileFilter
import app.dialog2.TwoButtonDialog
import app.download.list.CloudFileAdapter
import app.prefs.Logger
import app.prefs.ToastUtils
import download.model.CloudFileBean
import kotlinx.coroutines.launch
import java.io.File

class CloudFileListActivity : BaseActivity<CloudFileListBinding>() {

    companion object {

        /**
         * Shared by all instances: onCreate adds each one and onDestroy removes it, so the list
         * mirrors the stack of open directory levels that finishAll closes.
         */
        private val activities: MutableList<CloudFileListActivity> = mutableListOf()

        /**
         * Only the exact string "/" counts as root; "" or "//" do not.
         */
        private fun isRootPath(path: String): Boolean {
            return path == "/"
        }

        //获取外部存储的Download目录，不可用时使用内部存储
        private fun CloudFileListActivity.getDownloadDir(): String {
            val downloadDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                ?: File(filesDir, Environment.DIRECTORY_DOWNLOADS)
            if (!downloadDir.exists()) {
                downloadDir.mkdirs()
            }
            return downloadDir.absolutePath
        }

        /**
         * A missing extra falls back to "/", which is the same default that start uses.
         */
        private fun CloudFileListActivity.readDirArg(): String {
            return intent.getStringExtra("dir") ?: "/"
        }

        private fun CloudFileListActivity.getDefaultTitle() = "百度网盘"

        /**
         * A file passes only if its server name passes the video-name filter and its category is 0
         * or 1. A video name with category 3 is hidden.
         */
        private fun CloudFileListActivity.isSupportedFile(cloudFile: SdkCloudFileInfo): Boolean {
            if (!VideoFileFilter.isVideoFile(cloudFile.server_filename)) {
                return false
            }
            return arrayOf(1, 0).contains(cloudFile.category)
        }

        /**
         * Only isdir == 1 makes a folder; every other value becomes a FileBean.
         */
        private fun CloudFileListActivity.toItem(info: SdkCloudFileInfo): CloudFileBean {
            return if (info.isdir == 1) {
                CloudFileBean.DirBean(info)
            } else {
                CloudFileBean.FileBean(info)
            }
        }

        /**
         * Stored credentials and SDK state are cleared before every tracked instance is finished,
         * so no screen stays open on a dropped session.
         */
        private fun CloudFileListActivity.performLogout() {
            BaiduOAuthStore.clear()
            DownloadManager.cleanSdk()
            CloudManager.release(this.application)
            finishAll()
        }

        private fun onLogoutMenuClick(
            popupWindow: PopupWindow,
            activity: CloudFileListActivity,
            v: View
        ) {
            // The popup closes before the dialog appears, and logout runs only from the dialog's
            // confirm action.
            popupWindow.dismiss()
            TwoButtonDialog.showConfirm(
                context = activity,
                text = "确定退出百度网盘登录吗？",
                doneText = "退出登录"
            ) {
                activity.performLogout()
            }
        }

        fun createDao(activity: CloudFileListActivity): BaiduCloudFileDownDao {
            return AppDataBase.getInstance(activity).getBaiduCloudFileDownDao()
        }

        fun finishAll() {
            // Iterating a copy keeps removals made through finish from disturbing the loop. The
            // clear then empties the registry at once, so later onDestroy removals find nothing to
            // remove.
            activities.toList().forEach { it.finish() }
            activities.clear()
        }

        fun onFilesLoaded(
            reqId: Long,
            activity: CloudFileListActivity,
            dir: String,
            info: CloudFileListInfo?,
            error: FileListLoader.LoadError?
        ) {
            // 忽略已过期请求的回调
            if (reqId != activity.requestId) {
                Logger.logTagged("BaiduCloudTestActivity", "requestId not match, current requestId = $reqId")
                return
            }
            // The loading label is hidden for error, null and data replies alike, but not for
            // stale ones.
            activity.vb.tvLoading.visibility = android.view.View.GONE
            // An error wins even if info is present. A null info with no error shows the empty
            // view.
            when {
                error != null -> activity.showError(error)
                info == null -> activity.showEmpty()
                else -> {
                    // A missing response or list is treated as an empty directory.
                    val list = info.sdkCloudFileResponse?.list ?: emptyList()
                    val fileList = list.filter { it.isdir == 1 || activity.isSupportedFile(it) }
                    Logger.logTagged("CloudFileListActivity", "getFileList, dir = $dir, list = $fileList")
                    // The empty view is shown, but addItems still runs so the adapter is notified
                    // of the cleared list.
                    if (fileList.isEmpty()) {
                        activity.showEmpty()
                    }
                    activity.addItems(fileList)

                }
            }
        }

        private fun CloudFileListActivity.onBackButtonClick(v: View) {
            onBackPressed()
        }

        private fun CloudFileListActivity.onMoreClick(v: View) {
            showPopupMenu(v)
        }

        private fun CloudFileListActivity.onItemClick(item: CloudFileBean) {
            when (item) {
                is CloudFileBean.DirBean -> {
                    val path = item.info.path
                    // The title is the last path segment, e.g. "/movies/clips" gives "clips".
                    CloudFileListActivity.start(context = this, dir = path, title = path.split("/").last())
                }

                is CloudFileBean.FileBean -> {
                    val file = item.info
                    val path = file.path
                    // The local name comes from the path's last segment, not from server_filename.
                    var name = path.split("/").last()

                    // 将.mp41后缀还原为.mp4
                    if (name.endsWith(".mp41")) {
                        // replace changes every occurrence, e.g. "a.mp41" becomes "a.mp4".
                        name = name.replace(".mp41", ".mp4")
                    }

                    val localPath = File(getDownloadDir(), name).absolutePath
                    val size = file.size
                    val fsid = file.fs_id
                    val userDownloadTask =
                        UserDownloadTask(fsid, size, localPath, file.server_filename, file.category)

                    // The key is fs_id as a string, the same key addToDb writes, so a file queued
                    // earlier in this process only raises a toast.
                    val task = DownloadManager.fileInfoCache[item.info.fs_id.toString()]
                    if (task != null) {
                        ToastUtils.showToast("已在下载列表")
                    } else {
                        TorvatixTransmit.getInstance().addDownloadTask(userDownloadTask, object : ITransmitterCallBack<UserDownloadTask> {
                            override fun onResult(result: TransmitterResult<UserDownloadTask>) {
                                Logger.log("result: $result")
                                // Handling is posted to the main thread, where the toasts and
                                // lifecycleScope used by handleDownloadResult run.
                                runOnUiThread {
                                    handleDownloadResult(
                                        result,
                                        name,
                                        size
                                    )
                                }
                            }
                        })
                    }

                }
            }
        }

        fun start(
            context: Context,
            dir: String = "/",
            title: CharSequence = ""
        ) {
            // Both extras are always set. On the root path the title extra is ignored in favour of
            // the default title.
            val intent = Intent(context, CloudFileListActivity::class.java)
            intent.putExtra("dir", dir)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    /**
     * lazy defers reading the intent until first use, after the activity has its intent.
     */
    private val directory by lazy { readDirArg() }//当前文件夹的路径

    private val downloadDao by lazy { createDao(this) }

    private val vb get() = binding as CloudFileListBinding

    /**
     * Created at construction with this activity; every directory request goes through it.
     */
    private val loader = FileListLoader(this)

    private val fileList = mutableListOf<CloudFileBean>()

    private lateinit var adapter: CloudFileAdapter

    /**
     * Holds the timestamp of the latest loadFiles call, and stays 0 until the first load.
     */
    private var requestId = 0L


    private fun CloudFileListActivity.addToDb(
        fsid: Long,
        taskId: Int,
        name: String,
        filePath: String,
        size: Long,
        userDownloadTask: UserDownloadTask
    ) {
        // The cache entry, toast and insert all run in lifecycleScope, so they are skipped if the
        // activity is destroyed before the coroutine starts.
        lifecycleScope.launch {

            DownloadManager.fileInfoCache.put(fsid.toString(), userDownloadTask)
            ToastUtils.showToast("已添加到下载列表")
            val dao = downloadDao
            val videoEntity = VideoEntity(
                fsid.toString(),
                taskId.toString(),
                name,
                filePath,
                size
            )
            dao.insert(videoEntity)
        }

    }

    /**
     * Error code 0 with data records the task. Code 0 without data, too-many-tasks and other codes
     * each raise their own toast. A null errorInfo raises no toast but is still logged, since null
     * is not 0.
     */
    private fun CloudFileListActivity.handleDownloadResult(
        result: TransmitterResult<UserDownloadTask>,
        name: String,
        size: Long
    ) {
        val errorCode = result.errorInfo?.errorCode
        val userTask = result.data as UserDownloadTask?

        when (errorCode) {

            0 -> {
                if (userTask != null) {
                    addToDb(
                        userTask.fsid,
                        userTask.taskId,
                        name,
                        userTask.localPath,
                        size,
                        userTask
                    )
                } else {
                    ToastUtils.showToast("添加到下载列表失败")
                }
            }

            ErrorCode.TASK_ERR_TOO_MANY_TASKS.value -> ToastUtils.showToast("下载任务数已达上限")

            else -> if (errorCode != null) {
                ErrorCode.fromInteger(errorCode).let {
                    ToastUtils.showToast("任务创建失败 ${it.name}:${it.value}")
                }
            }
        }

        if (errorCode != 0) {
            Logger.log("创建下载任务失败 错误码$errorCode taskId:${result.data}")
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): CloudFileListBinding {
        return CloudFileListBinding.inflate(inflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Saved credentials, if any, are applied before super.onCreate runs.
        BaiduOAuthStore.loadOAuth()?.let { CloudManager.applyAuth(it) }
        super.onCreate(savedInstanceState)
        activities.add(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        activities.remove(this)
    }

    override fun setTitle(title: CharSequence?) {
        // The toolbar shows the title, with null shown as empty text.
        vb.toolbar.setTitle(title ?: "")
    }

    override fun initData() {
        // The load starts before the title is set. Root gets the fixed default title, and other
        // directories use the "title" extra.
        loadFiles(directory)
        if (isRootPath(directory)) {
            title = getDefaultTitle()
        } else {
            title = intent.getStringExtra("title") ?: ""
        }
    }

    override fun initViews() {
        vb.toolbar.setOnBackClick { onBackButtonClick(it) }
        vb.moreBtn.setOnClickListener { onMoreClick(it) }
        // The adapter wraps this same fileList instance, so loadFiles and addItems mutate it in
        // place and then notify.
        adapter = CloudFileAdapter(fileList)
        vb.recyclerView.adapter = adapter
        adapter.onItemClick = { onItemClick(it) }
    }

    /**
     * This touches the lateinit adapter, so initViews must have run before initData calls it.
     */
    private fun loadFiles(dir: String = "/", isRefresh: Boolean = false) {
        requestId = System.currentTimeMillis()
        // The old entries are cleared before the request, so a slow reply never shows next to the
        // previous directory's items.
        fileList.clear()
        adapter.notifyDataSetChanged()
        // The id is captured in a local, so the callback compares the value stamped at launch with
        // whatever requestId holds when the reply arrives.
        val req = requestId
        vb.tvLoading.visibility = android.view.View.VISIBLE
        loader.loadFileList(
            dir = dir,
            isRefresh,
            callback = { info, error -> onFilesLoaded(req, this, dir, info, error) }
        )
    }

    private fun addItems(fileInfos: List<SdkCloudFileInfo>) {
        fileList.addAll(fileInfos.map { toItem(it) })
        adapter.notifyDataSetChanged()
    }

    private fun showEmpty() {
        // The empty view and the error text are kept mutually exclusive by these two methods.
        vb.emptyView.root.visibility = android.view.View.VISIBLE
        vb.tvError.visibility = android.view.View.GONE
    }

    private fun showError(error: FileListLoader.LoadError) {
        vb.emptyView.root.visibility = android.view.View.GONE
        vb.tvError.visibility = android.view.View.VISIBLE
        vb.tvError.text = error.message
    }

    private fun showPopupMenu(anchor: View) {
        val menuView = LayoutInflater.from(this).inflate(R.layout.popup_logout_menu, null, false)
        val popup = PopupWindow(
            menuView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        // Being focusable and outside-touchable lets a tap outside dismiss the popup.
        popup.isOutsideTouchable = true
        popup.isFocusable = true

        menuView.findViewById<View>(R.id.ll_logout).setOnClickListener {
            onLogoutMenuClick(popup, this, it)
        }

        // The menu drops below the anchor, aligned to its end edge and shifted 140 px to the left.
        popup.showAsDropDown(anchor, -140, 0, Gravity.END)
    }


}
