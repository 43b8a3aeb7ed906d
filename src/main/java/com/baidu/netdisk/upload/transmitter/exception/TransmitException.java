/*
 * A checked exception that carries a numeric code: the message-and-cause constructor always sets
 * the code to 2000, and the other constructor takes it from the caller.
 */
package com.baidu.netdisk.upload.transmitter.exception;

public final class TransmitException extends Exception{
    public int code;

    private TransmitException() {}

    public TransmitException(int errorCode, String format) {
        super(format);
        this.code = errorCode;
    }

    public TransmitException(String message, Throwable cause) {
        super(message, cause);
        this.code = 2000;
    }
}
