/*
 * Holds a flat table of named int constants, each a distinct number, whose values rise strictly in
 * the same order as the fields are declared, and that order follows case-sensitive text sorting of
 * the names. Most fields are compile-time constants, so javac copies their values into any class
 * that reads them. The twenty blank finals get their values in the static block at the end, so
 * reading one of them goes through this class at run time and first runs its initializer. There
 * are no methods, and nothing changes after class initialization.
 */
package app.databinding3;

/**
 * The annotation turns off every warning category that the compiler or tooling honours, for the
 * whole class. The class is final and declares no constructor, so Java supplies a public
 * no-argument one, but an instance holds nothing because every member is static.
 */
@SuppressWarnings("all")
public final class ViewIds {
  /**
   * Uppercase letters sort before lowercase ones in ASCII, which is why these four come first and
   * hold the lowest values, 2131361794 through 2131361807. Gaps such as 2131361796 to 2131361805
   * are held by no field in this class.
   */
  public static final int BOTTOM_END = 2131361794;

  public static final int BOTTOM_START = 2131361795;

  public static final int TOP_END = 2131361806;

  public static final int TOP_START = 2131361807;

  /**
   * Value order follows name order here too: this field at 2131361808 comes just before the
   * numbered group, which starts at 2131361809.
   */
  public static final int accessibility_action_clickable_span = 2131361808;

  /**
   * The numbered suffixes sort as text, not as numbers. _0 is 2131361809 and _1 is 2131361810,
   * then _10 through _19 take 2131361811 to 2131361820, and _2 only follows at 2131361821. So the
   * value for suffix n is not the value of _0 plus n: _2 is 2131361809 + 12.
   */
  public static final int accessibility_custom_action_0 = 2131361809;

  public static final int accessibility_custom_action_1 = 2131361810;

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
   * _2 comes after _19 for the same text-sort reason, and _20 through _29 then follow in sequence
   * up to 2131361831.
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

  /**
   * _3 at 2131361832 comes before _30 and _31, and _4 through _9 then run unbroken from 2131361835
   * to 2131361840, which ends the group.
   */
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
   * The value skips 2131361841 here. From action_bar through add the values run 2131361842 to
   * 2131361861 with no gap.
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

  public static final int action_mode_bar = 2131361855;

  public static final int action_mode_bar_stub = 2131361856;

  public static final int action_mode_close_button = 2131361857;

  public static final int action_text = 2131361858;

  public static final int actions = 2131361859;

  public static final int activity_chooser_view_content = 2131361860;

  public static final int add = 2131361861;

  public static final int alertTitle = 2131361867;

  /**
   * This field has no initializer, so it is not a constant expression. It cannot be used as a
   * switch case label or an annotation argument, and its value, 2131361871, is read from this
   * class at run time rather than copied into callers.
   */
  public static final int app_bar_layout;

  public static final int async = 2131361876;

  public static final int auto = 2131361878;

  public static final int back_action = 2131361883;

  public static final int blocking = 2131361887;

  public static final int bottom = 2131361888;

  /**
   * This is a blank final like app_bar_layout. Once the static block has run it holds 2131361904,
   * and btn_setting holds 2131361906, so both still sit between bottom at 2131361888 and btn_tips
   * at 2131361908.
   */
  public static final int btn_retry;

  public static final int btn_setting;

  /**
   * This one is a compile-time constant while its two neighbours above are not. A switch over
   * these values can use btn_tips as a case label but not btn_retry or btn_setting.
   */
  public static final int btn_tips = 2131361908;

  public static final int buttonPanel = 2131361910;

  public static final int cancel_button = 2131361913;

  public static final int capture_url = 2131361914;

  public static final int center = 2131361915;

  public static final int checkbox = 2131361921;

  public static final int checked = 2131361922;

  public static final int chip = 2131361923;

  public static final int chip_group = 2131361924;

  public static final int chronometer = 2131361925;

  public static final int clear_text = 2131361931;

  public static final int confirm_button = 2131361949;

  /**
   * This is a blank final set to 2131361951. With content, contentLayout and contentPanel it forms
   * the unbroken run 2131361951 to 2131361954, where constants and blank finals alternate.
   */
  public static final int container;

