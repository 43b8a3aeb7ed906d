package com.baidu.netdisk.preview

/**
 * Whether a file can be shown by the document preview page, which shows PDF files: by its name's
 * extension, in any case.
 */
class PdfFileValidator {
    fun validate(fileName: String): Boolean = fileName.substringAfterLast('.', "").equals("pdf", ignoreCase = true)
}
