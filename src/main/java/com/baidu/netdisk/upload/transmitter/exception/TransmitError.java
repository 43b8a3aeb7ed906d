/*
 * A Throwable that carries a numeric error code with its message; the code is set by the public
 * constructor.
 */
package com.baidu.netdisk.upload.transmitter.exception;

public final class TransmitError extends Throwable{

    public int code;

    private TransmitError(){};

    public TransmitError(int errCode, String format) {
        super(format);
        this.code = errCode;
    }
}
