/*
 * Builds a preview page for a cloud PDF: loadPreview first makes sure a bundled offline_pdf asset
 * archive is unpacked under the app's files directory. It then fetches the file's metadata and
 * rejects files that are too large, of an unsupported type or not permitted for the account. On
 * success it assembles an https preview URL wrapped in a WebViewInfo, and every failure path
 * returns an ErrorInfo paired with null. performExecute is the job entry point: it reads the
 * request and account from the bundle, checks the account's space token against the one
 * TorvatixBase currently holds, and hands loadPreview to a CommonResponseHandle built on the same
 * ResultReceiver.
 */
package com.baidu.netdisk.preview

import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.TorvatixBase
import com.baidu.netdisk.BaseApplication
import com.baidu.netdisk.CommonResponseHandle
import com.baidu.netdisk.cloudfile.FileMetaRequest
import com.baidu.netdisk.config.GlobalConfig
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.external.ErrorCode
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.external.operation.toErrorInfo
import com.baidu.netdisk.model.ThirdAccount
import com.baidu.netdisk.utils.ZipUtils
import com.baidu.netdisk.webview.WebViewInfo
import java.io.File

class PreviewPdfJob(
    val bundle: Bundle,
    val receiver: ResultReceiver
) : BaseJob(TAG) {

    companion object {
        private const val TAG = "PreviewPDFJob"
        /**
         * 200 * 1024 * 1024 = 209,715,200 bytes; a file whose size equals or exceeds this is
         * rejected as over size.
         */
        private const val MAX_PDF_FILE_SIZE = 200 * 1024 * 1024L // 文件大小限制 200MB
        /**
         * Key under which the unpacked directory's absolute path is stored in GlobalConfig,
         * written only when an extraction actually happens.
         */
        const val OFFLINE_PDF_DIR_PATH = "key_offline_pdf_dir_path"

        /**
         * 加载预览，返回错误信息与预览页面信息
         */
        @JvmStatic
        fun loadPreview(
            account: ThirdAccount,
            request: PreviewDocumentRequest
        ): Pair<ErrorInfo, WebViewInfo?> {
            val context = BaseApplication.mContext

            // 取 offline_pdf 资源目录下的第一个文件
            val inputPath = context.assets.list("offline_pdf")?.firstOrNull()
            // pdfDirPath is the unpacked directory's absolute path, or empty when the asset folder
            // lists nothing, which makes the method fail early below.
            val pdfDirPath = if (inputPath != null) {
                val file = File("offline_pdf", inputPath)
                val targetDir = File(context.filesDir, "offline_pdf")
                // Example: an asset named a.zip maps to filesDir/offline_pdf/a, since only the
                // name without extension is kept.
                val pdfDir = File(targetDir, file.nameWithoutExtension)
                // 判断是否解压了
                if (!pdfDir.exists()) {
                    val from = file.toString()
                    // Unpacking goes into a sibling _temp directory that is renamed into place
                    // only after unzip returns, so an exception during unzip leaves pdfDir absent
                    // and the next call tries again.
                    val to = pdfDir.absolutePath + "_temp"
                    File(to).apply {
                        deleteRecursively() // 先清空目录
                        mkdirs()
                    }

                    // 实现文件解压
                    ZipUtils.unzip(
                        context.assets.open(from),
                        to
                    )

                    // 移动文档
                    File(to).renameTo(File(pdfDir.absolutePath))
                    // Later calls that find the directory already present skip this write.
                    GlobalConfig.getInstance().putString(OFFLINE_PDF_DIR_PATH, pdfDir.absolutePath)
                }
                pdfDir.absolutePath
            } else {
                ""
            }

            if (pdfDirPath.isEmpty()) {
                return ErrorCode.ERROR_OFFLINE_PDF_PREVIEW_ERROR.toErrorInfo() to null
            }

            // 为了获取地址，fsid 等参数
            val api = FileMetaApi()
            // Metadata is requested for the single request.path, and only the first entry of the
            // response is used.
            val response = api.fetchFileMetas(
                account,
                FileMetaRequest(
                    null,
                    arrayListOf(request.path)
                )
            )
            // An empty metadata list ends the preview with ERROR_UNKNOW before any other check.
            val meta = response.info.firstOrNull()
                ?: return ErrorCode.ERROR_UNKNOW.toErrorInfo() to null

            // 校验文件是否存在、大小与格式
            val errorInfo = response.info.firstOrNull()?.run {
                // Checks run in order, size before file-name format, and ERROR_DEFAULT here means
                // every check passed.
                when {
                    this == null -> {
                        ErrorCode.ERROR_UNKNOW.toErrorInfo()
                    }
                    // Example: a 209,715,200-byte file stops here, while one byte less goes on to
                    // the format check.
                    size >= MAX_PDF_FILE_SIZE -> {
                        ErrorCode.ERROR_DOCUMENT_FILE_OVER_SIZE.toErrorInfo()
                    }
                    else -> {
                        // 判断是否是支持的格式
                        PdfFileValidator()
                            .validate(this.server_filename)
                            .let {
                                when {
                                    !it -> {
                                        ErrorCode.ERROR_IS_UNSUPPORTED_FILE.toErrorInfo()
                                    }
                                    else -> ErrorCode.ERROR_DEFAULT.toErrorInfo()
                                }
                            }
                    }
                }
            } ?: ErrorCode.ERROR_UNKNOW.toErrorInfo()

            // Results are compared by errno, so any code other than ERROR_DEFAULT's stops the flow
            // and is returned unchanged.
            if (errorInfo.errorCode != ErrorCode.ERROR_DEFAULT.mErrno) {
                return errorInfo to null
            }

            // 判断是否拥有权限
            val resultInfo = InputValidator().validate(request, account)
                .data.let {
                    // 1 表示有权限
                    if (it.hasPrivilege != 1) {
                        // Any hasPrivilege value other than 1 counts as no privilege.
                        ErrorCode.ERROR_HAVE_NO_PRIVILEGE.toErrorInfo()
                    } else {
                        ErrorCode.ERROR_DEFAULT.toErrorInfo()
                    }
                }
            if (resultInfo.errorCode != ErrorCode.ERROR_DEFAULT.mErrno) {
                return resultInfo to null
            }

            val info = ErrorCode.ERROR_DEFAULT.toErrorInfo()
            // The URL carries the metadata's fsid, name and size, the current space token and app
            // id, and horizon=1 when the request is not vertical; a null docPreview is sent as an
            // empty string.
            val url = Uri.Builder()
                .scheme("https")
                .encodedAuthority("torvatix.baidu.com")
                .appendPath("wap")
                .appendPath("doc")
                .appendQueryParameter("fs_id", "${meta.fsid}")
                .appendQueryParameter("page", "1") // 页码
                .appendQueryParameter("show_footer", "0")
                .appendQueryParameter("picdocpreview", meta.docPreview ?: "")
                .appendQueryParameter("scence", "main")
                .appendQueryParameter("server_filename", meta.server_filename)
                .appendQueryParameter("size", "${meta.size}")
                .appendQueryParameter("access_token", TorvatixBase.instance.token?.spaceToken)
                .appendQueryParameter("appid", TorvatixBase.instance.accountInfo?.appId)
                .appendQueryParameter("horizon", if (!request.isVertical) "1" else "0")
                .appendQueryParameter("hybrid", "1")
                .toString()

            // The page info repeats the metadata's name, path, fsid and size alongside the URL.
            val webViewInfo = WebViewInfo(
                url,
                meta.server_filename,
                meta.path,
                meta.fsid,
                meta.size
            )
            return info to webViewInfo
        }
    }

    override fun performExecute() {
        val request = bundle.getParcelable<PreviewDocumentRequest>("task_input_request")
        // With no request, code 2 and an empty bundle go to the receiver, and the let block below
        // is skipped.
        request ?: receiver.send(2, Bundle.EMPTY)

        request?.let { _ ->
            val handle = CommonResponseHandle(TAG, receiver)
            // The account comes from the same bundle; the job returns here when there is none or
            // its space token differs from the current one.
            val account = handle.onInput(bundle) as ThirdAccount?

            // 帐号验证
            if (account == null || account.tokenInfo.spaceToken != TorvatixBase.instance.token?.spaceToken) {
                return
            }
            // loadPreview is passed as a lambda, so its Pair goes to the handle rather than back
            // to performExecute.
            handle.request(account) {
                loadPreview(account, request)
            }
        }
    }

}
