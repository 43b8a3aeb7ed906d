package com.baidu.netdisk.network.exception;

/**
 * The server answered with an HTTP error; the code is the HTTP status.
 */
public class RemoteException extends Exception {

    private final int errorCode;

    public RemoteException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
