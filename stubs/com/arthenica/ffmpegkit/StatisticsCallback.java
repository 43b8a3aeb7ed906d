package com.arthenica.ffmpegkit;

/** Stand-in for ffmpeg-kit's callback of the same name (see Session.java). */
public interface StatisticsCallback {
    void apply(Statistics statistics);
}
