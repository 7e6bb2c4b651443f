/*
 * Holds integer identifiers for dimension resources, one public static final int per name, with no
 * methods, no instances and no mutable state. Callers read the fields directly, and nothing here
 * turns a number into an actual size. Eighty-four fields take literal initializers and twelve are
 * blank finals assigned in the static block. The two groups act differently at compile time and at
 * class-load time, and together they share one run of numbers.
 */
package app.resources;

/**
 * Every value in this class begins with 0x7f06, and no two fields share a number. When adding a
 * field, keep both rules true, and check the static block as well as the literal initializers for
 * a clash.
 */
public final class DimenIds {
  /**
   * A field with a literal initializer is a constant variable under Java rules, so javac copies
   * its number into each class that reads it. Changing one of these values has no effect on
   * already compiled callers until they are recompiled too.
   */
  public static final int abc_action_bar_content_inset_material = 0x7f060008;
  public static final int abc_action_bar_content_inset_with_nav = 0x7f060009;
  public static final int abc_action_bar_default_height_material = 0x7f06000a;
  public static final int abc_action_bar_default_padding_end_material = 0x7f06000b;
  public static final int abc_action_bar_default_padding_start_material = 0x7f06000c;
  public static final int abc_action_bar_elevation_material = 0x7f06000d;
  public static final int abc_action_bar_icon_vertical_padding_material = 0x7f06000e;
  public static final int abc_action_bar_overflow_padding_end_material = 0x7f06000f;
  public static final int abc_action_bar_overflow_padding_start_material = 0x7f060010;
  /**
   * The jump from 0x7f060010 to 0x7f060013 is not a hole, because 0x7f060011 and 0x7f060012 go to
   * the two stacked fields set in the static block. The same interleaving fills 0x1e-0x1f,
   * 0x31-0x32 and 0x3e-0x3f, so 0x7f060008 through 0x7f060055 is covered without a gap or a
   * repeat.
   */
  public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f060013;
  public static final int abc_action_bar_subtitle_top_margin_material = 0x7f060014;
  public static final int abc_action_button_min_height_material = 0x7f060015;
  public static final int abc_action_button_min_width_material = 0x7f060016;
  public static final int abc_action_button_min_width_overflow_material = 0x7f060017;
  public static final int abc_alert_dialog_button_bar_height = 0x7f060018;
  public static final int abc_alert_dialog_button_dimen = 0x7f060019;
  public static final int abc_button_inset_horizontal_material = 0x7f06001a;
  public static final int abc_button_inset_vertical_material = 0x7f06001b;
  public static final int abc_button_padding_horizontal_material = 0x7f06001c;
  public static final int abc_button_padding_vertical_material = 0x7f06001d;
  public static final int abc_control_corner_material = 0x7f060020;
  public static final int abc_control_inset_material = 0x7f060021;
  public static final int abc_control_padding_material = 0x7f060022;
  public static final int abc_dialog_corner_radius_material = 0x7f060023;
  public static final int abc_dialog_fixed_height_major = 0x7f060024;
  public static final int abc_dialog_fixed_height_minor = 0x7f060025;
  public static final int abc_dialog_fixed_width_major = 0x7f060026;
  public static final int abc_dialog_fixed_width_minor = 0x7f060027;
  public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f060028;
  public static final int abc_dialog_list_padding_top_no_title = 0x7f060029;
  public static final int abc_dialog_min_width_major = 0x7f06002a;
  public static final int abc_dialog_min_width_minor = 0x7f06002b;
  public static final int abc_dialog_padding_material = 0x7f06002c;
  public static final int abc_dialog_padding_top_material = 0x7f06002d;
  public static final int abc_dialog_title_divider_material = 0x7f06002e;
  public static final int abc_disabled_alpha_material_dark = 0x7f06002f;
  public static final int abc_disabled_alpha_material_light = 0x7f060030;
  public static final int abc_dropdownitem_text_padding_right = 0x7f060033;
  public static final int abc_edit_text_inset_bottom_material = 0x7f060034;
  public static final int abc_edit_text_inset_horizontal_material = 0x7f060035;
  public static final int abc_edit_text_inset_top_material = 0x7f060036;
  public static final int abc_floating_window_z = 0x7f060037;
  public static final int abc_list_item_height_large_material = 0x7f060038;
  public static final int abc_list_item_height_material = 0x7f060039;
  public static final int abc_list_item_height_small_material = 0x7f06003a;
  public static final int abc_list_item_padding_horizontal_material = 0x7f06003b;
  public static final int abc_panel_menu_list_width = 0x7f06003c;
  public static final int abc_progress_bar_height_material = 0x7f06003d;
  public static final int abc_seekbar_track_background_height_material = 0x7f060040;
  public static final int abc_seekbar_track_progress_height_material = 0x7f060041;
  public static final int abc_select_dialog_padding_start_material = 0x7f060042;
  public static final int abc_switch_padding = 0x7f060043;
  public static final int abc_text_size_body_1_material = 0x7f060044;
  public static final int abc_text_size_body_2_material = 0x7f060045;
  public static final int abc_text_size_button_material = 0x7f060046;
  public static final int abc_text_size_caption_material = 0x7f060047;
  public static final int abc_text_size_display_1_material = 0x7f060048;
  public static final int abc_text_size_display_2_material = 0x7f060049;
  public static final int abc_text_size_display_3_material = 0x7f06004a;
  public static final int abc_text_size_display_4_material = 0x7f06004b;
  public static final int abc_text_size_headline_material = 0x7f06004c;
  public static final int abc_text_size_large_material = 0x7f06004d;
  public static final int abc_text_size_medium_material = 0x7f06004e;
  public static final int abc_text_size_menu_header_material = 0x7f06004f;
  public static final int abc_text_size_menu_material = 0x7f060050;
  public static final int abc_text_size_small_material = 0x7f060051;
  public static final int abc_text_size_subhead_material = 0x7f060052;
  public static final int abc_text_size_subtitle_material_toolbar = 0x7f060053;
  public static final int abc_text_size_title_material = 0x7f060054;
  public static final int abc_text_size_title_material_toolbar = 0x7f060055;
  /**
   * From here the literal values leave real gaps: 0x7f060055 jumps to 0x7f060065, then to
   * 0x7f06009e, 0x7f0600c0 and 0x7f060168. No field in this class holds a number in those skipped
   * ranges.
   */
  public static final int compat_button_inset_horizontal_material = 0x7f060065;
  public static final int compat_button_inset_vertical_material = 0x7f060066;
  public static final int compat_button_padding_horizontal_material = 0x7f060067;
  public static final int compat_button_padding_vertical_material = 0x7f060068;
  public static final int compat_control_corner_material = 0x7f060069;
  public static final int compat_notification_large_icon_max_height = 0x7f06006a;
  public static final int compat_notification_large_icon_max_width = 0x7f06006b;
  public static final int disabled_alpha_material_dark = 0x7f06009e;
  public static final int disabled_alpha_material_light = 0x7f06009f;
  public static final int highlight_alpha_material_colored = 0x7f0600c0;
  public static final int highlight_alpha_material_dark = 0x7f0600c1;
  public static final int highlight_alpha_material_light = 0x7f0600c2;
  public static final int hint_alpha_material_dark = 0x7f0600c3;
  public static final int hint_alpha_material_light = 0x7f0600c4;
  public static final int hint_pressed_alpha_material_dark = 0x7f0600c5;
  public static final int hint_pressed_alpha_material_light = 0x7f0600c6;
  public static final int notification_action_icon_size = 0x7f060168;
  public static final int notification_action_text_size = 0x7f060169;
  public static final int notification_big_circle_margin = 0x7f06016a;
  public static final int notification_content_margin_start = 0x7f06016b;
  public static final int notification_large_icon_height = 0x7f06016c;
  public static final int notification_large_icon_width = 0x7f06016d;
  public static final int notification_main_column_padding_top = 0x7f06016e;
  public static final int notification_media_narrow_margin = 0x7f06016f;
  public static final int notification_right_icon_size = 0x7f060170;
  public static final int notification_right_side_padding_top = 0x7f060171;
  public static final int notification_small_icon_background_padding = 0x7f060172;
  public static final int notification_small_icon_size_as_large = 0x7f060173;
  public static final int notification_subtext_size = 0x7f060174;
  public static final int notification_top_pad = 0x7f060175;
  public static final int notification_top_pad_large_text = 0x7f060176;
  /**
   * The tooltip run mixes both styles again. 0x7f06019c-0x7f06019e and 0x7f0601a1 are literals
   * here, while 0x7f06019f, 0x7f0601a0, 0x7f0601a2 and 0x7f0601a3 come from the static block,
   * giving an unbroken 0x7f06019c to 0x7f0601a3.
   */
  public static final int tooltip_corner_radius = 0x7f06019c;
  public static final int tooltip_horizontal_padding = 0x7f06019d;
  public static final int tooltip_margin = 0x7f06019e;
  public static final int tooltip_vertical_padding = 0x7f0601a1;

