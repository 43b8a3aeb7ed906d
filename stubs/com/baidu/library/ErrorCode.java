package com.baidu.library;

/**
 * Stand-in for the download engine's result codes (see BND). 0 is success.
 */
public enum ErrorCode {
    BNDSDK_SUCCESS(0),
    BNDSDK_ERROR(-1),
    BNDSDK_NOT_INIT(-2),
    TASK_ERR_ALREADY_EXIST(-10),
    TASK_ERR_TOO_MANY_TASKS(-11),
    TASK_ERR_NOT_EXIST(-12),
    TASK_ERR_NETWORK(-13),
    TASK_ERR_FILE(-14);

    public final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    /**
     * The code with this value; BNDSDK_ERROR for a value the engine does not use.
     */
    public static ErrorCode fromInteger(int value) {
        for (ErrorCode code : values()) {
            if (code.value == value) {
                return code;
            }
        }
        return BNDSDK_ERROR;
    }
}
