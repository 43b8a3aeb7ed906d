package com.baidu.netdisk.upload.transmitter.statuscallback;

/**
 * What a transmitter reports about its file while it runs.
 */
public interface IStatusCallback {
    /** The server took the upload under this id; parts follow. */
    void onStart(String uploadId);

    /** offset bytes are in the drive, at rate bytes per second. */
    void onProgress(long offset, long rate);

    /** The file is in the drive under fsId. */
    void onSuccess(String fsId);

    /** Stopped on request at offset. */
    void onPause(long offset);

    /** Stopped by an error (an ErrorCode errno or the server's errno). */
    void onFailed(int errorCode, String errorMsg);
}
