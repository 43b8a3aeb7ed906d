/*
 * Runs the upload screen for a local HTTP server: initViews starts the ServerController, keeps the
 * display on and attaches the file list. Main-thread EventBus handlers then show the browser URL
 * from HttpFileServerEvent and turn LocalServerEvent messages into row additions, progress and
 * status changes, with each successful upload passed to VideoImporter. The server is stopped when
 * back is confirmed and again in onDestroy.
 */
package com.zalvelin.amei.vimport.localserver

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.dialog2.TwoButtonDialog
import app.prefs.Logger
import app.prefs.ToastUtils
import app.viewbinding.ActivityLocalServerBinding
import com.zalvelin.amei.vimport.VideoImporter
import com.zalvelin.common.lifecycle.EventLifecycle
import server.ServerController
import kotlinx.coroutines.launch
import localfile.LocalFileAdapter
import localfile.LocalServerFile
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LocalServerActivity : BaseActivity<ActivityLocalServerBinding>() {
    private val serverManager = ServerController(this)
    /**
     * The same list instance backs LocalFileAdapter and is read directly by importReceivedFile and
     * updateEmptyState.
     */
    private val fileList = mutableListOf<LocalServerFile>()
    private val adapter = LocalFileAdapter(fileList)
    private val videoImporter = VideoImporter(this)

    fun getStatusColor(): Int = getColor(com.zalvelin.amei.vimport.R.color.ui_color_gc32)

    override fun inflateBinding(inflater: LayoutInflater): ActivityLocalServerBinding {
        return ActivityLocalServerBinding.inflate(inflater)
    }

    override fun initViews() {
        lifecycle.addObserver(EventLifecycle())
        // Keeps the display awake so the device does not sleep mid-transfer.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val spb1 = SpannableStringBuilder()
        val color = getStatusColor()
        spb1.setSpan(
            ForegroundColorSpan(color),
            spb1.length,
            spb1.append("").length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spb1.append("在传输完成之前不要关闭这个页面")
        binding.tvBottomTip.text = SpannedString(spb1)
        binding.topBar.setOnBackClick {
            this.onBackPressed()
        }
        serverManager.start()
        binding.rvFileList.adapter = adapter
        updateEmptyState()
    }

    override fun initData() {

    }

    fun importReceivedFile(requestId: String, filePath: String) {
        // An unknown requestId is ignored, so a Success without an earlier Start row imports
        // nothing.
        val fileInfo = fileList.find { it.requestId == requestId } ?: return
        // Runs in lifecycleScope, so an import still in progress is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            videoImporter.importVideoPath(fileInfo.fileName, filePath, source = "local_server")
        }
    }

    /**
     * Shows the setup steps while fileList is empty and the list otherwise, so exactly one of the
     * two is visible.
     */
    fun updateEmptyState() {
        binding.localServerStep.root.visibility =
            if (fileList.isEmpty()) View.VISIBLE else View.GONE
        binding.rvFileList.visibility = if (fileList.isNotEmpty()) View.VISIBLE else View.GONE
    }

    private fun onBackConfirmed() {
        // Stops the server before the default back handling finishes the activity.
        serverManager.stop()
        super.onBackPressed()
    }

    override fun onBackPressed() {
        // Back only leaves the screen once the confirm dialog's callback runs.
        TwoButtonDialog.showConfirm(this, "", "", "") {
            onBackConfirmed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        serverManager.stop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFileReceiveEvent(hs: HttpFileServerEvent) {
        if (isFinishing) return
        val spb2 = SpannableStringBuilder()
        spb2.append("在电脑浏览器上访问这个网址 ")
        val color = getStatusColor()
        spb2.setSpan(
            ForegroundColorSpan(color),
            spb2.length,
            spb2.run {
                if (hs.port == 80) {
                    append("http://${hs.ipAddress}")
                } else {
                    append("http://${hs.ipAddress}:${hs.port}")
                }
            }.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.localServerStep.tvIpAddress.text = SpannedString(spb2)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFileReceiveEvent(event: LocalServerEvent) {
        if (isFinishing) return
        // Only Start adds a row; the other cases find it by requestId, and Success also needs it
        // in fileList for the import.
        when (event) {
            is LocalServerEvent.Start -> {
                adapter.addFile(
                    LocalServerFile(
                        event.requestId,
                        event.fileName,
                        event.fileSize,
                        1
                    )
                )
            }

            is LocalServerEvent.Progress -> {
                adapter.updateProgress(event.requestId, event.progress)
            }

            is LocalServerEvent.Success -> {
                adapter.updateStatus(event.requestId, 2)
                val filePath = event.filePath
                Logger.d("filePath: $filePath")
                importReceivedFile(event.requestId, filePath)
            }

            is LocalServerEvent.Error -> {
                adapter.updateStatus(event.requestId, 3)
            }
        }
        // Rechecked after every event, so the first Start swaps the setup steps for the list.
        updateEmptyState()
    }

    override fun onStop() {
        super.onStop()
        if (serverManager.isRunning) {
            // Leaving while the server runs only shows a warning; this does not stop the server.
            ToastUtils.instance.showToast("为了保证传输完成，请不要离开该页面")
        }
    }
}
