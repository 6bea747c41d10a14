/*
 * Holds int identifiers for named drawable entries as public static final fields of a final class
 * that has no methods. The values are distinct, run from 2131230733 to 2131231357 and rise in the
 * alphabetical order of the names. They never overlap the AnimRes range, so an id from one class
 * cannot equal an id from the other. Most fields carry their value inline and are compile-time
 * constants. Seven are blank finals that the static block at the end assigns, and each of those
 * fits into the same ascending sequence.
 */
package app.res;

/**
 * No constructor is declared, so Java supplies a public no-argument one. An instance holds no
 * state, and every use goes through the static fields.
 */
public final class DrawableRes {
    /**
     * The inline literal makes this a compile-time constant: code compiled against it embeds
     * 2131230733 directly, so a changed literal reaches a caller only after that caller is
     * recompiled.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230733;

    public static final int abc_action_bar_item_background_material = 2131230734;

    public static final int abc_btn_borderless_material = 2131230735;

    public static final int abc_btn_check_material = 2131230736;

    public static final int abc_btn_check_material_anim = 2131230737;

    /**
     * This field and the next hold consecutive values, 2131230738 and 2131230739, whatever the 000
     * and 015 in their names suggest.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230738;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131230739;

    public static final int abc_btn_colored_material = 2131230740;

    public static final int abc_btn_default_mtrl_shape = 2131230741;

    public static final int abc_btn_radio_material = 2131230742;

    public static final int abc_btn_radio_material_anim = 2131230743;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230744;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230745;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230746;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230747;

    public static final int abc_cab_background_internal_bg = 2131230748;

    public static final int abc_cab_background_top_material = 2131230749;

    public static final int abc_cab_background_top_mtrl_alpha = 2131230750;

    public static final int abc_control_background_material = 2131230751;

    public static final int abc_dialog_material_background = 2131230752;

    public static final int abc_edit_text_material = 2131230753;

    public static final int abc_ic_ab_back_material = 2131230754;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230755;

    public static final int abc_ic_clear_material = 2131230756;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230757;

    public static final int abc_ic_go_search_api_material = 2131230758;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230759;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230760;

    public static final int abc_ic_menu_overflow_material = 2131230761;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230762;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230763;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131230764;

    public static final int abc_ic_search_api_material = 2131230765;

    public static final int abc_ic_voice_search_api_material = 2131230766;

    public static final int abc_item_background_holo_dark = 2131230767;

    public static final int abc_item_background_holo_light = 2131230768;

    public static final int abc_list_divider_material = 2131230769;

    public static final int abc_list_divider_mtrl_alpha = 2131230770;

    public static final int abc_list_focused_holo = 2131230771;

    public static final int abc_list_longpressed_holo = 2131230772;

    public static final int abc_list_pressed_holo_dark = 2131230773;

    public static final int abc_list_pressed_holo_light = 2131230774;

    public static final int abc_list_selector_background_transition_holo_dark = 2131230775;

    public static final int abc_list_selector_background_transition_holo_light = 2131230776;

    public static final int abc_list_selector_disabled_holo_dark = 2131230777;

    public static final int abc_list_selector_disabled_holo_light = 2131230778;

    public static final int abc_list_selector_holo_dark = 2131230779;

    public static final int abc_list_selector_holo_light = 2131230780;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;

    public static final int abc_popup_background_mtrl_mult = 2131230782;

    public static final int abc_ratingbar_indicator_material = 2131230783;

    public static final int abc_ratingbar_material = 2131230784;

    public static final int abc_ratingbar_small_material = 2131230785;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;

    public static final int abc_scrubber_track_mtrl_alpha = 2131230790;

    public static final int abc_seekbar_thumb_material = 2131230791;

    public static final int abc_seekbar_tick_mark_material = 2131230792;

    public static final int abc_seekbar_track_material = 2131230793;

    public static final int abc_spinner_mtrl_am_alpha = 2131230794;

    public static final int abc_spinner_textfield_background_material = 2131230795;

    /**
     * The value jumps from 2131230795 on the previous field to 2131230798 here, so adding 1 to one
     * field's id does not give the next field's id.
     */
    public static final int abc_switch_thumb_material = 2131230798;

    public static final int abc_switch_track_mtrl_alpha = 2131230799;

    public static final int abc_tab_indicator_material = 2131230800;

    public static final int abc_tab_indicator_mtrl_alpha = 2131230801;

    public static final int abc_text_cursor_material = 2131230802;

    /**
     * The value jumps again, from 2131230802 to 2131230806.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131230806;

    public static final int abc_textfield_default_mtrl_alpha = 2131230807;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230808;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131230809;

    public static final int abc_textfield_search_material = 2131230810;

    public static final int abc_vector_test = 2131230811;

    /**
     * 2131230867 follows 2131230811 of abc_vector_test, a gap of 56, yet value order still matches
     * name order.
     */
    public static final int avd_hide_password = 2131230867;

    public static final int avd_show_password = 2131230868;

