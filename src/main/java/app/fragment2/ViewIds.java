/*
 * Holds a flat table of named int constants and nothing else: there are no methods and no instance
 * state, so callers simply read the static fields. Most fields are initialized inline, which makes
 * them compile-time constants that javac copies into each caller. The 26 fields declared without
 * an initializer are blank finals set once in the static block at the end, so reads of them go
 * through the field and trigger class initialization. Fields are declared in character-code order
 * of their names, and their values strictly rise in that same order, so no two fields share a
 * value.
 */
package app.fragment2;

/**
 * View Ids.
 */
public final class ViewIds {

    /**
     * The all-uppercase names come first because uppercase letters sort before lowercase ones.
     * BOTTOM (0x7f0a0001) and the lowercase bottom further down (0x7f0a0060) are separate fields
     * with separate values, since Java names are case-sensitive.
     */
    public static final int BOTTOM = 0x7f0a0001;

    public static final int BOTTOM_END = 0x7f0a0002;

    public static final int BOTTOM_START = 0x7f0a0003;

    /**
     * CENTER is followed by FillInner at 0x7f0a0007, so 0x7f0a0005 and 0x7f0a0006 belong to no
     * field here. Gaps like this recur throughout. Keeping values distinct and ascending means a
     * new field needs a value between its neighbours that no field already uses.
     */
    public static final int CENTER = 0x7f0a0004;

    public static final int FillInner = 0x7f0a0007;

    public static final int FillInnerArc = 0x7f0a0008;

    /**
     * Normal (0x7f0a000a) and normal (0x7f0a01a3) differ only in case, so code that picks the
     * wrong one still compiles but gets a different number.
     */
    public static final int Normal = 0x7f0a000a;

    public static final int TOP = 0x7f0a000d;

    public static final int TOP_END = 0x7f0a000e;

    public static final int TOP_START = 0x7f0a000f;

    public static final int accessibility_action_clickable_span = 0x7f0a0010;

    /**
     * The 32 accessibility_custom_action fields, with suffixes 0 through 31, hold the contiguous
     * run 0x7f0a0011 to 0x7f0a0030 (0x30 − 0x11 + 1 = 32). They are ordered by name as text, not
     * as numbers: _1 is 0x7f0a0012, _10 is 0x7f0a0013, and _2 only comes at 0x7f0a001d. The suffix
     * therefore cannot be added to a base to get the value.
     */
    public static final int accessibility_custom_action_0 = 0x7f0a0011;

    public static final int accessibility_custom_action_1 = 0x7f0a0012;

    public static final int accessibility_custom_action_10 = 0x7f0a0013;

    public static final int accessibility_custom_action_11 = 0x7f0a0014;

    public static final int accessibility_custom_action_12 = 0x7f0a0015;

    public static final int accessibility_custom_action_13 = 0x7f0a0016;

    public static final int accessibility_custom_action_14 = 0x7f0a0017;

    public static final int accessibility_custom_action_15 = 0x7f0a0018;

    public static final int accessibility_custom_action_16 = 0x7f0a0019;

    public static final int accessibility_custom_action_17 = 0x7f0a001a;

    public static final int accessibility_custom_action_18 = 0x7f0a001b;

    public static final int accessibility_custom_action_19 = 0x7f0a001c;

    public static final int accessibility_custom_action_2 = 0x7f0a001d;

    public static final int accessibility_custom_action_20 = 0x7f0a001e;

    public static final int accessibility_custom_action_21 = 0x7f0a001f;

    public static final int accessibility_custom_action_22 = 0x7f0a0020;

    public static final int accessibility_custom_action_23 = 0x7f0a0021;

    public static final int accessibility_custom_action_24 = 0x7f0a0022;

    public static final int accessibility_custom_action_25 = 0x7f0a0023;

    public static final int accessibility_custom_action_26 = 0x7f0a0024;

    public static final int accessibility_custom_action_27 = 0x7f0a0025;

    public static final int accessibility_custom_action_28 = 0x7f0a0026;

    public static final int accessibility_custom_action_29 = 0x7f0a0027;

    public static final int accessibility_custom_action_3 = 0x7f0a0028;

    public static final int accessibility_custom_action_30 = 0x7f0a0029;

