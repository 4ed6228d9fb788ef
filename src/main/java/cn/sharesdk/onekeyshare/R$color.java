/*
 * Maps color and color-state names to integer resource identifiers that code passes to a resource
 * lookup to obtain the actual color. The fields are static and not final, so they act as shared
 * mutable state: assigning one changes the identifier every later reader in the process gets.
 * Names ending in _dark and _light come in pairs, and a caller picks one side by theme.
 */
package cn.sharesdk.onekeyshare;

/**
 * Package-private, so these public fields are reachable only from classes in
 * cn.sharesdk.onekeyshare.
 */
final class color {
  /**
   * An identifier carries no color value; it must be resolved through the resource system before
   * anything is drawn with it.
   */
  public static int abc_background_cache_hint_selector_material_dark = 2131361850;
  public static int abc_background_cache_hint_selector_material_light = 2131361851;
  public static int abc_color_highlight_material = 2131361852;
  /**
   * Fields are ordered by name but their values are not: 2131361792 is lower than every field
   * above it, so no code may reach the next name by adding 1.
   */
  public static int abc_input_method_navigation_guard = 2131361792;
  public static int abc_primary_text_disable_only_material_dark = 2131361853;
  public static int abc_primary_text_disable_only_material_light = 2131361854;
  public static int abc_primary_text_material_dark = 2131361855;
  public static int abc_primary_text_material_light = 2131361856;
  public static int abc_search_url_text = 2131361857;
  public static int abc_search_url_text_normal = 2131361793;
  public static int abc_search_url_text_pressed = 2131361794;
  public static int abc_search_url_text_selected = 2131361795;
  public static int abc_secondary_text_material_dark = 2131361858;
  public static int abc_secondary_text_material_light = 2131361859;
  /**
   * Each _dark/_light pair holds two separate identifiers, here 2131361796 and 2131361797, so
   * choosing by theme means choosing which int to pass, not converting one into the other.
   */
  public static int accent_material_dark = 2131361796;
  public static int accent_material_light = 2131361797;
  public static int background_floating_material_dark = 2131361798;
  public static int background_floating_material_light = 2131361799;
  public static int background_material_dark = 2131361800;
  public static int background_material_light = 2131361801;
  public static int bright_foreground_disabled_material_dark = 2131361802;
  public static int bright_foreground_disabled_material_light = 2131361803;
  public static int bright_foreground_inverse_material_dark = 2131361804;
  public static int bright_foreground_inverse_material_light = 2131361805;
  public static int bright_foreground_material_dark = 2131361806;
  public static int bright_foreground_material_light = 2131361807;
  public static int button_material_dark = 2131361808;
  public static int button_material_light = 2131361809;
  public static int dim_foreground_disabled_material_dark = 2131361810;
  public static int dim_foreground_disabled_material_light = 2131361811;
  public static int dim_foreground_material_dark = 2131361812;
  public static int dim_foreground_material_light = 2131361813;
  public static int foreground_material_dark = 2131361814;
  public static int foreground_material_light = 2131361815;
  public static int highlighted_text_material_dark = 2131361816;
  public static int highlighted_text_material_light = 2131361817;
  public static int hint_foreground_material_dark = 2131361818;
  public static int hint_foreground_material_light = 2131361819;
  /**
   * Suffixes such as 800, 900 and 950 belong only to the names and bear no arithmetic relation to
   * the identifier values beside them.
   */
  public static int material_blue_grey_800 = 2131361820;
  public static int material_blue_grey_900 = 2131361821;
  public static int material_blue_grey_950 = 2131361822;
  public static int material_deep_teal_200 = 2131361823;
  public static int material_deep_teal_500 = 2131361824;
  public static int material_grey_100 = 2131361825;
  public static int material_grey_300 = 2131361826;
  public static int material_grey_50 = 2131361827;
  public static int material_grey_600 = 2131361828;
  public static int material_grey_800 = 2131361829;
  public static int material_grey_850 = 2131361830;
  public static int material_grey_900 = 2131361831;
  public static int primary_dark_material_dark = 2131361832;
  public static int primary_dark_material_light = 2131361833;
  public static int primary_material_dark = 2131361834;
  public static int primary_material_light = 2131361835;
  public static int primary_text_default_material_dark = 2131361836;
  public static int primary_text_default_material_light = 2131361837;
  public static int primary_text_disabled_material_dark = 2131361838;
  public static int primary_text_disabled_material_light = 2131361839;
  public static int ripple_material_dark = 2131361840;
  public static int ripple_material_light = 2131361841;
  public static int secondary_text_default_material_dark = 2131361842;
  public static int secondary_text_default_material_light = 2131361843;
  public static int secondary_text_disabled_material_dark = 2131361844;
  public static int secondary_text_disabled_material_light = 2131361845;
  public static int switch_thumb_disabled_material_dark = 2131361846;
  public static int switch_thumb_disabled_material_light = 2131361847;
  /**
   * The switch_thumb group is not contiguous: this field is 2131361860 while the disabled and
   * normal variants sit between 2131361846 and 2131361849, so the group cannot be selected by a
   * numeric range.
   */
  public static int switch_thumb_material_dark = 2131361860;
  public static int switch_thumb_material_light = 2131361861;
  public static int switch_thumb_normal_material_dark = 2131361848;
  public static int switch_thumb_normal_material_light = 2131361849;
}
