/*
 * Runs one file's upload. execute times the run, turns TransmitException and IOException into
 * onFailed, and cancels the part futures at the end. upload checks the account, the connection and
 * the Wi-Fi rule, then hashes every part. It precreates unless an uploadId is carried, submits a
 * PartJob for each remaining part, and waits for them in index order, reporting progress after
 * each. At the end it calls create. Part threads share paused, retryCount and the futures list
 * with the waiting thread.
 */
package com.baidu.netdisk.upload

import app.upload.scheduler.BlockUploadScheduler
import app.upload.scheduler.ScheduledReportTask
import com.baidu.netdisk.BaseApplication
import com.baidu.netdisk.TorvatixBase
import com.baidu.netdisk.external.ErrorCode
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog
import com.baidu.netdisk.kernel.encode.MD5Util
import com.baidu.netdisk.kernel.util.network.ConnectivityState
import com.baidu.netdisk.model.ThirdAccount
import com.baidu.netdisk.network.exception.RemoteException
import com.baidu.netdisk.network.response.BaseResponse
import com.baidu.netdisk.upload.transmitter.exception.TransmitException
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Uploads one local file to remotePath in parts of [BlockUploadScheduler.BLOCK_SIZE]: precreate
 * (skipped when an uploadId is carried over, then the parts before [startOffset] are not sent
 * again), the parts side by side on the [BlockUploadScheduler], create. Everything it learns goes
 * to the config's status callback; a failed part is tried again up to [MAX_RETRY] times when retry
 * is on. Setting [paused] stops it at once; parts under way are cancelled and sent again on resume.
 */
