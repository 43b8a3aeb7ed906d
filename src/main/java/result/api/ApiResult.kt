package result.api

sealed class ApiResult {
    /**
     * Both success types share this base, so callers read data, page and msg without checking
     * which one arrived.
     */
    abstract class BaseResult(open val data: Any? = null,open val page:Int?=null,open val msg: String? = null) : ApiResult()
    data class Success(override val data:Any?,override val page:Int?,override val msg: String?) :
        BaseResult(data = data, page = page,msg = msg)

    data class NoDataSuccess(override var msg: String) : BaseResult(msg = msg)

    /**
     * If errCode is omitted, it is -1, the same as ERR_CODE_UNKNOWN.
     */
    data class Error(val errCode: Int = defaultErrCode, val errMsg: String?) : ApiResult() {
        companion object {
            val defaultErrCode = -1
            val ERR_CODE_UNKNOWN = -1
            val ERR_CODE_CANCELLED = -2
        }
    }
}
