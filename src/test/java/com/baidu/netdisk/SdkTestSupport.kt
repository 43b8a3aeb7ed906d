package com.baidu.netdisk

import android.app.Application
import android.os.Looper
import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.external.operation.TransmitterResult
import com.baidu.netdisk.model.Account
import com.baidu.netdisk.model.AccountTokenInfo
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.AppServer

/** Collects what a call reports. */
class Results<T> : ITransmitterCallBack<T> {
    val all = CopyOnWriteArrayList<TransmitterResult<T>>()
    override fun onResult(result: TransmitterResult<T>) {
        all += result
    }

    fun next(): TransmitterResult<T> = await { all.firstOrNull() }.also { all.remove(it) }
}

/** Runs the main looper until get() gives a value. */
fun <T> await(timeoutMs: Long = 20_000, get: () -> T?): T {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        get()?.let { return it }
        if (System.currentTimeMillis() > end) fail("timed out")
        Thread.sleep(20)
    }
}

/**
 * The SDK started for one account against the local server's drive (LocalServerRule), the way the
 * app starts it: account, token, then init.
 */
class SdkSession(val server: AppServer, private val ownsServer: Boolean = false) {
    /** A session on a local server of its own, for tests that put their own front before it. */
    constructor() : this(AppServer().start(), true)

    val app: Application = RuntimeEnvironment.getApplication()
    val drive = server.drive
    val root: File = drive.root
    val token = drive.issueToken()

    init {
        TorvatixBase.instance.setAccountInfo(Account("app-1", "user-1"))
        TorvatixBase.instance.setToken(AccountTokenInfo(token))
        TorvatixBase.instance.init(app)
    }

    fun put(path: String, size: Int): File = drive.put(path, size)

    fun close() {
        TorvatixBase.instance.uninit()
        TorvatixBase.instance.setToken(null)
        if (ownsServer) server.stop()
    }
}
