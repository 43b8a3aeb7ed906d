/*
 * Takes a video handed over by another app through a view or share intent, confirms the import
 * with the user, and imports it. The signed-in user must have accepted the agreement; otherwise
 * control goes to SplashActivity. Control runs from initViews to showImportDialog, then to
 * doImport or doImportFromUri. On success, submitToServer records the share, and
 * reportAndLaunchHome may send one install report before opening home. Every failure or cancel
 * path calls finish.
 */
package com.zalvelin.amei.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.binding.IntentTransferBinding
import app.dialog.ConfirmDialog
import app.prefs.Logger
import app.prefs.PreferenceStore
import app.prefs.ToastUtils
import app.storage.UriPathResolver
import app.ui.startHomeActivity
import app.user.UserSession
import com.zalvelin.amei.vimport.VideoImporter
import com.zalvelin.http.UserRegionUtils
import com.zalvelin.http.api.Api2Server
import com.zalvelin.http.ktx.requestNet
import java.io.File
import java.net.URLDecoder
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class IntentTransferActivity :
    BaseActivity<IntentTransferBinding>() {

    /**
     * Lazy, so the importer is built from this activity only when the first import runs.
     */
    private val importer by lazy { VideoImporter(this) }

    override fun inflateBinding(inflater: LayoutInflater): IntentTransferBinding {
        return IntentTransferBinding.inflate(inflater)
    }

    /**
     * Both checks run before the intent is read, so a user who has not agreed or is not signed in
     * never sees the import dialog.
     */
    override fun initViews() {
        // 检查用户是否同意隐私协议
        if (!PreferenceStore.getBoolean("IS_AGREE_AGREEMENT")) {
            startActivity(Intent(this, SplashActivity::class.java))
            finish()
            return
        }

        // 检查用户是否已登录
        if (!UserSession.isLoggedIn()) {
            startActivity(Intent(this, SplashActivity::class.java))
            finish()
            return
        }

        // 解析传入的 URI
        var uri: Uri? = null
        // Only these two actions give a URI: ACTION_VIEW carries it as data, ACTION_SEND as
        // EXTRA_STREAM. Any other action leaves uri null, and the activity closes at the null
        // check.
        if (intent.action == Intent.ACTION_VIEW) {
            uri = intent.data
        }
        if (intent.action == Intent.ACTION_SEND) {
            uri = intent.getParcelableExtra(Intent.EXTRA_STREAM)
        }

        Logger.log("uri:$uri")
        if (uri == null) {
            finish()
            return
        }

        lifecycleScope.launch {
            showImportDialog(uri)
        }
    }

    override fun initData() {}

    private fun showImportDialog(videoUri: Uri) {
        val videoPath = UriPathResolver.getFilePath(this, videoUri)
        val fileName = resolvePath(videoUri)

        // An empty path means no file path could be resolved, so the import reads the content URI
        // instead. Neither dialog can be cancelled, so only its two buttons end it.
        if (videoPath.isEmpty()) {
            ConfirmDialog(this, fileName).apply {
                setCancelable(false)
                negativeAction = { finish() }
                positiveAction = { doImportFromUri(videoUri, fileName) }
            }.show()
        } else {
            ConfirmDialog(this, fileName).apply {
                setCancelable(false)
                negativeAction = { finish() }
                positiveAction = { doImport(videoPath, fileName) }
            }.show()
        }
    }

    private fun doImport(
        filePath: String,
        displayName: String
    ) {
        lifecycleScope.launch {
            try {
                val importedId = importer.importVideoPath(
                    name = displayName,
                    path = filePath,
                    source = "local",
                )
                // A null id ends the activity with no share record and no home launch.
                if (importedId == null) {
                    finish()
                    return@launch
                }
                // The share record is sent without waiting, so opening home does not depend on its
                // result.
                submitToServer(displayName)
                reportAndLaunchHome()
            } catch (e: Exception) {
                Logger.log("导入视频失败 " + e.message.toString())
                ToastUtils.showToast("导入视频失败 " + e.message.toString())
                finish()
            }
        }
    }

    private fun doImportFromUri(videoUri: Uri, displayName: String) {
        lifecycleScope.launch {
            try {
                val importedId = importer.importVideoUri(
                    context = this@IntentTransferActivity,
                    uri = videoUri,
                    name = displayName,
                    source = "local",
                )
                if (importedId == null) {
                    finish()
                    return@launch
                }
                submitToServer(displayName)
                reportAndLaunchHome()
            } catch (e: Exception) {
                Logger.log("导入视频失败 " + e.message.toString())
                ToastUtils.showToast("导入视频失败 " + e.message.toString())
                finish()
            }
        }
    }

    private fun getReferrerPackage(): String {
        val referrer = referrer
        return (referrer?.toString() ?: "").replace("android-app://", "")
    }

    private fun isFromXunleiBrowser(): Boolean {
        return getReferrerPackage() == "com.xunlei.browser"
    }

    private fun resolvePath(videoUri: Uri): String {
        val videoName = UriPathResolver.getFileName(this, videoUri)
        if (videoName.isBlank()) {
            return URLDecoder.decode(videoUri.toString(), "utf-8")
                .substringAfterLast(File.separatorChar)
        }
        return videoName
    }

    private fun submitToServer(displayName: String) {
        val shareSource = getReferrerPackage()

        // The region adds a prefix to the name, for example "clip.mp4" becomes
        // "android_cn_clip.mp4" in China and "android_overseas_clip.mp4" elsewhere.
        var videoName: String
        if (UserRegionUtils.isChina()) {
            videoName = "android_cn_$displayName"
        } else {
            videoName = "android_overseas_$displayName"
        }

        // GlobalScope is not tied to this activity, so the request is not cancelled when finish
        // runs right after.
        GlobalScope.launch {
            requestNet(
                request = {
                    Api2Server.instance()
                        .addShareRecord(shareSource, videoName, UserRegionUtils.getRegion())
                }
            )
        }
    }

    /**
     * next runs once on every path: directly when no report is due, or from either the success or
     * the error callback. So home opens even if the report fails.
     */
    private fun reportIfNeed(next: () -> Unit) {
        if (isFromXunleiBrowser()
            && PreferenceStore.getBoolean("needRepostMonetizationInstallStatus", false)
        ) {
            lifecycleScope.launch {
                // On API 29 and above, the region request runs before reportXLInstall reads the
                // region.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    UserRegionUtils.requestRegionIfNeed()
                }
                // continue either way once the install report finishes
                requestNet(
                    request = {
                        Api2Server.instance()
                            .reportXLInstall(UserRegionUtils.getRegion())
                    },
                    onSuccess = { next() },
                    onError = { next() }
                )
            }
        } else {
            next()
        }
    }

    private fun reportAndLaunchHome() {
        reportIfNeed {
            launchHomeAndFinish()
        }
    }

    private fun launchHomeAndFinish() {
        // CLEAR_TASK together with NEW_TASK makes home the only activity in a fresh task, so Back
        // does not return to this screen.
        startHomeActivity {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        finish()
    }
}
