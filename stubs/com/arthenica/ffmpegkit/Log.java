package com.arthenica.ffmpegkit;

/** Stand-in for ffmpeg-kit's Log: one line that the ffmpeg/ffprobe process printed (see Session.java). */
public class Log {
    private final long sessionId;
    private final String message;

    public Log(long sessionId, String message) {
        this.sessionId = sessionId;
        this.message = message;
    }

    public long getSessionId() { return sessionId; }

    public String getMessage() { return message; }
}
