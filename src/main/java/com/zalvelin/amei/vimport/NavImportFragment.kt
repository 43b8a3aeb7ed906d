/*
 * Lets the user bring videos into the app from the photo picker, the document picker, a Baidu
 * cloud file list, a local Wi-Fi server screen, or finished downloads in an embedded download
 * list. Picked Uris go through a path lookup, a video-format check and a confirm dialog, and only
 * then does VideoImporter run in the fragment's lifecycle scope. Cloud actions first pass through
 * ensureBaiduAuth, which parks the action in pendingCloudAction and replays it when the auth
 * activity returns OK with auth_type "baidu". The embedded M3U8DownloadFragment reports when its
 * list is empty; isListEmpty keeps that so the tutorial icon can be recomputed when a
 * config-updated event arrives.
 */
package com.zalvelin.amei.vimport

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.base.BaseFragment
import app.base2.VideoFileFilter
import app.dialog.ConfirmDialog
import app.dialog.LoadingDialog
import app.prefs.AppInstallChecker
import app.prefs.Logger
import app.prefs.PreferenceStore
import app.prefs.ToastUtils
import app.services.ServiceLoaderUtils
import app.storage.StoragePermission
import app.storage.UriPathResolver
import app.ui.setThrottledClickListener
import app.ui.toggleOrientation
import app.user.UserSession
import app.viewbinding.NavImportFragmentBinding
import com.zalvelin.amei.vimport.cloud.CloudVideoImport
import com.zalvelin.amei.vimport.localserver.LocalServerActivity
import com.zalvelin.cloud.BaiduCloudAuthActivity
import com.zalvelin.cloud.BaiduOAuthStore
import com.zalvelin.cloud.CloudManager
import com.zalvelin.cloud.activity.CloudFileListActivity
import com.zalvelin.cloud.download.M3U8DownloadFragment
import com.zalvelin.common.R
import com.zalvelin.common.autoservice.api.IWebViewService
import com.zalvelin.common.lifecycle.EventLifecycle
import com.zalvelin.database.AppDataBase
import com.zalvelin.http.api.BaiduOAuthResponseBean
import com.zalvelin.http.config.AppConfig
import com.zalvelin.http.repo.TutorialConfigRepo
import com.zalvelin.pay.M3U8DownloadManager
import com.zalvelin.pay.M3U8ImportHelper
import com.zalvelin.videoplayer.SRTTestActivity
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe

class NavImportFragment : BaseFragment<NavImportFragmentBinding>() {

    private lateinit var baiduAuthLauncher: ActivityResultLauncher<Intent>
    /**
     * Set by ensureBaiduAuth whenever auth is missing or expired, and run only from the
     * baiduAuthLauncher result; it is never cleared, so a later successful auth replays the last
     * stored action.
     */
    private var pendingCloudAction: (() -> Unit)? = null
    /**
     * Fallback launcher for ACTION_PICK, used by pickVideo only when the system photo picker is
     * unavailable.
     */
    private lateinit var pickImage: ActivityResultLauncher<Intent>

    private lateinit var albumPicker: ActivityResultLauncher<PickVisualMediaRequest>
    private lateinit var filePicker: ActivityResultLauncher<Array<String>>

    private val TAG = "NavImportFragment"

    /**
     * Resolved eagerly when the fragment is constructed; the non-null cast throws if the loader
     * returns null or another type.
     */
    private val webViewService: IWebViewService =
        ServiceLoaderUtils.loadService(IWebViewService::class.java) as IWebViewService

    /**
     * Lazy because requireActivity and requireContext throw before the fragment is attached.
     */
    private val cloudVideoImport by lazy { CloudVideoImport(requireActivity()) }
    private val videoImporter by lazy { VideoImporter(requireContext()) }
    private val downloadDao by lazy {
        AppDataBase.getInstance(requireActivity()).getBaiduCloudFileDownDao()
    }

