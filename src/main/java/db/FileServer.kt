package db

import android.content.Context
import com.zalvelin.amei.vimport.localserver.LocalServerEvent
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.io.IOException
import java.net.ServerSocket
import java.util.UUID
import org.greenrobot.eventbus.EventBus

/**
 * The Wi-Fi transfer's HTTP server over [rootPath]: "/" is an upload page for a browser on the
 * same network; POST /upload?name=<file name> carries one file's bytes as its body. Each upload is
 * written to rootPath and reported on the event bus as LocalServerEvent Start, Progress (each whole
 * percent), then Success with the saved path, or Error.
 */
class FileServer(context: Context, private val rootPath: String, port: Int) : NanoHTTPD(port) {

    override fun serve(session: IHTTPSession): Response = when {
        session.method == Method.GET && session.uri == "/" -> newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8", PAGE)
        session.method == Method.POST && session.uri == "/upload" -> receive(session)
        else -> newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found")
    }

    private fun receive(session: IHTTPSession): Response {
        // Only the file's own name is kept, so a name with folders cannot write outside rootPath.
        val name = File(session.parameters["name"]?.firstOrNull().orEmpty()).name
        val size = session.headers["content-length"]?.toLongOrNull()
        if (name.isBlank() || size == null) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "a file name and its length are needed")
        }
        val requestId = UUID.randomUUID().toString()
        val bus = EventBus.getDefault()
        bus.post(LocalServerEvent.Start(requestId, name, size))
        val target = File(rootPath, name)
        return try {
            var received = 0L
            var percent = -1
            target.outputStream().use { out ->
                val buffer = ByteArray(64 * 1024)
                while (received < size) {
                    val n = session.inputStream.read(buffer, 0, minOf(buffer.size.toLong(), size - received).toInt())
                    if (n < 0) throw IOException("the upload stopped after $received of $size bytes")
                    out.write(buffer, 0, n)
                    received += n
                    val now = (received * 100 / size).toInt()
                    if (now != percent) {
                        percent = now
                        bus.post(LocalServerEvent.Progress(requestId, now, received, size))
                    }
                }
            }
            bus.post(LocalServerEvent.Success(requestId, target.absolutePath))
            newFixedLengthResponse(Response.Status.OK, MIME_PLAINTEXT, "ok")
        } catch (e: IOException) {
            target.delete()
            bus.post(LocalServerEvent.Error(requestId, e.message ?: "upload failed"))
            newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.message)
        }
    }

    companion object {
        /** The first free port from 8080 on, so the address stays the same from one visit to the next. */
        @JvmStatic
        fun findPort(): Int = (8080..8099).firstOrNull { port ->
            runCatching { ServerSocket(port).close() }.isSuccess
        } ?: ServerSocket(0).use { it.localPort }

        private const val PAGE = """<!doctype html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">
<title>传视频到手机</title></head><body><h3>选择视频，传到手机上的 AMei</h3>
<input type="file" id="files" multiple accept="video/*"><ul id="list"></ul>
<script>
files.onchange = async () => {
  for (const file of files.files) {
    const row = document.createElement('li'); list.appendChild(row);
    await new Promise(done => {
      const x = new XMLHttpRequest();
      x.open('POST', '/upload?name=' + encodeURIComponent(file.name));
      x.upload.onprogress = e => row.textContent = file.name + ' ' + Math.floor(e.loaded * 100 / e.total) + '%';
      x.onloadend = () => { row.textContent = file.name + (x.status == 200 ? ' 完成' : ' 失败'); done(); };
      x.send(file);
    });
  }
};
</script></body></html>"""
    }
}
