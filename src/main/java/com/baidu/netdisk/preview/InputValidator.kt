package com.baidu.netdisk.preview

import com.baidu.netdisk.model.ThirdAccount

/**
 * Asks the drive whether the request's device and account may use the document preview (the
 * answer's hasPrivilege is 1 when they may).
 */
class InputValidator {
    fun validate(request: PreviewDocumentRequest, account: ThirdAccount): IotQueryInfoResponse =
        AudioToDocApi().queryIotDevice(request, account)
}
