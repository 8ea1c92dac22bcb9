/*
 * Holds named int constants, listed in character-code order of their names. Their values rise in
 * that same order, and no two are equal. Every field except feed_rv is a compile-time constant;
 * feed_rv gets its value in a static block instead.
 */
package app.res;

public final class ViewIds {
    /**
     * A static final int with a constant initializer is a compile-time constant, so its value is
     * copied into code that reads it when that code is compiled. A changed number here only
     * reaches callers after they are compiled again.
     */
    public static final int accessibility_action_clickable_span = 2131361808;
    public static final int accessibility_custom_action_0 = 2131361809;
    public static final int accessibility_custom_action_1 = 2131361810;
    /**
     * Names sort by character, not by number, so _10 through _19 sit between _1 and _2, and their
     * values follow that order: _1 is 2131361810, _10 is 2131361811 and _2 is 2131361821.
     */
    public static final int accessibility_custom_action_10 = 2131361811;
    public static final int accessibility_custom_action_11 = 2131361812;
    public static final int accessibility_custom_action_12 = 2131361813;
    public static final int accessibility_custom_action_13 = 2131361814;
    public static final int accessibility_custom_action_14 = 2131361815;
    public static final int accessibility_custom_action_15 = 2131361816;
    public static final int accessibility_custom_action_16 = 2131361817;
    public static final int accessibility_custom_action_17 = 2131361818;
    public static final int accessibility_custom_action_18 = 2131361819;
    public static final int accessibility_custom_action_19 = 2131361820;
    /**
     * _2 at 2131361821 comes right after _19 at 2131361820, so the number in a name does not give
     * its offset from _0.
     */
    public static final int accessibility_custom_action_2 = 2131361821;
    public static final int accessibility_custom_action_20 = 2131361822;
    public static final int accessibility_custom_action_21 = 2131361823;
    public static final int accessibility_custom_action_22 = 2131361824;
    public static final int accessibility_custom_action_23 = 2131361825;
    public static final int accessibility_custom_action_24 = 2131361826;
    public static final int accessibility_custom_action_25 = 2131361827;
    public static final int accessibility_custom_action_26 = 2131361828;
    public static final int accessibility_custom_action_27 = 2131361829;
    public static final int accessibility_custom_action_28 = 2131361830;
    public static final int accessibility_custom_action_29 = 2131361831;
    public static final int accessibility_custom_action_3 = 2131361832;
    public static final int accessibility_custom_action_30 = 2131361833;
    public static final int accessibility_custom_action_31 = 2131361834;
    public static final int accessibility_custom_action_4 = 2131361835;
    public static final int accessibility_custom_action_5 = 2131361836;
    public static final int accessibility_custom_action_6 = 2131361837;
    public static final int accessibility_custom_action_7 = 2131361838;
    public static final int accessibility_custom_action_8 = 2131361839;
    public static final int accessibility_custom_action_9 = 2131361840;
    /**
     * Values are not contiguous: action_9 is 2131361840 and action_bar is 2131361842. No id should
     * be worked out by adding to a neighbour's value.
     */
    public static final int action_bar = 2131361842;
    public static final int action_bar_activity_content = 2131361843;
    public static final int action_bar_container = 2131361844;
    public static final int action_bar_root = 2131361845;
    public static final int action_bar_spinner = 2131361846;
    public static final int action_bar_subtitle = 2131361847;
    public static final int action_bar_title = 2131361848;
    public static final int action_container = 2131361849;
    public static final int action_context_bar = 2131361850;
    public static final int action_divider = 2131361851;
    public static final int action_image = 2131361852;
    public static final int action_menu_divider = 2131361853;
    public static final int action_menu_presenter = 2131361854;
    /**
     * A name that is a prefix of another sorts first, so action_mode_bar comes before
     * action_mode_bar_stub and action_mode_close_button.
     */
    public static final int action_mode_bar = 2131361855;
    public static final int action_mode_bar_stub = 2131361856;
    public static final int action_mode_close_button = 2131361857;
    public static final int action_text = 2131361858;
    /**
     * The underscore sorts before lowercase letters, so action_text comes before actions.
     */
    public static final int actions = 2131361859;
    public static final int activity_chooser_view_content = 2131361860;
    public static final int add = 2131361861;
    /**
     * alertTitle is 2131361867, six above add at 2131361861, which is another gap between
     * neighbours.
     */
    public static final int alertTitle = 2131361867;
    public static final int async = 2131361876;
    public static final int blocking = 2131361887;
    public static final int bottom = 2131361888;
    public static final int buttonPanel = 2131361910;
    public static final int checkbox = 2131361921;
    public static final int checked = 2131361922;
    public static final int chronometer = 2131361925;
    public static final int content = 2131361952;
    public static final int contentPanel = 2131361954;
    public static final int custom = 2131361962;
    public static final int customPanel = 2131361963;
    public static final int decor_content_parent = 2131361984;
    public static final int default_activity_button = 2131361985;
    public static final int dialog_button = 2131361993;
    public static final int edit_query = 2131362007;
    public static final int end = 2131362010;
    public static final int expand_activities_button = 2131362016;
    public static final int expanded_menu = 2131362017;
    /**
     * Declared with no initializer and assigned in the static block below. A blank final like this
     * is not a compile-time constant, so it cannot be a switch case label. It is also read from
     * this class at run time, which initializes the class on first use.
     */
    public static final int feed_rv;
    static {
        // This is its only assignment; a blank static final must be assigned exactly once in a
        // static initializer, or the class does not compile.
        feed_rv = 2131362028;
    }
    /**
     * At 2131362029, one above feed_rv, so the value order holds even though feed_rv is set in the
     * static block.
     */
    public static final int feed_swipe = 2131362029;
    public static final int forever = 2131362047;
    public static final int glide_custom_view_target_tag = 2131362055;
    public static final int group_divider = 2131362063;
    public static final int home = 2131362069;
    public static final int icon = 2131362072;
    public static final int icon_group = 2131362073;
    public static final int image = 2131362078;
    public static final int info = 2131362084;
    public static final int italic = 2131362093;
    public static final int item_touch_helper_previous_elevation = 2131362094;
    public static final int left = 2131362120;
    public static final int line1 = 2131362129;
    /**
     * line1 and line3 have adjacent values, 2131362129 and 2131362130, so a digit in a name does
     * not give a place in the sequence.
     */
    public static final int line3 = 2131362130;
    /**
     * Uppercase letters sort before the underscore, so listMode comes before list_item, and
     * titleDividerNoCustom comes before title_template further down.
     */
    public static final int listMode = 2131362134;
    public static final int list_item = 2131362135;
    public static final int message = 2131362160;
    public static final int multiply = 2131362192;
    public static final int none = 2131362210;
    public static final int normal = 2131362211;
    public static final int notification_background = 2131362212;
    public static final int notification_main_column = 2131362214;
    public static final int notification_main_column_container = 2131362215;
    public static final int off = 2131362218;
    public static final int on = 2131362219;
    public static final int parentPanel = 2131362230;
    public static final int progress_circular = 2131362251;
    public static final int progress_horizontal = 2131362252;
    public static final int radio = 2131362254;
    public static final int right = 2131362267;
    public static final int right_icon = 2131362268;
    public static final int right_side = 2131362269;
    public static final int screen = 2131362279;
    public static final int scrollIndicatorDown = 2131362281;
    public static final int scrollIndicatorUp = 2131362282;
    public static final int scrollView = 2131362283;
    public static final int search_badge = 2131362285;
    public static final int search_bar = 2131362286;
    public static final int search_button = 2131362287;
    public static final int search_close_btn = 2131362288;
    public static final int search_edit_frame = 2131362289;
    public static final int search_go_btn = 2131362290;
    public static final int search_mag_icon = 2131362291;
    public static final int search_plate = 2131362292;
    public static final int search_src_text = 2131362293;
    /**
     * search_badge through search_src_text take nine consecutive values, 2131362285 to 2131362293,
     * and then search_voice_btn jumps to 2131362297.
     */
    public static final int search_voice_btn = 2131362297;
    public static final int select_dialog_listview = 2131362298;
    public static final int shortcut = 2131362306;
    public static final int spacer = 2131362327;
    public static final int split_action_bar = 2131362330;
    public static final int src_atop = 2131362333;
    public static final int src_in = 2131362334;
    public static final int src_over = 2131362335;
    public static final int start = 2131362338;
    /**
     * Follows start because r sorts before t in the fourth letter, giving 2131362338 then
     * 2131362339.
     */
    public static final int statusbarutil_translucent_view = 2131362339;
    public static final int submenuarrow = 2131362345;
    public static final int submit_area = 2131362346;
    public static final int tabMode = 2131362349;
    public static final int tag_accessibility_actions = 2131362358;
    public static final int tag_accessibility_clickable_spans = 2131362359;
    public static final int tag_accessibility_heading = 2131362360;
    public static final int tag_accessibility_pane_title = 2131362361;
    public static final int tag_screen_reader_focusable = 2131362362;
    public static final int tag_transition_group = 2131362363;
    public static final int tag_unhandled_key_event_manager = 2131362364;
    public static final int tag_unhandled_key_listeners = 2131362365;
    public static final int text = 2131362368;
    public static final int text2 = 2131362369;
    /**
     * Digits sort before uppercase letters, so text2 comes before textSpacerNoButtons.
     */
    public static final int textSpacerNoButtons = 2131362372;
    public static final int textSpacerNoTitle = 2131362373;
    public static final int time = 2131362381;
    public static final int title = 2131362385;
    public static final int titleDividerNoCustom = 2131362386;
    public static final int title_template = 2131362387;
    public static final int top = 2131362390;
    public static final int topPanel = 2131362391;
    /**
     * At 2131362436, a gap of 45 above topPanel at 2131362391.
     */
    public static final int unchecked = 2131362436;
    public static final int uniform = 2131362437;
    public static final int up = 2131362440;
    /**
     * The largest value here, 2131362471, is still below Integer.MAX_VALUE of 2147483647, so every
     * value is a positive int.
     */
    public static final int wrap_content = 2131362471;

}
