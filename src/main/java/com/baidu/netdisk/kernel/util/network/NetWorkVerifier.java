package com.baidu.netdisk.kernel.util.network;

/**
 * Remembers whether the network was found to reach the drive; the upload scheduler forgets it
 * whenever it starts or resumes.
 */
public final class NetWorkVerifier {

    private static volatile boolean verified;

    private NetWorkVerifier() {
    }

    public static void reset() {
        verified = false;
    }
}
