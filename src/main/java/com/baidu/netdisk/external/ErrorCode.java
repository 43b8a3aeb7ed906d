/*
 * Each constant pairs a numeric code with an English message that callers read through public
 * fields. @Keep stops code shrinking from removing or renaming the enum. The SDK's own failures
 * use codes from 1000 up.
 */
package com.baidu.netdisk.external;

import androidx.annotation.Keep;

/**
 * The SDK's own result codes, reported to callers in an ErrorInfo. 0 is success; server errors
 * keep the server's errno.
 */
@Keep
public enum ErrorCode {
    /**
     * Despite its name, ERROR_DEFAULT is the success value, with code 0.
     */
    ERROR_DEFAULT(0, "success"),
    ERROR_UNKNOW(1000, "unknown error"),
    ERROR_ACCOUNT_INVALID(1001, "account or token is not set"),
    ERROR_PARAMS_ERROR(1002, "invalid parameter"),
    ERROR_NETWORK_NO_CONNECTION(1003, "no network connection"),
    ERROR_NOT_LOGIN(1004, "not logged in"),
    ERROR_WAITING_FOR_WIFI(1005, "waiting for wifi"),
    ERROR_UPLOAD_FILE_COUNT_ERROR(1006, "too many files to upload"),
    ERROR_HAVE_NO_PRIVILEGE(1007, "no privilege"),
    ERROR_IS_UNSUPPORTED_FILE(1008, "unsupported file"),
    ERROR_DOCUMENT_FILE_OVER_SIZE(1009, "document is too large"),
    ERROR_OFFLINE_PDF_PREVIEW_ERROR(1010, "offline preview failed");

    /**
     * Final public fields, so the code and message of a constant are fixed and read without
     * getters.
     */
    public final int mErrno;
    public final String mErrmsg;

    ErrorCode(int errno, String errmsg) {
        mErrno = errno;
        mErrmsg = errmsg;
    }
}
