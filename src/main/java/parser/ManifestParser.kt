package parser

import com.baidu.netdisk.webview.offline.manifest.OfflinePackage
import com.baidu.netdisk.webview.offline.parser.IPackageParser
import com.google.gson.Gson
import java.io.File

/**
 * Reads an offline package's manifest.json: the package's name and its files, each a url part
 * with the local file that answers it. Given a folder, reads the manifest.json in it. Null when
 * there is no such file or it can't be read.
 */
class ManifestParser : IPackageParser {
    override fun parse(file: File?): OfflinePackage? {
        val manifest = if (file?.isDirectory == true) File(file, "manifest.json") else file
        if (manifest == null || !manifest.isFile) return null
        return runCatching { Gson().fromJson(manifest.readText(), OfflinePackage::class.java) }.getOrNull()
    }
}
