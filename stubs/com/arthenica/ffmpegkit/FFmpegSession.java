package com.arthenica.ffmpegkit;

/** Stand-in for ffmpeg-kit's FFmpegSession: one run of Debian's ffmpeg (see AbstractSession). */
public class FFmpegSession extends AbstractSession {
    FFmpegSession(String[] arguments, LogCallback logCallback, StatisticsCallback statisticsCallback) {
        super("ffmpeg", arguments, logCallback, statisticsCallback);
    }
}
