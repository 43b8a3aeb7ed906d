/*
 * Scan filter for document backup: it keeps non-hidden files whose lowercased extension belongs to
 * one of the chosen document types, and prunes hidden directories, directories matched by
 * ExclusionRules, and most folders under a path containing "/tencent".
 */
package scanfilter

import app.document.suffixesOf
import com.baidu.netdisk.backup.constant.DocumentBackupType
import com.baidu.netdisk.backup.scanner.filter.IScanFilter
import java.io.File
import java.util.Locale

/**
 * [按照所选备份的文档类型（见 [DocumentBackupType] ）生成的过滤器]
 *
 */
class DocumentTypeFilter(types: Set<DocumentBackupType>) : IScanFilter {

    /** 可用的文档后缀名  */
    val extensions = mutableSetOf<String>()

    /**
     * Union of the suffixes of all chosen types; an empty type set accepts no file.
     */
    init {
        types.forEach {
            extensions.addAll(suffixesOf(it))
        }
    }

    override fun acceptDir(path: String): Boolean {
        val dir = File(path)
        if (dir.isHidden) return false
        val lowerName = dir.name.lowercase(Locale.getDefault())
        val lowerPath = path.lowercase(Locale.getDefault())
        // Names are matched in lowercase, either exactly, as a substring or as an ending.
        if (lowerName in ExclusionRules.exactNames()) return false
        if (ExclusionRules.containingNames().any { lowerName.contains(it) }) return false
        if (ExclusionRules.endingNames().any { lowerName.endsWith(it) }) return false
        // Under "/tencent" only tencent, qqfile_recv, micromsg and micromsg's download pass, e.g.
        // "/sdcard/tencent/micromsg/download" is kept while "/sdcard/tencent/qqmusic" is skipped.
        if (lowerPath.contains("/tencent")) {
            if (lowerName != "tencent" && lowerName != "qqfile_recv" && lowerName != "micromsg" &&
                !(lowerPath.contains("/tencent/micromsg") && lowerName == "download")
            ) return false
        }
        return true
    }

    override fun acceptFile(path: String): Boolean {
        val file = File(path)
        // A name starting with a dot counts as hidden on Unix-like systems.
        if (file.isHidden) return false
        return file.extension.lowercase(Locale.getDefault()) in extensions
    }

}
