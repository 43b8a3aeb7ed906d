package app.upload2;

import com.baidu.netdisk.upload.base.IUploadCallback;

import upload.model.ResponseModel;

/**
 * Hands a result to the upload callback, if there is one.
 */
public final class CallbackWrapper implements IUploadCallback {

    private final IUploadCallback callback;

    public CallbackWrapper(IUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(ResponseModel result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
