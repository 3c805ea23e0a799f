/*
 * Holds named int id constants for drawables, grouped by name prefix, with no methods and no
 * mutable state. Most fields are constant variables, so the Java compiler copies their values into
 * any class that reads them, and a changed value reaches those classes only when they are
 * recompiled. mr_group_collapse and mr_group_expand are blank finals set in the static initializer
 * instead, so callers read them at run time and they cannot serve as switch case labels. Values
 * rise in declaration order, with gaps between and inside groups, except ic_mr_button_grey, and no
 * two fields share a value.
 */
package app.res;

/**
 * Drawables ids list.
 */
public final class DrawableIds
{
    /* abc_ drawables */
    public static final int abc_ab_share_pack_mtrl_alpha                      = 2131230727;
    /**
     * Values in this group start at 2131230727 on the field above and go up by one per field,
     * apart from the gaps noted below.
     */
    public static final int abc_action_bar_item_background_material           = 2131230728;
    public static final int abc_btn_borderless_material                       = 2131230729;
    public static final int abc_btn_check_material                            = 2131230730;
    /**
     * The value jumps by two here: abc_btn_check_material is 2131230730 and this field is
     * 2131230732, so no field of this class holds 2131230731.
     */
    public static final int abc_btn_check_to_on_mtrl_000                      = 2131230732;
    /**
     * Only frames 000 and 015 are named, and they take adjacent values 2131230732 and 2131230733,
     * so the number in a name says nothing about the spacing of values.
     */
    public static final int abc_btn_check_to_on_mtrl_015                      = 2131230733;
    public static final int abc_btn_colored_material                          = 2131230734;
    public static final int abc_btn_default_mtrl_shape                        = 2131230735;
    public static final int abc_btn_radio_material                            = 2131230736;
    /**
     * A second jump of two, from abc_btn_radio_material at 2131230736 to 2131230738, leaves
     * 2131230737 unheld.
     */
    public static final int abc_btn_radio_to_on_mtrl_000                      = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015                      = 2131230739;
    /**
     * Frames 00001 and 00012 again sit on adjacent values, 2131230740 and 2131230741.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001                   = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00012                   = 2131230741;
    public static final int abc_cab_background_internal_bg                    = 2131230742;
    public static final int abc_cab_background_top_material                   = 2131230743;
    public static final int abc_cab_background_top_mtrl_alpha                 = 2131230744;
    public static final int abc_control_background_material                   = 2131230745;
    public static final int abc_dialog_material_background                    = 2131230746;
    public static final int abc_edit_text_material                            = 2131230747;
    public static final int abc_ic_ab_back_material                           = 2131230748;
    public static final int abc_ic_arrow_drop_right_black_24dp                = 2131230749;
    public static final int abc_ic_clear_material                             = 2131230750;
    public static final int abc_ic_commit_search_api_mtrl_alpha               = 2131230751;
    public static final int abc_ic_go_search_api_material                     = 2131230752;
    public static final int abc_ic_menu_copy_mtrl_am_alpha                    = 2131230753;
    public static final int abc_ic_menu_cut_mtrl_alpha                        = 2131230754;
    public static final int abc_ic_menu_overflow_material                     = 2131230755;
    public static final int abc_ic_menu_paste_mtrl_am_alpha                   = 2131230756;
    public static final int abc_ic_menu_selectall_mtrl_alpha                  = 2131230757;
    public static final int abc_ic_menu_share_mtrl_alpha                      = 2131230758;
    public static final int abc_ic_search_api_material                        = 2131230759;
    /**
     * The three full-star sizes run 2131230760 to 2131230762, and the half-star set follows at
     * 2131230763 to 2131230765 rather than being interleaved by size.
     */
    public static final int abc_ic_star_black_16dp                            = 2131230760;
    public static final int abc_ic_star_black_36dp                            = 2131230761;
    public static final int abc_ic_star_black_48dp                            = 2131230762;
    public static final int abc_ic_star_half_black_16dp                       = 2131230763;
    public static final int abc_ic_star_half_black_36dp                       = 2131230764;
    public static final int abc_ic_star_half_black_48dp                       = 2131230765;
    public static final int abc_ic_voice_search_api_material                  = 2131230766;
    public static final int abc_item_background_holo_dark                     = 2131230767;
    public static final int abc_item_background_holo_light                    = 2131230768;
    public static final int abc_list_divider_material                         = 2131230769;
    public static final int abc_list_divider_mtrl_alpha                       = 2131230770;
    public static final int abc_list_focused_holo                             = 2131230771;
    public static final int abc_list_longpressed_holo                         = 2131230772;
    /**
     * The pressed variants for dark and light are adjacent, 2131230773 and 2131230774, because
     * values follow the order of the names.
     */
    public static final int abc_list_pressed_holo_dark                        = 2131230773;
    public static final int abc_list_pressed_holo_light                       = 2131230774;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230775;
    public static final int abc_list_selector_background_transition_holo_light = 2131230776;
    public static final int abc_list_selector_disabled_holo_dark              = 2131230777;
    public static final int abc_list_selector_disabled_holo_light             = 2131230778;
    public static final int abc_list_selector_holo_dark                       = 2131230779;
    public static final int abc_list_selector_holo_light                      = 2131230780;
    public static final int abc_menu_hardkey_panel_mtrl_mult                  = 2131230781;
    public static final int abc_popup_background_mtrl_mult                    = 2131230782;
    public static final int abc_ratingbar_indicator_material                  = 2131230783;
    public static final int abc_ratingbar_material                            = 2131230784;
    public static final int abc_ratingbar_small_material                      = 2131230785;
    public static final int abc_scrubber_control_off_mtrl_alpha               = 2131230786;
    /**
     * As with the button frames, scrubber frames 000 and 005 take adjacent values 2131230787 and
     * 2131230788.
     */
    public static final int abc_scrubber_control_to_pressed_mtrl_000          = 2131230787;
    public static final int abc_scrubber_control_to_pressed_mtrl_005          = 2131230788;
    public static final int abc_scrubber_primary_mtrl_alpha                   = 2131230789;
    public static final int abc_scrubber_track_mtrl_alpha                     = 2131230790;
    public static final int abc_seekbar_thumb_material                        = 2131230791;
    public static final int abc_seekbar_tick_mark_material                    = 2131230792;
    public static final int abc_seekbar_track_material                        = 2131230793;
    public static final int abc_spinner_mtrl_am_alpha                         = 2131230794;
    public static final int abc_spinner_textfield_background_material         = 2131230795;
    public static final int abc_switch_thumb_material                         = 2131230796;
    public static final int abc_switch_track_mtrl_alpha                       = 2131230797;
    public static final int abc_tab_indicator_material                        = 2131230798;
    public static final int abc_tab_indicator_mtrl_alpha                      = 2131230799;
    public static final int abc_text_cursor_material                          = 2131230800;
    /**
     * Dark and light alternate for each handle position, so the light id is the dark id plus one,
     * for example middle dark 2131230803 and middle light 2131230804.
     */
    public static final int abc_text_select_handle_left_mtrl_dark             = 2131230801;
    public static final int abc_text_select_handle_left_mtrl_light            = 2131230802;
    public static final int abc_text_select_handle_middle_mtrl_dark           = 2131230803;
    public static final int abc_text_select_handle_middle_mtrl_light          = 2131230804;
    public static final int abc_text_select_handle_right_mtrl_dark            = 2131230805;
    public static final int abc_text_select_handle_right_mtrl_light           = 2131230806;
    public static final int abc_textfield_activated_mtrl_alpha                = 2131230807;
    public static final int abc_textfield_default_mtrl_alpha                  = 2131230808;
    public static final int abc_textfield_search_activated_mtrl_alpha         = 2131230809;
    public static final int abc_textfield_search_default_mtrl_alpha           = 2131230810;
    public static final int abc_textfield_search_material                     = 2131230811;
    /**
     * Last id of the abc_ group, at 2131230812; the ic_ group starts at 2131230998, and no field
     * of this class holds a value in between.
     */
    public static final int abc_vector_test                                   = 2131230812;

