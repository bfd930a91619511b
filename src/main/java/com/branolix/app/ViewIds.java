/*
 * Holds a flat table of named int constants and no behaviour. Most take their value in the
 * declaration; a second group is declared as blank finals and given values in the static block at
 * the end of the class. The values climb by one from name to name in character-code order of the
 * names, so the two groups interleave into one unbroken run from 2131361792 to 2131362664.
 * Constants initialised in the declaration are compile-time constants that callers can use in
 * switch labels. The blank finals are read from the class at runtime and cannot be used that way.
 */
package com.branolix.app;

/**
 * Declared final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance carries no state; callers use the static fields through
 * the class name. Because there is no instance state or method, no call order applies beyond class
 * initialisation running the static block once before any blank final is read.
 */
public final class ViewIds {
    /**
     * Lowest value in the run. Names are ordered by raw character code, so capitalised names come
     * before every lowercase one. ALT is 2131361792 and Auto follows at 2131361793 because 'L'
     * (76) is lower than 'u' (117).
     */
    public static final int ALT = 2131361792;

    /**
     * Java identifiers are case-sensitive, so Auto (2131361793) and auto (2131361915) are
     * unrelated fields with different values. The same split applies to Start/start, End/end,
     * None/none, Percent/percent and Square/square. Picking the wrong case compiles cleanly but
     * yields the other value.
     */
    public static final int Auto = 2131361793;

    /**
     * BOTTOM_END (2131361794) and BOTTOM_START (2131361795) come before Both (2131361796) because
     * the third characters compare as 'T' (84) against 't' (116). Ordering is by code point, not
     * by case-insensitive spelling.
     */
    public static final int BOTTOM_END = 2131361794;

    public static final int BOTTOM_START = 2131361795;

    public static final int Both = 2131361796;

    public static final int Butt = 2131361797;

    public static final int CCW = 2131361798;

    public static final int CTRL = 2131361799;

    public static final int CW = 2131361800;

    /**
     * End is 2131361801, while end further down is 2131362054. Only the exact identifier decides
     * which number a caller receives.
     */
    public static final int End = 2131361801;

    public static final int FUNCTION = 2131361802;

    public static final int Facebook = 2131361803;

    public static final int Google = 2131361804;

    public static final int Large = 2131361805;

    public static final int META = 2131361806;

    public static final int NO_DEBUG = 2131361807;

    public static final int None = 2131361808;

    /**
     * Percent is 2131361809; the lowercase percent is 2131362373. They sit far apart because every
     * capitalised name is placed ahead of every lowercase one.
     */
    public static final int Percent = 2131361809;

    public static final int Random = 2131361810;

    public static final int Rectangle = 2131361811;

    public static final int Round = 2131361812;

    public static final int SHIFT = 2131361813;

    public static final int SHOW_ALL = 2131361814;

    public static final int SHOW_PATH = 2131361815;

    public static final int SHOW_PROGRESS = 2131361816;

    public static final int SYM = 2131361817;

    public static final int Small = 2131361818;

    public static final int Square = 2131361819;

    /**
     * Start is 2131361820 and start is 2131362475; the same case rule as Auto/auto separates them.
     */
    public static final int Start = 2131361820;

    public static final int TOP_END = 2131361821;

    public static final int TOP_START = 2131361822;

    public static final int Text = 2131361823;

    /**
     * Value (2131361824) is the last capitalised name; the next number, 2131361825, goes to
     * accelerate, the first lowercase name.
     */
    public static final int Value = 2131361824;

    public static final int accelerate = 2131361825;

    /**
     * accessibility_action_clickable_span (2131361826) precedes the custom-action names because
     * "action_" is lower than "custom_" at the first differing character ('a' before 'c').
     */
    public static final int accessibility_action_clickable_span = 2131361826;

    /**
     * Opens 32 custom-action names, suffixes 0 through 31, holding 2131361827 to 2131361858. Their
     * order is textual, not numeric, so a suffix cannot be turned into a value by adding it to
     * this base.
     */
    public static final int accessibility_custom_action_0 = 2131361827;

    public static final int accessibility_custom_action_1 = 2131361828;

    /**
     * Suffix 10 follows suffix 1 directly: "1" is a prefix of "10", and a shorter prefix sorts
     * first. So _10 gets 2131361829, the number that base-plus-index arithmetic would expect for
     * _2.
     */
    public static final int accessibility_custom_action_10 = 2131361829;

    public static final int accessibility_custom_action_11 = 2131361830;

    public static final int accessibility_custom_action_12 = 2131361831;

    public static final int accessibility_custom_action_13 = 2131361832;

    public static final int accessibility_custom_action_14 = 2131361833;

    public static final int accessibility_custom_action_15 = 2131361834;

    public static final int accessibility_custom_action_16 = 2131361835;

    public static final int accessibility_custom_action_17 = 2131361836;

    public static final int accessibility_custom_action_18 = 2131361837;

    public static final int accessibility_custom_action_19 = 2131361838;

    /**
     * Worked example of the textual order: _0 is 827 (short for 2131361827), _1 is 828, _10 to _19
     * take 829 to 838, and _2 lands on 839. Code that needs the action for a given index has to
     * name the field rather than compute it.
     */
    public static final int accessibility_custom_action_2 = 2131361839;

    public static final int accessibility_custom_action_20 = 2131361840;

    public static final int accessibility_custom_action_21 = 2131361841;

    public static final int accessibility_custom_action_22 = 2131361842;

    public static final int accessibility_custom_action_23 = 2131361843;

    public static final int accessibility_custom_action_24 = 2131361844;

    public static final int accessibility_custom_action_25 = 2131361845;

    public static final int accessibility_custom_action_26 = 2131361846;

    public static final int accessibility_custom_action_27 = 2131361847;

    public static final int accessibility_custom_action_28 = 2131361848;

    public static final int accessibility_custom_action_29 = 2131361849;

    /**
     * _3 is 2131361850: after _2 (839) come _20 to _29 (840 to 849), then _3. _30 and _31 (851,
     * 852) follow before _4.
     */
    public static final int accessibility_custom_action_3 = 2131361850;

    public static final int accessibility_custom_action_30 = 2131361851;

    public static final int accessibility_custom_action_31 = 2131361852;

    /**
     * From _4 (2131361853) to _9 (2131361858) the single-digit suffixes are consecutive again,
     * since no two-digit suffix starts with 4 to 9.
     */
    public static final int accessibility_custom_action_4 = 2131361853;

    public static final int accessibility_custom_action_5 = 2131361854;

    public static final int accessibility_custom_action_6 = 2131361855;

    public static final int accessibility_custom_action_7 = 2131361856;

    public static final int accessibility_custom_action_8 = 2131361857;

    public static final int accessibility_custom_action_9 = 2131361858;

    /**
     * action (2131361859) precedes action0 (2131361860), which precedes action_bar (2131361861). A
     * name that is a prefix of another comes first, and the digit '0' (48) is lower than the
     * underscore (95).
     */
    public static final int action = 2131361859;

    public static final int action0 = 2131361860;

    public static final int action_bar = 2131361861;

    public static final int action_bar_activity_content = 2131361862;

    public static final int action_bar_container = 2131361863;

    public static final int action_bar_root = 2131361864;

    public static final int action_bar_spinner = 2131361865;

    public static final int action_bar_subtitle = 2131361866;

    public static final int action_bar_title = 2131361867;

    public static final int action_container = 2131361868;

    public static final int action_context_bar = 2131361869;

    public static final int action_divider = 2131361870;

    /**
     * The long compound names are placed by their full text like any other.
     * action_downloadedFileListFragment_to_... (2131361871) follows action_divider (2131361870)
     * because 'i' is lower than 'o' at the ninth character.
     */
    public static final int action_downloadedFileListFragment_to_downloadFileDetailFragment = 2131361871;