    override fun initView(view: View) {
        lifecycle.addObserver(EventLifecycle())
        // Every launcher is registered inside initView, as AndroidX requires, before the fragment
        // is started, so each click handler below finds its launcher ready.
        baiduAuthLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                val data = result.data
                // A cancelled result, missing data or any other auth_type leaves the pending
                // action unrun.
                if (data != null && result.resultCode == Activity.RESULT_OK) {
                    if (data.getStringExtra("auth_type") == "baidu") {
                        pendingCloudAction?.invoke()
                    }
                }
            }

        // 注册 Photo Picker
        albumPicker =
            registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
                if (uri != null) {
                    // A null Uri means the user backed out, so nothing happens.
                    importVideoUri(uri)
                }
            }

        pickImage =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // ACTION_PICK returns the chosen item as the data Uri of the result intent.
                    val uri = result.data?.data
                    if (uri != null) {
                        importVideoUri(uri)
                    }
                }
            }

        filePicker =
            registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
                if (uri != null) {
                    // Goes through importFileUri, which applies the same checks as the album path
                    // but shows a different toast when the path lookup fails.
                    importFileUri(uri)
                }
            }

        binding.llAlbumImport.setOnClickListener { pickVideo() }
        binding.llFileImport.setOnClickListener { pickFile() }
        binding.llAliCloudImport.setOnClickListener {
            SRTTestActivity.start(requireContext())
        }

        binding.llBaiduCloudImport.setOnClickListener {
            // The file list opens at once if the stored auth is valid, otherwise only after the
            // auth activity succeeds.
            ensureBaiduAuth { CloudFileListActivity.start(requireContext()) }
        }
        binding.llWifiImport.setOnClickListener {
            val context = requireContext()
            context.startActivity(Intent(context, LocalServerActivity::class.java))
        }

        val downloadFragment = M3U8DownloadFragment.newInstance()
        // Assigned before the transaction is committed, so the callback is in place when the child
        // reports its first empty state.
        downloadFragment.emptyStateCallback = { isEmpty ->
            isListEmpty = isEmpty
            updateTutorialVisibility(isEmpty)
        }
        childFragmentManager.beginTransaction()
            .replace(binding.flFragmentContainer.id, downloadFragment)
            .commit()

        downloadFragment.downloadCompletedCallback = { cloudFile ->
            lifecycleScope.launch {
                // The stringified fsid is both the import key and the key used to remove the
                // finished row from the list.
                val cloudFileId = cloudFile.fsid.toString()
                val importResult = cloudVideoImport.importCloudVideo(cloudFileId)
                // A null or empty result means nothing was imported, so the row stays in the list.
                if (importResult.isNullOrEmpty()) {
                    return@launch
                }
                downloadFragment.removeByFsId(cloudFileId)
            }
        }

        downloadFragment.taskCompletedCallback = { task ->
            lifecycleScope.launch {
                val dao = AppDataBase.getInstance(requireActivity()).getM3U8FileDownDao()
                // If the task row is gone, the coroutine ends before any dialog is shown.
                val downloadTask = dao.getVideoById(task.taskId) ?: return@launch
                // A non-cancelable dialog blocks the screen during merge and import; the failure
                // branch and the finally block below each dismiss it.
                val loadingDialog = LoadingDialog(requireActivity()).apply {
                    setCancelable(false)
                    show()
                }
                val mergeResult = M3U8ImportHelper.mergeTask(downloadTask)
                // onFailure takes an inline lambda, so return@launch ends the whole coroutine
                // after the toast and dismiss.
                mergeResult.onFailure { error ->
                    ToastUtils.instance.showToast(error.message ?: "M3U8合并失败")
                    loadingDialog.dismiss()
                    return@launch
                }
                // Cannot throw here, since the failure case has already returned.
                val mergedFile = mergeResult.getOrThrow()
                try {
                    Logger.log("Import")
                    // A blank task name falls back to the merged file's base name, e.g. a merged
                    // /x/clip.mp4 imports as "clip".
                    val importResult = videoImporter.importVideoPath(
                        name = downloadTask.name.ifBlank { mergedFile.nameWithoutExtension },
                        path = mergedFile.absolutePath,
                        source = "local"
                    )
                    Logger.log("Import")
                    // The task record is deleted only after a non-empty import result; otherwise
                    // it stays in the download list.
                    if (!importResult.isNullOrEmpty()) {
                        M3U8DownloadManager.delete(requireContext(), downloadTask.id)
                    }
                } finally {
                    // Dismisses even if the import throws; the exception still propagates out of
                    // the coroutine.
                    loadingDialog.dismiss()
                }
            }
        }

        binding.ivTutorial.setThrottledClickListener {
            // Uses the cached config; a blank URL makes the tap do nothing.
            val config = TutorialConfigRepo.getCachedConfigOrDefault()
            if (config.url.isNotEmpty()) {
                webViewService.startWebViewActivity(
                    requireActivity(),
                    true,
                    config.url,
                    ""
                )
            }
        }
        binding.tvImportTutorial.setOnClickListener {
            webViewService.startWebViewActivity(
                requireActivity(),
                true,
                "https://cdn.vendor.example/help/other/import-tutorial.html",
                ""
            )
        }
        binding.ivClose.setOnClickListener { requireActivity().finish() }

        // The banner shows until the user closes it once; the stored flag keeps it hidden on later
        // visits.
        if (PreferenceStore.instance.getBoolean("nav_import_top_tips_is_closed", false) == false) {
            binding.llTopTips.visibility = View.VISIBLE

            binding.ivCloseTips.setOnClickListener {
                PreferenceStore.instance.putBoolean("nav_import_top_tips_is_closed", true)
                binding.llTopTips.visibility = View.GONE
            }
        } else {
            binding.llTopTips.visibility = View.GONE
        }

        // Treats the list as empty until the child fragment reports otherwise.
        updateTutorialVisibility(isEmptyList = true)

        // Auto-prompt after a short delay if enabled and due
        if (AppConfig.isPrepayEnabled && UserSession.instance.isLoginPromptDue()) {
            // Runs only when prepay is enabled and the session says a login prompt is due, and
            // waits 500 ms after the view is set up.
            lifecycleScope.launch {
                delay(500.milliseconds)
                requireActivity().toggleOrientation()
                requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.fade_out_hold)
            }
        }
    }

    override fun initData() {
        // Initializes the cloud manager with the application, not the activity.
        CloudManager.instance.init(requireActivity().application)
    }

    @Subscribe
    @Suppress("unused")
    fun onEvent(event: TutorialConfigRepo.ConfigUpdatedEvent) {
        // Events can arrive while the fragment is detached; the guard skips the binding update in
        // that case.
        if (!isAdded) return
        updateTutorialVisibility(isEmptyList = isListEmpty)
    }

    /**
     * Starts true and is updated only by the download fragment's emptyStateCallback.
     */
    private var isListEmpty: Boolean = true

    /**
     * A stored, unexpired OAuth runs the callback at once; otherwise the callback is stored, and
     * the auth activity launches only if the Baidu netdisk client is reported installed.
     */
    fun ensureBaiduAuth(callback: () -> Unit) {
        val store = BaiduOAuthStore.instance
        val auth: BaiduOAuthResponseBean.BaiduOAuth? = store.loadOAuth()
        if (!store.isExpired() && auth != null) {
            callback.invoke()
            return
        }
        pendingCloudAction = callback
        val installed = AppInstallChecker.instance.isInstalled("com.baidu.netdisk")
        if (installed == false) {
            ToastUtils.instance.showToast("请先安装百度网盘客户端")
            return
        }
        baiduAuthLauncher.launch(BaiduCloudAuthActivity.createIntent(requireContext()))
    }

    fun importVideoUri(videoUri: Uri) {
        // An empty path means the Uri could not be mapped to a file, and the import stops with a
        // toast.
        val filePath: String = UriPathResolver.getFilePath(requireContext(), videoUri)
        if (filePath.isNotEmpty()) {
            if (!VideoFileFilter.instance.isVideoFile(filePath)) {
                ToastUtils.instance.showToast("不支持该文件格式")
                return
            }
            // The display name from the Uri becomes the dialog text; the import runs only from the
            // positive button.
            val fileName = resolveVideoPath(videoUri)
            ConfirmDialog(requireContext(), fileName).apply {
                positiveAction = {
                    doImport(videoUri, filePath)
                }
                negativeAction = {
                    // 取消，pass
                }
                show()
            }
        } else {
            ToastUtils.instance.showToast("无法获取视频路径")
        }
    }

    fun doImport(videoUri: Uri, filePath: String) {
        lifecycleScope.launch {
            try {
                // The importer gets the display name and the resolved path; any exception is
                // logged and shown as a toast, and the import result is not checked.
                val videoFile = resolveVideoPath(videoUri)
                videoImporter.importVideoPath(videoFile, filePath, source = "local")
            } catch (e: Exception) {
                Logger.log("导入视频失败 ${e.message}")
                ToastUtils.instance.showToast("导入视频失败 ${e.message}")
            }
        }
    }

    /**
     * Same flow as importVideoUri apart from the toast text when the path lookup fails.
     */
    fun importFileUri(videoUri: Uri) {
        val filePath: String = UriPathResolver.getFilePath(requireContext(), videoUri)
        if (filePath.isNotEmpty()) {
            if (!VideoFileFilter.instance.isVideoFile(filePath)) {
                ToastUtils.instance.showToast("不支持该文件格式")
                return
            }
            val fileName = resolveVideoPath(videoUri)
            ConfirmDialog(requireContext(), fileName).apply {
                positiveAction = {
                    doImport(videoUri, filePath)
                }
                negativeAction = {
                    // 取消，pass
                }
                show()
            }
        } else {
            ToastUtils.instance.showToast("无法获取文件路径")
        }
    }

    private fun resolveVideoPath(videoUri: Uri) = UriPathResolver.getFileName(requireContext(), videoUri)

    fun pickVideo() {
        // Without storage permission it only requests it and returns, so the user must tap again
        // after granting.
        if (!StoragePermission.hasStoragePermission()) {
            StoragePermission.requestStoragePermission(requireActivity())
            return
        }

        // ImageAndVideo lets images be picked too; importVideoUri's isVideoFile check then rejects
        // anything that is not a video.
        val request =
            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo)

        val available =
            ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(requireActivity())

        if (available) {
            albumPicker.launch(request)
        } else {
            val pickIntent = Intent(Intent.ACTION_PICK).apply {
                type = "video/*"
            }
            pickImage.launch(pickIntent)
        }
    }

    fun pickFile() {
        if (!StoragePermission.hasStoragePermission()) {
            StoragePermission.requestStoragePermission(requireActivity())
            return
        }

        // octet-stream allows files with a generic MIME type to be chosen; isVideoFile on the
        // resolved path then decides.
        filePicker.launch(arrayOf("video/*", "application/octet-stream"))
    }

    /**
     * Shown only when the list is empty and the cached config is enabled with a non-empty URL; any
     * non-empty list hides it whatever the config says.
     */
    fun updateTutorialVisibility(isEmptyList: Boolean) {
        if (!isEmptyList) {
            binding.ivTutorial.visibility = View.GONE
            return
        }
        val config = TutorialConfigRepo.getCachedConfigOrDefault()
        binding.ivTutorial.visibility = if (config.enabled && config.url.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): NavImportFragmentBinding {
        // Passes false for attachToParent so the fragment manager attaches the view itself.
        return NavImportFragmentBinding.inflate(inflater, container, false)
    }
}