    /* ic_ drawables */
    public static final int ic_audiotrack_dark          = 2131230998;
    /**
     * The light id sits one above its dark counterpart: 2131230998 and 2131230999.
     */
    public static final int ic_audiotrack_light         = 2131230999;
    /**
     * The value jumps from 2131230999 to 2131231039, and no field of this class holds a value in
     * between.
     */
    public static final int ic_dialog_close_dark        = 2131231039;
    public static final int ic_dialog_close_light       = 2131231040;

    /**
     * The sixteen collapse frames, 00 through 15, take consecutive values, so frame NN equals
     * 2131231069 plus NN; for NN = 15 that gives 2131231084, the value on the last collapse line.
     */
    public static final int ic_group_collapse_00        = 2131231069;
    public static final int ic_group_collapse_01        = 2131231070;
    public static final int ic_group_collapse_02        = 2131231071;
    public static final int ic_group_collapse_03        = 2131231072;
    public static final int ic_group_collapse_04        = 2131231073;
    public static final int ic_group_collapse_05        = 2131231074;
    public static final int ic_group_collapse_06        = 2131231075;
    public static final int ic_group_collapse_07        = 2131231076;
    public static final int ic_group_collapse_08        = 2131231077;
    public static final int ic_group_collapse_09        = 2131231078;
    public static final int ic_group_collapse_10        = 2131231079;
    public static final int ic_group_collapse_11        = 2131231080;
    public static final int ic_group_collapse_12        = 2131231081;
    public static final int ic_group_collapse_13        = 2131231082;
    public static final int ic_group_collapse_14        = 2131231083;
    public static final int ic_group_collapse_15        = 2131231084;

