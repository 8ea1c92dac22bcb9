/*
 * Declares one int constant per drawable name, for code that needs to pass drawable ids as plain
 * ints. The names are in alphabetical order and the values rise strictly in the same order, though
 * not contiguously, since runs of numbers are left out between groups. All fields except one are
 * compile-time constants. The exception is assigned in a static initializer, which changes how
 * other classes read it.
 */
package app.widget.internal;

/**
 * Final and holding only static fields, so it cannot be subclassed and carries no per-instance
 * state.
 */
public final class DrawableResIds {
    /**
     * From here to the last field, each value is larger than the one before it. A new entry's
     * value can be checked against its alphabetical neighbours.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230751;
    public static final int abc_action_bar_item_background_material = 2131230752;
    public static final int abc_btn_borderless_material = 2131230753;
    public static final int abc_btn_check_material = 2131230754;
    public static final int abc_btn_check_material_anim = 2131230755;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230756;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230757;
    public static final int abc_btn_colored_material = 2131230758;
    public static final int abc_btn_default_mtrl_shape = 2131230759;
    public static final int abc_btn_radio_material = 2131230760;
    public static final int abc_btn_radio_material_anim = 2131230761;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230762;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230763;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230764;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230765;
    public static final int abc_cab_background_internal_bg = 2131230766;
    public static final int abc_cab_background_top_material = 2131230767;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230768;
    public static final int abc_control_background_material = 2131230769;
    public static final int abc_dialog_material_background = 2131230770;
    public static final int abc_edit_text_material = 2131230771;
    public static final int abc_ic_ab_back_material = 2131230772;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230773;
    public static final int abc_ic_clear_material = 2131230774;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230775;
    public static final int abc_ic_go_search_api_material = 2131230776;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230777;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230778;
    public static final int abc_ic_menu_overflow_material = 2131230779;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230780;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230781;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230782;
    public static final int abc_ic_search_api_material = 2131230783;
    public static final int abc_ic_star_black_16dp = 2131230784;
    public static final int abc_ic_star_black_36dp = 2131230785;
    public static final int abc_ic_star_black_48dp = 2131230786;
    public static final int abc_ic_star_half_black_16dp = 2131230787;
    public static final int abc_ic_star_half_black_36dp = 2131230788;
    public static final int abc_ic_star_half_black_48dp = 2131230789;
    public static final int abc_ic_voice_search_api_material = 2131230790;
    public static final int abc_item_background_holo_dark = 2131230791;
    public static final int abc_item_background_holo_light = 2131230792;
    public static final int abc_list_divider_material = 2131230793;
    public static final int abc_list_divider_mtrl_alpha = 2131230794;
    public static final int abc_list_focused_holo = 2131230795;
    public static final int abc_list_longpressed_holo = 2131230796;
    public static final int abc_list_pressed_holo_dark = 2131230797;
    public static final int abc_list_pressed_holo_light = 2131230798;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230799;
    public static final int abc_list_selector_background_transition_holo_light = 2131230800;
    public static final int abc_list_selector_disabled_holo_dark = 2131230801;
    public static final int abc_list_selector_disabled_holo_light = 2131230802;
    public static final int abc_list_selector_holo_dark = 2131230803;
    public static final int abc_list_selector_holo_light = 2131230804;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230805;
    public static final int abc_popup_background_mtrl_mult = 2131230806;
    public static final int abc_ratingbar_indicator_material = 2131230807;
    public static final int abc_ratingbar_material = 2131230808;
    public static final int abc_ratingbar_small_material = 2131230809;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230810;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230811;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230812;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230813;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230814;
    public static final int abc_seekbar_thumb_material = 2131230815;
    public static final int abc_seekbar_tick_mark_material = 2131230816;
    public static final int abc_seekbar_track_material = 2131230817;
    public static final int abc_spinner_mtrl_am_alpha = 2131230818;
    public static final int abc_spinner_textfield_background_material = 2131230819;
    public static final int abc_switch_thumb_material = 2131230820;
    public static final int abc_switch_track_mtrl_alpha = 2131230821;
    public static final int abc_tab_indicator_material = 2131230822;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230823;
    public static final int abc_text_cursor_material = 2131230824;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230825;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230826;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230827;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230828;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230829;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230830;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230831;
    public static final int abc_textfield_default_mtrl_alpha = 2131230832;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230833;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230834;
    public static final int abc_textfield_search_material = 2131230835;
    public static final int abc_vector_test = 2131230836;
    public static final int avd_hide_password = 2131230837;
    public static final int avd_show_password = 2131230838;
    public static final int bg_list_item = 2131230839;
    /**
     * Values jump from 2131230839 to 2131230842 here, so 2131230840 and 2131230841 have no name in
     * this table. Gaps like this are normal throughout the list.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230842;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230843;
    public static final int btn_checkbox_unchecked_mtrl = 2131230844;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230845;
    public static final int btn_radio_off_mtrl = 2131230846;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230847;
    public static final int btn_radio_on_mtrl = 2131230848;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230849;
    /**
     * Another gap, from 2131230849 to 2131230892; the table only names the drawables listed here.
     */
    public static final int design_bottom_navigation_item_background = 2131230892;
    public static final int design_fab_background = 2131230893;
    public static final int design_ic_visibility = 2131230894;
    public static final int design_ic_visibility_off = 2131230895;
    public static final int design_password_eye = 2131230896;
    public static final int design_snackbar_background = 2131230897;
    /**
     * The ic_ entries are sparse, for example 2131230923 is followed by 2131230927. Values that
     * fall between two names must not be assumed to belong to either of them.
     */
    public static final int ic_avatar_default_small = 2131230922;
    public static final int ic_back = 2131230923;
    public static final int ic_calendar_black_24dp = 2131230927;
    public static final int ic_clear_black_24dp = 2131230932;
    public static final int ic_edit_black_24dp = 2131230948;
    public static final int ic_empty_post = 2131230951;
    public static final int ic_keyboard_arrow_left_black_24dp = 2131230969;
    public static final int ic_keyboard_arrow_right_black_24dp = 2131230970;
    public static final int ic_link_error = 2131230978;
    public static final int ic_loading_small_white = 2131230979;
    public static final int ic_menu_arrow_down_black_24dp = 2131230982;
    public static final int ic_menu_arrow_up_black_24dp = 2131230983;
    public static final int ic_mtrl_checked_circle = 2131230990;
    public static final int ic_mtrl_chip_checked_black = 2131230991;
    public static final int ic_mtrl_chip_checked_circle = 2131230992;
    public static final int ic_mtrl_chip_close_circle = 2131230993;
    /**
     * Values jump from 2131230993 to 2131231072 between the ic_mtrl entries and the mtrl_ entries.
     */
    public static final int mtrl_dialog_background = 2131231072;
    public static final int mtrl_dropdown_arrow = 2131231073;
    public static final int mtrl_ic_arrow_drop_down = 2131231074;
    public static final int mtrl_ic_arrow_drop_up = 2131231075;
    public static final int mtrl_ic_cancel = 2131231076;
    public static final int mtrl_ic_error = 2131231077;
    public static final int mtrl_popupmenu_background = 2131231078;
    public static final int mtrl_popupmenu_background_dark = 2131231079;
    public static final int mtrl_tabs_default_indicator = 2131231080;
    public static final int navigation_empty_icon = 2131231085;
    public static final int notification_action_background = 2131231086;
    public static final int notification_bg = 2131231090;
    public static final int notification_bg_low = 2131231091;
    public static final int notification_bg_low_normal = 2131231092;
    public static final int notification_bg_low_pressed = 2131231093;
    public static final int notification_bg_normal = 2131231094;
    public static final int notification_bg_normal_pressed = 2131231095;
    public static final int notification_icon_background = 2131231098;
    public static final int notification_template_icon_bg = 2131231102;
    public static final int notification_template_icon_low_bg = 2131231103;
    public static final int notification_tile_bg = 2131231104;
    public static final int notify_panel_notification_icon_bg = 2131231105;
    public static final int progress_bar_indeterminate_drawable = 2131231114;
    public static final int progress_indeterminate_anim_theme = 2131231116;
    public static final int selector_gradient_follow_button = 2131231126;
    public static final int shape_bg_blue1_r16 = 2131231142;
    public static final int shape_blue1_btn_bg_r16 = 2131231145;
    public static final int shape_dialog_bg = 2131231149;
    /**
     * This blank final gets its value in the static block below instead of here. It is therefore
     * not a compile-time constant. javac does not inline it into other classes, and it cannot be a
     * switch case label, unlike every other field in this class. Its value, 2131231151, still lies
     * between its neighbours 2131231149 and 2131231154.
     */
    public static final int shape_divider_verticle;
    public static final int shape_home_tab_red_dot = 2131231154;
    public static final int shape_toast_bg = 2131231169;
    public static final int shape_update_tips_bg = 2131231176;
    public static final int shape_white_btn_bg_r16 = 2131231188;
    public static final int small_white_rotate_progress = 2131231205;
    public static final int tabs_default_indicator = 2131231208;
    public static final int test_custom_background = 2131231209;
    public static final int tooltip_frame_dark = 2131231210;
    public static final int tooltip_frame_light = 2131231211;
    /**
     * Last and largest value in the table; a name sorting after this one should get a larger
     * value.
     */
    public static final int transparent = 2131231214;

    static {
        // Java requires exactly one assignment to a blank static final, and it must happen in a
        // static initializer. Because this is not a constant variable, reading it from another
        // class first triggers initialization of DrawableResIds.
        shape_divider_verticle = 2131231151;
    }
}
