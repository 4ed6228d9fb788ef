/*
 * Holds resource identifiers for boolean configuration values; each int is an opaque handle passed
 * to a resource lookup, not the boolean itself, so testing it directly for truth is meaningless.
 */
package cn.sharesdk.onekeyshare;

final class bool {
  public static int abc_action_bar_embed_tabs = 2131099651;
  public static int abc_action_bar_embed_tabs_pre_jb = 2131099649;
  public static int abc_action_bar_expanded_action_views_exclusive = 2131099652;
  public static int abc_allow_stacked_button_bar = 2131099648;
  public static int abc_config_actionMenuItemAllCaps = 2131099653;
  public static int abc_config_allowActionMenuItemTextWithIcon = 2131099650;
  public static int abc_config_closeDialogWhenTouchOutside = 2131099654;
  public static int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131099655;
}
