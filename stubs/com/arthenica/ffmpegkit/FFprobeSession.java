package com.arthenica.ffmpegkit;

/** Stand-in for ffmpeg-kit's FFprobeSession: one run of Debian's ffprobe (see AbstractSession). */
public class FFprobeSession extends AbstractSession {
    FFprobeSession(String[] arguments) {
        super("ffprobe", arguments, null, null);
    }
}