    public static final int action_engagementFragment_to_engagementUserListFragment = 2131361872;

    public static final int action_engagementUserListFragment_to_userProfileFragment = 2131361873;

    public static final int action_homeFragment_to_followRequestListFragment = 2131361874;

    public static final int action_homeFragment_to_graphicsFragment = 2131361875;

    /**
     * This name and searchFragment2 (2131362428) are separate constants with unrelated values.
     * Sharing a word does not link two values, so renaming or renumbering one leaves the other
     * untouched.
     */
    public static final int action_homeFragment_to_searchFragment2 = 2131361876;

    public static final int action_homeFragment_to_userProfileFragment2 = 2131361877;

    /**
     * action_image (2131361878) sits inside the action_*Fragment_to_* run: "action_i" falls after
     * action_homeFragment_... ("action_h") and before action_mediaFragment_... ("action_m").
     */
    public static final int action_image = 2131361878;

    public static final int action_mediaFragment_to_mediaListFragment = 2131361879;

    public static final int action_menu_divider = 2131361880;

    public static final int action_menu_presenter = 2131361881;

    public static final int action_mode_bar = 2131361882;

    public static final int action_mode_bar_stub = 2131361883;

    public static final int action_mode_close_button = 2131361884;

    /**
     * The trailing digits 3 and 4 order these two names and give them 2131361885 and 2131361886.
     * The digits are part of the identifier only; the code attaches no arithmetic meaning to them.
     */
    public static final int action_searchFragment_to_userProfileFragment3 = 2131361885;

    public static final int action_searchFragment_to_userProfileFragment4 = 2131361886;

    public static final int action_storiesFragment_to_searchFragment = 2131361887;

    public static final int action_storiesFragment_to_storyArchiveFragment = 2131361888;

    public static final int action_storiesFragment_to_storyListFragment = 2131361889;

    public static final int action_storiesFragment_to_storyViewersAnalysisFragment = 2131361890;

    public static final int action_storiesFragment_to_storyViewersFragment = 2131361891;

    public static final int action_storyArchiveDetailFragment_to_userProfileFragment3 = 2131361892;

    public static final int action_storyArchiveFragment_to_storyArchiveDetailFragment = 2131361893;

    public static final int action_storyViewersAnalysisFragment_to_userProfileFragment3 = 2131361894;

    public static final int action_storyViewersFragment_to_userProfileFragment3 = 2131361895;

    public static final int action_text = 2131361896;

    public static final int actions = 2131361897;

    public static final int activity_chooser_view_content = 2131361898;

    public static final int activity_main_layout = 2131361899;

    public static final int add = 2131361900;

    public static final int adjust_height = 2131361901;

    public static final int adjust_width = 2131361902;

    /**
     * First blank final. It has no initialiser here and receives 2131361903 in the static block,
     * between adjust_width (2131361902) and alertTitle (2131361904). Since it is not a constant
     * variable, other classes read it at runtime and cannot use it as a case label.
     */
    public static final int ads_bannerview;

    /**
     * alertTitle resumes the initialised constants at 2131361904, straight after ads_bannerview's
     * 2131361903. The two declaration styles share one number line without overlap.
     */
    public static final int alertTitle = 2131361904;

    public static final int aligned = 2131361905;

    public static final int all = 2131361906;

    public static final int allsize_textview = 2131361907;

    public static final int always = 2131361908;

    public static final int animateToEnd = 2131361909;

    public static final int animateToStart = 2131361910;

    public static final int appBar = 2131361911;

    public static final int appsize_textview = 2131361912;

    public static final int asConfigured = 2131361913;

    public static final int async = 2131361914;

    /**
     * Lowercase auto is 2131361915; compare Auto at 2131361793. The gap comes from every
     * capitalised name sorting ahead of every lowercase one.
     */
    public static final int auto = 2131361915;

    public static final int autoComplete = 2131361916;

    public static final int autoCompleteToEnd = 2131361917;

    public static final int autoCompleteToStart = 2131361918;

    public static final int banner_body = 2131361919;

    public static final int banner_content_root = 2131361920;

    public static final int banner_image = 2131361921;

    public static final int banner_root = 2131361922;

    public static final int banner_title = 2131361923;

    public static final int barrier = 2131361924;

    public static final int baseline = 2131361925;

    /**
     * Blank final set to 2131361926 in the static block. Together with batch_unfollow_action
     * (2131361927) it fills the space between baseline (2131361925) and beginOnFirstDraw
     * (2131361928).
     */
    public static final int batch_unfollow;

    /**
     * Blank final; "batch_unfollow" is a prefix of this name, so this one takes the next value,
     * 2131361927.
     */
    public static final int batch_unfollow_action;

    public static final int beginOnFirstDraw = 2131361928;

    public static final int beginning = 2131361929;

    public static final int blocking = 2131361930;

    public static final int body_scroll = 2131361931;

    public static final int bottom = 2131361932;

    public static final int bottom_nav = 2131361933;

    public static final int bounce = 2131361934;

    public static final int browser_actions_header_text = 2131361935;

    public static final int browser_actions_menu_item_icon = 2131361936;

    public static final int browser_actions_menu_item_text = 2131361937;

    public static final int browser_actions_menu_items = 2131361938;

    public static final int browser_actions_menu_view = 2131361939;

    /**
     * btnAction1 (2131361940) and btnAction2 (2131361941) come before every btn_ name because 'A'
     * (65) is lower than '_' (95).
     */
    public static final int btnAction1 = 2131361940;

    public static final int btnAction2 = 2131361941;

    /**
     * First of twenty consecutive blank finals, btn_archieved through btn_unfollow, which the
     * static block sets to 2131361942 through 2131361961 in the same order. None of the twenty can
     * serve as a switch label.
     */
    public static final int btn_archieved;

    public static final int btn_batch_follow;

    public static final int btn_batch_unfollow;

    public static final int btn_bookmark;

    public static final int btn_copy;

    /**
     * btn_copy (2131361946) is followed by btn_copy_hash (947) and btn_copy_hastag (948): the bare
     * prefix sorts first, then the longer names compare 'h' against 't' at the fourth letter after
     * the underscore.
     */
    public static final int btn_copy_hash;

    public static final int btn_copy_hastag;

    public static final int btn_copy_text;

    public static final int btn_delete;

    public static final int btn_download;

    public static final int btn_follow;

    public static final int btn_info;

    public static final int btn_login;

    public static final int btn_open_insta;

    public static final int btn_others;

    public static final int btn_remove_request;

    public static final int btn_repost;

    public static final int btn_settings;

    public static final int btn_share;

    public static final int btn_unfollow;

    /**
     * button returns to an initialised value, 2131361962, right after btn_unfollow's 2131361961.
     * "btn" sorts before "but" because 'n' is lower than 'u'.
     */
    public static final int button = 2131361962;

    public static final int buttonPanel = 2131361963;

    public static final int cache_measures = 2131361964;

    public static final int cancel_action = 2131361965;

    public static final int cancel_bg = 2131361966;

    public static final int cancel_button = 2131361967;

    public static final int cancel_imageview = 2131361968;

    public static final int card_content_root = 2131361969;

    public static final int card_root = 2131361970;

    public static final int center = 2131361971;

    public static final int center_horizontal = 2131361972;

    public static final int center_vertical = 2131361973;

    public static final int chain = 2131361974;

    public static final int chains = 2131361975;

    /**
     * chart, chart_like, chart_lost_followers and chart_new_followers are blank finals set to
     * 2131361976 through 2131361979, followed by checkbox at 2131361980. checked (2131361981) is
     * initialised and so is usable in switch statements where these five are not.
     */
    public static final int chart;

    public static final int chart_like;

    public static final int chart_lost_followers;

    public static final int chart_new_followers;

    public static final int checkbox;

    public static final int checked = 2131361981;

