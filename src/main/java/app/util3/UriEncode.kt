package app.util3

import android.net.Uri

/**
 * URL 编码工具函数
 * 使用 Android Uri.encode() 进行 URL 转义编码
 */
fun String.encode(): String = Uri.encode(this)
