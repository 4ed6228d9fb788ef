/*
 * Holds Android resource identifiers for animations as static, non-final ints in a package-private
 * class, so only this package can read them and any assignment is seen process-wide.
 */
package cn.sharesdk.onekeyshare;

final class anim {
  public static int abc_fade_in = 2130968576;
  public static int abc_fade_out = 2130968577;
  public static int abc_grow_fade_in_from_bottom = 2130968578;
  public static int abc_popup_enter = 2130968579;
  public static int abc_popup_exit = 2130968580;
  public static int abc_shrink_fade_out_from_bottom = 2130968581;
  public static int abc_slide_in_bottom = 2130968582;
  public static int abc_slide_in_top = 2130968583;
  public static int abc_slide_out_bottom = 2130968584;
  public static int abc_slide_out_top = 2130968585;
}
