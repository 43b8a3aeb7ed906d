/*
 * Answers WebView requests with files from an unpacked offline package under rootPath. A manifest
 * becomes an ordered route table of (URL fragment, relative file) pairs. Its prefetch entries
 * become DownloadTasks in resources, keyed by preloadUniqueId. intercept parses the manifest from
 * rootDir on demand while no route is registered. It then streams the file of the first route
 * whose fragment occurs in the URL, or returns null so the caller can fall back.
 */
package app.offline.web

import android.content.Context
import android.text.TextUtils
import android.webkit.MimeTypeMap
import android.webkit.WebResourceResponse
import android.webkit.WebView
import app.download.DownloadFile
import app.download.DownloadTask
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog
import com.baidu.netdisk.webview.offline.IInterceptor
import com.baidu.netdisk.webview.offline.manifest.OfflinePackage
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.ConcurrentHashMap
import parser.ManifestParser

/**
 * @Description 根据manifest.json头离线离线资源包拦截请求
 * */
class OfflinePackageInterceptor(
    private val context: Context,
    private val rootPath: String
) : IInterceptor {


    private var rootDir: File? = File(rootPath)
    /**
     * Routes are matched in insertion order by substring and the first hit wins, so an earlier
     * short fragment such as "index" shadows any later route whose URL contains it.
     */
    private val routes = arrayListOf<Pair<String, String?>>()
    /**
     * Public map of prefetch tasks; a repeated preloadUniqueId overwrites the earlier task.
     */
    val resources = ConcurrentHashMap<String, DownloadTask>()

    constructor(
        context: Context,
        rootPath: String,
        tradeManifestItem: OfflinePackage
    ) : this(context, rootPath) {
        // Registering here fills routes at construction, so intercept never needs to parse rootDir
        // for this instance unless the manifest had no files.
        registerManifest(tradeManifestItem)
    }

    /**
     * 加载本地响应
     * */
    private fun loadLocalResponse(url: String): WebResourceResponse? {
        // Any failure yields null: no matching route makes first() throw, and a missing file makes
        // FileInputStream throw.
        return runCatching {
            // 遍历路由表，获取匹配的资源
            val localResponse = routes
                .first { (regex, _) -> url.contains(regex) }
                .let { (_, file) ->
                    val type = file?.let {
                        // The extension starts after the last dot of the file name. "index.html"
                        // gives "html" and "app.min.js" gives "js".
                        val index = it.lastIndexOf(".").takeIf { dot -> dot > it.lastIndexOf('/') } ?: -1
                        // Rejects a dot that is last or absent: "file." and "a.b/readme" both give
                        // no type.
                        if (index in 0 until it.length - 1) {
                            it.substring(index + 1)
                        } else null
                    }
                    // An unknown, empty or missing extension falls back to text/html; for example
                    // "font.xyz", if MimeTypeMap has no entry, is served as text/html.
                    val contentType = type?.let {
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(type)
                    }?.takeUnless { TextUtils.isEmpty(it) } ?: MIMETYPE_HTML
                    // The manifest path is joined under rootPath: root "/data/pkg" and file
                    // "js/app.js" give "/data/pkg/js/app.js".
                    val localPath = "$rootPath${File.separator}${file}"
                    val inputStream = FileInputStream(File(localPath))
                    // Every response declares UTF-8, whatever its MIME type.
                    WebResourceResponse(contentType, ENCODING_UTF_8, inputStream)
                }
            localResponse
        }.getOrNull()
    }


    /**
     * A null manifest or null file list registers nothing; each call appends, so registering twice
     * duplicates routes.
     */
    private fun registerManifest(manifest: OfflinePackage?) {
        if (manifest != null) {
            // 注册静态资源路由表
            manifest.files?.run {
                forEach { file ->
                    routes.add(Pair(file.url, file.file))
                    // 注册预取资源
                    file.prefetch?.run {
                        forEach prefetch@ { prefetchItem ->
                            val preloadUniqueId = prefetchItem.preloadUniqueId
                            // Prefetch entries without a unique id or an API URL are skipped
                            // silently.
                            if (preloadUniqueId.isNullOrEmpty()) return@prefetch
                            val apiUrl = prefetchItem.apiUrl
                            if (apiUrl.isNullOrEmpty()) return@prefetch
                            // Each key becomes one DownloadFile; a null key list is passed on as
                            // null.
                            val downloadTask = DownloadTask(preloadUniqueId, apiUrl, prefetchItem.key?.map(::DownloadFile))
                            resources[preloadUniqueId] = downloadTask
                        }
                    }
                }
            }
        }
    }

    override fun intercept(view: WebView, url: String): WebResourceResponse? {
        // The manifest is parsed only while routes is empty; if it yields no files, the parse
        // repeats on every request.
        if (routes.isEmpty() && rootDir != null) {
            registerManifest(ManifestParser().parse(rootDir))
        }
        // An empty URL returns null before any route lookup.
        if (url.isEmpty()) return null
        val local = loadLocalResponse(url)
        NetDiskLog.d(TAG, "local = $local, url = $url")
        return local
    }

    companion object {
        private const val TAG = "TradePackageInterceptor"
        private const val MIMETYPE_HTML = "text/html"
        private const val ENCODING_UTF_8 = "UTF-8"
    }
}
