/*
 * Resolves hostnames for OkHttp through the system resolver. When any IPv4 addresses are returned
 * it keeps only those; otherwise it returns the full list, so IPv6-only hosts still resolve.
 */
package com.zalvelin.m3u8

import java.net.Inet4Address
import java.net.InetAddress
import java.net.UnknownHostException
import okhttp3.Dns

/** 优先返回 IPv4 地址，没有 IPv4 地址时返回全部解析结果 */
class Ipv4PreferringDns : Dns {
    override fun lookup(hostname: String): List<InetAddress> {
        val startTime = System.currentTimeMillis()

        return try {
            val all = Dns.SYSTEM.lookup(hostname)
            val ipv4Only = all.filterIsInstance<Inet4Address>()
            // Example: [IPv6 a, IPv4 b] yields [b]; [IPv6 a] yields [a].
            val result = if (ipv4Only.isNotEmpty()) ipv4Only else all

            val elapsedTime = System.currentTimeMillis() - startTime

            result
        } catch (e: UnknownHostException) {
            val elapsedTime = System.currentTimeMillis() - startTime

            throw e
        }
    }
}
