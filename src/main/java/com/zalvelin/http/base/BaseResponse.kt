/*
 * Generic serializable response envelope; data may be null even when the call succeeds.
 */
package com.zalvelin.http.base

import java.io.Serializable

/**
 * 公共的返回值、泛型类，当T不确定返回值类型，可以直接用这个类
 * [status]返回码
 * [data]返回值
 * [msg]返回消息
 * 根据不同的业务逻辑和返回码来做相应的处理。例如token失效、重新登录等等
 */
data class BaseResponse<T>(
        val status: Int,
        val data: T?,
        val msg: String
) : Serializable {

    fun isSuccess(): Boolean {
        // Only status 0 is success; every other code, negative ones included, counts as failure.
        return status == 0
    }

}
