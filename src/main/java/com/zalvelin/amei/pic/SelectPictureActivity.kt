/*
 * Screen for choosing an avatar picture. It hosts a picture fragment and sends a picked path
 * through a square UCrop crop into the cache directory. The cropped file is shrunk to at most 200
 * KB, and then pageType decides the outcome. With 0, the file is uploaded and the returned URL is
 * saved as the user's avatar. With 1, the path is handed back to the caller as an activity result.
 * tempPath links startCrop to the failure branch of onActivityResult, which deletes an abandoned
 * crop file.
 */
package com.zalvelin.amei.pic

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import com.yalantis.ucrop.UCrop
import com.zalvelin.amei.viewmodel.PicViewModel
import com.zalvelin.common.event.UserInfoChangeEvent
import com.zalvelin.http.upload.UploadUtil
import app.binding.SelectPictureBinding
import app.dialog2.LoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utils.ImageScaler
import app.prefs.Logger
import app.prefs.PreferenceStore
import app.prefs.ToastUtils
import java.io.ByteArrayOutputStream
import java.io.File

class SelectPictureActivity : BaseActivity<SelectPictureBinding>() {
    /**
     * Read lazily from the launch intent and defaults to 0, the upload path, when the extra is
     * missing.
     */
    private val pageType by lazy { intent.getIntExtra("pageType", 0) }
    private val aspectRatio = intArrayOf(1, 1)
    private var tempPath: String? = null
    private val viewModel: PicViewModel by viewModels()

    private fun onScrollTopClick(view: View) {
        // picFragment is lateinit. It is safe here only because initViews assigns it before
        // registering this click handler.
        picFragment.scrollToTop(false)
    }

    private fun onCancelClick(view: View) {
        finish()
    }

    private fun ignoreProgress(current: Long, total: Long) {}

    /**
     * Runs after the server accepts the new avatar. It stores the URL, posts UserInfoChangeEvent
     * so other screens can refresh, and closes both the dialog and this screen.
     */
    private fun onAvatarUpdated(loadingDialog: LoadingDialog, newAvatarUrl: String) {
        PreferenceStore.putString("login_user_avatar", newAvatarUrl)
        org.greenrobot.eventbus.EventBus.getDefault().post(UserInfoChangeEvent())
        ToastUtils.instance.showToast("个人资料已更新")
        loadingDialog.dismiss()
        finish()
    }

    private fun onUpdateDismiss(loadingDialog: LoadingDialog) {
        loadingDialog.dismiss()
    }

    private fun onUploadError(loadingDialog: LoadingDialog, e: Exception) {
        loadingDialog.dismiss()
        ToastUtils.instance.showToast("请求失败，请稍后重试")
    }

    private fun updateAvatar(loadingDialog: LoadingDialog, url: String, md5: String) {
        viewModel.updateUserAvatar(url, { onAvatarUpdated(loadingDialog, it) }, { onUpdateDismiss(loadingDialog) })
    }

    /**
     * Every outcome dismisses the dialog: update success, update failure, or upload failure. Only
     * a successful update closes the activity.
     */
    private fun uploadFile(imagePath: String) {
        val loadingDialog = LoadingDialog.create(this, "处理中")
        loadingDialog.show()
        UploadUtil.uploadFile(File(imagePath), "avatar",
            onSuccess = { url, md5 -> updateAvatar(loadingDialog, url, md5) },
            onProgress = ::ignoreProgress,
            onFailure = { e -> onUploadError(loadingDialog, e) })
    }

    /**
     * Creates filesDir/img if needed. The file name is the current milliseconds, so two calls
     * within the same millisecond would share a path.
     */
    private fun createImagePath(): String {
        val file = File(filesDir, "img")
        if (!file.exists()) {
            file.mkdirs()
        }
        val fileName = "${System.currentTimeMillis()}.jpeg"
        val tempOutput = File(file, fileName)
        return tempOutput.absolutePath
    }

