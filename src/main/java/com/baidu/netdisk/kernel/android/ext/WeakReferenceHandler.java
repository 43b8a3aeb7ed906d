package com.baidu.netdisk.kernel.android.ext;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that holds its owner weakly and hands each message to it (null once the
 * owner is gone).
 */
public abstract class WeakReferenceHandler<T> extends Handler {

    private final WeakReference<T> reference;

    public WeakReferenceHandler(T reference) {
        super(Looper.getMainLooper());
        this.reference = new WeakReference<>(reference);
    }

    public abstract void handleMessage(T reference, Message msg);

    @Override
    public final void handleMessage(Message msg) {
        handleMessage(reference.get(), msg);
    }
}