    public static final int chip = 2131361982;

    public static final int chip1 = 2131361983;

    public static final int chip2 = 2131361984;

    public static final int chip3 = 2131361985;

    public static final int chip_group = 2131361986;

    /**
     * Blank final set to 2131361987; it sits between chip_group (2131361986) and chronometer
     * (2131361988), since "chk" is lower than "chr".
     */
    public static final int chk_selection;

    public static final int chronometer = 2131361988;

    public static final int circle_center = 2131361989;

    public static final int clear_text = 2131361990;

    public static final int clip_horizontal = 2131361991;

    public static final int clip_vertical = 2131361992;

    public static final int clockwise = 2131361993;

    public static final int collapseActionView = 2131361994;

    public static final int collapse_button = 2131361995;

    public static final int commentEditText = 2131361996;

    public static final int confirm_button = 2131361997;

    /**
     * container is a blank final (2131361998) while content right below is a constant
     * (2131361999). Two neighbouring names can therefore behave differently in switch labels or
     * annotation values.
     */
    public static final int container;

    public static final int content = 2131361999;

    public static final int contentPanel = 2131362000;

    public static final int content_layout = 2131362001;

    public static final int content_textview = 2131362002;

    public static final int contiguous = 2131362003;

    public static final int coordinator = 2131362004;

    public static final int cos = 2131362005;

    public static final int counterclockwise = 2131362006;

    /**
     * Blank final set to 2131362007, between counterclockwise (2131362006) and custom
     * (2131362008).
     */
    public static final int currentlyDisplayedView;

    public static final int custom = 2131362008;

    public static final int customPanel = 2131362009;

    public static final int custom_ad = 2131362010;

    public static final int cut = 2131362011;

    public static final int dark = 2131362012;

    public static final int data_loading_progress = 2131362013;

    public static final int date_picker_actions = 2131362014;

    public static final int decelerate = 2131362015;

    public static final int decelerateAndComplete = 2131362016;

    public static final int decor_content_parent = 2131362017;

    public static final int default_activity_button = 2131362018;

    public static final int deltaRelative = 2131362019;

    public static final int dependency_ordering = 2131362020;

    public static final int descriptionText = 2131362021;

    public static final int design_bottom_sheet = 2131362022;

    public static final int design_menu_item_action_area = 2131362023;

    public static final int design_menu_item_action_area_stub = 2131362024;

    public static final int design_menu_item_text = 2131362025;

    public static final int design_navigation_view = 2131362026;

    public static final int dialog_button = 2131362027;

    public static final int dimensions = 2131362028;

    public static final int direct = 2131362029;

    public static final int disableHome = 2131362030;

    public static final int disablePostScroll = 2131362031;

    public static final int disableScroll = 2131362032;

    public static final int disjoint = 2131362033;

    public static final int divider = 2131362034;

    public static final int dot = 2131362035;

    /**
     * Blank final set to 2131362036, after dot (2131362035) and before downloadFileDetailFragment
     * (2131362037).
     */
    public static final int dots_indicator;

    public static final int downloadFileDetailFragment = 2131362037;

    public static final int download_info_progress = 2131362038;

    public static final int downloadedFileListFragment = 2131362039;

    public static final int dragDown = 2131362040;

    public static final int dragEnd = 2131362041;

    public static final int dragLeft = 2131362042;

    public static final int dragRight = 2131362043;

    public static final int dragStart = 2131362044;

    public static final int dragUp = 2131362045;

    public static final int dropdown_menu = 2131362046;

    public static final int easeIn = 2131362047;

    public static final int easeInOut = 2131362048;

    public static final int easeOut = 2131362049;

    public static final int edit_query = 2131362050;

    public static final int elastic = 2131362051;

    public static final int emptyStarImage = 2131362052;

    public static final int enable_service_text = 2131362053;

    public static final int end = 2131362054;

    public static final int endToStart = 2131362055;

    public static final int end_padder = 2131362056;

    public static final int engagementFragment = 2131362057;

    public static final int engagementUserListFragment = 2131362058;

    public static final int enterAlways = 2131362059;

    public static final int enterAlwaysCollapsed = 2131362060;

    public static final int exitUntilCollapsed = 2131362061;

    /**
     * The exo_ names run contiguously from 2131362062 to 2131362085, all initialised in their
     * declarations. Callers compiled against them hold copies of these numbers, so a changed value
     * only reaches them after recompiling.
     */
    public static final int exo_ad_overlay = 2131362062;

    public static final int exo_artwork = 2131362063;

    public static final int exo_buffering = 2131362064;

    public static final int exo_content_frame = 2131362065;

    public static final int exo_controller = 2131362066;

    public static final int exo_controller_placeholder = 2131362067;

    public static final int exo_duration = 2131362068;

    public static final int exo_error_message = 2131362069;

    public static final int exo_ffwd = 2131362070;

    public static final int exo_next = 2131362071;

    public static final int exo_overlay = 2131362072;

    public static final int exo_pause = 2131362073;

    public static final int exo_play = 2131362074;

    public static final int exo_position = 2131362075;

    public static final int exo_prev = 2131362076;

    public static final int exo_progress = 2131362077;

    public static final int exo_progress_placeholder = 2131362078;

    public static final int exo_repeat_toggle = 2131362079;

    public static final int exo_rew = 2131362080;

    public static final int exo_shuffle = 2131362081;

    public static final int exo_shutter = 2131362082;

    public static final int exo_subtitles = 2131362083;

    public static final int exo_track_selection_view = 2131362084;

    public static final int exo_vr = 2131362085;

    public static final int expand_activities_button = 2131362086;

    /**
     * Blank final set to 2131362087. expanded_menu follows at 2131362088 because 't' is lower than
     * 'e'? No: "expanda" and "expande" differ at 'a' (97) versus 'e' (101), so expandable_text
     * comes first.
     */
    public static final int expandable_text;

    public static final int expanded_menu = 2131362088;

    public static final int fade = 2131362089;

    /**
     * Blank final set to 2131362090, between fade (2131362089) and fill (2131362091).
     */
    public static final int fadingTextView;

    public static final int fill = 2131362091;

    public static final int fill_horizontal = 2131362092;

    public static final int fill_vertical = 2131362093;

    public static final int filled = 2131362094;

    public static final int fit = 2131362095;

    public static final int fitToContents = 2131362096;

    public static final int fixed = 2131362097;

    public static final int fixed_height = 2131362098;

    public static final int fixed_width = 2131362099;

    public static final int flip = 2131362100;

    public static final int floating = 2131362101;

    public static final int followRequestListFragment = 2131362102;

    /**
     * Blank final set to 2131362103. followRequestListFragment precedes it at 2131362102 because
     * 'F' is lower than 'R' at the first differing letter.
     */
    public static final int followRequestListRecyclerView;

    public static final int forever = 2131362104;

    public static final int fragment_container_view_tag = 2131362105;

    public static final int fullStarImage = 2131362106;

    public static final int ghost_view = 2131362107;

    public static final int ghost_view_holder = 2131362108;

    public static final int glide_custom_view_target_tag = 2131362109;

    public static final int gone = 2131362110;

    public static final int graph = 2131362111;

    public static final int graph_wrap = 2131362112;

    public static final int graphicsFragment = 2131362113;

    public static final int group_divider = 2131362114;

    public static final int grouping = 2131362115;

    public static final int groups = 2131362116;

    public static final int guideline = 2131362117;

    public static final int header_title = 2131362118;

    public static final int hideable = 2131362119;

    public static final int highlightFragment = 2131362120;

    public static final int hms_message_text = 2131362121;

    public static final int hms_progress_bar = 2131362122;

    public static final int hms_progress_text = 2131362123;

    public static final int home = 2131362124;

    public static final int homeAsUp = 2131362125;

    public static final int homeFragment = 2131362126;