  /**
   * This field and the eleven below have no initializer, so they are blank finals and not
   * compile-time constants. Other classes read them at run time, which triggers initialization of
   * this class, and they cannot serve as switch case labels or annotation element values.
   */
  public static final int abc_action_bar_stacked_max_height;

  public static final int abc_action_bar_stacked_tab_max_width;

  public static final int abc_cascading_menus_min_smallest_width;

  public static final int abc_config_prefDialogWidth;

  public static final int abc_dropdownitem_icon_width;

  public static final int abc_dropdownitem_text_padding_left;

  public static final int abc_search_view_preferred_height;

  public static final int abc_search_view_preferred_width;

  public static final int tooltip_precise_anchor_extra_offset;

  public static final int tooltip_precise_anchor_threshold;

  public static final int tooltip_y_offset_non_touch;

  public static final int tooltip_y_offset_touch;

  static {
    // Java requires each blank final to be assigned exactly once in this block, so a missing or
    // repeated assignment fails to compile. None of these lines reads another field, so their
    // order does not matter.
    abc_action_bar_stacked_max_height = 0x7f060011;
    abc_action_bar_stacked_tab_max_width = 0x7f060012;
    abc_cascading_menus_min_smallest_width = 0x7f06001e;
    abc_config_prefDialogWidth = 0x7f06001f;
    abc_dropdownitem_icon_width = 0x7f060031;
    abc_dropdownitem_text_padding_left = 0x7f060032;
    abc_search_view_preferred_height = 0x7f06003e;
    abc_search_view_preferred_width = 0x7f06003f;
    tooltip_precise_anchor_extra_offset = 0x7f06019f;
    tooltip_precise_anchor_threshold = 0x7f0601a0;
    tooltip_y_offset_non_touch = 0x7f0601a2;
    tooltip_y_offset_touch = 0x7f0601a3;
  }
}