  public static final int content = 2131361952;

  public static final int contentLayout;

  public static final int contentPanel = 2131361954;

  public static final int coordinator = 2131361955;

  public static final int crop_url = 2131361961;

  public static final int custom = 2131361962;

  public static final int customPanel = 2131361963;

  public static final int cut = 2131361978;

  public static final int dataBinding = 2131361981;

  public static final int date_picker_actions = 2131361983;

  public static final int decor_content_parent = 2131361984;

  public static final int default_activity_button = 2131361985;

  /**
   * This is a blank final set to 2131361987, one below design_bottom_sheet. From
   * design_bottom_sheet the values run without a gap to dialog_button at 2131361993.
   */
  public static final int description;

  public static final int design_bottom_sheet = 2131361988;

  public static final int design_menu_item_action_area = 2131361989;

  public static final int design_menu_item_action_area_stub = 2131361990;

  public static final int design_menu_item_text = 2131361991;

  public static final int design_navigation_view = 2131361992;

  public static final int dialog_button = 2131361993;

  public static final int dropdown_menu = 2131362004;

  public static final int edit_query = 2131362007;

  public static final int end = 2131362010;

  public static final int expand_activities_button = 2131362016;

  public static final int expanded_menu = 2131362017;

  public static final int fade = 2131362019;

  public static final int feed_rv = 2131362028;

  /**
   * This is a blank final set to 2131362029, directly after feed_rv at 2131362028, which is a
   * compile-time constant.
   */
  public static final int feed_swipe;

  public static final int fill = 2131362031;

  public static final int filled = 2131362034;

  public static final int filter_chip = 2131362035;

  public static final int fixed = 2131362037;

  public static final int forever = 2131362047;

  /**
   * This is a blank final set to 2131362049, between forever at 2131362047 and ghost_view at
   * 2131362053.
   */
  public static final int fragment_container;

  public static final int ghost_view = 2131362053;

  public static final int ghost_view_holder = 2131362054;

  public static final int glide_custom_view_target_tag = 2131362055;

  public static final int group_divider = 2131362063;

  public static final int home = 2131362069;

  public static final int icon = 2131362072;

  public static final int icon_group = 2131362073;

  public static final int image = 2131362078;

  public static final int image_callback = 2131362080;

  public static final int info = 2131362084;

  public static final int italic = 2131362093;

  public static final int item_touch_helper_previous_elevation = 2131362094;

  /**
   * This is a blank final set to 2131362106, the largest gap in this part of the table: the
   * previous field is at 2131362094 and the next at 2131362117.
   */
  public static final int iv_icon;

  public static final int labeled = 2131362117;

  public static final int largeLabel = 2131362119;

  public static final int left = 2131362120;

  public static final int line1 = 2131362129;

  public static final int line3 = 2131362130;

  public static final int linear = 2131362132;

  public static final int listMode = 2131362134;

  public static final int list_item = 2131362135;

  /**
   * This is a blank final set to 2131362139, between list_item at 2131362135 and masked at
   * 2131362144.
   */
  public static final int ll_loading;

  public static final int masked = 2131362144;

  public static final int message = 2131362160;

  public static final int mini = 2131362164;

  public static final int month_grid = 2131362166;

  public static final int month_navigation_bar = 2131362167;

  public static final int month_navigation_fragment_toggle = 2131362168;

  public static final int month_navigation_next = 2131362169;

  public static final int month_navigation_previous = 2131362170;

  public static final int month_title = 2131362171;

  /**
   * From here through multiply the values run 2131362172 to 2131362192 with no gap, one per field,
   * which is twenty-one fields in a row.
   */
  public static final int mtrl_calendar_day_selector_frame = 2131362172;

  public static final int mtrl_calendar_days_of_week = 2131362173;

  public static final int mtrl_calendar_frame = 2131362174;

  public static final int mtrl_calendar_main_pane = 2131362175;

  public static final int mtrl_calendar_months = 2131362176;

  public static final int mtrl_calendar_selection_frame = 2131362177;

  public static final int mtrl_calendar_text_input_frame = 2131362178;

