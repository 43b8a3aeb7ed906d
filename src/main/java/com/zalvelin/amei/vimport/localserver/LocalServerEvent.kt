/*
 * Describes one upload's lifecycle, with each case keyed by requestId so the receiver can match
 * Start, Progress, Success and Error for the same file.
 */
package com.zalvelin.amei.vimport.localserver

sealed class LocalServerEvent {
    data class Start(
        val requestId: String,
        val fileName: String,
        val fileSize: Long
    ) : LocalServerEvent()

    data class Progress(
        val requestId: String,
        val progress: Int,
        val receivedBytes: Long,
        val totalBytes: Long
    ) : LocalServerEvent()

    data class Success(
        val requestId: String,
        val filePath: String
    ) : LocalServerEvent()

    data class Error(
        val requestId: String,
        val errorMessage: String
    ) : LocalServerEvent()
}