    public static final int honorRequest = 2131362127;

    public static final int horizontal = 2131362128;

    /**
     * icon (2131362129) is a blank final, but icon_frame (130) and icon_group (131) are constants,
     * icon_more (132) is blank, icon_only (133) a constant and icon_video (134) blank again.
     * Whether a name is a compile-time constant has to be checked per field.
     */
    public static final int icon;

    public static final int icon_frame = 2131362130;

    public static final int icon_group = 2131362131;

    public static final int icon_more;

    public static final int icon_only = 2131362133;

    public static final int icon_video;

    public static final int ifRoom = 2131362135;

    public static final int ignore = 2131362136;

    public static final int ignoreRequest = 2131362137;

    public static final int image = 2131362138;

    /**
     * Blank final set to 2131362139, between image (2131362138) and image_content_root
     * (2131362140); 'V' (86) is lower than '_' (95).
     */
    public static final int imageViewProfile;

    public static final int image_content_root = 2131362140;

    public static final int image_root = 2131362141;

    public static final int image_view = 2131362142;

    /**
     * Opens the img_ names, most of which are blank finals set in the static block. img_arrow
     * (2131362144), img_empty (151), img_icon_increase (153), img_insights (154), img_log (159),
     * img_main_tool_search (160), img_profie_viewers (162) and img_search (164) are the
     * initialised ones among them.
     */
    public static final int img_add_user;

    public static final int img_arrow = 2131362144;

    public static final int img_batch_unfollow;

    public static final int img_batch_unfollow_close;

    public static final int img_bookmark;

    public static final int img_close;

    public static final int img_delete;

    public static final int img_download;

    public static final int img_empty = 2131362151;

    public static final int img_icon;

    /**
     * img_icon_increase is a constant at 2131362153, while img_icon just above is a blank final at
     * 2131362152; the shorter name sorts first.
     */
    public static final int img_icon_increase = 2131362153;

    public static final int img_insights = 2131362154;

    public static final int img_instagram;

    public static final int img_item_feed_head;

    public static final int img_item_highlight;

    public static final int img_item_story;

    public static final int img_log = 2131362159;

    public static final int img_main_tool_search = 2131362160;

    public static final int img_post;

    public static final int img_profie_viewers = 2131362162;

    public static final int img_profile_picture;

    public static final int img_search = 2131362164;

    public static final int img_search_user;

    public static final int img_share;

    public static final int img_tool_download;

    public static final int img_type_indicator;

    public static final int img_user;

    /**
     * Blank final set to 2131362170, the last img_ name; imgview follows at 2131362171 because '_'
     * (95) is lower than 'v' (118).
     */
    public static final int img_zf;

    public static final int imgview;

    public static final int info = 2131362172;

    public static final int invisible = 2131362173;

    public static final int inward = 2131362174;

    public static final int italic = 2131362175;

    public static final int item_picker;

    public static final int item_touch_helper_previous_elevation = 2131362177;

    public static final int jumpToEnd = 2131362178;

    public static final int jumpToStart = 2131362179;

    public static final int labelGroup = 2131362180;

    public static final int labeled = 2131362181;

    public static final int largeLabel = 2131362182;

    public static final int layout = 2131362183;

    public static final int layoutLoadingProfile = 2131362184;

    public static final int left = 2131362185;

    /**
     * Blank final set to 2131362186. left (185) comes first, then leftLay, then leftToRight (187),
     * then left_bottom (188): 'L' and 'T' are both lower than '_'.
     */
    public static final int leftLay;

    public static final int leftToRight = 2131362187;

    public static final int left_bottom = 2131362188;

    public static final int left_top = 2131362189;

    public static final int light = 2131362190;

    public static final int lin_item_feed_user = 2131362191;

    public static final int lin_main_tool_user = 2131362192;

    public static final int line1 = 2131362193;

    public static final int line3 = 2131362194;

    public static final int linear = 2131362195;

    /**
     * Blank final set to 2131362196, between linear (2131362195) and listMode (2131362197).
     */
    public static final int linearProgressIndicatorLay;

    public static final int listMode = 2131362197;

    public static final int list_item = 2131362198;

    public static final int listview_background_shape = 2131362199;

    /**
     * loaderProgressbar (2131362200) and loadmore_progress (2131362201) are both blank finals;
     * "loade" is lower than "loadm".
     */
    public static final int loaderProgressbar;

    public static final int loadmore_progress;

    /**
     * lyt_1 (2131362202) and lyt_2 (203) are constants, but lyt_3, lyt_4 and lyt_5 (204 to 206)
     * are blank finals. The lyt_ names keep switching between the two styles up to lyt_welcome at
     * 2131362255.
     */
    public static final int lyt_1 = 2131362202;

    public static final int lyt_2 = 2131362203;

    public static final int lyt_3;

    public static final int lyt_4;

    public static final int lyt_5;

    public static final int lyt_back;

    public static final int lyt_batch_unfollow;

    public static final int lyt_blockme_followers;

    public static final int lyt_bottom = 2131362210;

    /**
     * Blank final at 2131362211, followed by lyt_button_2 (212, blank) and lyt_button_for_follow
     * (213, constant). The digit '2' is lower than 'f', so _2 precedes _for_follow.
     */
    public static final int lyt_button;

    public static final int lyt_button_2;

    public static final int lyt_button_for_follow = 2131362213;

    public static final int lyt_buttons = 2131362214;

    public static final int lyt_change_percetage = 2131362215;

    public static final int lyt_chk_selection;

    public static final int lyt_closed_followers;

    public static final int lyt_content = 2131362218;

    public static final int lyt_data_loading;

    public static final int lyt_empty;

    public static final int lyt_er = 2131362221;

    public static final int lyt_feature = 2131362222;

    public static final int lyt_follow_buttons = 2131362223;

    public static final int lyt_follower_analytics_data = 2131362224;

    public static final int lyt_gained_users;

    public static final int lyt_in;

    public static final int lyt_insights;

    public static final int lyt_item1;

    public static final int lyt_item2;

    public static final int lyt_item3;

    public static final int lyt_like_comment_count;

    public static final int lyt_lost_followers;

    public static final int lyt_most_like_comment_user = 2131362233;

    public static final int lyt_most_popular_posts = 2131362234;

    public static final int lyt_no_most_engagaed_people;

    public static final int lyt_no_most_popular_posts;

    public static final int lyt_no_story;

    public static final int lyt_no_user;

    public static final int lyt_profile = 2131362239;

    public static final int lyt_profile_viewers;

    public static final int lyt_progress;

    public static final int lyt_promotion = 2131362242;

    public static final int lyt_promotion_2 = 2131362243;

    public static final int lyt_promotion_3 = 2131362244;

    public static final int lyt_relative;

    public static final int lyt_story_list = 2131362246;

    public static final int lyt_story_progress;

    public static final int lyt_subtypes;

    public static final int lyt_top = 2131362249;

    public static final int lyt_top_search = 2131362250;

    public static final int lyt_top_status = 2131362251;

    public static final int lyt_user_name = 2131362252;

    public static final int lyt_user_no_story;

    public static final int lyt_user_story_progress;

    public static final int lyt_welcome;

    /**
     * masked (2131362256) follows lyt_welcome (2131362255), the last blank final of the lyt_ run.
     */
    public static final int masked = 2131362256;

    public static final int material_clock_display = 2131362257;

    public static final int material_clock_face = 2131362258;

    public static final int material_clock_hand = 2131362259;

    public static final int material_clock_period_am_button = 2131362260;

    public static final int material_clock_period_pm_button = 2131362261;

    public static final int material_clock_period_toggle = 2131362262;

    public static final int material_hour_text_input = 2131362263;

    public static final int material_hour_tv = 2131362264;

    public static final int material_label = 2131362265;

    public static final int material_minute_text_input = 2131362266;

