/*
 * Maps each string resource name to an int identifier through a public static field, so other code
 * can refer to a string by field name instead of a literal number. The fields are not final: they
 * hold zero until the static initializer below runs once, when the class is first initialized, and
 * nothing here stops later reassignment. No strings are loaded here; only the identifiers are
 * held.
 */
package com.torvatix.file;

public final class R$string {
  public static int abc_action_bar_home_description;

  public static int abc_action_bar_up_description;

  public static int abc_action_menu_overflow_description;

  public static int abc_action_mode_done;

  public static int abc_activity_chooser_view_see_all;

  public static int abc_activitychooserview_choose_application;

  public static int abc_capital_off;

  public static int abc_capital_on;

  public static int abc_menu_alt_shortcut_label;

  public static int abc_menu_ctrl_shortcut_label;

  public static int abc_menu_delete_shortcut_label;

  public static int abc_menu_enter_shortcut_label;

  public static int abc_menu_function_shortcut_label;

  public static int abc_menu_meta_shortcut_label;

  public static int abc_menu_shift_shortcut_label;

  public static int abc_menu_space_shortcut_label;

  public static int abc_menu_sym_shortcut_label;

  public static int abc_prepend_shortcut_label;

  public static int abc_search_hint;

  public static int abc_searchview_description_clear;

  public static int abc_searchview_description_query;

  public static int abc_searchview_description_search;

  public static int abc_searchview_description_submit;

  public static int abc_searchview_description_voice;

  public static int abc_shareactionprovider_share_with;

  public static int abc_shareactionprovider_share_with_application;

  public static int abc_toolbar_collapse_description;

  public static int search_menu_title;

  public static int status_bar_notification_info_overflow;

  /**
   * The private constructor stops the class from being instantiated, leaving it only as a holder
   * for the static identifier fields.
   */
  private R$string() {}

  static {
    // The first twenty-seven identifiers, through the toolbar collapse entry, rise by exactly one
    // from this value in declaration order, so each differs from the one before it by one.
    abc_action_bar_home_description = 2131951616;
    abc_action_bar_up_description = 2131951617;
    abc_action_menu_overflow_description = 2131951618;
    abc_action_mode_done = 2131951619;
    abc_activity_chooser_view_see_all = 2131951620;
    abc_activitychooserview_choose_application = 2131951621;
    abc_capital_off = 2131951622;
    abc_capital_on = 2131951623;
    abc_menu_alt_shortcut_label = 2131951624;
    abc_menu_ctrl_shortcut_label = 2131951625;
    abc_menu_delete_shortcut_label = 2131951626;
    abc_menu_enter_shortcut_label = 2131951627;
    abc_menu_function_shortcut_label = 2131951628;
    abc_menu_meta_shortcut_label = 2131951629;
    abc_menu_shift_shortcut_label = 2131951630;
    abc_menu_space_shortcut_label = 2131951631;
    abc_menu_sym_shortcut_label = 2131951632;
    abc_prepend_shortcut_label = 2131951633;
    abc_search_hint = 2131951634;
    abc_searchview_description_clear = 2131951635;
    abc_searchview_description_query = 2131951636;
    abc_searchview_description_search = 2131951637;
    abc_searchview_description_submit = 2131951638;
    abc_searchview_description_voice = 2131951639;
    abc_shareactionprovider_share_with = 2131951640;
    abc_shareactionprovider_share_with_application = 2131951641;
    abc_toolbar_collapse_description = 2131951642;
    // These last two values fall outside the consecutive run above, so their numbers cannot be
    // worked out from field order alone.
    search_menu_title = 2131951839;
    status_bar_notification_info_overflow = 2131951845;
  }
}