    /**
     * The expand frames continue straight after the collapse frames, so frame NN equals 2131231085
     * plus NN; 07 gives 2131231092 and 15 gives 2131231100.
     */
    public static final int ic_group_expand_00          = 2131231085;
    public static final int ic_group_expand_01          = 2131231086;
    public static final int ic_group_expand_02          = 2131231087;
    public static final int ic_group_expand_03          = 2131231088;
    public static final int ic_group_expand_04          = 2131231089;
    public static final int ic_group_expand_05          = 2131231090;
    public static final int ic_group_expand_06          = 2131231091;
    public static final int ic_group_expand_07          = 2131231092;
    public static final int ic_group_expand_08          = 2131231093;
    public static final int ic_group_expand_09          = 2131231094;
    public static final int ic_group_expand_10          = 2131231095;
    public static final int ic_group_expand_11          = 2131231096;
    public static final int ic_group_expand_12          = 2131231097;
    public static final int ic_group_expand_13          = 2131231098;
    public static final int ic_group_expand_14          = 2131231099;
    public static final int ic_group_expand_15          = 2131231100;

    /**
     * Pause, play and stop each have a dark id followed by a light id one higher, and together
     * they cover 2131231129 to 2131231134 without gaps.
     */
    public static final int ic_media_pause_dark         = 2131231129;
    public static final int ic_media_pause_light        = 2131231130;
    public static final int ic_media_play_dark          = 2131231131;
    public static final int ic_media_play_light         = 2131231132;
    public static final int ic_media_stop_dark          = 2131231133;
    public static final int ic_media_stop_light         = 2131231134;

    /**
     * Declared before the connected frames but holding 2131231267, one above
     * ic_mr_button_disconnected_light at 2131231266; it is the only field here whose value is out
     * of step with its place in the source.
     */
    public static final int ic_mr_button_grey           = 2131231267;

