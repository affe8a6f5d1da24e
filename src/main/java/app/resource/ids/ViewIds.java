/*
 * Holds a flat table of named int identifiers with no behaviour of its own: callers read the
 * fields statically, and there are no methods and no instance state. Most fields are compile-time
 * constants written inline, so the compiler copies their values into every class that uses them.
 * The consent_ and privacy_ fields are blank finals set in the static initializer at the end.
 * Callers therefore read them at run time, which initializes this class first. Values are fixed
 * once initialization ends, and nothing here checks them for clashes.
 */
package app.resource.ids;

/**
 * Final, so it cannot be subclassed; the implicit public constructor still exists, but an instance
 * carries nothing because every field is static.
 */
public final class ViewIds {
  /**
   * ALT through SYM carry the lowest values in the table, 2131296256 to 2131296284, with gaps
   * between them, so adjacent names do not imply adjacent numbers.
   */
  public static final int ALT = 2131296256;
  public static final int CTRL = 2131296267;
  public static final int FUNCTION = 2131296268;
  public static final int META = 2131296279;
  public static final int SHIFT = 2131296283;
  public static final int SYM = 2131296284;
  /**
   * Changing any inline value here has no effect on callers that are already compiled until they
   * are rebuilt, because the constant was copied into them at compile time.
   */
  public static final int accessibility_action_clickable_span = 2131296290;
  /**
   * The numbered actions follow the text order of their names, not their numeric order: _1 is
   * 2131296292, _10 through _19 take 2131296293 to 2131296302, and _2 is 2131296303. An action's
   * id therefore cannot be computed as a base plus its index.
   */
  public static final int accessibility_custom_action_0 = 2131296291;
  public static final int accessibility_custom_action_1 = 2131296292;
  public static final int accessibility_custom_action_10 = 2131296293;
  public static final int accessibility_custom_action_11 = 2131296294;
  public static final int accessibility_custom_action_12 = 2131296295;
  public static final int accessibility_custom_action_13 = 2131296296;
  public static final int accessibility_custom_action_14 = 2131296297;
  public static final int accessibility_custom_action_15 = 2131296298;
  public static final int accessibility_custom_action_16 = 2131296299;
  public static final int accessibility_custom_action_17 = 2131296300;
  public static final int accessibility_custom_action_18 = 2131296301;
  public static final int accessibility_custom_action_19 = 2131296302;
  public static final int accessibility_custom_action_2 = 2131296303;
  public static final int accessibility_custom_action_20 = 2131296304;
  public static final int accessibility_custom_action_21 = 2131296305;
  public static final int accessibility_custom_action_22 = 2131296306;
  public static final int accessibility_custom_action_23 = 2131296307;
  public static final int accessibility_custom_action_24 = 2131296308;
  public static final int accessibility_custom_action_25 = 2131296309;
  public static final int accessibility_custom_action_26 = 2131296310;
  public static final int accessibility_custom_action_27 = 2131296311;
  public static final int accessibility_custom_action_28 = 2131296312;
  public static final int accessibility_custom_action_29 = 2131296313;
  public static final int accessibility_custom_action_3 = 2131296314;
  public static final int accessibility_custom_action_30 = 2131296315;
  public static final int accessibility_custom_action_31 = 2131296316;
  public static final int accessibility_custom_action_4 = 2131296317;
  public static final int accessibility_custom_action_5 = 2131296318;
  public static final int accessibility_custom_action_6 = 2131296319;
  public static final int accessibility_custom_action_7 = 2131296320;
  public static final int accessibility_custom_action_8 = 2131296321;
  public static final int accessibility_custom_action_9 = 2131296322;
  /**
   * The action_ names and activity_chooser_view_content form one unbroken run, 2131296323 through
   * 2131296341.
   */
  public static final int action_bar = 2131296323;
  public static final int action_bar_activity_content = 2131296324;
  public static final int action_bar_container = 2131296325;
  public static final int action_bar_root = 2131296326;
  public static final int action_bar_spinner = 2131296327;
  public static final int action_bar_subtitle = 2131296328;
  public static final int action_bar_title = 2131296329;
  public static final int action_container = 2131296330;
  public static final int action_context_bar = 2131296331;
  public static final int action_divider = 2131296332;
  public static final int action_image = 2131296333;
  public static final int action_menu_divider = 2131296334;
  public static final int action_menu_presenter = 2131296335;
  public static final int action_mode_bar = 2131296336;
  public static final int action_mode_bar_stub = 2131296337;
  public static final int action_mode_close_button = 2131296338;
  public static final int action_text = 2131296339;
  public static final int actions = 2131296340;
  public static final int activity_chooser_view_content = 2131296341;
  public static final int add = 2131296342;
  public static final int adjust_height = 2131296343;
  public static final int adjust_width = 2131296344;
  public static final int alertTitle = 2131296345;
  public static final int alignBounds = 2131296346;
  public static final int alignMargins = 2131296347;
  public static final int always = 2131296349;
  public static final int async = 2131296352;
  public static final int auto = 2131296353;
  public static final int beginning = 2131296356;
  public static final int blocking = 2131296357;
  public static final int bottom = 2131296358;
  /**
   * The browser_actions_ fields are also contiguous, 2131296360 to 2131296364.
   */
  public static final int browser_actions_header_text = 2131296360;
  public static final int browser_actions_menu_item_icon = 2131296361;
  public static final int browser_actions_menu_item_text = 2131296362;
  public static final int browser_actions_menu_items = 2131296363;
  public static final int browser_actions_menu_view = 2131296364;
  public static final int buttonPanel = 2131296368;
  public static final int buttons = 2131296369;