    public static final int accessibility_custom_action_31 = 0x7f0a002a;

    public static final int accessibility_custom_action_4 = 0x7f0a002b;

    public static final int accessibility_custom_action_5 = 0x7f0a002c;

    public static final int accessibility_custom_action_6 = 0x7f0a002d;

    public static final int accessibility_custom_action_7 = 0x7f0a002e;

    public static final int accessibility_custom_action_8 = 0x7f0a002f;

    public static final int accessibility_custom_action_9 = 0x7f0a0030;

    public static final int action_bar = 0x7f0a0032;

    public static final int action_bar_activity_content = 0x7f0a0033;

    public static final int action_bar_container = 0x7f0a0034;

    public static final int action_bar_root = 0x7f0a0035;

    public static final int action_bar_spinner = 0x7f0a0036;

    public static final int action_bar_subtitle = 0x7f0a0037;

    public static final int action_bar_title = 0x7f0a0038;

    public static final int action_container = 0x7f0a0039;

    public static final int action_context_bar = 0x7f0a003a;

    public static final int action_divider = 0x7f0a003b;

    public static final int action_image = 0x7f0a003c;

    public static final int action_menu_divider = 0x7f0a003d;

    public static final int action_menu_presenter = 0x7f0a003e;

    public static final int action_mode_bar = 0x7f0a003f;

    public static final int action_mode_bar_stub = 0x7f0a0040;

    public static final int action_mode_close_button = 0x7f0a0041;

    public static final int action_text = 0x7f0a0042;

    public static final int actions = 0x7f0a0043;

    public static final int activity_chooser_view_content = 0x7f0a0044;

    public static final int add = 0x7f0a0045;

    /**
     * album_cover is the first blank final. It gets 0x7f0a0048 in the static block, which still
     * fits the ascending run between add (0x7f0a0045) and alertTitle (0x7f0a004b). Because it is
     * not a constant variable, it cannot serve as a switch case label or an annotation element
     * value, unlike the inline-initialized fields around it.
     */
    public static final int album_cover;

    public static final int album_media_count;

    public static final int album_name;

    public static final int alertTitle = 0x7f0a004b;

    public static final int app_bar_layout = 0x7f0a004f;

    public static final int async = 0x7f0a0054;

    public static final int auto = 0x7f0a0056;

    public static final int back_action = 0x7f0a005b;

    public static final int background = 0x7f0a005c;

    public static final int blocking = 0x7f0a005f;

    public static final int bottom = 0x7f0a0060;

    /**
     * bottom_toolbar, like every field here without an initializer, must be assigned exactly once
     * in the static block. Omitting it there or assigning it twice is a compile error for a static
     * final field.
     */
    public static final int bottom_toolbar;

    public static final int btn_retry = 0x7f0a0070;

    public static final int btn_setting = 0x7f0a0072;

    public static final int btn_tips = 0x7f0a0074;

    public static final int buttonPanel = 0x7f0a0076;

    public static final int cancel_button = 0x7f0a0079;

    public static final int capture_url = 0x7f0a007a;

    /**
     * center is 0x7f0a007b, distinct from CENTER at 0x7f0a0004.
     */
    public static final int center = 0x7f0a007b;

    public static final int check_image_view;

    public static final int checkbox = 0x7f0a0081;

    public static final int checked = 0x7f0a0082;

    public static final int chip = 0x7f0a0083;

    public static final int chip_group = 0x7f0a0084;

    public static final int chronometer = 0x7f0a0085;

    public static final int circle = 0x7f0a0086;

    public static final int clamp = 0x7f0a0089;

    public static final int clear_text = 0x7f0a008b;

    public static final int confirm_button;

    /**
     * Reading container from another class runs this class's static initializer on first use.
     * Reading an inline constant such as content (0x7f0a00a0) does not, because the compiler has
     * already substituted the number.
     */
    public static final int container;

    public static final int content = 0x7f0a00a0;

    public static final int contentLayout = 0x7f0a00a1;

    public static final int contentPanel = 0x7f0a00a2;

    public static final int coordinator = 0x7f0a00a3;

    public static final int crop_url = 0x7f0a00a9;

    public static final int custom = 0x7f0a00aa;

    public static final int customPanel = 0x7f0a00ab;

