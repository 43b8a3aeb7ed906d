package errors

import com.baidu.netdisk.external.ErrorCode

/**
 * The SDK's error for a stored errno; errnos it does not know (the server's own) are ERROR_UNKNOW.
 */
object ErrorMapper {
    fun parse(errno: Int): ErrorCode = ErrorCode.values().firstOrNull { it.mErrno == errno } ?: ErrorCode.ERROR_UNKNOW
}
