package com.arthenica.ffmpegkit;

/** Stand-in for ffmpeg-kit's MediaInformationSession: ffprobe's JSON report on one file (see AbstractSession). */
public class MediaInformationSession extends AbstractSession {
    private MediaInformation mediaInformation;

    MediaInformationSession(String path) {
        super("ffprobe", new String[]{"-v", "error", "-hide_banner", "-print_format", "json", "-show_format", "-i", path}, null, null);
    }

    /** Null when ffprobe could not read the file. */
    public MediaInformation getMediaInformation() { return mediaInformation; }

    void parseOutput() {
        if (ReturnCode.isSuccess(getReturnCode())) mediaInformation = MediaInformation.parse(getOutput());
    }
}