    public static final int cut = 0x7f0a00ba;

    public static final int cv_crop_image;

    public static final int dataBinding = 0x7f0a00bd;

    public static final int date_picker_actions = 0x7f0a00bf;

    public static final int decor_content_parent = 0x7f0a00c0;

    public static final int default_activity_button = 0x7f0a00c1;

    public static final int description = 0x7f0a00c3;

    public static final int design_bottom_sheet = 0x7f0a00c4;

    public static final int design_menu_item_action_area = 0x7f0a00c5;

    public static final int design_menu_item_action_area_stub = 0x7f0a00c6;

    public static final int design_menu_item_text = 0x7f0a00c7;

    public static final int design_navigation_view = 0x7f0a00c8;

    public static final int dialog_button = 0x7f0a00c9;

    public static final int divide_allow_btn = 0x7f0a00cf;

    public static final int divide_confirm_btn = 0x7f0a00d0;

    public static final int divide_content = 0x7f0a00d1;

    public static final int dropdown_menu = 0x7f0a00d4;

    public static final int edit = 0x7f0a00d6;

    public static final int edit_query = 0x7f0a00d7;

    /**
     * empty_view is assigned 0x7f0a00d9 far below, yet that value slots between edit_query
     * (0x7f0a00d7) and end (0x7f0a00da), keeping the strict ascent of the declaration list.
     */
    public static final int empty_view;

    public static final int end = 0x7f0a00da;

    public static final int expand_activities_button = 0x7f0a00e0;

    public static final int expanded_menu = 0x7f0a00e1;

    public static final int fade = 0x7f0a00e3;

    public static final int feed_rv = 0x7f0a00ec;

    public static final int feed_swipe = 0x7f0a00ed;

    public static final int fill = 0x7f0a00ef;

    public static final int filled = 0x7f0a00f2;

    public static final int filter_chip = 0x7f0a00f3;

    public static final int fixed = 0x7f0a00f5;

    public static final int forever = 0x7f0a00ff;

    public static final int fragment_container = 0x7f0a0101;

    public static final int ghost_view = 0x7f0a0105;

    public static final int ghost_view_holder = 0x7f0a0106;

    public static final int glide_custom_view_target_tag = 0x7f0a0107;

    public static final int gone = 0x7f0a010d;

    public static final int group_divider = 0x7f0a010f;

    /**
     * hint and the other blank finals are read from the field at run time, so changing their
     * values in the static block reaches callers without recompiling them. Changing an inline
     * value does not reach callers compiled earlier, since they still hold the old copied number.
     */
    public static final int hint;

    public static final int home = 0x7f0a0115;

    public static final int icon = 0x7f0a0118;

    public static final int icon_group = 0x7f0a0119;

    public static final int image = 0x7f0a011e;

    public static final int image_callback = 0x7f0a0120;

    public static final int image_view;

    public static final int info = 0x7f0a0124;

    public static final int invisible = 0x7f0a012c;

    public static final int italic = 0x7f0a012d;

    public static final int item_touch_helper_previous_elevation = 0x7f0a012e;

    public static final int iv_back;

    public static final int iv_brand_bg = 0x7f0a0132;

    public static final int iv_icon = 0x7f0a013a;

    public static final int iv_videotime = 0x7f0a0141;

    public static final int labeled = 0x7f0a0145;

    public static final int largeLabel = 0x7f0a0147;

    public static final int left = 0x7f0a0148;

    public static final int line1 = 0x7f0a0151;

    public static final int line3 = 0x7f0a0152;

    public static final int line_v = 0x7f0a0153;

    public static final int linear = 0x7f0a0154;

    public static final int listMode = 0x7f0a0156;

    public static final int list_item = 0x7f0a0157;

    public static final int ll_loading = 0x7f0a015b;

    public static final int masked = 0x7f0a0160;

    public static final int media_thumbnail;

    public static final int message = 0x7f0a0170;

    public static final int middle_button = 0x7f0a0173;

    public static final int mini = 0x7f0a0174;

    public static final int mirror = 0x7f0a0175;

    public static final int month_grid = 0x7f0a0176;

    public static final int month_navigation_bar = 0x7f0a0177;

    public static final int month_navigation_fragment_toggle = 0x7f0a0178;