  public static final int mtrl_calendar_year_selector_frame = 2131362179;

  public static final int mtrl_card_checked_layer_id = 2131362180;

  public static final int mtrl_child_content_container = 2131362181;

  public static final int mtrl_internal_children_alpha_tag = 2131362182;

  public static final int mtrl_picker_fullscreen = 2131362183;

  public static final int mtrl_picker_header = 2131362184;

  public static final int mtrl_picker_header_selection_text = 2131362185;

  public static final int mtrl_picker_header_title_and_selection = 2131362186;

  public static final int mtrl_picker_header_toggle = 2131362187;

  public static final int mtrl_picker_text_input_date = 2131362188;

  public static final int mtrl_picker_text_input_range_end = 2131362189;

  public static final int mtrl_picker_text_input_range_start = 2131362190;

  public static final int mtrl_picker_title_text = 2131362191;

  public static final int multiply = 2131362192;

  public static final int navigation_header_container = 2131362202;

  public static final int none = 2131362210;

  public static final int normal = 2131362211;

  public static final int notification_background = 2131362212;

  public static final int notification_main_column = 2131362214;

  public static final int notification_main_column_container = 2131362215;

  public static final int off = 2131362218;

  public static final int on = 2131362219;

  public static final int onAttachStateChangeListener = 2131362220;

  public static final int onDateChanged = 2131362221;

  public static final int outline = 2131362223;

  public static final int parallax = 2131362228;

  public static final int parentPanel = 2131362230;

  public static final int parent_matrix = 2131362231;

  public static final int password_toggle = 2131362232;

  public static final int pin = 2131362238;

  public static final int progress_bar = 2131362250;

  public static final int progress_circular = 2131362251;

  public static final int progress_horizontal = 2131362252;

  public static final int radio = 2131362254;

  public static final int right = 2131362267;

  public static final int right_icon = 2131362268;

  public static final int right_side = 2131362269;

  public static final int rounded = 2131362272;

  public static final int save_non_transition_alpha = 2131362276;

  public static final int save_overlay_view = 2131362277;

  public static final int scale = 2131362278;

  public static final int screen = 2131362279;

  /**
   * This begins another gapless run, from 2131362281 to search_src_text at 2131362293. After that
   * the values jump to 2131362297 at search_voice_btn.
   */
  public static final int scrollIndicatorDown = 2131362281;

  public static final int scrollIndicatorUp = 2131362282;

  public static final int scrollView = 2131362283;

  public static final int scrollable = 2131362284;

  public static final int search_badge = 2131362285;

  public static final int search_bar = 2131362286;

  public static final int search_button = 2131362287;

  public static final int search_close_btn = 2131362288;

  public static final int search_edit_frame = 2131362289;

  public static final int search_go_btn = 2131362290;

  public static final int search_mag_icon = 2131362291;

  public static final int search_plate = 2131362292;

  public static final int search_src_text = 2131362293;

  public static final int search_voice_btn = 2131362297;

  public static final int select_dialog_listview = 2131362298;

  public static final int selected = 2131362299;

  public static final int shortcut = 2131362306;

  public static final int slide = 2131362314;

  public static final int smallLabel = 2131362317;

  public static final int snackbar_action = 2131362319;

  public static final int snackbar_text = 2131362320;

  public static final int spacer = 2131362327;

  public static final int split_action_bar = 2131362330;

  public static final int src_atop = 2131362333;

  public static final int src_in = 2131362334;

  public static final int src_over = 2131362335;

  public static final int staggered = 2131362336;

  public static final int start = 2131362338;

  public static final int statusbarutil_translucent_view = 2131362339;

  public static final int stretch = 2131362341;

  /**
   * This is a blank final set to 2131362342, right after stretch at 2131362341. sub_view_pager is
   * a blank final at 2131362344, so 2131362343 belongs to no field in this class.
   */
  public static final int sub_tabs;

  public static final int sub_view_pager;

  public static final int submenuarrow = 2131362345;

  public static final int submit_area = 2131362346;

  public static final int swipe = 2131362347;

  public static final int tabMode = 2131362349;

