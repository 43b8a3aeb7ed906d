/*
 * A single shared instance hands a probe command array and a coroutine continuation to
 * FFprobeImpl.INSTANCE.execute and returns that result as is.
 */
package com.zalvelin.ffmpeg;

import com.zalvelin.ffmpeg.impl.FFprobeImpl;

import kotlin.coroutines.Continuation;

public final class FFprobeWrapper {
    public static final FFprobeWrapper instance = new FFprobeWrapper();

    public final Object probe(String[] command, Continuation continuation) {
        return FFprobeImpl.INSTANCE.execute(command, continuation);
    }
}
