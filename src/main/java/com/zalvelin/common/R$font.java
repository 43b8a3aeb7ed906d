/*
 * Holds font resource ids as static int fields; the private constructor blocks instantiation.
 */
package com.zalvelin.common;

public final class R$font {
    public static int alibabapuhuiti = 2131296256;
    public static int alibabapuhuiti_bold = 2131296257;
    public static int alibabapuhuiti_heavy = 2131296258;
    public static int centrano2_bold = 2131296259;
    public static int times_new_roman_bold = 2131296261;

    private R$font() {
    }
}
