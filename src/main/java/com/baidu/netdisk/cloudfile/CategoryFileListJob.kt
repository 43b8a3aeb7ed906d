/*
 * Fetches a category file listing. It reads the request from the bundle, resolves the account
 * through the handle and requires its space token to equal the current TorvatixBase token. It then
 * lets handle.request run the API call and pair an ErrorInfo with the result.
 */
package com.baidu.netdisk.cloudfile

import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.TorvatixBase
import com.baidu.netdisk.CommonResponseHandle
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.model.ThirdAccount

class CategoryFileListJob(private val bundle: Bundle, private val receiver: ResultReceiver)
    : BaseJob("GetCategoryListJob") {
    override fun performExecute() {
        val handle = CommonResponseHandle("GetCategoryListJob", receiver)
        // If the request is missing, code 2 is sent with an empty bundle. let turns send's Unit
        // into null, so the next line returns.
        val request: CategoryFileListRequest? = bundle.getParcelable("task_input_request")
                ?: receiver.send(2, Bundle.EMPTY).let { null }
        request ?: return

        val account: ThirdAccount = handle.onInput(bundle) ?: return
        // A mismatch, including a null current token against a non-null account token, returns
        // before handle.request runs.
        if (account.tokenInfo.spaceToken != TorvatixBase.getInstance().token?.spaceToken) {
            return
        }
        handle.request(account) {
            val response = CloudFileApi().getCategoryFileList(account, request)
            val data = CloudCategoryFileData(response.list, response.hasMore)
            return@request ErrorInfo(response.errno, response.alertmsg ?: "") to
                    CloudCategoryFileListResult(request, data)
        }
    }
}
