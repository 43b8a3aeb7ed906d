/*
 * Maps two XML resource names to adjacent IDs, 2132148224 and 2132148225.
 */
package com.zalvelin.amei;

public final class R$xml {
    public static int backup_rules = 2132148224;
    public static int data_extraction_rules = 2132148225;

    private R$xml() {
    }
}
