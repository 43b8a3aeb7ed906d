/*
 * Carries the local server's address, port and running flag to event subscribers.
 */
package com.zalvelin.amei.vimport.localserver

data class HttpFileServerEvent(
    val ipAddress: String?,
    val port: Int,
    val start: Boolean
)