    /**
     * Connected frames 00 to 30 interleave dark and light, so frame NN dark equals 2131231139 plus
     * 2 times NN and its light id is one more; for NN = 12 that gives 2131231163 and 2131231164.
     */
    public static final int ic_mr_button_connected_00_dark = 2131231139;
    public static final int ic_mr_button_connected_00_light = 2131231140;
    public static final int ic_mr_button_connected_01_dark = 2131231141;
    public static final int ic_mr_button_connected_01_light = 2131231142;
    public static final int ic_mr_button_connected_02_dark = 2131231143;
    public static final int ic_mr_button_connected_02_light = 2131231144;
    public static final int ic_mr_button_connected_03_dark = 2131231145;
    public static final int ic_mr_button_connected_03_light = 2131231146;
    public static final int ic_mr_button_connected_04_dark = 2131231147;
    public static final int ic_mr_button_connected_04_light = 2131231148;
    public static final int ic_mr_button_connected_05_dark = 2131231149;
    public static final int ic_mr_button_connected_05_light = 2131231150;
    public static final int ic_mr_button_connected_06_dark = 2131231151;
    public static final int ic_mr_button_connected_06_light = 2131231152;
    public static final int ic_mr_button_connected_07_dark = 2131231153;
    public static final int ic_mr_button_connected_07_light = 2131231154;
    public static final int ic_mr_button_connected_08_dark = 2131231155;
    public static final int ic_mr_button_connected_08_light = 2131231156;
    public static final int ic_mr_button_connected_09_dark = 2131231157;
    public static final int ic_mr_button_connected_09_light = 2131231158;
    public static final int ic_mr_button_connected_10_dark = 2131231159;
    public static final int ic_mr_button_connected_10_light = 2131231160;
    public static final int ic_mr_button_connected_11_dark = 2131231161;
    public static final int ic_mr_button_connected_11_light = 2131231162;
    public static final int ic_mr_button_connected_12_dark = 2131231163;
    public static final int ic_mr_button_connected_12_light = 2131231164;
    public static final int ic_mr_button_connected_13_dark = 2131231165;
    public static final int ic_mr_button_connected_13_light = 2131231166;
    public static final int ic_mr_button_connected_14_dark = 2131231167;
    public static final int ic_mr_button_connected_14_light = 2131231168;
    public static final int ic_mr_button_connected_15_dark = 2131231169;
    public static final int ic_mr_button_connected_15_light = 2131231170;
    public static final int ic_mr_button_connected_16_dark = 2131231171;
    public static final int ic_mr_button_connected_16_light = 2131231172;
    public static final int ic_mr_button_connected_17_dark = 2131231173;
    public static final int ic_mr_button_connected_17_light = 2131231174;
    public static final int ic_mr_button_connected_18_dark = 2131231175;
    public static final int ic_mr_button_connected_18_light = 2131231176;
    public static final int ic_mr_button_connected_19_dark = 2131231177;
    public static final int ic_mr_button_connected_19_light = 2131231178;
    public static final int ic_mr_button_connected_20_dark = 2131231179;
    public static final int ic_mr_button_connected_20_light = 2131231180;
    public static final int ic_mr_button_connected_21_dark = 2131231181;
    public static final int ic_mr_button_connected_21_light = 2131231182;
    public static final int ic_mr_button_connected_22_dark = 2131231183;
    public static final int ic_mr_button_connected_22_light = 2131231184;
    public static final int ic_mr_button_connected_23_dark = 2131231185;
    public static final int ic_mr_button_connected_23_light = 2131231186;
    public static final int ic_mr_button_connected_24_dark = 2131231187;
    public static final int ic_mr_button_connected_24_light = 2131231188;
    public static final int ic_mr_button_connected_25_dark = 2131231189;
    public static final int ic_mr_button_connected_25_light = 2131231190;
    public static final int ic_mr_button_connected_26_dark = 2131231191;
    public static final int ic_mr_button_connected_26_light = 2131231192;
    public static final int ic_mr_button_connected_27_dark = 2131231193;
    public static final int ic_mr_button_connected_27_light = 2131231194;
    public static final int ic_mr_button_connected_28_dark = 2131231195;
    public static final int ic_mr_button_connected_28_light = 2131231196;
    public static final int ic_mr_button_connected_29_dark = 2131231197;
    public static final int ic_mr_button_connected_29_light = 2131231198;
    /**
     * The same rule with NN = 30 gives 2131231199 for dark and 2131231200 for light, the last pair
     * of the connected run.
     */
    public static final int ic_mr_button_connected_30_dark = 2131231199;
    public static final int ic_mr_button_connected_30_light = 2131231200;
    /**
     * The connecting frames start right after the connected run and use the same two-per-frame
     * layout from 2131231201, so frame NN dark is 2131231201 plus 2 times NN; NN = 30 gives
     * 2131231261, matching the last connecting dark line.
     */
    public static final int ic_mr_button_connecting_00_dark = 2131231201;
    public static final int ic_mr_button_connecting_00_light = 2131231202;
    public static final int ic_mr_button_connecting_01_dark = 2131231203;
    public static final int ic_mr_button_connecting_01_light = 2131231204;
    public static final int ic_mr_button_connecting_02_dark = 2131231205;
    public static final int ic_mr_button_connecting_02_light = 2131231206;
    public static final int ic_mr_button_connecting_03_dark = 2131231207;
    public static final int ic_mr_button_connecting_03_light = 2131231208;
    public static final int ic_mr_button_connecting_04_dark = 2131231209;
    public static final int ic_mr_button_connecting_04_light = 2131231210;
    public static final int ic_mr_button_connecting_05_dark = 2131231211;
    public static final int ic_mr_button_connecting_05_light = 2131231212;
    public static final int ic_mr_button_connecting_06_dark = 2131231213;
    public static final int ic_mr_button_connecting_06_light = 2131231214;
    public static final int ic_mr_button_connecting_07_dark = 2131231215;
    public static final int ic_mr_button_connecting_07_light = 2131231216;
    public static final int ic_mr_button_connecting_08_dark = 2131231217;
    public static final int ic_mr_button_connecting_08_light = 2131231218;
    public static final int ic_mr_button_connecting_09_dark = 2131231219;
    public static final int ic_mr_button_connecting_09_light = 2131231220;
    public static final int ic_mr_button_connecting_10_dark = 2131231221;
    public static final int ic_mr_button_connecting_10_light = 2131231222;
    public static final int ic_mr_button_connecting_11_dark = 2131231223;
    public static final int ic_mr_button_connecting_11_light = 2131231224;
    public static final int ic_mr_button_connecting_12_dark = 2131231225;
    public static final int ic_mr_button_connecting_12_light = 2131231226;
    public static final int ic_mr_button_connecting_13_dark = 2131231227;
    public static final int ic_mr_button_connecting_13_light = 2131231228;
    public static final int ic_mr_button_connecting_14_dark = 2131231229;
    public static final int ic_mr_button_connecting_14_light = 2131231230;
    public static final int ic_mr_button_connecting_15_dark = 2131231231;
    public static final int ic_mr_button_connecting_15_light = 2131231232;
    public static final int ic_mr_button_connecting_16_dark = 2131231233;
    public static final int ic_mr_button_connecting_16_light = 2131231234;
    public static final int ic_mr_button_connecting_17_dark = 2131231235;
    public static final int ic_mr_button_connecting_17_light = 2131231236;
    public static final int ic_mr_button_connecting_18_dark = 2131231237;
    public static final int ic_mr_button_connecting_18_light = 2131231238;
    public static final int ic_mr_button_connecting_19_dark = 2131231239;
    public static final int ic_mr_button_connecting_19_light = 2131231240;
    public static final int ic_mr_button_connecting_20_dark = 2131231241;
    public static final int ic_mr_button_connecting_20_light = 2131231242;
    public static final int ic_mr_button_connecting_21_dark = 2131231243;
    public static final int ic_mr_button_connecting_21_light = 2131231244;
    public static final int ic_mr_button_connecting_22_dark = 2131231245;
    public static final int ic_mr_button_connecting_22_light = 2131231246;
    public static final int ic_mr_button_connecting_23_dark = 2131231247;
    public static final int ic_mr_button_connecting_23_light = 2131231248;
    public static final int ic_mr_button_connecting_24_dark = 2131231249;
    public static final int ic_mr_button_connecting_24_light = 2131231250;
    public static final int ic_mr_button_connecting_25_dark = 2131231251;
    public static final int ic_mr_button_connecting_25_light = 2131231252;
    public static final int ic_mr_button_connecting_26_dark = 2131231253;
    public static final int ic_mr_button_connecting_26_light = 2131231254;
    public static final int ic_mr_button_connecting_27_dark = 2131231255;
    public static final int ic_mr_button_connecting_27_light = 2131231256;
    public static final int ic_mr_button_connecting_28_dark = 2131231257;
    public static final int ic_mr_button_connecting_28_light = 2131231258;
    public static final int ic_mr_button_connecting_29_dark = 2131231259;
    public static final int ic_mr_button_connecting_29_light = 2131231260;
    public static final int ic_mr_button_connecting_30_dark = 2131231261;
    public static final int ic_mr_button_connecting_30_light = 2131231262;
    /**
     * The disabled and disconnected pairs continue at 2131231263 to 2131231266, directly after the
     * last connecting light id, 2131231262.
     */
    public static final int ic_mr_button_disabled_dark  = 2131231263;
    public static final int ic_mr_button_disabled_light = 2131231264;
    public static final int ic_mr_button_disconnected_dark = 2131231265;
    public static final int ic_mr_button_disconnected_light = 2131231266;

