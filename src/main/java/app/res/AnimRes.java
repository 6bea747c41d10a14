/*
 * Holds int identifiers for named animation and animator entries as public static final fields of
 * a final class that has no methods. The values are all distinct and rise in the alphabetical
 * order of the names, from 2130837504 to 2130837535. Callers read the fields directly, and no
 * field changes once the class is initialized.
 */
package app.res;

public final class AnimRes {
    public static final int design_appbar_state_list_animator = 2130837504;

    public static final int design_fab_hide_motion_spec = 2130837505;

    public static final int design_fab_show_motion_spec = 2130837506;

    /**
     * Declared without an initializer, so it is not a compile-time constant. Callers read it from
     * the field at run time, and reading it triggers class initialization. It also cannot serve as
     * a switch case label, unlike design_fab_show_motion_spec above, whose literal is copied into
     * callers when they compile.
     */
    public static final int linear_indeterminate_line1_head_interpolator;

    public static final int linear_indeterminate_line1_tail_interpolator;

    public static final int linear_indeterminate_line2_head_interpolator;

    public static final int linear_indeterminate_line2_tail_interpolator;

    public static final int m3_btn_elevated_btn_state_list_anim = 2130837517;

    public static final int m3_btn_state_list_anim = 2130837518;

    public static final int m3_card_elevated_state_list_anim = 2130837519;

    public static final int m3_card_state_list_anim = 2130837520;

    public static final int m3_chip_state_list_anim = 2130837521;

    public static final int m3_elevated_chip_state_list_anim = 2130837522;

    public static final int mtrl_btn_state_list_anim = 2130837523;

    public static final int mtrl_btn_unelevated_state_list_anim = 2130837524;

    public static final int mtrl_card_state_list_anim = 2130837525;

    public static final int mtrl_chip_state_list_anim = 2130837526;

    public static final int mtrl_extended_fab_change_size_collapse_motion_spec;

    public static final int mtrl_extended_fab_change_size_expand_motion_spec;

    public static final int mtrl_extended_fab_hide_motion_spec;

    public static final int mtrl_extended_fab_show_motion_spec;

    public static final int mtrl_extended_fab_state_list_animator = 2130837531;

    public static final int mtrl_fab_hide_motion_spec;

    public static final int mtrl_fab_show_motion_spec;

    public static final int mtrl_fab_transformation_sheet_collapse_spec;

    public static final int mtrl_fab_transformation_sheet_expand_spec;

    static {
        // Each blank final must be assigned exactly once here before initialization ends; leaving
        // a line out or repeating one is a compile error. The values continue the ascending order,
        // so 2130837513 comes after 2130837506.
        linear_indeterminate_line1_head_interpolator = 2130837513;
        linear_indeterminate_line1_tail_interpolator = 2130837514;
        linear_indeterminate_line2_head_interpolator = 2130837515;
        linear_indeterminate_line2_tail_interpolator = 2130837516;
        mtrl_extended_fab_change_size_collapse_motion_spec = 2130837527;
        mtrl_extended_fab_change_size_expand_motion_spec = 2130837528;
        mtrl_extended_fab_hide_motion_spec = 2130837529;
        mtrl_extended_fab_show_motion_spec = 2130837530;
        mtrl_fab_hide_motion_spec = 2130837532;
        mtrl_fab_show_motion_spec = 2130837533;
        mtrl_fab_transformation_sheet_collapse_spec = 2130837534;
        mtrl_fab_transformation_sheet_expand_spec = 2130837535;
    }

}
