/*
 * Maps document suffixes to backup types and back. One private set per type feeds both
 * `fromSuffix` and `suffixesOf`, so the two directions always agree.
 */
package app.document

import com.baidu.netdisk.backup.constant.DocumentBackupType
import java.util.Locale

private val pdfSuffixes = setOf("pdf")
private val wordSuffixes = setOf("doc", "docx", "pages")
private val excelSuffixes = setOf("xls", "xlsx", "numbers")
private val pptSuffixes = setOf("ppt", "pptx", "key")
private val txtSuffixes = setOf("txt")

fun fromSuffix(suffix: String): DocumentBackupType? {
    // Lower-cased with the device locale, so "Key" becomes "key" and maps to PPT. Suffixes must
    // come without the dot. Unknown or empty input returns null.
    val format = suffix.lowercase(Locale.getDefault())
    return when {
        pdfSuffixes.contains(format) -> DocumentBackupType.PDF
        wordSuffixes.contains(format) -> DocumentBackupType.WORD
        excelSuffixes.contains(format) -> DocumentBackupType.EXCEL
        pptSuffixes.contains(format) -> DocumentBackupType.PPT
        txtSuffixes.contains(format) -> DocumentBackupType.TXT
        else -> null
    }
}

fun suffixesOf(type: DocumentBackupType): Set<String> = when (type) {
    DocumentBackupType.PDF -> pdfSuffixes
    DocumentBackupType.WORD -> wordSuffixes
    DocumentBackupType.EXCEL -> excelSuffixes
    DocumentBackupType.PPT -> pptSuffixes
    DocumentBackupType.TXT -> txtSuffixes
    else -> emptySet()
}
