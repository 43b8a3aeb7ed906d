/*
 * Provides one lazily built OkHttpClient and a Retrofit builder that uses it. getClient starts
 * from createBaseClient, which carries the ServerHosts interceptor, and adds timeouts, connection
 * retry, and the signing, response-log and retry interceptors. retrofitBuilder attaches that
 * client with a Gson converter.
 */
package com.zalvelin.http.net

import net.landevex.ResponseLogInterceptor
import net.landevex.RetryInterceptor
import net.landevex.SignInterceptor
import app.prefs.Logger
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.URLDecoder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object HttpModule {

    /**
     * If URL-decoding throws, for example on a malformed % escape, the raw message is logged at
     * error level instead.
     */
    private fun logResponse(message: String) {
        try {
            val decoded = URLDecoder.decode(message, "utf-8")
            Logger.info(decoded)
        } catch (e: Exception) {
            Logger.error(message)
        }
    }


    /**
     * Stays null after a failed build, so the next getClient call tries to build the client again.
     */
    private var client: OkHttpClient? = null
    fun getClient(): OkHttpClient? {
        if (client == null) {
            val loggingInterceptor = HttpLoggingInterceptor { logResponse(it) }
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
            // newBuilder keeps the base client's ServerHosts interceptor first, and the
            // interceptors added here run after it in the order shown.
            client = try {
                createBaseClient().newBuilder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .addInterceptor(SignInterceptor)
                    .addInterceptor(ResponseLogInterceptor())
                    .addInterceptor(RetryInterceptor(1))
                    .build()
            } catch (e: Exception) {
                // A failed build returns null instead of throwing.
                null
            }

        }
        return client
    }


    /**
     * No base URL is set here, and the !! throws NullPointerException when the client could not be
     * built.
     */
    fun retrofitBuilder(): Retrofit.Builder{
        Logger.debug("HttpModule: ${getClient()}")
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .client(getClient()!!)
    }

    // Base client with the platform's default certificate and hostname checks; ServerHosts sends
    // its calls to a local server when that setting is on.
    fun createBaseClient(): OkHttpClient {
        return OkHttpClient.Builder().addInterceptor(ServerHosts.interceptor).build()
    }
}
