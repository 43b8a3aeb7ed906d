/*
 * Broadcasts transfer events to the registered Handlers. Handlers can be added or removed from any
 * thread while a send loops, because the set is copy-on-write.
 */
package com.baidu.netdisk.base.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Sends the transfer parts' messages (what, task id, state, extras) to every handler that listens.
 */
public final class MessageUtil {

    /**
     * The loop in sendMsg walks a snapshot, so a handler added during a send misses that message;
     * adding the same handler twice keeps one entry.
     */
    private static final CopyOnWriteArraySet<Handler> HANDLERS = new CopyOnWriteArraySet<>();

    private MessageUtil() {
    }

    public static void addHandler(Handler handler) {
        HANDLERS.add(handler);
    }

    public static void removeHandler(Handler handler) {
        HANDLERS.remove(handler);
    }

    public static void sendMsg(int what, int arg1, int arg2, Bundle data) {
        for (Handler handler : HANDLERS) {
            // Each handler gets its own Message, since a single Message cannot be queued twice.
            Message message = handler.obtainMessage(what, arg1, arg2);
            if (data != null) {
                // A copy for each handler, so one receiver putting or removing keys leaves the
                // others' data untouched.
                message.setData(new Bundle(data));
            }
            handler.sendMessage(message);
        }
    }
}
