/*
 * Logging sink contract: one write records a timed request, response and parameters; the other a
 * titled message.
 */
package com.zalvelin.http.autoservice

import okhttp3.Request
import okhttp3.Response

interface IHttpLogProcess {
    /**
     * 请求日志：耗时、请求、响应和请求参数
     */
    fun write(useTime: Int, request: Request, response: Response, paramMap: Map<String, String>)


    /**
     * log 信息
     */
    fun write(title: String, message: String)
}
