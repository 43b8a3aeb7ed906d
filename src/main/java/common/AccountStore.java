/*
 * Lazily builds one Handler on the main looper and hands the same instance to every caller; the
 * volatile field and the second null check inside the lock make threads racing on first use get
 * the same Handler.
 */
package common;

import android.os.Handler;
import android.os.Looper;

/**
 * Shared main-thread handler for the statistics jobs' delayed starts.
 */
public final class AccountStore {

    private static volatile Handler handler;

    private AccountStore() {
    }

    public static Handler getHandler() {
        if (handler == null) {
            synchronized (AccountStore.class) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }
}