    /**
     * Values follow the alphabetical order of the names rather than pairing dark with light:
     * speaker_dark is 2131231342, speaker_group_dark 2131231343, speaker_group_light 2131231344,
     * then speaker_light 2131231345.
     */
    public static final int ic_vol_type_speaker_dark    = 2131231342;
    public static final int ic_vol_type_speaker_group_dark = 2131231343;
    public static final int ic_vol_type_speaker_group_light = 2131231344;
    public static final int ic_vol_type_speaker_light   = 2131231345;
    /**
     * The tv pair closes the ic_ group at 2131231346 and 2131231347.
     */
    public static final int ic_vol_type_tv_dark         = 2131231346;
    public static final int ic_vol_type_tv_light        = 2131231347;

    /* MR resources */
    public static final int mr_button_connected_dark = 2131231404;
    /**
     * The mr_ button, dialog, group, media and vol_type ids form one unbroken run from 2131231404
     * to 2131231423 in declaration order, counting the two group ids assigned in the static block.
     */
    public static final int mr_button_connected_light = 2131231405;
    public static final int mr_button_connecting_dark = 2131231406;
    public static final int mr_button_connecting_light = 2131231407;
    /**
     * Alphabetical name order puts mr_button_dark at 2131231408, after the connected and
     * connecting pairs, with its light id one higher.
     */
    public static final int mr_button_dark             = 2131231408;
    public static final int mr_button_light            = 2131231409;

