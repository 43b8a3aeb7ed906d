/*
 * Holds int identifiers for two string resources, each a public static non-final field.
 */
package com.zalvelin.http;

public final class R$string {
    public static int failed_to_download = 2131951726;

    public static int net_error = 2131951833;

    private R$string() { }
}