  public static final int center_vertical = 2131296373;
  public static final int checkbox = 2131296375;
  public static final int checked = 2131296376;
  public static final int chronometer = 2131296379;
  public static final int collapseActionView = 2131296383;
  /**
   * These blank finals are not constant expressions, so unlike the inline fields they cannot serve
   * as switch case labels or annotation values. Each must be assigned exactly once in the static
   * block below, or the class fails to compile.
   */
  public static final int consent_button_exclusive_accept;
  public static final int consent_button_full_buy;
  public static final int consent_button_full_non_personalized;
  public static final int consent_button_full_personalized;
  public static final int consent_button_privacy_back;
  public static final int consent_button_split_buy;
  public static final int consent_button_split_no;
  public static final int consent_button_split_non_personalized;
  public static final int consent_button_split_personalized;
  public static final int consent_button_split_yes;
  public static final int consent_buttons_exclusive;
  public static final int consent_buttons_full;
  public static final int consent_buttons_split;
  /**
   * Declared after the consent_buttons_ fields, yet it gets the lowest consent value, 2131296385,
   * in the static block; declaration order never decides a value.
   */
  public static final int consent_app_privacy_link1;
  public static final int consent_full_np_button_agree;
  public static final int consent_full_np_button_back;
  public static final int consent_layout_providers;
  public static final int consent_link_partners;
  public static final int consent_page_full_np;
  public static final int consent_page_main;
  public static final int consent_page_privacy;
  public static final int consent_page_split_no_thanks;
  public static final int consent_privacy_config;
  public static final int consent_split_np_info;
  /**
   * content at 2131296410 sits just past the consent range, which ends at consent_split_np_info =
   * 2131296408.
   */
  public static final int content = 2131296410;
  public static final int contentPanel = 2131296411;
  public static final int custom = 2131296414;
  public static final int customPanel = 2131296415;

  public static final int dark = 2131296417;
  public static final int decor_content_parent = 2131296419;
  public static final int default_activity_button = 2131296420;
  public static final int dialog_button = 2131296426;
  public static final int disableHome = 2131296429;
  public static final int edit_query = 2131296431;
  public static final int end = 2131296432;
  public static final int expand_activities_button = 2131296436;
  public static final int expanded_menu = 2131296437;

  public static final int forever = 2131296447;

  public static final int gone = 2131296451;
  public static final int group_divider = 2131296452;

  public static final int home = 2131296455;
  public static final int homeAsUp = 2131296456;
  public static final int horizontal = 2131296457;

  public static final int icon = 2131296458;
  public static final int icon_group = 2131296460;
  public static final int icon_only = 2131296461;
  public static final int ifRoom = 2131296462;

  public static final int image = 2131296463;

  public static final int info = 2131296468;
  public static final int invisible = 2131296469;
  public static final int it_eula_webview = 2131296470;

  public static final int italic = 2131296478;
  public static final int itlegal_eula_accept = 2131296480;
  public static final int itlegal_eula_decline = 2131296481;

  public static final int left = 2131296498;

  public static final int light = 2131296500;
  public static final int line1 = 2131296501;
  public static final int line3 = 2131296502;
  public static final int listMode = 2131296507;
  public static final int list_item = 2131296511;
  public static final int message = 2131296515;
  public static final int middle = 2131296516;
  /**
   * Declared among the m and n names but holds 2131296683, which places its value between useLogo
   * (2131296682) and wide (2131296688); moving this line changes nothing.
   */
  public static final int vertical = 2131296683;
  public static final int never = 2131296548;
  public static final int none = 2131296550;
  public static final int normal = 2131296551;

  /**
   * Likewise declared after normal (2131296551) although its value, 2131296545, is lower.
   */
  public static final int multiply = 2131296545;
  public static final int notification_background = 2131296552;
  public static final int notification_main_column = 2131296553;
  public static final int notification_main_column_container = 2131296554;
  public static final int off = 2131296555;
  public static final int on = 2131296556;
  public static final int packed = 2131296558;
  public static final int parent = 2131296560;
  public static final int parentPanel = 2131296561;