    public static final int month_navigation_next = 0x7f0a0179;

    public static final int month_navigation_previous = 0x7f0a017a;

    public static final int month_title = 0x7f0a017b;

    /**
     * The mtrl_ fields from here through mtrl_picker_title_text form a contiguous run from
     * 0x7f0a017c to 0x7f0a018f, twenty fields with twenty consecutive values.
     */
    public static final int mtrl_calendar_day_selector_frame = 0x7f0a017c;

    public static final int mtrl_calendar_days_of_week = 0x7f0a017d;

    public static final int mtrl_calendar_frame = 0x7f0a017e;

    public static final int mtrl_calendar_main_pane = 0x7f0a017f;

    public static final int mtrl_calendar_months = 0x7f0a0180;

    public static final int mtrl_calendar_selection_frame = 0x7f0a0181;

    public static final int mtrl_calendar_text_input_frame = 0x7f0a0182;

    public static final int mtrl_calendar_year_selector_frame = 0x7f0a0183;

    public static final int mtrl_card_checked_layer_id = 0x7f0a0184;

    public static final int mtrl_child_content_container = 0x7f0a0185;

    public static final int mtrl_internal_children_alpha_tag = 0x7f0a0186;

    public static final int mtrl_picker_fullscreen = 0x7f0a0187;

    public static final int mtrl_picker_header = 0x7f0a0188;

    public static final int mtrl_picker_header_selection_text = 0x7f0a0189;

    public static final int mtrl_picker_header_title_and_selection = 0x7f0a018a;

    public static final int mtrl_picker_header_toggle = 0x7f0a018b;

    public static final int mtrl_picker_text_input_date = 0x7f0a018c;

    public static final int mtrl_picker_text_input_range_end = 0x7f0a018d;

    public static final int mtrl_picker_text_input_range_start = 0x7f0a018e;

    public static final int mtrl_picker_title_text = 0x7f0a018f;

    public static final int multiply = 0x7f0a0190;

    public static final int navigation_header_container = 0x7f0a019a;

    public static final int none = 0x7f0a01a2;

    public static final int normal = 0x7f0a01a3;

    public static final int notification_background = 0x7f0a01a4;

    public static final int notification_main_column = 0x7f0a01a6;

    public static final int notification_main_column_container = 0x7f0a01a7;

    public static final int off = 0x7f0a01aa;

    public static final int on = 0x7f0a01ab;

    public static final int onAttachStateChangeListener = 0x7f0a01ac;

    public static final int onDateChanged = 0x7f0a01ad;

    public static final int outline = 0x7f0a01af;

    public static final int packed = 0x7f0a01b0;

    public static final int page_indicator_container = 0x7f0a01b2;

    /**
     * pager gets 0x7f0a01b3, the only value between page_indicator_container (0x7f0a01b2) and
     * parallax (0x7f0a01b4). This neighbourhood has no room for another field without breaking the
     * ascending order.
     */
    public static final int pager;

    public static final int parallax = 0x7f0a01b4;

    public static final int parent = 0x7f0a01b5;

    public static final int parentPanel = 0x7f0a01b6;

    public static final int parent_matrix = 0x7f0a01b7;

    public static final int password_toggle = 0x7f0a01b8;

    public static final int percent = 0x7f0a01ba;

    public static final int pin = 0x7f0a01be;

    public static final int progress = 0x7f0a01c6;

    public static final int progress_bar;

    public static final int progress_circular = 0x7f0a01cb;

    public static final int progress_horizontal = 0x7f0a01cc;

    public static final int radio = 0x7f0a01ce;

    public static final int rectangle = 0x7f0a01d3;

    public static final int recyclerview;

    public static final int repeat = 0x7f0a01d7;

    public static final int right = 0x7f0a01db;

    public static final int right_icon = 0x7f0a01dc;

    public static final int right_side = 0x7f0a01dd;

    public static final int rl_video_item;

    public static final int root = 0x7f0a01df;

    public static final int rounded = 0x7f0a01e0;

    public static final int save_non_transition_alpha = 0x7f0a01e4;

    public static final int save_overlay_view = 0x7f0a01e5;

    public static final int scale = 0x7f0a01e6;

    public static final int screen = 0x7f0a01e7;

    public static final int scrollIndicatorDown = 0x7f0a01e9;