    public static final int material_minute_tv = 2131362267;

    public static final int material_textinput_timepicker = 2131362268;

    public static final int material_timepicker_cancel_button = 2131362269;

    public static final int material_timepicker_container = 2131362270;

    public static final int material_timepicker_edit_text = 2131362271;

    public static final int material_timepicker_mode_button = 2131362272;

    public static final int material_timepicker_ok_button = 2131362273;

    public static final int material_timepicker_view = 2131362274;

    public static final int material_value_index = 2131362275;

    public static final int mediaFragment = 2131362276;

    public static final int mediaListFragment = 2131362277;

    /**
     * Blank final set to 2131362278; mediaListFragment (277) comes before it because 'F' is lower
     * than 'R'.
     */
    public static final int mediaListRecyclerView;

    public static final int media_actions = 2131362279;

    public static final int menu_copyall = 2131362280;

    public static final int menu_copytags = 2131362281;

    public static final int menu_delete = 2131362282;

    public static final int menu_open_insta = 2131362283;

    public static final int menu_repost = 2131362284;

    public static final int menu_share = 2131362285;

    public static final int message = 2131362286;

    public static final int message_body = 2131362287;

    public static final int message_title = 2131362288;

    public static final int middle = 2131362289;

    public static final int mini = 2131362290;

    public static final int modal_content_root = 2131362291;

    public static final int modal_root = 2131362292;

    public static final int month_grid = 2131362293;

    public static final int month_navigation_bar = 2131362294;

    public static final int month_navigation_fragment_toggle = 2131362295;

    public static final int month_navigation_next = 2131362296;

    public static final int month_navigation_previous = 2131362297;

    public static final int month_title = 2131362298;

    /**
     * Blank final set to 2131362299, between month_title (2131362298) and motion_base
     * (2131362300).
     */
    public static final int more;

    public static final int motion_base = 2131362300;

    public static final int mtrl_anchor_parent = 2131362301;

    public static final int mtrl_calendar_day_selector_frame = 2131362302;

    public static final int mtrl_calendar_days_of_week = 2131362303;

    public static final int mtrl_calendar_frame = 2131362304;

    public static final int mtrl_calendar_main_pane = 2131362305;

    public static final int mtrl_calendar_months = 2131362306;

    public static final int mtrl_calendar_selection_frame = 2131362307;

    public static final int mtrl_calendar_text_input_frame = 2131362308;

    public static final int mtrl_calendar_year_selector_frame = 2131362309;

    public static final int mtrl_card_checked_layer_id = 2131362310;

    public static final int mtrl_child_content_container = 2131362311;

    public static final int mtrl_internal_children_alpha_tag = 2131362312;

    public static final int mtrl_motion_snapshot_view = 2131362313;

    public static final int mtrl_picker_fullscreen = 2131362314;

    public static final int mtrl_picker_header = 2131362315;

    public static final int mtrl_picker_header_selection_text = 2131362316;

    public static final int mtrl_picker_header_title_and_selection = 2131362317;

    public static final int mtrl_picker_header_toggle = 2131362318;

    public static final int mtrl_picker_text_input_date = 2131362319;

    public static final int mtrl_picker_text_input_range_end = 2131362320;

    public static final int mtrl_picker_text_input_range_start = 2131362321;

    public static final int mtrl_picker_title_text = 2131362322;

    public static final int mtrl_view_tag_bottom_padding = 2131362323;

    public static final int multiply = 2131362324;

    public static final int name_layout = 2131362325;

    public static final int name_textview = 2131362326;

    public static final int nav_controller_view_tag = 2131362327;

    public static final int nav_downloads = 2131362328;

    public static final int nav_engagement = 2131362329;

    /**
     * Blank final set to 2131362330, after nav_engagement (329) and before nav_highlight (331).
     * The other nav_ names are constants, apart from nav_menu, nav_repost and nav_share.
     */
    public static final int nav_file_download;

    public static final int nav_highlight = 2131362331;

    public static final int nav_host_container = 2131362332;

    public static final int nav_host_fragment = 2131362333;

    public static final int nav_host_fragment_container = 2131362334;

    public static final int nav_main = 2131362335;

    public static final int nav_media = 2131362336;

    /**
     * nav_menu, nav_repost and nav_share are blank finals set to 2131362337, 338 and 339.
     * nav_story, a constant at 2131362340, follows them.
     */
    public static final int nav_menu;

    public static final int nav_repost;

    public static final int nav_share;

    public static final int nav_story = 2131362340;

    public static final int navigation_header_container = 2131362341;

    public static final int never = 2131362342;

    public static final int noScroll = 2131362343;

    public static final int none = 2131362344;

    public static final int normal = 2131362345;

    public static final int noteDescriptionText = 2131362346;

    public static final int notification_background = 2131362347;

    public static final int notification_main_column = 2131362348;

    public static final int notification_main_column_container = 2131362349;

    public static final int off = 2131362350;

    public static final int on = 2131362351;

    public static final int one = 2131362352;

    public static final int os_bgimage_notif_bgimage = 2131362353;

    public static final int os_bgimage_notif_bgimage_align_layout = 2131362354;

    public static final int os_bgimage_notif_bgimage_right_aligned = 2131362355;

    public static final int os_bgimage_notif_body = 2131362356;

    public static final int os_bgimage_notif_title = 2131362357;

    public static final int outline = 2131362358;

    public static final int outward = 2131362359;

    public static final int packed = 2131362360;

    /**
     * Blank final set to 2131362361; pager_security_tips is a constant at 2131362362, as pager is
     * its prefix.
     */
    public static final int pager;

    public static final int pager_security_tips = 2131362362;

    public static final int parallax = 2131362363;

    public static final int parent = 2131362364;

    public static final int parentPanel = 2131362365;

    public static final int parentRelative = 2131362366;

    public static final int parent_matrix = 2131362367;

    public static final int password_toggle = 2131362368;

    public static final int path = 2131362369;

    public static final int pathRelative = 2131362370;

    public static final int pbLoading = 2131362371;

    public static final int peekHeight = 2131362372;

    public static final int percent = 2131362373;

    public static final int pin = 2131362374;

    /**
     * Blank final set to 2131362375, between pin (2131362374) and position (2131362376).
     */
    public static final int playerView;

    public static final int position = 2131362376;

    public static final int postLayout = 2131362377;

    public static final int primary_button = 2131362378;

    /**
     * Blank final set to 2131362379, between primary_button (378) and progressBar (380).
     */
    public static final int profile_photo;

    public static final int progressBar = 2131362380;

    /**
     * Blank final set to 2131362381. progressBar (380) is its prefix and comes first;
     * progress_circular (382) follows because 'B' (66) is lower than '_' (95).
     */
    public static final int progressBar1;

    public static final int progress_circular = 2131362382;

    public static final int progress_horizontal = 2131362383;

    /**
     * progress_load (2131362384) and pulseView (2131362385) are blank finals, after
     * progress_horizontal (383) and before radio (386).
     */
    public static final int progress_load;

    public static final int pulseView;

    public static final int radio = 2131362386;

    /**
     * Blank final set to 2131362387, between radio (386) and ratingBar (388).
     */
    public static final int radio_user_select;

    public static final int ratingBar = 2131362388;

    public static final int ratingBarContainer = 2131362389;

    public static final int ratio = 2131362390;

    public static final int rectangles = 2131362391;

    /**
     * recycler_view is a constant at 2131362392. The twelve recyclerview_ names after it are blank
     * finals set to 2131362393 through 2131362404; '_' (95) is lower than 'v' (118), so
     * recycler_view comes first.
     */
    public static final int recycler_view = 2131362392;

    public static final int recyclerview_dashboard;

    public static final int recyclerview_engagement_menu;

    public static final int recyclerview_media_menu;

    public static final int recyclerview_menu;

    public static final int recyclerview_most_engagaed_people;

