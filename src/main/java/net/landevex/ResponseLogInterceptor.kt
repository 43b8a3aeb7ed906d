/*
 * Logs each request's URL with its response code, or with the exception message when the call
 * throws, then returns the response or rethrows the exception.
 */
package net.landevex

import app.prefs.Logger
import okhttp3.Interceptor
import okhttp3.Response

class ResponseLogInterceptor  : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return try {
            val response = chain.proceed(request)
            Logger.log("请求状态: ${request.url} code:${response.code}")
            response
        } catch (e: Exception) {
            Logger.log("请求出现异常: ${request.url} error:${e.message}")
            throw e
        }
    }

}