  /**
   * This and the next three fields are all blank finals, at 2131362350, 2131362353, 2131362354 and
   * 2131362357. They are set only in the static block, so none of them can be a switch case label,
   * unlike tabMode just above.
   */
  public static final int tab_divider;

  public static final int tab_red_dot;

  public static final int tab_text;

  public static final int tabs_container;

  /**
   * The values run from 2131362358 here, through the test_ and text fields, to text2 at 2131362369
   * without a gap.
   */
  public static final int tag_accessibility_actions = 2131362358;

  public static final int tag_accessibility_clickable_spans = 2131362359;

  public static final int tag_accessibility_heading = 2131362360;

  public static final int tag_accessibility_pane_title = 2131362361;

  public static final int tag_screen_reader_focusable = 2131362362;

  public static final int tag_transition_group = 2131362363;

  public static final int tag_unhandled_key_event_manager = 2131362364;

  public static final int tag_unhandled_key_listeners = 2131362365;

  public static final int test_checkbox_android_button_tint = 2131362366;

  public static final int test_checkbox_app_button_tint = 2131362367;

  public static final int text = 2131362368;

  public static final int text2 = 2131362369;

  public static final int textSpacerNoButtons = 2131362372;

  public static final int textSpacerNoTitle = 2131362373;

  public static final int textWatcher = 2131362375;

  public static final int text_input_end_icon = 2131362376;

  public static final int text_input_start_icon = 2131362377;

  public static final int textinput_counter = 2131362378;

  public static final int textinput_error = 2131362379;

  public static final int textinput_helper_text = 2131362380;

  public static final int time = 2131362381;

  public static final int title = 2131362385;

  public static final int titleDividerNoCustom = 2131362386;

  public static final int title_template = 2131362387;

  /**
   * This is a blank final set to 2131362388, between title_template at 2131362387 and top at
   * 2131362390, which keeps the rising order.
   */
  public static final int toolbar;

  public static final int top = 2131362390;

  public static final int topPanel = 2131362391;

  public static final int touch_outside = 2131362395;

  public static final int transition_current_scene = 2131362396;

  public static final int transition_layout_save = 2131362397;

  public static final int transition_position = 2131362398;

  public static final int transition_scene_layoutid_cache = 2131362399;

  public static final int transition_transform = 2131362400;

  /**
   * This and the next two fields are blank finals at 2131362418, 2131362431 and 2131362432. After
   * transition_transform at 2131362400 they are the only fields until unchecked at 2131362436.
   */
  public static final int tv_msg;

  public static final int tv_tips;

  public static final int tv_title;

  public static final int unchecked = 2131362436;

  public static final int uniform = 2131362437;

  public static final int unlabeled = 2131362439;

  public static final int up = 2131362440;

  public static final int view_offset_helper = 2131362461;

  public static final int visible = 2131362465;

  /**
   * This is the highest value in the table. Once the static block has run, the strict rise from
   * 2131361794 up to this value holds across every field, blank finals included.
   */
  public static final int wrap_content = 2131362471;

  // Assigned at class initialization rather than as compile-time constants.
  static {
    // Java requires each blank static final to be assigned exactly once in an initializer. Leaving
    // out any of these twenty lines, or repeating one, is a compile error.
    app_bar_layout = 2131361871;
    btn_retry = 2131361904;
    btn_setting = 2131361906;
    container = 2131361951;
    contentLayout = 2131361953;
    description = 2131361987;
    feed_swipe = 2131362029;
    fragment_container = 2131362049;
    iv_icon = 2131362106;
    ll_loading = 2131362139;
    sub_tabs = 2131362342;
    sub_view_pager = 2131362344;
    tab_divider = 2131362350;
    tab_red_dot = 2131362353;
    tab_text = 2131362354;
    tabs_container = 2131362357;
    // This assignment is the only one here that sets a field declared after title_template. Its
    // value, 2131362388, still fits the ascending order.
    toolbar = 2131362388;
    tv_msg = 2131362418;
    tv_tips = 2131362431;
    // This is the last assignment. Once it completes, the class is initialized and every field
    // holds its final value for all threads.
    tv_title = 2131362432;
  }
}
