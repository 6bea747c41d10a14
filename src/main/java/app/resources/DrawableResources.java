/*
 * A table of named int identifiers, one static final field for each, with no methods; other code
 * can use a name here in place of writing the number.
 */
package app.resources;

/**
 * Each field is a primitive static final with a constant initializer, so the Java compiler copies
 * its value into every class that reads it; callers compiled earlier keep the old number until
 * they are recompiled.
 */
public final class DrawableResources {
    /**
     * Values rise strictly in declaration order and each starts with 0x7f08; the smallest is this
     * one, 0x7f08000d, and the next is 0x7f08000e, one higher.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08000d;
    public static final int abc_action_bar_item_background_material = 0x7f08000e;
    public static final int abc_btn_borderless_material = 0x7f08000f;
    public static final int abc_btn_check_material = 0x7f080010;
    public static final int abc_btn_check_material_anim = 0x7f080011;
    /**
     * The 000 and 015 in these names are part of the names and have no link to the values; these
     * two differ only by one, 0x7f080012 and 0x7f080013.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080012;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080013;
    public static final int abc_btn_colored_material = 0x7f080014;
    public static final int abc_btn_default_mtrl_shape = 0x7f080015;
    public static final int abc_btn_radio_material = 0x7f080016;
    public static final int abc_btn_radio_material_anim = 0x7f080017;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080018;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080019;
    /**
     * Here the name suffixes 00001 and 00012 are again just text, while the values 0x7f08001a and
     * 0x7f08001b are one apart.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08001a;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08001b;
    public static final int abc_cab_background_internal_bg = 0x7f08001c;
    public static final int abc_cab_background_top_material = 0x7f08001d;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f08001e;
    public static final int abc_control_background_material = 0x7f08001f;
    public static final int abc_dialog_material_background = 0x7f080020;
    public static final int abc_edit_text_material = 0x7f080021;
    public static final int abc_ic_ab_back_material = 0x7f080022;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080023;
    public static final int abc_ic_clear_material = 0x7f080024;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080025;
    public static final int abc_ic_go_search_api_material = 0x7f080026;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080027;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080028;
    public static final int abc_ic_menu_overflow_material = 0x7f080029;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08002a;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08002b;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08002c;
    public static final int abc_ic_search_api_material = 0x7f08002d;
    public static final int abc_ic_voice_search_api_material = 0x7f08002e;
    public static final int abc_item_background_holo_dark = 0x7f08002f;
    public static final int abc_item_background_holo_light = 0x7f080030;
    public static final int abc_list_divider_material = 0x7f080031;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080032;
    public static final int abc_list_focused_holo = 0x7f080033;
    public static final int abc_list_longpressed_holo = 0x7f080034;
    public static final int abc_list_pressed_holo_dark = 0x7f080035;
    public static final int abc_list_pressed_holo_light = 0x7f080036;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080037;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080038;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080039;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08003a;
    public static final int abc_list_selector_holo_dark = 0x7f08003b;
    public static final int abc_list_selector_holo_light = 0x7f08003c;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003d;
    public static final int abc_popup_background_mtrl_mult = 0x7f08003e;
    public static final int abc_ratingbar_indicator_material = 0x7f08003f;
    public static final int abc_ratingbar_material = 0x7f080040;
    public static final int abc_ratingbar_small_material = 0x7f080041;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080042;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080043;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080044;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080045;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080046;
    public static final int abc_seekbar_thumb_material = 0x7f080047;
    public static final int abc_seekbar_tick_mark_material = 0x7f080048;
    public static final int abc_seekbar_track_material = 0x7f080049;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08004a;
    public static final int abc_spinner_textfield_background_material = 0x7f08004b;
    /**
     * The value jumps from 0x7f08004b on the line above to 0x7f08004e here, so neighbours do not
     * always differ by one and no identifier should be computed by adding an offset to another.
     */
    public static final int abc_switch_thumb_material = 0x7f08004e;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004f;
    public static final int abc_tab_indicator_material = 0x7f080050;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080051;
    public static final int abc_text_cursor_material = 0x7f080052;
    /**
     * Another jump, from 0x7f080052 to 0x7f080056, which confirms that position in the list does
     * not predict the value.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080056;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080057;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080058;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080059;
    public static final int abc_textfield_search_material = 0x7f08005a;
    public static final int abc_vector_test = 0x7f08005b;
    /**
     * The btn_ group starts at 0x7f0800b8, well above the last abc_ value 0x7f08005b, while the
     * alphabetical order of the names still matches the ascending order of the values.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f0800b8;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800b9;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f0800ba;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800bb;
    public static final int btn_radio_off_mtrl = 0x7f0800bc;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800bd;
    public static final int btn_radio_on_mtrl = 0x7f0800be;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800bf;
    /**
     * The com_ group keeps that agreement, running from 0x7f0800d4 up to 0x7f0800ea with small
     * jumps inside it, such as 0x7f0800da to 0x7f0800de.
     */
    public static final int com_facebook_auth_dialog_background = 0x7f0800d4;
    public static final int com_facebook_auth_dialog_cancel_background = 0x7f0800d5;
    public static final int com_facebook_auth_dialog_header_background = 0x7f0800d6;
    public static final int com_facebook_button_background = 0x7f0800d7;
    public static final int com_facebook_button_icon = 0x7f0800d8;
    public static final int com_facebook_button_like_background = 0x7f0800d9;
    public static final int com_facebook_button_like_icon_selected = 0x7f0800da;
    public static final int com_facebook_close = 0x7f0800de;
    public static final int com_facebook_favicon_blue = 0x7f0800df;
    public static final int com_facebook_profile_picture_blank_portrait = 0x7f0800e0;
    public static final int com_facebook_profile_picture_blank_square = 0x7f0800e1;
    /**
     * The step from 0x7f0800e1 above to 0x7f0800e3 here is two, so even within one prefix group
     * the values are not contiguous.
     */
    public static final int com_facebook_tooltip_black_background = 0x7f0800e3;
    public static final int com_facebook_tooltip_black_bottomnub = 0x7f0800e4;
    public static final int com_facebook_tooltip_black_topnub = 0x7f0800e5;
    public static final int com_facebook_tooltip_black_xout = 0x7f0800e6;
    public static final int com_facebook_tooltip_blue_background = 0x7f0800e7;
    public static final int com_facebook_tooltip_blue_bottomnub = 0x7f0800e8;
    public static final int com_facebook_tooltip_blue_topnub = 0x7f0800e9;
    public static final int com_facebook_tooltip_blue_xout = 0x7f0800ea;
    /**
     * The notification_ entries start at 0x7f080225, and their names and values both rise together
     * through 0x7f08022f.
     */
    public static final int notification_action_background = 0x7f080225;
    public static final int notification_bg = 0x7f080226;
    public static final int notification_bg_low = 0x7f080227;
    public static final int notification_bg_low_normal = 0x7f080228;
    public static final int notification_bg_low_pressed = 0x7f080229;
    public static final int notification_bg_normal = 0x7f08022a;
    public static final int notification_bg_normal_pressed = 0x7f08022b;
    public static final int notification_icon_background = 0x7f08022c;
    public static final int notification_template_icon_bg = 0x7f08022d;
    public static final int notification_template_icon_low_bg = 0x7f08022e;
    public static final int notification_tile_bg = 0x7f08022f;
    /**
     * The notify_ name sorts after every notification_ name because after the shared notif, the
     * letter y comes after i; its value 0x7f080230 follows 0x7f08022f in the same way.
     */
    public static final int notify_panel_notification_icon_bg = 0x7f080230;
    /**
     * The two tooltip_ entries, 0x7f08027c and 0x7f08027d, hold the largest values, in line with
     * their names sorting last.
     */
    public static final int tooltip_frame_dark = 0x7f08027c;
    /**
     * Plain ints carry no type checking, so passing the wrong constant, or any other int, to code
     * that expects one of these compiles without error.
     */
    public static final int tooltip_frame_light = 0x7f08027d;
}