abstract class UploadTransmitter(
    transmitterType: Int,
    config: UploadConfig2,
    @JvmField val localPath: String,
    @JvmField val remotePath: String,
    @JvmField var uploadId: String?,
) : BaseUploadTask(transmitterType, config) {

    /** Whether a file already at remotePath is kept (the new one is renamed) rather than replaced. */
    @JvmField
    var skipOverride = false

    /**
     * Every use is inside synchronized(futures), because upload adds to it while submitting and
     * releaseResources cancels and clears it.
     */
    private val futures = ArrayList<Future<*>>()

    /** Bytes already in the drive under [uploadId] when this run begins. */
    protected open fun startOffset(): Long = 0

    override fun start() = execute()

    /**
     * Clears paused so a paused transmitter can run again; upload and each PartJob read paused to
     * stop early.
     */
    override fun clearState() {
        paused = false
    }

    override fun releaseResources() {
        synchronized(futures) {
            BlockUploadScheduler.holder.getInstance().cancelAll(futures)
            futures.clear()
        }
    }

    /**
     * The finally block runs on success, pause and failure alike, so times are recorded and part
     * futures cancelled every time. Exceptions other than TransmitException and IOException leave
     * uncaught, with the finally block still run.
     */
    override fun execute() {
        startTime = System.currentTimeMillis()
        try {
            upload()
        } catch (e: TransmitException) {
            NetDiskLog.w(TAG, "upload $localPath failed: ${e.code} ${e.message}")
            config.statusCallback?.onFailed(e.code, e.message ?: "")
        } catch (e: IOException) {
            NetDiskLog.w(TAG, "upload $localPath failed: ${e.message}")
            config.statusCallback?.onFailed(ErrorCode.ERROR_UNKNOW.mErrno, e.message ?: "")
        } finally {
            endTime = System.currentTimeMillis()
            elapsedTime = endTime - startTime
            releaseResources()
        }
    }

    private fun upload() {
        val callback = config.statusCallback
        val account = TorvatixBase.instance.accountInfo
        val token = TorvatixBase.instance.token
        if (account == null || token == null) throw error(ErrorCode.ERROR_ACCOUNT_INVALID)
        val input = ThirdAccount(account, token)
        if (!ConnectivityState.isConnected(BaseApplication.getInstance())) throw error(ErrorCode.ERROR_NETWORK_NO_CONNECTION)
        if (shouldWaitForWifi()) throw error(ErrorCode.ERROR_WAITING_FOR_WIFI)
        val file = File(localPath)
        // A directory or missing path fails here, before hashing or any request.
        if (!file.isFile) throw TransmitException(ErrorCode.ERROR_PARAMS_ERROR.mErrno, "no such file: $localPath")
        val size = file.length()
        // The whole file is hashed even when resuming, because precreate and create both need the
        // full list.
        val blocks = blockMd5s(file)
        val rtype = if (skipOverride) 1 else 3
        val api = UploadApi()
        // Without a carried uploadId every part is sent. With one, the subclass's startOffset
        // decides where sending resumes.
        var offset = if (uploadId == null) 0 else startOffset()
        // When returnType is 2 the content is already in the drive. The code reports full size at
        // rate 0, then success with fsId, and returns from upload (let is inline) with no onStart,
        // parts or create.
        val id = uploadId ?: call { api.precreate(input, remotePath, size, blocks, rtype) }.let {
            if (it.returnType == 2) {
                callback?.onProgress(size, 0)
                return callback?.onSuccess(it.fsId.toString()) ?: Unit
            }
            it.uploadId ?: throw TransmitException(ErrorCode.ERROR_UNKNOW.mErrno, "no upload id")
        }
        uploadId = id
        callback?.onStart(id)
        config.rateCalculator?.reset()
        BlockUploadScheduler.holder.getInstance().updateMaxPoolSize(BaseApplication.getInstance(), 0)
        // Integer division picks the first part to send. For example, offset = 2*BLOCK + 10 starts
        // at part 2, so a part sent only in part is sent again whole. Every remaining part is
        // submitted before any is awaited, so they run side by side. A part whose submitTask gives
        // null is not tracked and cannot be cancelled.
        val parts = ((offset / BLOCK) until blocks.size).map { index ->
            PartJob(api, input, id, file, index.toInt()).also { job -> synchronized(futures) { job.submitTask()?.let { futures += it } } }
        }
        // Parts are awaited in index order, so reported progress only grows even when parts finish
        // out of order. A stored error is thrown at once, and the finally block cancels the parts
        // still under way.
        for (part in parts) {
            if (!part.await()) break
            part.error?.let { throw it }
            // The end of this part, capped at the file size. For a file of 2.5 blocks, part 2
            // gives min(size, 3*BLOCK), which is size.
            offset = minOf(size, (part.index + 1L) * BLOCK)
            config.rateCalculator?.add(part.length.toLong())
            callback?.onProgress(offset, config.rateCalculator?.rate ?: 0)
            if (paused) break
        }
        // Reports the end of the last part awaited. Later parts that already finished are not
        // counted and are sent again on resume.
        if (paused) return callback?.onPause(offset) ?: Unit
        val created = call { api.create(input, remotePath, size, blocks, id, rtype) }
        callback?.onSuccess(created.fsId.toString())
    }

    /** One part, sent on the block scheduler; a failure is kept in [error]. */
    private inner class PartJob(
        private val api: UploadApi,
        private val input: ThirdAccount,
        private val id: String,
        private val file: File,
        val index: Int,
    ) : ScheduledReportTask("upload_part") {
        /**
         * The last part is shorter: for a file of 2.5 blocks, part 2 is size − 2*BLOCK, half a
         * block. The product uses Long, so offsets past the Int range stay correct.
         */
        val length = minOf(BLOCK.toLong(), file.length() - index * BLOCK.toLong()).toInt()
        @Volatile
        var error: TransmitException? = null

        /**
         * The part is read once and the same bytes are reused for each try. With retry on, a part
         * is sent at most 1 + MAX_RETRY = 3 times, and not tried again once paused. A final
         * failure is stored rather than thrown, so the waiting thread raises it from the loop in
         * upload.
         */
        override fun performExecute() {
            val bytes = ByteArray(length)
            RandomAccessFile(file, "r").use {
                it.seek(index * BLOCK.toLong())
                it.readFully(bytes)
            }
            var attempt = 0
            while (true) {
                try {
                    call { api.uploadPart(input, remotePath, id, index, bytes, length) }
                    return
                } catch (e: TransmitException) {
                    if (!config.retryEnabled || ++attempt > MAX_RETRY || paused) {
                        error = e
                        return
                    }
                    // retryCount is shared by all parts running at once, so it is changed under
                    // the transmitter's lock.
                    synchronized(this@UploadTransmitter) { retryCount++ }
                }
            }
        }

        /** Waits for the part; false when the transmitter was paused first. */
        fun await(): Boolean {
            // Polls every WAIT_MS so a pause is seen within about 100 ms without waiting for the
            // part. With no future (submitTask gave null), get is skipped and the part counts as
            // done.
            while (true) {
                try {
                    future?.get(WAIT_MS, TimeUnit.MILLISECONDS)
                    return true
                } catch (e: TimeoutException) {
                    if (paused) return false
                } catch (e: Exception) {
                    // A cancelled or failed future becomes an error only when the part stored none
                    // and the run is not paused. The result is false only when paused, so the
                    // caller then stops.
                    if (error == null && !paused) error = TransmitException("part $index stopped", e)
                    return !paused
                }
            }
        }
    }

    companion object {
        private const val TAG = "UploadTransmitter"
        private const val BLOCK = BlockUploadScheduler.BLOCK_SIZE
        const val MAX_RETRY = 2
        private const val WAIT_MS = 100L

        private fun error(code: ErrorCode) = TransmitException(code.mErrno, code.mErrmsg)

        /** A request whose answer must carry errno 0; a network failure is a lost connection. */
        private fun <T : BaseResponse> call(request: () -> T): T {
            // A RemoteException keeps its own error code. A response that parses but carries a
            // nonzero errno is turned into a TransmitException with its alertmsg.
            val response = try {
                request()
            } catch (e: IOException) {
                throw TransmitException(ErrorCode.ERROR_NETWORK_NO_CONNECTION.mErrno, e.message ?: "network error")
            } catch (e: RemoteException) {
                throw TransmitException(e.errorCode, e.message ?: "")
            }
            if (response.errno != 0) throw TransmitException(response.errno, response.alertmsg ?: "")
            return response
        }

        /** The MD5 of each part of the file (one part for an empty file). */
        @JvmStatic
        fun blockMd5s(file: File): List<String> {
            // The inner loop fills a whole block, since one read may return fewer bytes. A
            // 2.5-block file gives 3 hashes, the last over half a block. A file of exactly 2
            // blocks reads 0 bytes on the third pass and stops because the list is not empty. An
            // empty file hashes 0 bytes once, giving one entry.
            val buffer = ByteArray(BLOCK)
            val blocks = ArrayList<String>()
            file.inputStream().use { input ->
                while (true) {
                    var read = 0
                    while (read < BLOCK) {
                        val n = input.read(buffer, read, BLOCK - read)
                        if (n < 0) break
                        read += n
                    }
                    if (read == 0 && blocks.isNotEmpty()) break
                    blocks += MD5Util.createMD5WithHex(buffer, 0, read, false)
                    if (read < BLOCK) break
                }
            }
            return blocks
        }
    }
}
