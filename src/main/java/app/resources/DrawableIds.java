/*
 * Holds integer identifiers for drawable resources as public static final int fields, with no
 * methods, no instances and no mutable state. Callers read the numbers directly, and nothing here
 * loads or builds a drawable. Sixty-two fields take literal initializers and forty-six are blank
 * finals assigned in the static block. The two groups interleave within one numeric range, so a
 * new value has to be checked against both.
 */
package app.resources;

/**
 * Every value here begins with 0x7f07, and no two fields share one. When adding a drawable, search
 * both the literal fields and the static block for the new number, since a clash in either group
 * breaks that rule.
 */
public final class DrawableIds {
  /**
   * Literal-initialized fields are constant variables, so javac inlines their numbers into calling
   * classes. Editing a value here needs those callers rebuilt before they see the change.
   */
  public static final int abc_action_bar_item_background_material = 0x7f070007;

  /**
   * The literals and the static block take turns across 0x7f070006 to 0x7f07005b. For example,
   * 0x7f070007 is the field above, 0x7f070008-0x7f07000a are set in the static block,
   * 0x7f07000b-0x7f07000c are the check fields here, and 0x7f07000d-0x7f070010 come from the
   * static block again.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;

  public static final int abc_control_background_material = 0x7f070018;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;

  public static final int abc_ic_clear_material = 0x7f07001d;

  public static final int abc_ic_go_search_api_material = 0x7f07001f;

  public static final int abc_ic_menu_overflow_material = 0x7f070022;

  public static final int abc_ic_search_api_material = 0x7f070026;

  public static final int abc_ic_star_black_16dp = 0x7f070027;

  public static final int abc_ic_star_black_36dp = 0x7f070028;

  public static final int abc_ic_star_black_48dp = 0x7f070029;

  public static final int abc_ic_star_half_black_16dp = 0x7f07002a;

  public static final int abc_ic_star_half_black_36dp = 0x7f07002b;

  public static final int abc_ic_star_half_black_48dp = 0x7f07002c;

  public static final int abc_ic_voice_search_api_material = 0x7f07002d;

  public static final int abc_item_background_holo_dark = 0x7f07002e;

  public static final int abc_item_background_holo_light = 0x7f07002f;

  public static final int abc_list_divider_material = 0x7f070030;

  public static final int abc_list_focused_holo = 0x7f070032;

  public static final int abc_list_longpressed_holo = 0x7f070033;

  public static final int abc_list_pressed_holo_dark = 0x7f070034;

  public static final int abc_list_pressed_holo_light = 0x7f070035;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f070036;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f070037;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f070038;

  public static final int abc_list_selector_disabled_holo_light = 0x7f070039;

  public static final int abc_list_selector_holo_dark = 0x7f07003a;

  public static final int abc_list_selector_holo_light = 0x7f07003b;

  /**
   * 0x7f070041-0x7f070045 follow the static-block run 0x7f07003c-0x7f070040 for the menu, popup
   * and ratingbar fields. They are followed by another static run starting at 0x7f070046.
   */
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070041;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070042;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070043;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070044;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f070045;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004e;

  /**
   * At 0x7f07005b this is the last value of the unbroken run. After it the literal numbers skip to
   * 0x7f0700cc, so this class assigns nothing in between.
   */
  public static final int abc_vector_test = 0x7f07005b;

  public static final int btn_checkbox_checked_mtrl = 0x7f0700cc;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0700cd;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f0700d2;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0700d3;

  public static final int btn_radio_off_mtrl = 0x7f0700d7;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0700d8;

  public static final int btn_radio_on_mtrl = 0x7f0700d9;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0700da;

  /**
   * 0x7f070124 through 0x7f07012f form an unbroken block of notification fields with no
   * static-block members. The two tooltip frame fields after it skip ahead to 0x7f070151 and
   * 0x7f070152.
   */
  public static final int notification_action_background = 0x7f070124;

  public static final int notification_bg = 0x7f070125;

  public static final int notification_bg_low = 0x7f070126;

  public static final int notification_bg_low_normal = 0x7f070127;

  public static final int notification_bg_low_pressed = 0x7f070128;

  public static final int notification_bg_normal = 0x7f070129;

  public static final int notification_bg_normal_pressed = 0x7f07012a;

  public static final int notification_icon_background = 0x7f07012b;

  public static final int notification_template_icon_bg = 0x7f07012c;

  public static final int notification_template_icon_low_bg = 0x7f07012d;

  public static final int notification_tile_bg = 0x7f07012e;

  public static final int notify_panel_notification_icon_bg = 0x7f07012f;

  public static final int tooltip_frame_dark = 0x7f070151;

  public static final int tooltip_frame_light = 0x7f070152;

  /**
   * This field and the forty-five after it have no initializer, so they are blank finals and not
   * compile-time constants. Callers read them at run time, which forces this class to initialize,
   * and they cannot be used as switch case labels or annotation element values.
   */
  public static final int abc_ab_share_pack_mtrl_alpha;

  public static final int abc_btn_borderless_material;

  public static final int abc_btn_check_material;

  public static final int abc_btn_check_material_anim;

  public static final int abc_btn_colored_material;

  public static final int abc_btn_default_mtrl_shape;

  public static final int abc_btn_radio_material;

  public static final int abc_btn_radio_material_anim;

