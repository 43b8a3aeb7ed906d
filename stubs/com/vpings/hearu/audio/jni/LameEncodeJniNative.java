package com.vpings.hearu.audio.jni;

import android.media.AudioFormat;
import java.io.IOException;

/**
 * Stand-in for the LAME MP3 encoder's JNI binding (a native library from no served package): encode
 * runs Debian's ffmpeg (package ffmpeg, installed by setup.sh) with its LAME encoder (libmp3lame) on
 * the raw PCM cache, read with the recording's sample rate, channel mask and sample format, and
 * returns when the MP3 is written.
 */
public class LameEncodeJniNative {
    public void encode(String inputPath, String outputPath, int sampleRate, int channelConfig, int audioFormat) {
        String format = audioFormat == AudioFormat.ENCODING_PCM_8BIT ? "u8"
                : audioFormat == AudioFormat.ENCODING_PCM_FLOAT ? "f32le" : "s16le";
        try {
            Process p = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", format, "-ar", String.valueOf(sampleRate),
                    "-ac", String.valueOf(Integer.bitCount(channelConfig)), "-i", inputPath, "-c:a", "libmp3lame", "-f", "mp3", outputPath)
                    .redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            p.waitFor();
        } catch (IOException | InterruptedException e) {
            // encode reports nothing; the caller finds no MP3
        }
    }

    public void destroy() {}
}
