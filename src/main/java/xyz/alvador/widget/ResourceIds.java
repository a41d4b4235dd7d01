/*
 * Holds int identifier constants grouped into five nested classes by kind: animations, animators,
 * colors, view ids and integers. Callers read them as static fields, and no method or mutable
 * state is involved. Within each nested class the values rise strictly in declaration order, and
 * the five ranges do not overlap, so no two fields in the file share a value. Most fields are
 * compile-time constants set at declaration, while fifteen are blank finals assigned in static
 * blocks. That split decides whether a value is inlined into callers or read at run time when its
 * nested class is first initialised.
 */
package xyz.alvador.widget;

/**
 * Final class whose only members are static nested holders, so it works as a namespace. To keep
 * every value distinct, a new identifier needs a value unused in all five groups and placed so its
 * group stays in ascending order.
 */
public final class ResourceIds {
  /**
   * Animation identifiers: ten constants run from 2130771968 to 2130771977, then two blank finals
   * set in the static block below at 2130771997 and 2130772001, leaving gaps that the ascending
   * order still respects.
   */
  public static final class Animations {
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    /**
     * Blank final with no initialiser, so it is not a constant variable. A switch case label
     * cannot use it, and code in other classes reads it at run time, which first triggers
     * initialisation of Animations. The static block must assign it exactly once or compilation
     * fails.
     */
    public static final int fade_in_anim_set;
    public static final int fade_out_anim_set;

    static {
      fade_in_anim_set = 2130771997;
      fade_out_anim_set = 2130772001;
    }
  }

  /**
   * Animator identifiers. Both fields are blank finals, so neither is inlined into callers and
   * neither can be a switch case label, unlike the declared constants in the other groups.
   */
  public static final class Animators {
    public static final int fade_in_object_animator;
    public static final int fade_out_object_animator;

    static {
      fade_in_object_animator = 2130837511;
      fade_out_object_animator = 2130837512;
    }
  }

  /**
   * Colour identifiers, ascending from 2131099788 to 2131100263 with gaps between runs. Only
   * default_color_expanded is set in the static block; the rest are compile-time constants.
   */
  public static final class Colors {
    public static final int abc_background_cache_hint_selector_material_dark = 2131099788;
    public static final int abc_background_cache_hint_selector_material_light = 2131099789;
    public static final int abc_color_highlight_material = 2131099792;
    public static final int abc_input_method_navigation_guard = 2131099795;
    public static final int abc_primary_text_disable_only_material_dark = 2131099796;
    public static final int abc_primary_text_disable_only_material_light = 2131099797;
    public static final int abc_primary_text_material_dark = 2131099798;
    public static final int abc_primary_text_material_light = 2131099799;
    public static final int abc_search_url_text = 2131099800;
    public static final int abc_search_url_text_normal = 2131099801;
    public static final int abc_search_url_text_pressed = 2131099802;
    public static final int abc_search_url_text_selected = 2131099803;
    public static final int abc_secondary_text_material_dark = 2131099804;
    public static final int abc_secondary_text_material_light = 2131099805;
    public static final int accent_material_dark = 2131099812;
    public static final int accent_material_light = 2131099813;
    public static final int background_floating_material_dark = 2131099816;
    public static final int background_floating_material_light = 2131099817;
    public static final int background_material_dark = 2131099818;
    public static final int background_material_light = 2131099819;
    public static final int bright_foreground_disabled_material_dark = 2131099823;
    public static final int bright_foreground_disabled_material_light = 2131099824;
    public static final int bright_foreground_inverse_material_dark = 2131099825;
    public static final int bright_foreground_inverse_material_light = 2131099826;
    public static final int bright_foreground_material_dark = 2131099827;
    public static final int bright_foreground_material_light = 2131099828;
    public static final int button_material_dark = 2131099829;
    public static final int button_material_light = 2131099830;
    public static final int cardview_dark_background = 2131099831;
    public static final int cardview_light_background = 2131099832;
    public static final int cardview_shadow_end_color = 2131099833;
    public static final int cardview_shadow_start_color = 2131099834;
    /**
     * Blank final assigned 2131099873 below. That value slots between cardview_shadow_start_color
     * at 2131099834 and dim_foreground_disabled_material_dark at 2131099887, so the group's
     * ascending order holds even though the value is written later in the source. Callers get it
     * at run time rather than inlined.
     */
    public static final int default_color_expanded;
    public static final int dim_foreground_disabled_material_dark = 2131099887;
    public static final int dim_foreground_disabled_material_light = 2131099888;
    public static final int dim_foreground_material_dark = 2131099889;
    public static final int dim_foreground_material_light = 2131099890;
    public static final int foreground_material_dark = 2131099908;
    public static final int foreground_material_light = 2131099909;
    public static final int highlighted_text_material_dark = 2131100186;
    public static final int highlighted_text_material_light = 2131100187;
    public static final int material_blue_grey_800 = 2131100191;
    public static final int material_blue_grey_900 = 2131100192;
    public static final int material_blue_grey_950 = 2131100193;
    public static final int material_deep_teal_200 = 2131100194;
    public static final int material_deep_teal_500 = 2131100195;
    public static final int material_grey_100 = 2131100196;
    public static final int material_grey_300 = 2131100197;
    public static final int material_grey_50 = 2131100198;
    public static final int material_grey_600 = 2131100199;
    public static final int material_grey_800 = 2131100200;
    public static final int material_grey_850 = 2131100201;
    public static final int material_grey_900 = 2131100202;
    public static final int primary_dark_material_dark = 2131100233;
    public static final int primary_dark_material_light = 2131100234;
    public static final int primary_material_dark = 2131100235;
    public static final int primary_material_light = 2131100236;
    public static final int primary_text_default_material_dark = 2131100237;
    public static final int primary_text_default_material_light = 2131100238;
    public static final int primary_text_disabled_material_dark = 2131100239;
    public static final int primary_text_disabled_material_light = 2131100240;
    public static final int ripple_material_dark = 2131100243;
    public static final int ripple_material_light = 2131100244;
    public static final int search_shortcut_background_color = 2131100247;
    public static final int search_shortcut_icon_color = 2131100248;
    public static final int searchbox_background_color = 2131100249;
    public static final int searchbox_hint_text_color = 2131100250;
    public static final int searchbox_icon_tint = 2131100251;
    public static final int searchbox_text_color = 2131100252;
    public static final int secondary_text_default_material_dark = 2131100253;
    public static final int secondary_text_default_material_light = 2131100254;
    public static final int secondary_text_disabled_material_dark = 2131100255;
    public static final int secondary_text_disabled_material_light = 2131100256;
    public static final int switch_thumb_disabled_material_dark = 2131100258;
    public static final int switch_thumb_disabled_material_light = 2131100259;
    public static final int switch_thumb_material_dark = 2131100260;
    public static final int switch_thumb_material_light = 2131100261;
    public static final int switch_thumb_normal_material_dark = 2131100262;
    public static final int switch_thumb_normal_material_light = 2131100263;

