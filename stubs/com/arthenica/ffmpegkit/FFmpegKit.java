package com.arthenica.ffmpegkit;

import java.util.List;

/** Stand-in for ffmpeg-kit's FFmpegKit entry point: runs Debian's ffmpeg (see AbstractSession). */
public class FFmpegKit {
    private FFmpegKit() {}

    public static FFmpegSession executeWithArgumentsAsync(String[] arguments, FFmpegSessionCompleteCallback completeCallback) {
        return executeWithArgumentsAsync(arguments, completeCallback, null, null);
    }

    public static FFmpegSession executeWithArgumentsAsync(String[] arguments, FFmpegSessionCompleteCallback completeCallback,
                                                          LogCallback logCallback, StatisticsCallback statisticsCallback) {
        FFmpegSession session = new FFmpegSession(arguments, logCallback, statisticsCallback);
        // Only this callback runs at the end; ffmpeg-kit also calls FFmpegKitConfig's global
        // complete callback when one is set.
        session.startAsync(() -> {
            if (completeCallback != null) completeCallback.apply(session);
        });
        return session;
    }

    public static void cancel(long sessionId) {
        AbstractSession.cancel(sessionId);
    }

    public static List<FFmpegSession> listSessions() {
        return AbstractSession.ffmpegSessions();
    }
}
