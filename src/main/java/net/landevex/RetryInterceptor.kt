/*
 * Re-sends a request while its response is unsuccessful, up to maxRetries extra times, and returns
 * the last response.
 */
package net.landevex

import app.prefs.Logger
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class RetryInterceptor(var maxRetries: Int) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        var response: Response = chain.proceed(request)
        var retryCount = 0
        try {
            retryCount =
                0
            // Only unsuccessful responses are retried, and a thrown exception leaves the loop.
            // With maxRetries = 2 and a server that always answers 500, three requests go out and
            // the third response is returned.
            while (!response.isSuccessful && retryCount < maxRetries) {
                Logger.log("当前重试次数 num:" +( retryCount+1))
                retryCount++
                // OkHttp refuses a new call on the chain while the previous response is open.
                response.close()
                response = chain.proceed(request)
            }
        } catch (e: Throwable) {
            throw e
        }
        return response
    }
}
