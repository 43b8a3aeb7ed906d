package com.zalvelin.utilsmodule.bean

/** One image of the device's gallery: its file path. */
data class MediaBean(val path: String)
