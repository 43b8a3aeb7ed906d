package com.zalvelin.utilsmodule

/** The kinds of connection a NetworkChangeListener is told about. */
object NetworkMonitor {
    enum class NetworkType { WIFI, MOBILE, OTHER }
}
