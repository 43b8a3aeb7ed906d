package com.arthenica.ffmpegkit;

/** Stand-in for ffmpeg-kit's FFprobeKit entry point: runs Debian's ffprobe (see AbstractSession). */
public class FFprobeKit {
    private FFprobeKit() {}

    public static FFprobeSession executeWithArgumentsAsync(String[] arguments, FFprobeSessionCompleteCallback completeCallback) {
        FFprobeSession session = new FFprobeSession(arguments);
        session.startAsync(() -> {
            if (completeCallback != null) completeCallback.apply(session);
        });
        return session;
    }

    /**
     * Only ffprobe's format section is read; ffmpeg-kit's media information also holds streams and
     * chapters.
     */
    public static MediaInformationSession getMediaInformationAsync(String path, MediaInformationSessionCompleteCallback completeCallback) {
        MediaInformationSession session = new MediaInformationSession(path);
        session.startAsync(() -> {
            session.parseOutput();
            if (completeCallback != null) completeCallback.apply(session);
        });
        return session;
    }
}