    public static final int scrollIndicatorUp = 0x7f0a01ea;

    public static final int scrollView = 0x7f0a01eb;

    public static final int scrollable = 0x7f0a01ec;

    public static final int search_badge = 0x7f0a01ed;

    public static final int search_bar = 0x7f0a01ee;

    public static final int search_button = 0x7f0a01ef;

    public static final int search_close_btn = 0x7f0a01f0;

    public static final int search_edit_frame = 0x7f0a01f1;

    public static final int search_go_btn = 0x7f0a01f2;

    public static final int search_mag_icon = 0x7f0a01f3;

    public static final int search_plate = 0x7f0a01f4;

    public static final int search_src_text = 0x7f0a01f5;

    public static final int search_voice_btn = 0x7f0a01f9;

    public static final int select_dialog_listview = 0x7f0a01fa;

    public static final int selected = 0x7f0a01fb;

    public static final int selected_album;

    public static final int shortcut = 0x7f0a0202;

    /**
     * size is declared between shortcut and slide because "si" sorts before "sl". Its value
     * 0x7f0a0208 likewise lies between their 0x7f0a0202 and 0x7f0a020a.
     */
    public static final int size;

    public static final int slide = 0x7f0a020a;

    public static final int smallLabel = 0x7f0a020d;

    public static final int snackbar_action = 0x7f0a020f;

    public static final int snackbar_text = 0x7f0a0210;

    public static final int spacer = 0x7f0a0217;

    public static final int split_action_bar = 0x7f0a021a;

    public static final int spread = 0x7f0a021b;

    public static final int spread_inside = 0x7f0a021c;

    public static final int src_atop = 0x7f0a021d;

    public static final int src_in = 0x7f0a021e;

    public static final int src_over = 0x7f0a021f;

    public static final int staggered = 0x7f0a0220;

    public static final int start = 0x7f0a0222;

    public static final int statusbarutil_translucent_view = 0x7f0a0223;

    public static final int stretch = 0x7f0a0225;

    public static final int sub_tabs = 0x7f0a0226;

    public static final int sub_view_pager = 0x7f0a0228;

    public static final int submenuarrow = 0x7f0a0229;

    public static final int submit_area = 0x7f0a022a;

    public static final int swipe = 0x7f0a022b;

    public static final int tabMode = 0x7f0a022d;

    public static final int tab_divider = 0x7f0a022e;

    public static final int tab_red_dot = 0x7f0a0231;

    /**
     * tab_text precedes tabs_container because the underscore's character code is below that of
     * the letter s. The values follow suit, 0x7f0a0232 then 0x7f0a0235.
     */
    public static final int tab_text = 0x7f0a0232;

    public static final int tabs_container = 0x7f0a0235;

    public static final int tag_accessibility_actions = 0x7f0a0236;

    public static final int tag_accessibility_clickable_spans = 0x7f0a0237;

    public static final int tag_accessibility_heading = 0x7f0a0238;

    public static final int tag_accessibility_pane_title = 0x7f0a0239;

    public static final int tag_screen_reader_focusable = 0x7f0a023a;

    public static final int tag_transition_group = 0x7f0a023b;

    public static final int tag_unhandled_key_event_manager = 0x7f0a023c;

    public static final int tag_unhandled_key_listeners = 0x7f0a023d;

    public static final int test_checkbox_android_button_tint = 0x7f0a023e;

    public static final int test_checkbox_app_button_tint = 0x7f0a023f;

    public static final int text = 0x7f0a0240;

    /**
     * text, text2, textSpacerNoButtons, textWatcher, text_input_end_icon and textinput_counter
     * appear in that order because digits sort before uppercase letters, uppercase before the
     * underscore, and the underscore before lowercase. Their values rise alongside, from
     * 0x7f0a0240 to 0x7f0a024a.
     */
    public static final int text2 = 0x7f0a0241;

    public static final int textSpacerNoButtons = 0x7f0a0244;

    public static final int textSpacerNoTitle = 0x7f0a0245;

    public static final int textWatcher = 0x7f0a0247;

    public static final int text_input_end_icon = 0x7f0a0248;

    public static final int text_input_start_icon = 0x7f0a0249;

    public static final int textinput_counter = 0x7f0a024a;