  public static final int abc_cab_background_internal_bg;

  public static final int abc_cab_background_top_material;

  public static final int abc_cab_background_top_mtrl_alpha;

  public static final int abc_dialog_material_background;

  public static final int abc_edit_text_material;

  public static final int abc_ic_ab_back_material;

  public static final int abc_ic_commit_search_api_mtrl_alpha;

  public static final int abc_ic_menu_copy_mtrl_am_alpha;

  public static final int abc_ic_menu_cut_mtrl_alpha;

  public static final int abc_ic_menu_paste_mtrl_am_alpha;

  public static final int abc_ic_menu_selectall_mtrl_alpha;

  public static final int abc_ic_menu_share_mtrl_alpha;

  public static final int abc_list_divider_mtrl_alpha;

  public static final int abc_menu_hardkey_panel_mtrl_mult;

  public static final int abc_popup_background_mtrl_mult;

  public static final int abc_ratingbar_indicator_material;

  public static final int abc_ratingbar_material;

  public static final int abc_ratingbar_small_material;

  public static final int abc_seekbar_thumb_material;

  public static final int abc_seekbar_tick_mark_material;

  public static final int abc_seekbar_track_material;

  public static final int abc_spinner_mtrl_am_alpha;

  public static final int abc_spinner_textfield_background_material;

  public static final int abc_switch_thumb_material;

  public static final int abc_switch_track_mtrl_alpha;

  public static final int abc_tab_indicator_material;

  public static final int abc_text_cursor_material;

  public static final int abc_text_select_handle_left_mtrl_dark;

  public static final int abc_text_select_handle_left_mtrl_light;

  public static final int abc_text_select_handle_middle_mtrl_dark;

  public static final int abc_text_select_handle_middle_mtrl_light;

  public static final int abc_text_select_handle_right_mtrl_dark;

  public static final int abc_text_select_handle_right_mtrl_light;

  public static final int abc_textfield_activated_mtrl_alpha;

  public static final int abc_textfield_default_mtrl_alpha;

  public static final int abc_textfield_search_activated_mtrl_alpha;

  public static final int abc_textfield_search_default_mtrl_alpha;

  public static final int abc_textfield_search_material;

  static {
    // Each of the forty-six blank finals must be assigned exactly once in this block, and dropping
    // or repeating an assignment is a compile error. The assignments read no other field, so their
    // order is free.
    abc_ab_share_pack_mtrl_alpha = 0x7f070006;
    abc_btn_borderless_material = 0x7f070008;
    abc_btn_check_material = 0x7f070009;
    abc_btn_check_material_anim = 0x7f07000a;
    abc_btn_colored_material = 0x7f07000d;
    abc_btn_default_mtrl_shape = 0x7f07000e;
    abc_btn_radio_material = 0x7f07000f;
    abc_btn_radio_material_anim = 0x7f070010;
    abc_cab_background_internal_bg = 0x7f070015;
    abc_cab_background_top_material = 0x7f070016;
    abc_cab_background_top_mtrl_alpha = 0x7f070017;
    abc_dialog_material_background = 0x7f070019;
    abc_edit_text_material = 0x7f07001a;
    abc_ic_ab_back_material = 0x7f07001b;
    abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;
    abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;
    abc_ic_menu_cut_mtrl_alpha = 0x7f070021;
    abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;
    abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;
    abc_ic_menu_share_mtrl_alpha = 0x7f070025;
    // This takes 0x7f070031, the single slot between the literal values 0x7f070030 and 0x7f070032
    // of the neighbouring list fields.
    abc_list_divider_mtrl_alpha = 0x7f070031;
    abc_menu_hardkey_panel_mtrl_mult = 0x7f07003c;
    abc_popup_background_mtrl_mult = 0x7f07003d;
    abc_ratingbar_indicator_material = 0x7f07003e;
    abc_ratingbar_material = 0x7f07003f;
    abc_ratingbar_small_material = 0x7f070040;
    abc_seekbar_thumb_material = 0x7f070046;
    abc_seekbar_tick_mark_material = 0x7f070047;
    abc_seekbar_track_material = 0x7f070048;
    abc_spinner_mtrl_am_alpha = 0x7f070049;
    abc_spinner_textfield_background_material = 0x7f07004a;
    abc_switch_thumb_material = 0x7f07004b;
    abc_switch_track_mtrl_alpha = 0x7f07004c;
    abc_tab_indicator_material = 0x7f07004d;
    abc_text_cursor_material = 0x7f07004f;
    abc_text_select_handle_left_mtrl_dark = 0x7f070050;
    abc_text_select_handle_left_mtrl_light = 0x7f070051;
    abc_text_select_handle_middle_mtrl_dark = 0x7f070052;
    abc_text_select_handle_middle_mtrl_light = 0x7f070053;
    abc_text_select_handle_right_mtrl_dark = 0x7f070054;
    abc_text_select_handle_right_mtrl_light = 0x7f070055;
    abc_textfield_activated_mtrl_alpha = 0x7f070056;
    abc_textfield_default_mtrl_alpha = 0x7f070057;
    abc_textfield_search_activated_mtrl_alpha = 0x7f070058;
    abc_textfield_search_default_mtrl_alpha = 0x7f070059;
    abc_textfield_search_material = 0x7f07005a;
  }
}
