/*
 * Maps the single string resource name to its integer ID.
 */
package com.zalvelin.amei;

public final class R$string {
    public static int app_name = 2131951644;

    private R$string() {
    }
}
