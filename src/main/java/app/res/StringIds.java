/*
 * Holds named int id constants for strings in two groups, with no methods and no mutable state.
 * Most fields are constant variables that the compiler copies into the classes reading them, so an
 * edited value reaches those classes only when they are recompiled. mr_controller_collapse_group
 * and mr_controller_expand_group are blank finals set in the static initializer and read at run
 * time. No two fields share a value.
 */
package app.res;

/**
 * Strings list.
 */
public final class StringIds
{
    /* abc_ and related strings */
    public static final int abc_action_bar_home_description                     = 2131820548;
    /**
     * The abc_ ids run without gaps from 2131820548 on the line above to 2131820574 on
     * abc_toolbar_collapse_description, one per field in declaration order.
     */
    public static final int abc_action_bar_up_description                       = 2131820549;
    public static final int abc_action_menu_overflow_description                = 2131820550;
    public static final int abc_action_mode_done                                = 2131820551;
    public static final int abc_activity_chooser_view_see_all                   = 2131820552;
    public static final int abc_activitychooserview_choose_application          = 2131820553;
    public static final int abc_capital_off                                     = 2131820554;
    public static final int abc_capital_on                                      = 2131820555;
    public static final int abc_menu_alt_shortcut_label                         = 2131820556;
    public static final int abc_menu_ctrl_shortcut_label                        = 2131820557;
    public static final int abc_menu_delete_shortcut_label                      = 2131820558;
    public static final int abc_menu_enter_shortcut_label                       = 2131820559;
    public static final int abc_menu_function_shortcut_label                    = 2131820560;
    public static final int abc_menu_meta_shortcut_label                        = 2131820561;
    public static final int abc_menu_shift_shortcut_label                       = 2131820562;
    public static final int abc_menu_space_shortcut_label                       = 2131820563;
    public static final int abc_menu_sym_shortcut_label                         = 2131820564;
    public static final int abc_prepend_shortcut_label                          = 2131820565;
    public static final int abc_search_hint                                     = 2131820566;
    public static final int abc_searchview_description_clear                    = 2131820567;
    public static final int abc_searchview_description_query                    = 2131820568;
    public static final int abc_searchview_description_search                   = 2131820569;
    public static final int abc_searchview_description_submit                   = 2131820570;
    public static final int abc_searchview_description_voice                    = 2131820571;
    public static final int abc_shareactionprovider_share_with                  = 2131820572;
    public static final int abc_shareactionprovider_share_with_application      = 2131820573;
    public static final int abc_toolbar_collapse_description                    = 2131820574;
    /**
     * This field and the next break that run: 2131821395 and 2131821458 are higher than every
     * value in the mr_ group below, although they are listed under the abc_ heading.
     */
    public static final int search_menu_title                                   = 2131821395;
    public static final int status_bar_notification_info_overflow               = 2131821458;

    /* MR strings */
    public static final int mr_button_content_description                       = 2131821099;
    /**
     * The mr_ ids run consecutively from 2131821099 to 2131821122, counting the two set in the
     * static block.
     */
    public static final int mr_cast_button_connected                            = 2131821100;
    public static final int mr_cast_button_connecting                           = 2131821101;
    public static final int mr_cast_button_disconnected                         = 2131821102;
    public static final int mr_cast_dialog_title_view_placeholder               = 2131821103;
    public static final int mr_chooser_searching                                = 2131821104;
    public static final int mr_chooser_title                                    = 2131821105;
    public static final int mr_controller_album_art                             = 2131821106;
    public static final int mr_controller_casting_screen                        = 2131821107;
    public static final int mr_controller_close_description                     = 2131821108;
    /**
     * A blank final, assigned 2131821109 in the static block, between
     * mr_controller_close_description and mr_controller_disconnect; it is not a constant variable,
     * so it cannot be a switch case label and is read at run time.
     */
    public static final int mr_controller_collapse_group;
    public static final int mr_controller_disconnect                            = 2131821110;
    /**
     * Also a blank final, given 2131821111 in the static block, the one value between
     * mr_controller_disconnect and mr_controller_no_info_available.
     */
    public static final int mr_controller_expand_group;
    public static final int mr_controller_no_info_available                     = 2131821112;
    public static final int mr_controller_no_media_selected                     = 2131821113;
    public static final int mr_controller_pause                                 = 2131821114;
    public static final int mr_controller_play                                  = 2131821115;
    public static final int mr_controller_stop                                  = 2131821116;
    public static final int mr_controller_stop_casting                          = 2131821117;
    public static final int mr_controller_volume_slider                         = 2131821118;
    public static final int mr_dialog_device_header                             = 2131821119;
    public static final int mr_dialog_route_header                              = 2131821120;
    public static final int mr_system_route_name                                = 2131821121;
    public static final int mr_user_route_category_name                         = 2131821122;

    /**
     * Runs when the class is initialized, which a read of either blank final triggers; reads of
     * the constant fields are inlined and do not trigger it.
     */
    static
    {
        // Each blank final must be assigned exactly once here, or the class fails to compile.
        mr_controller_collapse_group = 2131821109;
        mr_controller_expand_group = 2131821111;
    }
}
