/*
 * Models an API call outcome as a closed hierarchy: successes carrying data, page and message, or
 * an error with a code and message.
 */
package result.api

sealed class ApiResult<out T> {
    sealed class BaseResult<out T>(open val data: T? = null,open val page:Int?=null,open val msg: String? = null) : ApiResult<T>()
    data class Success<out T>(override val data:T,override val page:Int?,override val msg: String?) :
        BaseResult<T>(data = data, page = page,msg = msg)

    /**
     * Leaves data and page null, so only msg is set.
     */
    data class NoDataSuccess(override var msg: String) : BaseResult<Nothing>(msg = msg)

    data class ErrorResult(val errCode: Int = defaultErrCode, val errMsg: String?) : ApiResult<Nothing>() {
        companion object {
            /**
             * Equals ERR_CODE_UNKNOWN, so a default error reads as unknown.
             */
            val defaultErrCode = -1
            val ERR_CODE_UNKNOWN = -1
            val ERR_CODE_CANCELLED = -2
        }
    }
}
