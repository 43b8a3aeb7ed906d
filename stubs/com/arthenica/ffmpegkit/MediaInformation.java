package com.arthenica.ffmpegkit;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for ffmpeg-kit's MediaInformation: the "format" part of ffprobe's JSON (see AbstractSession). */
public class MediaInformation {
    private final JSONObject format;

    MediaInformation(JSONObject format) { this.format = format; }

    /** Seconds as ffprobe prints them, e.g. "3.023000"; null when unknown. */
    public String getDuration() {
        return format.has("duration") ? format.optString("duration") : null;
    }

    static MediaInformation parse(String json) {
        try {
            JSONObject format = new JSONObject(json.trim()).optJSONObject("format");
            return format == null ? null : new MediaInformation(format);
        } catch (JSONException e) {
            return null;
        }
    }
}
