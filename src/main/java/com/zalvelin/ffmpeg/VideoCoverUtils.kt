package com.zalvelin.ffmpeg

import android.graphics.BitmapFactory
import android.graphics.Color
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object VideoCoverUtils {
    /** Mean luminance (0–255) under which a frame counts as black. */
    private const val BLACK_LUMA = 16

    /**
     * Writes one frame of the video at timeSecond to output; while the frame is black (a fade-in,
     * a title card), it tries one second later, retryCount times in all. False, with no file left,
     * when no frame that is not black was found.
     */
    suspend fun getNotBlackVideoFrameCover(
        input: String,
        output: String,
        retryCount: Int = 5,
        timeSecond: Long = 0,
    ): Boolean {
        val out = File(output)
        out.parentFile?.mkdirs()
        for (attempt in 0 until retryCount.coerceAtLeast(1)) {
            out.delete()
            val ok = FFmpegFacade.execute(
                "-ss", "${timeSecond + attempt}",
                "-i", input,
                "-frames:v", "1",
                "-y", output
            )
            if (ok && out.length() > 0 && !withContext(Dispatchers.IO) { isBlack(out) }) return true
        }
        out.delete()
        return false
    }

    /** Samples a 16x16 grid of the decoded frame; an undecodable file counts as black. */
    private fun isBlack(file: File): Boolean {
        val bytes = file.readBytes()
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return true
        var sum = 0L
        val steps = 16
        for (i in 0 until steps) for (j in 0 until steps) {
            val pixel = bitmap.getPixel(i * (bitmap.width - 1) / (steps - 1), j * (bitmap.height - 1) / (steps - 1))
            sum += (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000
        }
        bitmap.recycle()
        return sum / (steps * steps) < BLACK_LUMA
    }
}
