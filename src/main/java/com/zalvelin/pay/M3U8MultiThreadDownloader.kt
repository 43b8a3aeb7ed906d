/*
 * Flattens the playlist's groups into numbered items and runs one job per start on its own
 * supervisor scope. The job gives the items, the result array and a finished counter to
 * workerCount workers through startWorkers. Next to the workers, a second coroutine reports the
 * bytes per second once a second. pause and cancel set stopped, then cancel the job and every call
 * in activeCalls. The job's catch then reports onPaused, onCancelled or onError according to that
 * flag.
 */
package com.zalvelin.pay

import com.zalvelin.m3u8.downloadOneSegment
import com.zalvelin.m3u8.requestBytes
import com.zalvelin.m3u8.runOnCallback
import com.zalvelin.m3u8.runOnCallbackNonCancellable
import com.zalvelin.m3u8.startWorkers
import java.io.File
import java.math.BigInteger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Call

/**
 * Downloads one playlist's segments into [outputDir] with a few workers at a time: segment i goes
 * to a ".down" file first and becomes "<i, six digits>.ts" once complete (decrypted when its group
 * is AES-128 encrypted), so the files sort in playing order. With resume, segments already on disk
 * are kept. Everything is reported to the [Callback] on the main thread.
 */
class M3U8MultiThreadDownloader(
    private val outputDir: File,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val workerCount: Int = 4,
) {
    interface Callback {
        fun onStart(totalCount: Int)
        fun onProgress(finishedCount: Int, totalCount: Int, index: Int, url: String, file: File)
        fun onSpeedUpdate(downloadedBytes: Long, bytesPerSecond: Long, activeCount: Int, maxObservedConcurrency: Int)
        fun onPaused(finishedCount: Int, totalCount: Int)
        fun onCancelled(finishedCount: Int, totalCount: Int)
        fun onCompleted(files: List<File>, outputDir: File)
        fun onError(url: String?, throwable: Throwable)
    }

    /** One segment: its place in the playlist, its address and the key of its group. */
    data class DownloadItem(val index: Int, val url: String, val encryption: SegmentGroup.Encryption?)

    /**
     * The downloader shares M3U8Parser's client.
     */
    internal val okHttpClient = M3U8Parser.okHttpClient
    /**
     * stop cancels every call held here, and its size is the active count given to onSpeedUpdate.
     */
    internal val activeCalls: MutableMap<String, Call> = ConcurrentHashMap()
    internal val totalDownloadedBytes = AtomicLong()
    /**
     * Keys are cached by their address, so a key that several groups share is fetched only once
     * per downloader.
     */
    private val keys = ConcurrentHashMap<String, ByteArray>()
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)
    private var job: Job? = null
    /**
     * While this is null no stop was asked, so a failure is reported as an error.
     */
    @Volatile private var stopped: Boolean? = null // true paused, false cancelled
    @Volatile private var failedUrl: String? = null
    /**
     * The largest number of segments seen downloading at once.
     */
    private val maxObserved = AtomicInteger()

    fun start(groups: List<SegmentGroup>, callback: Callback, resume: Boolean) {
        // Groups A (two urls) and B (one url) give items 0 and 1 with A's encryption and item 2
        // with B's.
        val items = groups.flatMap { group -> group.urls.map { it to group.encryption } }
            .mapIndexed { index, (url, encryption) -> DownloadItem(index, url, encryption) }
        val total = items.size
        val resultFiles = arrayOfNulls<File>(total)
        // Reset so that a start after a pause reports failures as errors again.
        stopped = null
        job = scope.launch {
            outputDir.mkdirs()
            if (resume) {
                // Only non-empty segment files are kept; a zero-length "000003.ts" is downloaded
                // again.
                items.forEach { item -> segmentFile(item.index).takeIf { it.length() > 0 }?.let { resultFiles[item.index] = it } }
            } else {
                // Without resume, every file in outputDir is deleted, not only segments.
                outputDir.listFiles()?.forEach { it.delete() }
            }
            // With 10 of 40 segments already on disk, counting starts at 10.
            val finished = AtomicInteger(resultFiles.count { it != null })
            runOnCallback { callback.onStart(total) }
            // The speed loop never ends by itself, so the outer job could not finish until it is
            // cancelled in both branches below.
            val speed = launch { reportSpeed(callback) }
            try {
                // This returns once all the workers are done. A failing worker rethrows here and
                // cancels the other workers.
                coroutineScope {
                    startWorkers(this, workerCount, AtomicInteger(0), total, items, resultFiles, finished, callback)
                }
                speed.cancel()
                // Relies on every slot being filled once the workers have returned.
                runOnCallback { callback.onCompleted(resultFiles.map { it!! }, outputDir) }
            } catch (e: Throwable) {
                speed.cancel()
                // After a pause or cancel this coroutine is already cancelled, so the report goes
                // through the non-cancellable runner.
                runOnCallbackNonCancellable {
                    when (stopped) {
                        true -> callback.onPaused(finished.get(), total)
                        false -> callback.onCancelled(finished.get(), total)
                        null -> callback.onError(failedUrl, e)
                    }
                }
            }
        }
    }

    /** Stops the downloads; the finished segments stay for a resume. */
    fun pause() = stop(true)

    fun cancel() = stop(false)

    /**
     * stopped is set before anything is cancelled, so the catch and downloadOne already see the
     * reason.
     */
    private fun stop(pause: Boolean) {
        stopped = pause
        job?.cancel()
        // Running HTTP calls are cancelled directly as well as through the job.
        activeCalls.values.forEach { it.cancel() }
    }

    private suspend fun reportSpeed(callback: Callback) {
        var last = totalDownloadedBytes.get()
        while (true) {
            // Each report gives the bytes of the last second: totals of 5,000,000 then 5,800,000
            // give 800,000.
            delay(1000)
            val now = totalDownloadedBytes.get()
            runOnCallback { callback.onSpeedUpdate(now, now - last, activeCalls.size, maxObserved.get()) }
            last = now
        }
    }

    /**
     * Index 7 gives "000007.ts". With six digits, name order equals playlist order up to index
     * 999,999.
     */
    private fun segmentFile(index: Int) = File(outputDir, "%06d.ts".format(index))

    internal suspend fun downloadOne(item: DownloadItem): File {
        val target = segmentFile(item.index)
        // The count includes this segment, so it is counted before its call is in activeCalls.
        val active = activeCalls.size + 1
        maxObserved.accumulateAndGet(active, ::maxOf)
        return try {
            downloadOneSegment(item.url, item.index, File(outputDir, target.name + ".down"), item, target, System.currentTimeMillis(), active)
        } catch (e: Throwable) {
            // A URL is recorded only while no stop was asked, so pause and cancel do not name a
            // failing segment.
            if (stopped == null) failedUrl = item.url
            throw e
        }
    }

    /**
     * AES-128 (CBC, PKCS7) with the key fetched once from its address; without an IV in the
     * playlist the segment's sequence number is the IV.
     */
    internal suspend fun decryptIfNeeded(index: Int, bytes: ByteArray, encryption: SegmentGroup.Encryption): ByteArray {
        // For any method other than AES-128, the bytes are returned unchanged.
        if (!encryption.method.equals("AES-128", ignoreCase = true)) return bytes
        val key = keys[encryption.keyUrl] ?: requestBytes(encryption.keyUrl).also { keys[encryption.keyUrl] = it }
        val hex = encryption.iv.removePrefix("0x").removePrefix("0X")
        // Without an IV, index 5 gives an IV of fifteen zero bytes followed by 0x05.
        val iv = if (hex.isNotBlank()) BigInteger(hex, 16) else BigInteger.valueOf(index.toLong())
        // BigInteger.toByteArray can give 17 bytes (a leading sign byte) or fewer than 16. The
        // last 16 are kept and zeros are added in front, so the IV is always 16 bytes.
        val ivBytes = iv.toByteArray().takeLast(16).toByteArray().let { ByteArray(16 - it.size) + it }
        // For AES's 16-byte blocks, the JCE's PKCS5Padding does the PKCS7 unpadding.
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(ivBytes))
        return cipher.doFinal(bytes)
    }
}