    /**
     * The four checkbox fields hold consecutive values from 2131230904 to 2131230907.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230904;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230905;

    public static final int btn_checkbox_unchecked_mtrl = 2131230906;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230907;

    public static final int btn_radio_off_mtrl = 2131230908;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131230909;

    public static final int btn_radio_on_mtrl = 2131230910;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131230911;

    public static final int design_fab_background = 2131230979;

    public static final int design_ic_visibility = 2131230980;

    public static final int design_ic_visibility_off = 2131230981;

    /**
     * A blank final that the static block sets to 2131230982, between design_ic_visibility_off
     * (2131230981) and design_snackbar_background (2131230983). Because it is not a constant
     * expression, it is read from the field at run time and cannot be a switch case label, unlike
     * its neighbors.
     */
    public static final int design_password_eye;

    public static final int design_snackbar_background = 2131230983;

    public static final int ic_clock_black_24dp = 2131231091;

    public static final int ic_keyboard_black_24dp = 2131231100;

    public static final int ic_m3_chip_check = 2131231106;

    public static final int ic_m3_chip_checked_circle = 2131231107;

    public static final int ic_m3_chip_close = 2131231108;

    public static final int ic_mtrl_checked_circle = 2131231109;

    public static final int ic_mtrl_chip_checked_black = 2131231110;

    public static final int ic_mtrl_chip_checked_circle = 2131231111;

    public static final int ic_mtrl_chip_close_circle = 2131231112;

    public static final int m3_appbar_background = 2131231163;

    public static final int m3_popupmenu_background_overlay = 2131231164;

    public static final int m3_radiobutton_ripple = 2131231165;

    public static final int m3_selection_control_ripple = 2131231166;

    public static final int m3_tabs_background = 2131231167;

    public static final int m3_tabs_line_indicator = 2131231168;

    public static final int m3_tabs_rounded_line_indicator = 2131231169;

    public static final int m3_tabs_transparent_background = 2131231170;

    public static final int material_cursor_drawable = 2131231172;

    /**
     * Set to 2131231173 in the static block, between material_cursor_drawable (2131231172) and
     * material_ic_clear_black_24dp (2131231174).
     */
    public static final int material_ic_calendar_black_24dp;

    public static final int material_ic_clear_black_24dp = 2131231174;

    /**
     * Set to 2131231175 in the static block, between 2131231174 above and 2131231176 below.
     */
    public static final int material_ic_edit_black_24dp;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231176;

    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231177;

    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231178;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231179;

    public static final int material_ic_menu_arrow_down_black_24dp = 2131231180;

    public static final int material_ic_menu_arrow_up_black_24dp = 2131231181;

    public static final int mtrl_dialog_background = 2131231194;

    /**
     * Set to 2131231195 in the static block, between mtrl_dialog_background (2131231194) and
     * mtrl_ic_arrow_drop_down (2131231196).
     */
    public static final int mtrl_dropdown_arrow;

    public static final int mtrl_ic_arrow_drop_down = 2131231196;

    public static final int mtrl_ic_arrow_drop_up = 2131231197;

    /**
     * Set to 2131231198 in the static block, between 2131231197 and 2131231199.
     */
    public static final int mtrl_ic_cancel;

    public static final int mtrl_ic_error = 2131231199;

    /**
     * Set to 2131231200 in the static block, between mtrl_ic_error (2131231199) and
     * mtrl_popupmenu_background (2131231201).
     */
    public static final int mtrl_navigation_bar_item_background;

    public static final int mtrl_popupmenu_background = 2131231201;

    public static final int mtrl_popupmenu_background_overlay = 2131231202;

    public static final int mtrl_tabs_default_indicator = 2131231203;

    /**
     * Set to 2131231207 in the static block, above 2131231203 of mtrl_tabs_default_indicator and
     * below 2131231269 of notification_action_background.
     */
    public static final int navigation_empty_icon;

    public static final int notification_action_background = 2131231269;

    public static final int notification_bg = 2131231270;

    public static final int notification_bg_low = 2131231271;

    public static final int notification_bg_low_normal = 2131231272;

    public static final int notification_bg_low_pressed = 2131231273;

    public static final int notification_bg_normal = 2131231274;

    public static final int notification_bg_normal_pressed = 2131231275;

    public static final int notification_icon_background = 2131231276;

    public static final int notification_template_icon_bg = 2131231277;

    public static final int notification_template_icon_low_bg = 2131231278;

    public static final int notification_tile_bg = 2131231279;

    public static final int notify_panel_notification_icon_bg = 2131231280;

    /**
     * 2131231352 follows 2131231280 of notify_panel_notification_icon_bg, a gap of 72.
     */
    public static final int test_custom_background = 2131231352;

    public static final int tooltip_frame_dark = 2131231356;

    /**
     * This is the highest value in the class. Every value is positive and below Integer.MAX_VALUE
     * (2147483647), so each one fits an int.
     */
    public static final int tooltip_frame_light = 2131231357;

    static {
        // Each blank final must be assigned exactly once here, or the class fails to compile.
        // Reading any of these seven fields triggers class initialization, which runs this block
        // first; reading an inline constant does not.
        design_password_eye = 2131230982;
        material_ic_calendar_black_24dp = 2131231173;
        material_ic_edit_black_24dp = 2131231175;
        mtrl_dropdown_arrow = 2131231195;
        mtrl_ic_cancel = 2131231198;
        mtrl_navigation_bar_item_background = 2131231200;
        navigation_empty_icon = 2131231207;
    }

}
