package com.baidu.netdisk

import com.baidu.netdisk.external.operation.ITransmitterCallBack
import java.io.File

/** An SdkSession on the local server, whose drive also answers the preview, player and share calls. */
class PreviewSession {
    val sdk = SdkSession()
    val drive = sdk.drive.preview
    val base get() = sdk.server.url

    fun put(path: String, size: Int) = sdk.put(path, size)

    fun fsId(path: String) = sdk.drive.fsId(path)

    /** A small media file made by ffmpeg at [path] in the drive. */
    fun media(path: String, vararg args: String): File {
        val f = File(sdk.root, path.trimStart('/')).apply { parentFile!!.mkdirs() }
        val p = ProcessBuilder(listOf("ffmpeg", "-y", "-v", "error") + args + f.path).redirectErrorStream(true).start()
        p.inputStream.readBytes()
        check(p.waitFor() == 0) { "ffmpeg failed for $path" }
        return f
    }

    fun close() = sdk.close()
}

/** Runs a job of the SDK the way its facades do. */
fun <T : android.os.Parcelable> run(request: BaseRequest, callback: ITransmitterCallBack<T>, job: (android.os.Bundle, android.os.ResultReceiver) -> com.baidu.netdisk.executor.job.Job) =
    ServiceHelper().execute(BaseApplication.mContext, request, callback, job)