    public static final int recyclerview_most_popular_posts;

    public static final int recyclerview_promotions;

    public static final int recyclerview_search;

    public static final int recyclerview_story_archive;

    public static final int recyclerview_story_list;

    public static final int recyclerview_story_menus;

    public static final int recyclerview_story_users;

    public static final int reverse = 2131362405;

    public static final int reverseSawtooth = 2131362406;

    public static final int right = 2131362407;

    /**
     * Blank final set to 2131362408, after right (407) and before rightToLeft (409), since 'L' is
     * lower than 'T'.
     */
    public static final int rightLay;

    public static final int rightToLeft = 2131362409;

    public static final int right_bottom = 2131362410;

    public static final int right_icon = 2131362411;

    public static final int right_side = 2131362412;

    public static final int right_top = 2131362413;

    public static final int rounded = 2131362414;

    public static final int row_index_key = 2131362415;

    public static final int save_non_transition_alpha = 2131362416;

    public static final int save_overlay_view = 2131362417;

    public static final int sawtooth = 2131362418;

    public static final int scale = 2131362419;

    public static final int screen = 2131362420;

    public static final int scroll = 2131362421;

    public static final int scrollIndicatorDown = 2131362422;

    public static final int scrollIndicatorUp = 2131362423;

    public static final int scrollView = 2131362424;

    public static final int scroll_layout = 2131362425;

    public static final int scrollable = 2131362426;

    public static final int searchFragment = 2131362427;

    /**
     * searchFragment2 (2131362428) directly follows searchFragment (2131362427); the digit makes
     * it a separate constant with its own value.
     */
    public static final int searchFragment2 = 2131362428;

    public static final int search_badge = 2131362429;

    public static final int search_bar = 2131362430;

    public static final int search_button = 2131362431;

    public static final int search_close_btn = 2131362432;

    public static final int search_edit_frame = 2131362433;

    public static final int search_go_btn = 2131362434;

    public static final int search_mag_icon = 2131362435;

    public static final int search_plate = 2131362436;

    public static final int search_src_text = 2131362437;

    public static final int search_voice_btn = 2131362438;

    public static final int secondary_button = 2131362439;

    public static final int seekbar = 2131362440;

    public static final int seekbar_value = 2131362441;

    public static final int select_dialog_listview = 2131362442;

    public static final int selected = 2131362443;

    public static final int selection_type = 2131362444;

    public static final int settings_container = 2131362445;

    public static final int shortcut = 2131362446;

    public static final int showCustom = 2131362447;

    public static final int showHome = 2131362448;

    public static final int showTitle = 2131362449;

    public static final int sin = 2131362450;

    public static final int size_layout = 2131362451;

    public static final int skip = 2131362452;

    public static final int skipCollapsed = 2131362453;

    public static final int slide = 2131362454;

    public static final int smallLabel = 2131362455;

    public static final int smartAdBanner = 2131362456;

    public static final int snackbar_action = 2131362457;

    public static final int snackbar_text = 2131362458;

    public static final int snap = 2131362459;

    public static final int snapMargins = 2131362460;

    public static final int spacer = 2131362461;

    public static final int special_effects_controller_view_tag = 2131362462;

    public static final int spherical_gl_surface_view = 2131362463;

    public static final int spinner = 2131362464;

    public static final int spline = 2131362465;

    public static final int split_action_bar = 2131362466;

    public static final int spread = 2131362467;

    public static final int spread_inside = 2131362468;

    public static final int spring_dot = 2131362469;

    public static final int square = 2131362470;

    public static final int src_atop = 2131362471;

    public static final int src_in = 2131362472;

    public static final int src_over = 2131362473;

    public static final int standard = 2131362474;

    public static final int start = 2131362475;

    public static final int startHorizontal = 2131362476;

    public static final int startToEnd = 2131362477;

    public static final int startVertical = 2131362478;

    public static final int staticLayout = 2131362479;

    public static final int staticPostLayout = 2131362480;

    public static final int status_bar_latest_event_content = 2131362481;

    public static final int stop = 2131362482;

    public static final int storiesFragment = 2131362483;

    public static final int storyArchiveDetailFragment = 2131362484;

    public static final int storyArchiveFragment = 2131362485;

    public static final int storyListFragment = 2131362486;

    public static final int storyViewersAnalysisFragment = 2131362487;

    public static final int storyViewersFragment = 2131362488;

    /**
     * Blank final set to 2131362489. storyViewersFragment (488) precedes it ('F' before 'L'), and
     * story_view_count (490, also blank) follows, because 'V' is lower than '_'.
     */
    public static final int storyViewersListRecyclerView;

    public static final int story_view_count;

    public static final int stretch = 2131362491;

    public static final int stroke = 2131362492;

    public static final int submenuarrow = 2131362493;

    public static final int submit_area = 2131362494;

    public static final int surface_view = 2131362495;

    /**
     * Blank final set to 2131362496, between surface_view (495) and switchWidget (497).
     */
    public static final int swiperefresh;

    public static final int switchWidget = 2131362497;

    public static final int tabMode = 2131362498;

    /**
     * Blank final set to 2131362499, between tabMode (498) and tag_accessibility_actions (500).
     */
    public static final int tablayout;

    public static final int tag_accessibility_actions = 2131362500;

    public static final int tag_accessibility_clickable_spans = 2131362501;

    public static final int tag_accessibility_heading = 2131362502;

    public static final int tag_accessibility_pane_title = 2131362503;

    public static final int tag_on_apply_window_listener = 2131362504;

    public static final int tag_on_receive_content_listener = 2131362505;

    public static final int tag_on_receive_content_mime_types = 2131362506;

    public static final int tag_screen_reader_focusable = 2131362507;

    public static final int tag_state_description = 2131362508;

    public static final int tag_transition_group = 2131362509;

    public static final int tag_unhandled_key_event_manager = 2131362510;

    public static final int tag_unhandled_key_listeners = 2131362511;

    public static final int tag_window_insets_animation_callback = 2131362512;

    public static final int test_checkbox_android_button_tint = 2131362513;

    public static final int test_checkbox_app_button_tint = 2131362514;

    public static final int test_radiobutton_android_button_tint = 2131362515;

    public static final int test_radiobutton_app_button_tint = 2131362516;

    /**
     * text is a blank final set to 2131362517, while text2 just after is a constant at 2131362518.
     * A switch in calling code can name text2 but not text.
     */
    public static final int text;

    public static final int text2 = 2131362518;

    public static final int textEnd = 2131362519;

    public static final int textSpacerNoButtons = 2131362520;

    public static final int textSpacerNoTitle = 2131362521;

    public static final int textStart = 2131362522;

    public static final int textTop = 2131362523;

    /**
     * Blank final set to 2131362524; textTop (523) precedes it because 'T' is lower than '_'.
     */
    public static final int text_container;

    public static final int text_input_end_icon = 2131362525;

    public static final int text_input_error_icon = 2131362526;

    public static final int text_input_start_icon = 2131362527;

    public static final int textinput_counter = 2131362528;

    public static final int textinput_error = 2131362529;

    public static final int textinput_helper_text = 2131362530;

    public static final int textinput_placeholder = 2131362531;

    public static final int textinput_prefix_text = 2131362532;

    public static final int textinput_suffix_text = 2131362533;

    public static final int texture_view = 2131362534;

    public static final int third_app_dl_progress_text = 2131362535;

    public static final int third_app_dl_progressbar = 2131362536;

    public static final int third_app_warn_text = 2131362537;

    public static final int time = 2131362538;

    public static final int title = 2131362539;

    public static final int titleDividerNoCustom = 2131362540;

    public static final int titleText = 2131362541;

    public static final int title_template = 2131362542;

    public static final int toggle = 2131362543;

    public static final int top = 2131362544;

    public static final int topPanel = 2131362545;

