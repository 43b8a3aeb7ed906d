package com.baidu.netdisk.backup.constant

import androidx.annotation.Keep

/**
 * The kinds of document a document backup can take (their suffixes: app.document.DocumentTypes).
 */
@Keep
enum class DocumentBackupType(val type: Int) {
    PDF(1),
    WORD(2),
    EXCEL(3),
    PPT(4),
    TXT(5)
}
