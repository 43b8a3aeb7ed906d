/*
 * Serializable response envelope whose data is a non-null list of T.
 */
package com.zalvelin.http.base

import java.io.Serializable

data class BaseArrayResponse<T>(
        val status: Int,
        val data: ArrayList<T>,
        val msg: String
) : Serializable
