/*
 * Maps color resource names to integer IDs; being non-final static ints, the values are read at
 * runtime rather than copied into callers.
 */
package com.zalvelin.amei;

public final class R$color {
    public static int nav_background_color = 2131100398;
    public static int nav_item_text_color = 2131100399;
    public static int selector_word_type_tab_line_color = 2131100425;
    public static int selector_word_type_tab_text_color = 2131100426;
    public static int switch_track_color = 2131100433;
    public static int word_stage_count_color = 2131100472;
    public static int word_stage_title_color = 2131100473;

    private R$color() {
    }
}