    static {
      default_color_expanded = 2131099873;
    }
  }

  /**
   * View identifiers, the largest group, ranging from 2131361818 to 2131362545. Nine search_
   * fields are blank finals set in the static block at the end, and each one's value fits the
   * ascending sequence at its declared position.
   */
  public static final class Ids {
    public static final int action0 = 2131361818;
    public static final int action_bar = 2131361819;
    public static final int action_bar_activity_content = 2131361820;
    public static final int action_bar_container = 2131361821;
    public static final int action_bar_root = 2131361822;
    public static final int action_bar_spinner = 2131361823;
    public static final int action_bar_subtitle = 2131361824;
    public static final int action_bar_title = 2131361825;
    public static final int action_context_bar = 2131361827;
    public static final int action_divider = 2131361828;
    public static final int action_menu_divider = 2131361830;
    public static final int action_menu_presenter = 2131361831;
    public static final int action_mode_bar = 2131361832;
    public static final int action_mode_bar_stub = 2131361833;
    public static final int action_mode_close_button = 2131361834;
    public static final int activity_chooser_view_content = 2131361837;
    public static final int alertTitle = 2131361844;
    public static final int always = 2131361848;
    public static final int beginning = 2131361867;
    public static final int buttonPanel = 2131361886;
    public static final int cancel_action = 2131361889;
    public static final int checkbox = 2131361904;
    public static final int chronometer = 2131361912;
    public static final int collapseActionView = 2131361922;
    public static final int contentPanel = 2131361945;
    public static final int custom = 2131361957;
    public static final int customPanel = 2131361958;
    public static final int decor_content_parent = 2131361966;
    public static final int default_activity_button = 2131361967;
    public static final int disableHome = 2131361982;
    public static final int edit_query = 2131362001;
    public static final int end = 2131362005;
    public static final int end_padder = 2131362006;
    public static final int expand_activities_button = 2131362015;
    public static final int expanded_menu = 2131362016;
    public static final int home = 2131362081;
    public static final int homeAsUp = 2131362082;
    public static final int icon = 2131362086;
    public static final int ifRoom = 2131362089;
    public static final int image = 2131362090;
    public static final int info = 2131362103;
    public static final int line1 = 2131362138;
    public static final int line3 = 2131362139;
    public static final int listMode = 2131362141;
    public static final int list_item = 2131362142;
    public static final int media_actions = 2131362168;
    public static final int middle = 2131362183;
    public static final int multiply = 2131362192;
    public static final int never = 2131362195;
    public static final int none = 2131362211;
    public static final int normal = 2131362212;
    public static final int parentPanel = 2131362255;
    public static final int progress_circular = 2131362276;
    public static final int progress_horizontal = 2131362277;
    public static final int radio = 2131362288;
    public static final int screen = 2131362311;
    public static final int scrollIndicatorDown = 2131362314;
    public static final int scrollIndicatorUp = 2131362315;
    public static final int scrollView = 2131362316;
    public static final int search_badge = 2131362323;
    public static final int search_bar = 2131362324;
    /**
     * Three blank finals assigned 2131362325, 2131362326 and 2131362327 in the static block. They
     * fill the gap between search_bar at 2131362324 and search_button at 2131362328. Because they
     * are not constant variables, a switch over view ids cannot list them as case labels; matching
     * them takes comparisons with ==.
     */
    public static final int search_box_collapsed;
    public static final int search_box_collapsed_hint;
    public static final int search_box_start_search;
    public static final int search_button = 2131362328;
    public static final int search_close_btn = 2131362329;
    public static final int search_edit_frame = 2131362330;
    /**
     * Assigned 2131362332, one above search_edit_frame and one below search_expanded_box.
     */
    public static final int search_expanded_back_button;
    public static final int search_expanded_box = 2131362333;
    /**
     * This field and the three after it take 2131362334 through 2131362337 in order. They sit
     * between search_expanded_box at 2131362333 and search_go_btn at 2131362338.
     */
    public static final int search_expanded_content;
    public static final int search_expanded_edit_text;
    public static final int search_expanded_magnifying_glass;
    public static final int search_expanded_root;
    public static final int search_go_btn = 2131362338;
    public static final int search_mag_icon = 2131362339;
    /**
     * Assigned 2131362340, between search_mag_icon at 2131362339 and search_plate at 2131362341.
     * The similarly named search_expanded_magnifying_glass is a different id, 2131362336.
     */
    public static final int search_magnifying_glass;
    public static final int search_plate = 2131362341;
    public static final int search_src_text = 2131362342;
    public static final int search_view_container = 2131362343;
    public static final int search_voice_btn = 2131362344;
    public static final int select_dialog_listview = 2131362348;
    public static final int shortcut = 2131362362;
    public static final int showCustom = 2131362363;
    public static final int showHome = 2131362364;
    public static final int showTitle = 2131362366;
    public static final int spacer = 2131362382;
    public static final int split_action_bar = 2131362383;
    public static final int src_atop = 2131362386;
    public static final int src_in = 2131362387;
    public static final int src_over = 2131362388;
    public static final int status_bar_latest_event_content = 2131362391;
    public static final int submit_area = 2131362394;
    public static final int tabMode = 2131362399;
    public static final int text = 2131362412;
    public static final int text2 = 2131362413;
    public static final int textSpacerNoButtons = 2131362414;
    public static final int time = 2131362438;
    public static final int title = 2131362440;
    public static final int title_template = 2131362442;
    public static final int topPanel = 2131362448;
    public static final int up = 2131362506;
    public static final int useLogo = 2131362510;
    public static final int withText = 2131362543;
    public static final int wrap_content = 2131362545;

    static {
      search_box_collapsed = 2131362325;
      search_box_collapsed_hint = 2131362326;
      search_box_start_search = 2131362327;
      search_expanded_back_button = 2131362332;
      search_expanded_content = 2131362334;
      search_expanded_edit_text = 2131362335;
      search_expanded_magnifying_glass = 2131362336;
      search_expanded_root = 2131362337;
      search_magnifying_glass = 2131362340;
    }
  }

  /**
   * Integer-resource identifiers from 2131427328 to 2131427344; animation_duration alone is a
   * blank final.
   */
  public static final class Integers {
    public static final int abc_config_activityDefaultDur = 2131427328;
    public static final int abc_config_activityShortDur = 2131427329;
    /**
     * Set to 2131427330 in the static block, directly after abc_config_activityShortDur at
     * 2131427329. This keeps the group ordered, while the value is read at run time instead of
     * inlined.
     */
    public static final int animation_duration;
    public static final int cancel_button_image_alpha = 2131427333;
    public static final int status_bar_notification_info_maxnum = 2131427344;

    static {
      animation_duration = 2131427330;
    }
  }
}
