package com.arthenica.ffmpegkit;

/** Stand-in for ffmpeg-kit's global settings (see AbstractSession). */
public class FFmpegKitConfig {
    private FFmpegKitConfig() {}

    /** The kit sends the programs' output to the session callbacks once this is on; here it always is. */
    public static void enableRedirection() {}

    /** How many finished sessions listSessions keeps. */
    public static void setSessionHistorySize(int sessionHistorySize) {
        AbstractSession.historySize = sessionHistorySize;
    }
}
