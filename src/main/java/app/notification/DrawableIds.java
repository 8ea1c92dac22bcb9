/*
 * Holds int identifiers for drawables, one public static final field per name, for code to pass
 * wherever a drawable id is expected. Values rise in the same order as the names sorted by
 * character code, so where a new entry sits in the list also fixes where its value falls. Most
 * fields are compile-time constants set in their declaration. icon, notification_small_icon and
 * notification_small_icon_for_l are blank finals set once in the static block below, which changes
 * how they can be used.
 */
package app.notification;

/**
 * No constructor is declared, so Java supplies a public no-argument one; instances carry no state,
 * and all use goes through the static fields.
 */
public final class DrawableIds {
    /**
     * Fields with an initializer are compile-time constants, so their numbers are inlined into
     * every class that reads them. Changing a value here means recompiling those callers, or they
     * keep the old number.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230751;
    public static final int abc_action_bar_item_background_material = 2131230752;
    public static final int abc_btn_borderless_material = 2131230753;
    public static final int abc_btn_check_material = 2131230754;
    /**
     * This sorts right after abc_btn_check_material because the shorter name is a prefix of this
     * one, giving 2131230754 then 2131230755.
     */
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
    /**
     * Values jump from 2131230836 to 2131230842 here, and the numbers between belong to no field
     * in this class, so code must not assume the values are contiguous.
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
     * Another jump, from 2131230849 to 2131230873.
     */
    public static final int common_full_open_on_phone = 2131230873;
    public static final int common_google_signin_btn_icon_dark = 2131230874;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230875;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230876;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230877;
    public static final int common_google_signin_btn_icon_disabled = 2131230878;
    public static final int common_google_signin_btn_icon_light = 2131230879;
    public static final int common_google_signin_btn_icon_light_focused = 2131230880;
    public static final int common_google_signin_btn_icon_light_normal = 2131230881;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230882;
    public static final int common_google_signin_btn_text_dark = 2131230883;
    public static final int common_google_signin_btn_text_dark_focused = 2131230884;
    public static final int common_google_signin_btn_text_dark_normal = 2131230885;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230886;
    public static final int common_google_signin_btn_text_disabled = 2131230887;
    public static final int common_google_signin_btn_text_light = 2131230888;
    public static final int common_google_signin_btn_text_light_focused = 2131230889;
    public static final int common_google_signin_btn_text_light_normal = 2131230890;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230891;
    /**
     * Values skip from 2131230891 to 2131230902 here.
     */
    public static final int googleg_disabled_color_18 = 2131230902;
    public static final int googleg_standard_color_18 = 2131230903;
    /**
     * Declared without an initializer, so this is a blank final and not a constant expression: it
     * cannot be a switch case label, and readers load it from this class at run time. The static
     * block assigns 2131231057, which keeps it in sorted order between googleg_standard_color_18
     * and notification_action_background.
     */
    public static final int icon;
    /**
     * From here values run consecutively from 2131231086 up to 2131231105, counting the two blank
     * finals set in the static block.
     */
    public static final int notification_action_background = 2131231086;
    public static final int notification_action_button_bg = 2131231087;
    public static final int notification_action_button_pressed = 2131231088;
    public static final int notification_action_button_selector = 2131231089;
    public static final int notification_bg = 2131231090;
    public static final int notification_bg_low = 2131231091;
    public static final int notification_bg_low_normal = 2131231092;
    public static final int notification_bg_low_pressed = 2131231093;
    public static final int notification_bg_normal = 2131231094;
    public static final int notification_bg_normal_pressed = 2131231095;
    public static final int notification_button_bg = 2131231096;
    public static final int notification_custom_video_play = 2131231097;
    public static final int notification_icon_background = 2131231098;
    public static final int notification_left_small_icon = 2131231099;
    /**
     * Blank final like icon, set to 2131231100 in the static block, right after
     * notification_left_small_icon at 2131231099.
     */
    public static final int notification_small_icon;
    /**
     * Also set in the static block, to 2131231101; it sorts after notification_small_icon because
     * its name extends that one.
     */
    public static final int notification_small_icon_for_l;
    public static final int notification_template_icon_bg = 2131231102;
    public static final int notification_template_icon_low_bg = 2131231103;
    public static final int notification_tile_bg = 2131231104;
    public static final int notify_panel_notification_icon_bg = 2131231105;
    /**
     * 2131231106 is skipped between notify_panel_notification_icon_bg and this field.
     */
    public static final int pervade_bg = 2131231107;
    public static final int pervade_remoteview_bg = 2131231108;
    /**
     * Values jump from 2131231108 to 2131231169 here.
     */
    public static final int shape_toast_bg = 2131231169;
    /**
     * Another jump, from 2131231169 to 2131231210.
     */
    public static final int tooltip_frame_dark = 2131231210;
    public static final int tooltip_frame_light = 2131231211;
    /**
     * This is the largest value in the class, and 2131231212 and 2131231213 belong to no field.
     */
    public static final int transparent = 2131231214;

    static {
        // The static initializer runs once when the class is first initialized. Each blank final
        // must be assigned exactly once here, or the class does not compile.
        icon = 2131231057;
        notification_small_icon = 2131231100;
        notification_small_icon_for_l = 2131231101;
    }
}
