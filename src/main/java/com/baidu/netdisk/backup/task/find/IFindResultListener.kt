/*
 * Callback contract that receives one ScanResult, or an error without any detail.
 */
package com.baidu.netdisk.backup.task.find

import app.scanresult.ScanResult

interface IFindResultListener {

    fun onResult(result: ScanResult)

    fun onError()
}
