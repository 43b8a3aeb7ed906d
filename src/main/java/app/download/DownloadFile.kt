package app.download

/**
 * One thing a DownloadTask fetches, by its key (an offline package's prefetch names the keys of
 * the answer it keeps).
 */
data class DownloadFile(val key: String)
