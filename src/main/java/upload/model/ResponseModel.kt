package upload.model

import com.baidu.netdisk.external.ErrorCode
import com.baidu.netdisk.transmit.UploadTaskModel

/**
 * What the upload part answers its callbacks with: the error in controlModel and, for task
 * queries, the tasks grouped by their model state.
 */
class ResponseModel {
    var controlModel: UploadControlModel = UploadControlModel()
    var isDefaultError: Boolean = true
    var data: HashMap<Int, ArrayList<UploadTaskModel>>? = null

    companion object {
        @JvmStatic
        fun fromErrorCode(code: ErrorCode): ResponseModel = ResponseModel().apply {
            controlModel.errorNum = code.mErrno
            controlModel.errorMsg = code.mErrmsg
            isDefaultError = code == ErrorCode.ERROR_DEFAULT
        }
    }
}
