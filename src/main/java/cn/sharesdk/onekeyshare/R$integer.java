/*
 * Holds resource identifiers for integer configuration values; abc_max_action_buttons, 2131296256,
 * names a value to look up, not the limit itself.
 */
package cn.sharesdk.onekeyshare;

final class integer {
  public static int abc_config_activityDefaultDur = 2131296257;
  public static int abc_config_activityShortDur = 2131296258;
  public static int abc_max_action_buttons = 2131296256;
  public static int cancel_button_image_alpha = 2131296259;
  public static int status_bar_notification_info_maxnum = 2131296260;
}