    /**
     * Files of 200 KB or less, measured with integer KB division, are returned as they are. For
     * example, 205,000 bytes gives 200 and is kept, while 206,000 gives 201 and is compressed.
     */
    private suspend fun compressImage(imgPath: String): String {
        val sourceFile = File(imgPath)
        //大于200kb压缩
        if (sourceFile.length() / 1024 <= 200) {
            return imgPath
        }
        // The decode, scale and JPEG encoding run on the IO dispatcher so the main thread stays
        // free. The result goes to a new file under filesDir/img, and the source is left
        // untouched.
        return withContext(Dispatchers.IO) {
            val sourceBitmap = BitmapFactory.decodeFile(sourceFile.absolutePath)

            val compressedBitmap = ImageScaler.scale(sourceBitmap, 1024, 1024)
            val compressBitmapToSize = compressBitmapToSize(compressedBitmap!!, 200)
            val tempOutput = createImagePath()
            File(tempOutput).writeBytes(compressBitmapToSize)
            tempOutput
        }
    }

    fun startCrop(imgPath: String) {
        Logger.log(imgPath)
        // The crop destination has no file extension. It lives in cacheDir, and its path is kept
        // in tempPath so a cancelled crop can be removed.
        val tempOutput = File(cacheDir, "${System.currentTimeMillis()}")
        tempPath = tempOutput.absolutePath

        val uriFrom = Uri.fromFile(File(imgPath))
        val uriTo = Uri.fromFile(tempOutput)
        ImageCropper.startCrop(
            uriFrom, uriTo, this, aspectRatio[0], aspectRatio[1], false
        )
    }


    companion object {
        /**
         * pageType selects what happens after the crop: 0 uploads the avatar, and 1 returns the
         * path to the caller.
         */
        fun launch(context: Context, pageType: Int) {
            val intent = Intent(context, SelectPictureActivity::class.java)
            intent.putExtra("pageType", pageType)
            context.startActivity(intent)
        }
    }

    private lateinit var picFragment: PictureFragment
    override fun inflateBinding(inflater: LayoutInflater): SelectPictureBinding {
        return SelectPictureBinding.inflate(inflater)
    }

    override fun initViews() {
        // 将Fragment添加到容器
        picFragment = PictureFragment.create()
        // The fragment is added, not replaced, each time initViews runs.
        supportFragmentManager.beginTransaction().add(binding.fragmentContainer.id, picFragment)
            .commit()
        binding.tvSelectPictureTitle.setOnClickListener(::onScrollTopClick)
    }

    override fun initData() {
        binding.ibSelectPictureBack.setOnClickListener(::onCancelClick)
    }

    /**
     * The first encode is at quality 100. If that exceeds maxKiloBytes, the stream is cleared and
     * the bitmap re-encoded at 90, 89, 88 and so on until it fits. For example, 350 KB at 100
     * leads to a try at 90; if that gives 230 KB, it tries 89, and so on.
     */
    private fun compressBitmapToSize(bitmap: Bitmap, maxKiloBytes: Int): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()

        var quality = 90
        // 将Bitmap压缩为JPEG格式，并指定压缩质量

        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)

        Logger.log("fileSize byteArrayOutputStream.size(): ${byteArrayOutputStream.size()}")
        // 检查当前压缩后的Bitmap大小是否超过maxKiloBytes
        while (byteArrayOutputStream.size() / 1024 > maxKiloBytes) {
            // 如果超过，降低质量继续压缩
            val byteArray = byteArrayOutputStream.toByteArray()
            Logger.log("fileSize options: $quality ${byteArray.size / 1024}")

            byteArrayOutputStream.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream)
            quality -= 1
        }
        return byteArrayOutputStream.toByteArray()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, for any request code, goes to the cleanup branch below.
        if (resultCode == RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP) {
                System.gc()
                if (data != null) {
                    val output = UCrop.getOutput(data)
                    if (output != null) {
                        val path = output.path
                        if (path != null) {
                            // Launched on lifecycleScope, so the work is dropped if the activity
                            // is destroyed. compressImage moves the heavy work to IO, and the
                            // branches below run back on the main thread.
                            lifecycleScope.launch {
                                val compressImage = compressImage(path)
                                if (pageType == 0) {
                                    uploadFile(compressImage)
                                } else if (pageType == 1) {
                                    // The path is put on this activity's own launch intent, which
                                    // is then returned with result code 1.
                                    intent.putExtra("selectAvatarPath", compressImage)
                                    setResult(1, intent)
                                    finish()
                                }
                            }
                        }
                    }
                }
            }
        } else {
            Logger.log("操作不成功，重置数据")
            // If no crop was started, tempPath is null and the method returns without doing
            // anything.
            val file = File(tempPath ?: return)
            if (file.exists()) {
                file.delete()
            }
            tempPath = null
        }
    }

}
