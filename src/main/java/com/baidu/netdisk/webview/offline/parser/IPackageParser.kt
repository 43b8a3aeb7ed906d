/*
 * Contract for reading a possibly null File into an untyped result.
 */
package com.baidu.netdisk.webview.offline.parser

import java.io.File

interface IPackageParser {

    fun parse(file: File?): Any?
}