    public static final int textinput_error = 0x7f0a024b;

    public static final int textinput_helper_text = 0x7f0a024c;

    public static final int time = 0x7f0a024d;

    public static final int title = 0x7f0a0251;

    public static final int titleDividerNoCustom = 0x7f0a0252;

    public static final int title_template = 0x7f0a0253;

    public static final int toolbar;

    /**
     * top is 0x7f0a0256, unrelated to TOP at 0x7f0a000d despite the same spelling in another case.
     */
    public static final int top = 0x7f0a0256;

    public static final int topPanel = 0x7f0a0257;

    public static final int top_toolbar;

    public static final int touch_outside = 0x7f0a025b;

    public static final int transition_current_scene = 0x7f0a025c;

    public static final int transition_layout_save = 0x7f0a025d;

    public static final int transition_position = 0x7f0a025e;

    public static final int transition_scene_layoutid_cache = 0x7f0a025f;

    public static final int transition_transform = 0x7f0a0260;

    public static final int trimModeLength = 0x7f0a0261;

    public static final int trimModeLine = 0x7f0a0262;

    public static final int tv_confirm;

    public static final int tv_dialog_content = 0x7f0a0269;

    public static final int tv_dialog_title = 0x7f0a026a;

    public static final int tv_msg = 0x7f0a0272;

    public static final int tv_tips = 0x7f0a027f;

    public static final int tv_title = 0x7f0a0280;

    public static final int unchecked = 0x7f0a0284;

    public static final int uniform = 0x7f0a0285;

    public static final int unlabeled = 0x7f0a0287;

    public static final int up = 0x7f0a0288;

    /**
     * The four video_ blank finals receive 0x7f0a0294, 0x7f0a0296, 0x7f0a0298 and 0x7f0a0299 in
     * the static block. The inline run then resumes with view_offset_helper at 0x7f0a029d.
     */
    public static final int video_duration;

    public static final int video_overlay;

    public static final int video_play_button;

    public static final int video_time_hint;

    public static final int view_offset_helper = 0x7f0a029d;

    public static final int visible = 0x7f0a02a1;

    public static final int wrap = 0x7f0a02a6;

    /**
     * wrap_content is the last field and holds the highest value, 0x7f0a02a7. A field appended
     * after it keeps the ascent only with a larger value.
     */
    public static final int wrap_content = 0x7f0a02a7;

    // Assigned here rather than inline, so these ids are not compile-time constants.
    static {
        // The block assigns all 26 blank finals, one line each, in the same name order as their
        // declarations, and runs once when the class is initialized. To keep every value distinct,
        // each value must be checked against the inline neighbours of its declaration, not against
        // the other lines of this block.
        album_cover = 0x7f0a0048;
        album_media_count = 0x7f0a0049;
        album_name = 0x7f0a004a;
        bottom_toolbar = 0x7f0a0062;
        check_image_view = 0x7f0a0080;
        confirm_button = 0x7f0a009d;
        container = 0x7f0a009f;
        cv_crop_image = 0x7f0a00bb;
        empty_view = 0x7f0a00d9;
        hint = 0x7f0a0113;
        image_view = 0x7f0a0121;
        iv_back = 0x7f0a0130;
        media_thumbnail = 0x7f0a0161;
        pager = 0x7f0a01b3;
        progress_bar = 0x7f0a01ca;
        // recyclerview's 0x7f0a01d4 lies between rectangle (0x7f0a01d3) and repeat (0x7f0a01d7) in
        // the declaration list. That is the comparison that matters, even though here it follows
        // progress_bar's 0x7f0a01ca.
        recyclerview = 0x7f0a01d4;
        rl_video_item = 0x7f0a01de;
        selected_album = 0x7f0a01fc;
        size = 0x7f0a0208;
        toolbar = 0x7f0a0254;
        top_toolbar = 0x7f0a0259;
        tv_confirm = 0x7f0a0267;
        video_duration = 0x7f0a0294;
        video_overlay = 0x7f0a0296;
        video_play_button = 0x7f0a0298;
        // video_time_hint is the last assignment. Once the block completes, every field holds its
        // final value, and since all fields are final, nothing can change them afterwards.
        video_time_hint = 0x7f0a0299;
    }
}