    public static final int mr_dialog_close_dark       = 2131231410;
    public static final int mr_dialog_close_light      = 2131231411;
    public static final int mr_dialog_material_background_dark  = 2131231412;
    public static final int mr_dialog_material_background_light = 2131231413;

    /**
     * Declared without an initializer, so this is a blank final that the static block must assign
     * exactly once; the compiler rejects the class if it is left unassigned or assigned twice. It
     * is not a constant variable, so other classes read it at run time instead of having the
     * number copied in, and it cannot be used as a switch case label.
     */
    public static final int mr_group_collapse;
    /**
     * Also a blank final assigned in the static block; its value is one above mr_group_collapse
     * and one below mr_media_pause_dark.
     */
    public static final int mr_group_expand;

    /**
     * The run resumes at 2131231416, leaving 2131231414 and 2131231415 to the two group ids set in
     * the static block.
     */
    public static final int mr_media_pause_dark        = 2131231416;
    public static final int mr_media_pause_light       = 2131231417;
    public static final int mr_media_play_dark         = 2131231418;
    public static final int mr_media_play_light        = 2131231419;
    public static final int mr_media_stop_dark         = 2131231420;
    public static final int mr_media_stop_light        = 2131231421;

    /**
     * The audiotrack pair closes the mr_ run at 2131231422 and 2131231423.
     */
    public static final int mr_vol_type_audiotrack_dark   = 2131231422;
    public static final int mr_vol_type_audiotrack_light  = 2131231423;

    /* Notifications resources */
    public static final int notification_action_background  = 2131231430;
    /**
     * Notification ids run consecutively from 2131231430 on the line above to 2131231441 on
     * notify_panel_notification_icon_bg, one per field in declaration order.
     */
    public static final int notification_bg                 = 2131231431;
    public static final int notification_bg_low             = 2131231432;
    public static final int notification_bg_low_normal      = 2131231433;
    public static final int notification_bg_low_pressed     = 2131231434;
    public static final int notification_bg_normal          = 2131231435;
    public static final int notification_bg_normal_pressed  = 2131231436;
    public static final int notification_icon_background    = 2131231437;
    public static final int notification_template_icon_bg   = 2131231438;
    public static final int notification_template_icon_low_bg = 2131231439;
    public static final int notification_tile_bg            = 2131231440;
    public static final int notify_panel_notification_icon_bg = 2131231441;

    /* Tooltips resources */
    public static final int tooltip_frame_dark          = 2131231480;
    /**
     * The two tooltip ids are adjacent, dark at 2131231480 and light at 2131231481, and they are
     * the highest values in this class.
     */
    public static final int tooltip_frame_light         = 2131231481;

    /**
     * Runs once, when the class is initialized; a read of mr_group_collapse or mr_group_expand
     * triggers that, while reads of the constant fields are compiled as literal values and do not.
     */
    static
    {
        // 2131231414 keeps the mr_ run unbroken, one above mr_dialog_material_background_light at
        // 2131231413.
        mr_group_collapse = 2131231414;
        // 2131231415 is one above mr_group_collapse and one below mr_media_pause_dark at
        // 2131231416.
        mr_group_expand = 2131231415;
    }

}