    public static final int top_bar = 2131362546;

    public static final int touch_outside = 2131362547;

    public static final int transitionToEnd = 2131362548;

    public static final int transitionToStart = 2131362549;

    public static final int transition_current_scene = 2131362550;

    public static final int transition_layout_save = 2131362551;

    public static final int transition_position = 2131362552;

    public static final int transition_scene_layoutid_cache = 2131362553;

    public static final int transition_transform = 2131362554;

    public static final int triangle = 2131362555;

    public static final int tvContent = 2131362556;

    public static final int tv_highlight_reel_title = 2131362557;

    /**
     * tv_item_feed_username, tv_main_tool_fullname and tv_main_tool_username are blank finals set
     * to 2131362558 through 2131362560. txtTitle then resumes the constants at 2131362561.
     */
    public static final int tv_item_feed_username;

    public static final int tv_main_tool_fullname;

    public static final int tv_main_tool_username;

    public static final int txtTitle = 2131362561;

    public static final int txt_all = 2131362562;

    public static final int txt_all_posts = 2131362563;

    public static final int txt_and = 2131362564;

    public static final int txt_app_name = 2131362565;

    public static final int txt_bactch_label = 2131362566;

    public static final int txt_blockers = 2131362567;

    /**
     * Blank final set to 2131362568 and directly after txt_blockers (567), its prefix. Many
     * txt_*_count names follow the same pattern of a constant label name followed by a blank-final
     * count name.
     */
    public static final int txt_blockers_count;

    public static final int txt_button = 2131362569;

    public static final int txt_cancel_anytime = 2131362570;

    public static final int txt_cancel_statement = 2131362571;

    public static final int txt_caption;

    public static final int txt_change_percetage = 2131362573;

    public static final int txt_close_account = 2131362574;

    public static final int txt_close_account_count;

    public static final int txt_comment_count;

    public static final int txt_complete_month_price = 2131362577;

    /**
     * Blank final set to 2131362578. It lies between txt_complete_month_price (577) and
     * txt_complete_week_price (579), because 'p' falls between 'm' and 'w'.
     */
    public static final int txt_complete_price;

    public static final int txt_complete_week_price = 2131362579;

    public static final int txt_data;

    public static final int txt_earned_followers = 2131362581;

    public static final int txt_earned_followers_count;

    public static final int txt_engagemeng_point;

    public static final int txt_follower_count;

    public static final int txt_follower_gain_title = 2131362585;

    public static final int txt_follower_growth_title = 2131362586;

    public static final int txt_follower_lost_title = 2131362587;

    public static final int txt_follower_title = 2131362588;

    public static final int txt_followers_you_follow = 2131362589;

    public static final int txt_followers_you_follow_count;

    public static final int txt_followers_you_not_follow = 2131362591;

    public static final int txt_followers_you_not_follow_count;

    public static final int txt_following_count;

    public static final int txt_followings_not_follow_you = 2131362594;

    public static final int txt_followings_not_follow_you_count;

    public static final int txt_last_query;

    public static final int txt_lastupdate;

    public static final int txt_like_count;

    public static final int txt_like_title = 2131362599;

    public static final int txt_location_search;

    public static final int txt_lost_followers = 2131362601;

    public static final int txt_lost_followers_count;

    public static final int txt_month = 2131362603;

    public static final int txt_month_2 = 2131362604;

    /**
     * Blank final set to 2131362605, after txt_month_2 (604); the digit '2' is lower than 'p'.
     */
    public static final int txt_month_price;

    public static final int txt_name;

    public static final int txt_no_most_engagaed_people = 2131362607;

    public static final int txt_no_most_popular_posts = 2131362608;

    public static final int txt_or;

    public static final int txt_pager_count;

    public static final int txt_popuplar_posts_title = 2131362611;

    public static final int txt_post_count;

    public static final int txt_privacy;

    public static final int txt_search;

    public static final int txt_subtitle;

    public static final int txt_terms;

    public static final int txt_title;

    /**
     * Blank final set to 2131362618, between txt_title (617) and txt_user_name (619).
     */
    public static final int txt_two_year_price;

    public static final int txt_user_name;

    public static final int txt_user_story_title = 2131362620;

    public static final int txt_user_welcome;

    public static final int txt_username;

    public static final int txt_week = 2131362623;

    public static final int txt_week_2 = 2131362624;

    /**
     * Blank final set to 2131362625, after txt_week_2 (624) and before txt_year (626).
     */
    public static final int txt_week_price;

    public static final int txt_year = 2131362626;

    public static final int txt_year_2 = 2131362627;

    public static final int unchecked = 2131362628;

    public static final int uniform = 2131362629;

    public static final int unlabeled = 2131362630;

    public static final int up = 2131362631;

    public static final int useLogo = 2131362632;

    /**
     * userHighlightItemsRecyclerView (2131362633) and userListRecyclerView (634) are blank finals,
     * placed before userProfileFragment (635) by their letters 'H', 'L' and 'P'.
     */
    public static final int userHighlightItemsRecyclerView;

    public static final int userListRecyclerView;

    public static final int userProfileFragment = 2131362635;

    public static final int userProfileFragment2 = 2131362636;

    public static final int userProfileFragment3 = 2131362637;

    /**
     * Blank final set to 2131362638. It follows userProfileFragment3 (637) because every
     * camel-case "userP..." name sorts before "user_" ('P' is lower than '_').
     */
    public static final int user_posts_recyclerview;

    public static final int version_layout = 2131362639;

    public static final int version_textview = 2131362640;

    public static final int vertical = 2131362641;

    /**
     * Blank final set to 2131362642, between vertical (641) and video_decoder_gl_surface_view
     * (643); 'V' is lower than '_'.
     */
    public static final int videoView;

    public static final int video_decoder_gl_surface_view = 2131362643;

    public static final int view = 2131362644;

    public static final int view_offset_helper = 2131362645;

    public static final int view_tree_lifecycle_owner = 2131362646;

    public static final int view_tree_saved_state_registry_owner = 2131362647;

    public static final int view_tree_view_model_store_owner = 2131362648;

    public static final int view_two_month = 2131362649;

    public static final int view_two_week = 2131362650;

    public static final int view_two_year = 2131362651;

    /**
     * viewpager (2131362652) and webview (2131362655) are the last blank finals; the constants
     * visible and visible_removing_fragment_view_tag (653, 654) lie between them.
     */
    public static final int viewpager;

    public static final int visible = 2131362653;

    public static final int visible_removing_fragment_view_tag = 2131362654;

    public static final int webview;

    public static final int when_playing = 2131362656;

    public static final int wide = 2131362657;

    public static final int withText = 2131362658;

    public static final int withinBounds = 2131362659;

    public static final int worm_dot = 2131362660;

    public static final int wrap = 2131362661;

    public static final int wrap_content = 2131362662;

    public static final int zero_corner_chip = 2131362663;

    /**
     * Highest value in the table, 2131362664. Counting from ALT's 2131361792, every integer in
     * between belongs to exactly one name across both declaration styles.
     */
    public static final int zoom = 2131362664;

