package com.arthenica.ffmpegkit;

/** Stand-in for ffmpeg-kit's callback of the same name (see Session.java). */
public interface LogCallback {
    void apply(Log log);
}