  public static final int percent = 2131296565;
  /**
   * Set in the static block to the contiguous run 2131296567 to 2131296570, directly below
   * progress_circular at 2131296571.
   */
  public static final int privacy_button_accept;
  public static final int privacy_check_custom_ads;
  public static final int privacy_description;
  public static final int privacy_link;
  public static final int progress_circular = 2131296571;

  public static final int progress_horizontal = 2131296572;
  public static final int radio = 2131296575;
  public static final int right = 2131296579;
  public static final int right_icon = 2131296580;
  public static final int right_side = 2131296581;

  public static final int screen = 2131296586;
  public static final int scrollIndicatorDown = 2131296588;
  public static final int scrollIndicatorUp = 2131296589;
  public static final int scrollView = 2131296590;
  public static final int search_badge = 2131296592;
  public static final int search_bar = 2131296593;
  public static final int search_button = 2131296594;
  public static final int search_close_btn = 2131296595;
  public static final int search_edit_frame = 2131296596;
  public static final int search_go_btn = 2131296597;
  public static final int search_mag_icon = 2131296598;
  public static final int search_plate = 2131296599;
  public static final int search_src_text = 2131296601;
  public static final int search_voice_btn = 2131296602;
  public static final int select_dialog_listview = 2131296605;
  public static final int shortcut = 2131296607;

  public static final int showCustom = 2131296608;
  public static final int showHome = 2131296609;
  public static final int showTitle = 2131296610;

  public static final int spacer = 2131296619;
  public static final int split_action_bar = 2131296621;
  public static final int spread = 2131296622;
  public static final int spread_inside = 2131296623;
  public static final int src_atop = 2131296624;
  public static final int src_in = 2131296625;
  public static final int src_over = 2131296626;
  public static final int standard = 2131296627;
  public static final int start = 2131296628;
  public static final int submenuarrow = 2131296634;
  public static final int submit_area = 2131296635;
  public static final int tabMode = 2131296637;
  /**
   * The tag_ fields run contiguously from 2131296639 to 2131296646.
   */
  public static final int tag_accessibility_actions = 2131296639;
  public static final int tag_accessibility_clickable_spans = 2131296640;
  public static final int tag_accessibility_heading = 2131296641;
  public static final int tag_accessibility_pane_title = 2131296642;
  public static final int tag_screen_reader_focusable = 2131296643;
  public static final int tag_transition_group = 2131296644;
  public static final int tag_unhandled_key_event_manager = 2131296645;
  public static final int tag_unhandled_key_listeners = 2131296646;

  public static final int text = 2131296649;

  public static final int text2 = 2131296650;

  public static final int textSpacerNoButtons = 2131296652;
  public static final int textSpacerNoTitle = 2131296653;

  public static final int text_header = 2131296655;
  public static final int time = 2131296661;
  public static final int title = 2131296662;
  public static final int titleDividerNoCustom = 2131296663;
  public static final int title_template = 2131296665;
  public static final int top = 2131296666;
  public static final int topPanel = 2131296668;

  public static final int unchecked = 2131296678;
  public static final int uniform = 2131296679;
  public static final int up = 2131296681;
  public static final int useLogo = 2131296682;

  public static final int wide = 2131296688;

  public static final int withText = 2131296689;
  public static final int wrap = 2131296690;
  /**
   * Holds the highest value declared here, 2131296691.
   */
  public static final int wrap_content = 2131296691;

  static {
    // These assignments run once, when the class is first initialized, so a caller in another
    // class reading consent_page_main gets 2131296404 rather than the default zero. The
    // assignments do not depend on one another, so their order inside this block does not matter.
    consent_app_privacy_link1 = 2131296385;
    // The consent values are contiguous, 24 fields from 2131296385 to 2131296408, and are listed
    // here in rising order.
    consent_button_exclusive_accept = 2131296386;
    consent_button_full_buy = 2131296387;
    consent_button_full_non_personalized = 2131296388;
    consent_button_full_personalized = 2131296389;
    consent_button_privacy_back = 2131296390;
    consent_button_split_buy = 2131296391;
    consent_button_split_no = 2131296392;
    consent_button_split_non_personalized = 2131296393;
    consent_button_split_personalized = 2131296394;
    consent_button_split_yes = 2131296395;
    consent_buttons_exclusive = 2131296396;
    consent_buttons_full = 2131296397;
    consent_buttons_split = 2131296398;
    consent_full_np_button_agree = 2131296399;
    consent_full_np_button_back = 2131296400;
    consent_layout_providers = 2131296401;
    consent_link_partners = 2131296402;
    consent_page_full_np = 2131296403;
    consent_page_main = 2131296404;
    consent_page_privacy = 2131296405;
    consent_page_split_no_thanks = 2131296406;
    consent_privacy_config = 2131296407;
    consent_split_np_info = 2131296408;
    // Editing a value in this block reaches callers without recompiling them, since they read the
    // field at run time rather than holding a copied constant.
    privacy_button_accept = 2131296567;
    privacy_check_custom_ads = 2131296568;
    privacy_description = 2131296569;
    privacy_link = 2131296570;
  }
}
