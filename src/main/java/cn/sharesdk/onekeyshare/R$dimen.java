/*
 * Maps dimension names to integer resource identifiers; a caller hands an identifier to a resource
 * lookup to get the value it names, and never reads the int as a size. The fields are static and
 * not final, so any assignment becomes shared state seen by every reader in the process, and the
 * package-private class limits use to cn.sharesdk.onekeyshare.
 */
package cn.sharesdk.onekeyshare;

final class dimen {
  /**
   * 2131165197 is an identifier, not a length; used directly as a pixel count it would give an
   * absurdly large layout.
   */
  public static int abc_action_bar_content_inset_material = 2131165197;
  public static int abc_action_bar_default_height_material = 2131165185;
  public static int abc_action_bar_default_padding_end_material = 2131165198;
  public static int abc_action_bar_default_padding_start_material = 2131165199;
  public static int abc_action_bar_icon_vertical_padding_material = 2131165201;
  public static int abc_action_bar_overflow_padding_end_material = 2131165202;
  public static int abc_action_bar_overflow_padding_start_material = 2131165203;
  public static int abc_action_bar_progress_bar_size = 2131165186;
  public static int abc_action_bar_stacked_max_height = 2131165204;
  public static int abc_action_bar_stacked_tab_max_width = 2131165205;
  public static int abc_action_bar_subtitle_bottom_margin_material = 2131165206;
  public static int abc_action_bar_subtitle_top_margin_material = 2131165207;
  public static int abc_action_button_min_height_material = 2131165208;
  public static int abc_action_button_min_width_material = 2131165209;
  public static int abc_action_button_min_width_overflow_material = 2131165210;
  /**
   * Sorted by name, not value: this field holds 2131165184, the lowest value in the class, yet
   * sits mid-list, so identifiers cannot be assumed adjacent to their alphabetical neighbours.
   */
  public static int abc_alert_dialog_button_bar_height = 2131165184;
  public static int abc_button_inset_horizontal_material = 2131165211;
  public static int abc_button_inset_vertical_material = 2131165212;
  public static int abc_button_padding_horizontal_material = 2131165213;
  public static int abc_button_padding_vertical_material = 2131165214;
  public static int abc_config_prefDialogWidth = 2131165189;
  public static int abc_control_corner_material = 2131165215;
  public static int abc_control_inset_material = 2131165216;
  public static int abc_control_padding_material = 2131165217;
  public static int abc_dialog_fixed_height_major = 2131165190;
  public static int abc_dialog_fixed_height_minor = 2131165191;
  public static int abc_dialog_fixed_width_major = 2131165192;
  public static int abc_dialog_fixed_width_minor = 2131165193;
  public static int abc_dialog_list_padding_vertical_material = 2131165218;
  public static int abc_dialog_min_width_major = 2131165194;
  public static int abc_dialog_min_width_minor = 2131165195;
  public static int abc_dialog_padding_material = 2131165219;
  public static int abc_dialog_padding_top_material = 2131165220;
  /**
   * The _dark and _light variants are separate identifiers, 2131165221 and 2131165222; code
   * choosing by theme picks which one to pass.
   */
  public static int abc_disabled_alpha_material_dark = 2131165221;
  public static int abc_disabled_alpha_material_light = 2131165222;
  public static int abc_dropdownitem_icon_width = 2131165223;
  public static int abc_dropdownitem_text_padding_left = 2131165224;
  public static int abc_dropdownitem_text_padding_right = 2131165225;
  public static int abc_edit_text_inset_bottom_material = 2131165226;
  public static int abc_edit_text_inset_horizontal_material = 2131165227;
  public static int abc_edit_text_inset_top_material = 2131165228;
  public static int abc_floating_window_z = 2131165229;
  public static int abc_list_item_padding_horizontal_material = 2131165230;
  public static int abc_panel_menu_list_width = 2131165231;
  public static int abc_search_view_preferred_width = 2131165232;
  public static int abc_search_view_text_min_width = 2131165196;
  public static int abc_seekbar_track_background_height_material = 2131165233;
  public static int abc_seekbar_track_progress_height_material = 2131165234;
  public static int abc_select_dialog_padding_start_material = 2131165235;
  /**
   * 2131165200 falls right after abc_action_bar_default_padding_start_material at 2131165199, a
   * field far away by name, showing numeric order follows nothing in the names.
   */
  public static int abc_switch_padding = 2131165200;
  public static int abc_text_size_body_1_material = 2131165236;
  public static int abc_text_size_body_2_material = 2131165237;
  public static int abc_text_size_button_material = 2131165238;
  public static int abc_text_size_caption_material = 2131165239;
  public static int abc_text_size_display_1_material = 2131165240;
  public static int abc_text_size_display_2_material = 2131165241;
  public static int abc_text_size_display_3_material = 2131165242;
  public static int abc_text_size_display_4_material = 2131165243;
  public static int abc_text_size_headline_material = 2131165244;
  public static int abc_text_size_large_material = 2131165245;
  public static int abc_text_size_medium_material = 2131165246;
  public static int abc_text_size_menu_material = 2131165247;
  public static int abc_text_size_small_material = 2131165248;
  public static int abc_text_size_subhead_material = 2131165249;
  /**
   * The _toolbar text sizes, 2131165187 and 2131165188, are distinct from
   * abc_text_size_title_material at 2131165250; swapping one for another changes which resource
   * loads, not merely a scale.
   */
  public static int abc_text_size_subtitle_material_toolbar = 2131165187;
  public static int abc_text_size_title_material = 2131165250;
  public static int abc_text_size_title_material_toolbar = 2131165188;
  public static int disabled_alpha_material_dark = 2131165251;
  public static int disabled_alpha_material_light = 2131165252;
  public static int highlight_alpha_material_colored = 2131165253;
  public static int highlight_alpha_material_dark = 2131165254;
  public static int highlight_alpha_material_light = 2131165255;
  /**
   * Width and height of the large notification icon are two separate identifiers, so sizing that
   * icon means resolving both.
   */
  public static int notification_large_icon_height = 2131165256;
  public static int notification_large_icon_width = 2131165257;
  public static int notification_subtext_size = 2131165258;
}
