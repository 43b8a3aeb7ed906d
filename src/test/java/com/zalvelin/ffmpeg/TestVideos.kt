package com.zalvelin.ffmpeg

import java.io.File
import org.junit.Assert.assertEquals

/** Small test videos made with Debian's ffmpeg (10 fps, a keyframe every second, with a tone). */
object TestVideos {
    /** A black first second, then a test picture; sizes lists one "WxH:seconds" part after another. */
    fun make(dir: File, name: String, vararg sizes: String = arrayOf("160x120:3")): File {
        val out = File(dir, name)
        val parts = sizes.mapIndexed { i, part ->
            val (size, seconds) = part.split(":")
            val src = if (i == 0) "color=c=black:s=$size:r=10:d=1,format=yuv420p[k];testsrc=s=$size:r=10:d=${seconds.toInt() - 1},format=yuv420p[t];[k][t]concat"
            else "testsrc=s=$size:r=10:d=$seconds"
            File(dir, "part$i-$name").also {
                run("-f", "lavfi", "-i", src, "-f", "lavfi", "-i", "sine=frequency=440:duration=$seconds",
                    "-c:v", "libx264", "-g", "10", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", "-y", it.path)
            }
        }
        if (parts.size == 1) {
            parts[0].renameTo(out)
        } else {
            val list = File(dir, "$name.txt").apply { writeText(parts.joinToString("\n") { "file '${it.path}'" }) }
            run("-f", "concat", "-safe", "0", "-i", list.path, "-c", "copy", "-y", out.path)
        }
        return out
    }

    private fun run(vararg args: String) {
        val p = ProcessBuilder(listOf("ffmpeg", "-v", "error") + args).redirectErrorStream(true).start()
        val log = p.inputStream.bufferedReader().readText()
        assertEquals(log, 0, p.waitFor())
    }
}
