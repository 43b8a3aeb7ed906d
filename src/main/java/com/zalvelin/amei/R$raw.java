/*
 * Maps the single raw resource name to its integer ID.
 */
package com.zalvelin.amei;

public final class R$raw {
    public static int video_loading_apng = 2131886086;

    private R$raw() {
    }
}
