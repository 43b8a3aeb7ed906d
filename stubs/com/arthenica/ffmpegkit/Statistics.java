package com.arthenica.ffmpegkit;

/** Stand-in for ffmpeg-kit's Statistics, read from ffmpeg's progress line "frame= .. time=hh:mm:ss.xx .." (see Session.java). */
public class Statistics {
    private final long sessionId;
    private final int videoFrameNumber;
    private final double time;

    public Statistics(long sessionId, int videoFrameNumber, double time) {
        this.sessionId = sessionId;
        this.videoFrameNumber = videoFrameNumber;
        this.time = time;
    }

    public long getSessionId() { return sessionId; }

    public int getVideoFrameNumber() { return videoFrameNumber; }

    /** Media time reached so far, in milliseconds. */
    public double getTime() { return time; }

    /** Null when the line is not a progress line. */
    static Statistics parse(long sessionId, String line) {
        int t = line.indexOf("time=");
        if (t < 0 || !line.contains("frame=") && !line.contains("size=")) return null;
        String[] hms = line.substring(t + 5).trim().split("\\s+")[0].split(":");
        if (hms.length != 3) return null;
        try {
            double ms = (Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60
                    + Double.parseDouble(hms[2])) * 1000;
            int frame = 0;
            int f = line.indexOf("frame=");
            if (f >= 0) frame = Integer.parseInt(line.substring(f + 6).trim().split("\\s+")[0]);
            return new Statistics(sessionId, frame, ms);
        } catch (NumberFormatException e) {
            return null; // e.g. "time=N/A" before the first frame
        }
    }
}