    static {
        // The static block runs once, during class initialisation, before any outside read of
        // these fields completes. Java requires each blank final to be assigned exactly once here;
        // dropping or repeating an assignment fails to compile. The assignments follow the same
        // order as the declarations.
        ads_bannerview = 2131361903;
        batch_unfollow = 2131361926;
        batch_unfollow_action = 2131361927;
        // These twenty assignments give the btn_ blank finals the values 2131361942 to 2131361961
        // in declaration order. The neighbouring constants btnAction2 (941) and button (962) bound
        // them.
        btn_archieved = 2131361942;
        btn_batch_follow = 2131361943;
        btn_batch_unfollow = 2131361944;
        btn_bookmark = 2131361945;
        btn_copy = 2131361946;
        btn_copy_hash = 2131361947;
        btn_copy_hastag = 2131361948;
        btn_copy_text = 2131361949;
        btn_delete = 2131361950;
        btn_download = 2131361951;
        btn_follow = 2131361952;
        btn_info = 2131361953;
        btn_login = 2131361954;
        btn_open_insta = 2131361955;
        btn_others = 2131361956;
        btn_remove_request = 2131361957;
        btn_repost = 2131361958;
        btn_settings = 2131361959;
        btn_share = 2131361960;
        btn_unfollow = 2131361961;
        // chart through checkbox receive 2131361976 to 2131361980. Because these are runtime
        // reads, code comparing against them has to use if-chains or lookups rather than case
        // labels.
        chart = 2131361976;
        chart_like = 2131361977;
        chart_lost_followers = 2131361978;
        chart_new_followers = 2131361979;
        checkbox = 2131361980;
        chk_selection = 2131361987;
        container = 2131361998;
        currentlyDisplayedView = 2131362007;
        dots_indicator = 2131362036;
        expandable_text = 2131362087;
        fadingTextView = 2131362090;
        followRequestListRecyclerView = 2131362103;
        // icon, icon_more and icon_video receive 2131362129, 2131362132 and 2131362134. The gaps
        // at 130, 131 and 133 belong to the initialised icon_frame, icon_group and icon_only.
        icon = 2131362129;
        icon_more = 2131362132;
        icon_video = 2131362134;
        imageViewProfile = 2131362139;
        // The img_ assignments skip values held by initialised img_ names. img_add_user gets
        // 2131362143 and img_batch_unfollow gets 2131362145, because img_arrow owns 2131362144.
        img_add_user = 2131362143;
        img_batch_unfollow = 2131362145;
        img_batch_unfollow_close = 2131362146;
        img_bookmark = 2131362147;
        img_close = 2131362148;
        img_delete = 2131362149;
        img_download = 2131362150;
        img_icon = 2131362152;
        img_instagram = 2131362155;
        img_item_feed_head = 2131362156;
        img_item_highlight = 2131362157;
        img_item_story = 2131362158;
        img_post = 2131362161;
        img_profile_picture = 2131362163;
        img_search_user = 2131362165;
        img_share = 2131362166;
        img_tool_download = 2131362167;
        img_type_indicator = 2131362168;
        img_user = 2131362169;
        img_zf = 2131362170;
        imgview = 2131362171;
        item_picker = 2131362176;
        leftLay = 2131362186;
        linearProgressIndicatorLay = 2131362196;
        loaderProgressbar = 2131362200;
        loadmore_progress = 2131362201;
        // lyt_3 to lyt_back take 2131362204 to 2131362207. The values that this list skips, such
        // as 2131362210, 2131362213 and 2131362214, belong to constants declared above.
        lyt_3 = 2131362204;
        lyt_4 = 2131362205;
        lyt_5 = 2131362206;
        lyt_back = 2131362207;
        lyt_batch_unfollow = 2131362208;
        lyt_blockme_followers = 2131362209;
        lyt_button = 2131362211;
        lyt_button_2 = 2131362212;
        lyt_chk_selection = 2131362216;
        lyt_closed_followers = 2131362217;
        lyt_data_loading = 2131362219;
        lyt_empty = 2131362220;
        lyt_gained_users = 2131362225;
        lyt_in = 2131362226;
        lyt_insights = 2131362227;
        lyt_item1 = 2131362228;
        lyt_item2 = 2131362229;
        lyt_item3 = 2131362230;
        lyt_like_comment_count = 2131362231;
        lyt_lost_followers = 2131362232;
        lyt_no_most_engagaed_people = 2131362235;
        lyt_no_most_popular_posts = 2131362236;
        lyt_no_story = 2131362237;
        lyt_no_user = 2131362238;
        lyt_profile_viewers = 2131362240;
        lyt_progress = 2131362241;
        lyt_relative = 2131362245;
        lyt_story_progress = 2131362247;
        lyt_subtypes = 2131362248;
        lyt_user_no_story = 2131362253;
        lyt_user_story_progress = 2131362254;
        lyt_welcome = 2131362255;
        mediaListRecyclerView = 2131362278;
        more = 2131362299;
        nav_file_download = 2131362330;
        nav_menu = 2131362337;
        nav_repost = 2131362338;
        nav_share = 2131362339;
        pager = 2131362361;
        playerView = 2131362375;
        profile_photo = 2131362379;
        progressBar1 = 2131362381;
        progress_load = 2131362384;
        pulseView = 2131362385;
        radio_user_select = 2131362387;
        // The twelve recyclerview_ names receive the unbroken range 2131362393 to 2131362404,
        // since no initialised name falls between them in sort order.
        recyclerview_dashboard = 2131362393;
        recyclerview_engagement_menu = 2131362394;
        recyclerview_media_menu = 2131362395;
        recyclerview_menu = 2131362396;
        recyclerview_most_engagaed_people = 2131362397;
        recyclerview_most_popular_posts = 2131362398;
        recyclerview_promotions = 2131362399;
        recyclerview_search = 2131362400;
        recyclerview_story_archive = 2131362401;
        recyclerview_story_list = 2131362402;
        recyclerview_story_menus = 2131362403;
        recyclerview_story_users = 2131362404;
        rightLay = 2131362408;
        storyViewersListRecyclerView = 2131362489;
        story_view_count = 2131362490;
        swiperefresh = 2131362496;
        tablayout = 2131362499;
        // text gets 2131362517 and text_container 2131362524. The values between them belong to
        // text2 and the textEnd to textTop constants.
        text = 2131362517;
        text_container = 2131362524;
        tv_item_feed_username = 2131362558;
        tv_main_tool_fullname = 2131362559;
        tv_main_tool_username = 2131362560;
        // The txt_ assignments fill the gaps left by initialised txt_ names. For example,
        // txt_caption gets 2131362572, sitting between txt_cancel_statement (571) and
        // txt_change_percetage (573).
        txt_blockers_count = 2131362568;
        txt_caption = 2131362572;
        txt_close_account_count = 2131362575;
        txt_comment_count = 2131362576;
        txt_complete_price = 2131362578;
        txt_data = 2131362580;
        txt_earned_followers_count = 2131362582;
        txt_engagemeng_point = 2131362583;
        txt_follower_count = 2131362584;
        txt_followers_you_follow_count = 2131362590;
        txt_followers_you_not_follow_count = 2131362592;
        txt_following_count = 2131362593;
        txt_followings_not_follow_you_count = 2131362595;
        txt_last_query = 2131362596;
        txt_lastupdate = 2131362597;
        txt_like_count = 2131362598;
        txt_location_search = 2131362600;
        txt_lost_followers_count = 2131362602;
        txt_month_price = 2131362605;
        txt_name = 2131362606;
        txt_or = 2131362609;
        txt_pager_count = 2131362610;
        txt_post_count = 2131362612;
        txt_privacy = 2131362613;
        txt_search = 2131362614;
        txt_subtitle = 2131362615;
        txt_terms = 2131362616;
        txt_title = 2131362617;
        txt_two_year_price = 2131362618;
        txt_user_name = 2131362619;
        txt_user_welcome = 2131362621;
        txt_username = 2131362622;
        txt_week_price = 2131362625;
        // userHighlightItemsRecyclerView and userListRecyclerView take 2131362633 and 2131362634,
        // and user_posts_recyclerview takes 2131362638, after userProfileFragment3's 2131362637.
        userHighlightItemsRecyclerView = 2131362633;
        userListRecyclerView = 2131362634;
        user_posts_recyclerview = 2131362638;
        videoView = 2131362642;
        viewpager = 2131362652;
        // Last assignment in the block. Once it runs, every blank final holds its value, and class
        // initialisation for the table is complete.
        webview = 2131362655;
    }
}
