package com.zalvelin.http.net

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor

/**
 * The one setting that points the hosts written in the code at a server on this machine: the system
 * property `amei.server` (for example `http://127.0.0.1:18080`). While it is set, each call goes to
 * that address and keeps the host the code named in its Host header; while it is not, calls go where
 * the code says.
 */
object ServerHosts {
    const val PROPERTY = "amei.server"

    fun target(): HttpUrl? = System.getProperty(PROPERTY)?.toHttpUrlOrNull()

    /** The base address a library client should use in place of [url]. */
    fun endpoint(url: String): String = target()?.let { "${it.scheme}://${it.host}:${it.port}" } ?: url

    /** Where a call to [url] goes: the same path on the local server while the setting is on; the named host then goes in the Host header. */
    fun address(url: HttpUrl): HttpUrl = target()?.let { url.newBuilder().scheme(it.scheme).host(it.host).port(it.port).build() } ?: url

    val interceptor = Interceptor { chain ->
        val request = chain.request()
        val target = target()
        if (target == null || (request.url.host == target.host && request.url.port == target.port)) {
            chain.proceed(request)
        } else {
            chain.proceed(request.newBuilder().url(address(request.url)).header("Host", request.url.host).build())
        }
    }
}
