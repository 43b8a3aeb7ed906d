package app.scanresult

/**
 * The files one scan found.
 */
data class ScanResult(val scannedFiles: List<ScannedFile>)
