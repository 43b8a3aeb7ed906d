package com.vpings.hearu.audio.jni;

/**
 * Stand-in for the LAME MP3 encoder's JNI binding (a native library from no served package):
 * plain, it encodes nothing and writes no file.
 */
public class LameEncodeJniNative {
    public void encode(String inputPath, String outputPath, int sampleRate, int channelConfig, int audioFormat) {}

    public void destroy() {}
}
