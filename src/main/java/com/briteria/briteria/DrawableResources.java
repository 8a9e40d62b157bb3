/*
 * Declares a flat table of 623 named int constants and nothing else: there are no methods, no
 * mutable state and no required call order. The 623 values are distinct and together fill every
 * integer from 2130837504 to 2130838126, one value per name. The fields are listed in character
 * order of their names, and each value is one more than the one above it. The single exception is
 * notification_template_icon_bg, which holds the highest value while sitting between note and
 * offset. Because each field is a compile-time constant, the compiler copies its value into every
 * class that reads it.
 */
package com.briteria.briteria;

/**
 * The class is final and holds only static constants, so it is only read through the class name,
 * as in DrawableResources.alarm. Each field is a constant variable with a literal initializer, so
 * it can serve as a switch case label or an annotation element value. Referencing classes compile
 * the number itself into their own bytecode rather than a lookup of this field. If a value here
 * changes, every class that uses it must be recompiled, or it keeps the old number.
 */
public final class DrawableResources {
    /**
     * This first and lowest value, 2130837504, is the base of the run. Up to note, each constant
     * equals the base plus its zero-based place in the list. For example, a_custom_line is the
     * third field, at place 2, so its value is 2130837504 + 2 = 2130837506.
     */
    public static final int a_checkbox_selector = 2130837504;
    public static final int a_custom_border = 2130837505;
    public static final int a_custom_line = 2130837506;
    public static final int a_custom_seekbar_cursor = 2130837507;
    public static final int a_custom_seekbar_cursor_hover = 2130837508;
    public static final int a_custom_seekbar_progress = 2130837509;
    public static final int a_repeating_background = 2130837510;
    public static final int a_rounded_button = 2130837511;
    public static final int a_rounded_corner = 2130837512;
    /**
     * This is the last of the ten names that begin with "a_", which take values 2130837504 through
     * 2130837513. They come before the "abc_" names because the underscore character sorts before
     * any lowercase letter. The next field takes the following value, 2130837514, with no gap.
     */
    public static final int a_toolbar_border = 2130837513;
    /**
     * This starts 75 constants whose names begin with "abc_", holding values 2130837514 through
     * 2130837588. Their order follows the same character-by-character name comparison as the rest
     * of the class.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2130837514;
    public static final int abc_action_bar_item_background_material = 2130837515;
    public static final int abc_btn_borderless_material = 2130837516;
    public static final int abc_btn_check_material = 2130837517;
    /**
     * Names that differ only in a numeric suffix, such as _000 and _015 here, are separate fields
     * with adjacent values, 2130837518 and 2130837519. Within this class nothing ties them
     * together except their spelling.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2130837518;
    public static final int abc_btn_check_to_on_mtrl_015 = 2130837519;
    public static final int abc_btn_colored_material = 2130837520;
    public static final int abc_btn_default_mtrl_shape = 2130837521;
    public static final int abc_btn_radio_material = 2130837522;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2130837523;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2130837524;
    public static final int abc_btn_rating_star_off_mtrl_alpha = 2130837525;
    public static final int abc_btn_rating_star_on_mtrl_alpha = 2130837526;
    /**
     * The suffixes _00001 and _00012 compare as text, which here gives the same order as comparing
     * them as numbers. Their values are 2130837527 and 2130837528.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837527;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837528;
    public static final int abc_cab_background_internal_bg = 2130837529;
    public static final int abc_cab_background_top_material = 2130837530;
    public static final int abc_cab_background_top_mtrl_alpha = 2130837531;
    public static final int abc_control_background_material = 2130837532;
    public static final int abc_dialog_material_background_dark = 2130837533;
    public static final int abc_dialog_material_background_light = 2130837534;
    public static final int abc_edit_text_material = 2130837535;
    public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837536;
    public static final int abc_ic_clear_mtrl_alpha = 2130837537;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837538;
    public static final int abc_ic_go_search_api_mtrl_alpha = 2130837539;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837540;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2130837541;
    public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837542;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837543;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837544;
    public static final int abc_ic_menu_share_mtrl_alpha = 2130837545;
    public static final int abc_ic_search_api_mtrl_alpha = 2130837546;
    /**
     * The 16dp and 36dp variants of each star name are distinct fields, 2130837547 and 2130837548,
     * and the half-star pair follows at 2130837549 and 2130837550. The "star_black" names come
     * before "star_half" because 'b' sorts before 'h'.
     */
    public static final int abc_ic_star_black_16dp = 2130837547;
    public static final int abc_ic_star_black_36dp = 2130837548;
    public static final int abc_ic_star_half_black_16dp = 2130837549;
    public static final int abc_ic_star_half_black_36dp = 2130837550;
    public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837551;
    public static final int abc_item_background_holo_dark = 2130837552;
    public static final int abc_item_background_holo_light = 2130837553;
    public static final int abc_list_divider_mtrl_alpha = 2130837554;
    public static final int abc_list_focused_holo = 2130837555;
    public static final int abc_list_longpressed_holo = 2130837556;
    public static final int abc_list_pressed_holo_dark = 2130837557;
    public static final int abc_list_pressed_holo_light = 2130837558;
    /**
     * The three list_selector groups are ordered background, then disabled, then holo, by their
     * first differing letter. Within each group the dark variant precedes the light one, so values
     * 2130837559 through 2130837564 alternate dark and light.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 2130837559;
    public static final int abc_list_selector_background_transition_holo_light = 2130837560;
    public static final int abc_list_selector_disabled_holo_dark = 2130837561;
    public static final int abc_list_selector_disabled_holo_light = 2130837562;
    public static final int abc_list_selector_holo_dark = 2130837563;
    public static final int abc_list_selector_holo_light = 2130837564;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837565;
    public static final int abc_popup_background_mtrl_mult = 2130837566;
    public static final int abc_ratingbar_full_material = 2130837567;
    public static final int abc_ratingbar_indicator_material = 2130837568;
    public static final int abc_ratingbar_small_material = 2130837569;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2130837570;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2130837571;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2130837572;
    public static final int abc_scrubber_primary_mtrl_alpha = 2130837573;
    public static final int abc_scrubber_track_mtrl_alpha = 2130837574;
    public static final int abc_seekbar_thumb_material = 2130837575;
    public static final int abc_seekbar_track_material = 2130837576;
    public static final int abc_spinner_mtrl_am_alpha = 2130837577;
    public static final int abc_spinner_textfield_background_material = 2130837578;
    public static final int abc_switch_thumb_material = 2130837579;
    public static final int abc_switch_track_mtrl_alpha = 2130837580;
    public static final int abc_tab_indicator_material = 2130837581;
    public static final int abc_tab_indicator_mtrl_alpha = 2130837582;
    public static final int abc_text_cursor_material = 2130837583;
    public static final int abc_textfield_activated_mtrl_alpha = 2130837584;
    public static final int abc_textfield_default_mtrl_alpha = 2130837585;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2130837586;
    public static final int abc_textfield_search_default_mtrl_alpha = 2130837587;
    /**
     * This is the last "abc_" constant, at place 84, so its value is 2130837504 + 84 = 2130837588.
     * The unprefixed name that follows continues at 2130837589.
     */
    public static final int abc_textfield_search_material = 2130837588;
    /**
     * Nineteen unprefixed names run from here to fadein, holding values 2130837589 through
     * 2130837607. Short names here, such as alarm, bell or edit, have their own values, which are
     * unrelated to the longer ic_..._white_36dp names that contain the same words. For example,
     * alarm is 2130837590 while ic_alarm_white_36dp is 2130837629.
     */
    public static final int add_alarm = 2130837589;
    public static final int alarm = 2130837590;
    public static final int alarm_set = 2130837591;
    public static final int asleep_icon_small = 2130837592;
    public static final int basis = 2130837593;
    public static final int bell = 2130837594;
    public static final int brightness = 2130837595;
    public static final int cart = 2130837596;
    public static final int check = 2130837597;
    /**
     * The names check, checkbox, checkbox_highlighted and checkbox_selected sort in that order
     * because a shorter name that is a prefix of a longer one comes first. That gives values
     * 2130837597 through 2130837600.
     */
    public static final int checkbox = 2130837598;
    public static final int checkbox_highlighted = 2130837599;
    public static final int checkbox_selected = 2130837600;
    public static final int content = 2130837601;
    public static final int design_fab_background = 2130837602;
    public static final int design_snackbar_background = 2130837603;
    public static final int drawer_header_bg = 2130837604;
    public static final int edit = 2130837605;
    public static final int eject = 2130837606;
    public static final int fadein = 2130837607;
    /**
     * This starts the largest run, 479 names that all begin with "ic_" and end with "_white_36dp",
     * holding values 2130837608 through 2130838086. This first one sits at place 104, so
     * 2130837504 + 104 = 2130837608. It leads the run because digits sort before letters.
     */
    public static final int ic_3d_rotation_white_36dp = 2130837608;
    public static final int ic_ac_unit_white_36dp = 2130837609;
    public static final int ic_accessibility_white_36dp = 2130837610;
    public static final int ic_account_balance_wallet_white_36dp = 2130837611;
    public static final int ic_account_balance_white_36dp = 2130837612;
    public static final int ic_account_box_white_36dp = 2130837613;
    public static final int ic_account_circle_white_36dp = 2130837614;
    public static final int ic_adb_white_36dp = 2130837615;
    public static final int ic_add_a_photo_white_36dp = 2130837616;
    public static final int ic_add_location_white_36dp = 2130837617;
    public static final int ic_add_shopping_cart_white_36dp = 2130837618;
    public static final int ic_adjust_white_36dp = 2130837619;
    public static final int ic_airline_seat_flat_angled_white_36dp = 2130837620;
    public static final int ic_airline_seat_flat_white_36dp = 2130837621;
    public static final int ic_airline_seat_individual_suite_white_36dp = 2130837622;
    public static final int ic_airline_seat_recline_extra_white_36dp = 2130837623;
    public static final int ic_airline_seat_recline_normal_white_36dp = 2130837624;
    public static final int ic_airport_shuttle_white_36dp = 2130837625;
    public static final int ic_alarm_add_white_36dp = 2130837626;
    public static final int ic_alarm_off_white_36dp = 2130837627;
    public static final int ic_alarm_on_white_36dp = 2130837628;
    /**
     * A name without a middle qualifier, such as ic_alarm_white_36dp, lands after the qualified
     * forms add, off and on. This is because the shared text "white" is compared letter by letter
     * with "add", "off" and "on", and 'w' comes later. The pattern repeats across this run, for
     * example with ic_directions_white_36dp after ic_directions_walk_white_36dp.
     */
    public static final int ic_alarm_white_36dp = 2130837629;
    public static final int ic_all_inclusive_white_36dp = 2130837630;
    public static final int ic_android_white_36dp = 2130837631;
    public static final int ic_announcement_white_36dp = 2130837632;
    public static final int ic_assessment_white_36dp = 2130837633;
    public static final int ic_assignment_turned_in_white_36dp = 2130837634;
    public static final int ic_assignment_white_36dp = 2130837635;
    public static final int ic_assistant_photo_white_36dp = 2130837636;
    public static final int ic_assistant_white_36dp = 2130837637;
    public static final int ic_audiotrack_white_36dp = 2130837638;
    public static final int ic_autorenew_white_36dp = 2130837639;
    public static final int ic_backup_white_36dp = 2130837640;
    public static final int ic_beach_access_white_36dp = 2130837641;
    public static final int ic_beenhere_white_36dp = 2130837642;
    public static final int ic_blur_circular_white_36dp = 2130837643;
    public static final int ic_blur_linear_white_36dp = 2130837644;
    public static final int ic_blur_off_white_36dp = 2130837645;
    public static final int ic_blur_on_white_36dp = 2130837646;
    public static final int ic_book_white_36dp = 2130837647;
    public static final int ic_bookmark_border_white_36dp = 2130837648;
    public static final int ic_bookmark_white_36dp = 2130837649;
    public static final int ic_brightness_1_white_36dp = 2130837650;
    public static final int ic_brightness_2_white_36dp = 2130837651;
    public static final int ic_brightness_3_white_36dp = 2130837652;
    public static final int ic_brightness_4_white_36dp = 2130837653;
    public static final int ic_brightness_5_white_36dp = 2130837654;
    public static final int ic_brightness_6_white_36dp = 2130837655;
    public static final int ic_brightness_7_white_36dp = 2130837656;
    public static final int ic_broken_image_white_36dp = 2130837657;
    public static final int ic_brush_white_36dp = 2130837658;
    public static final int ic_bug_report_white_36dp = 2130837659;
    public static final int ic_build_white_36dp = 2130837660;
    public static final int ic_burst_mode_white_36dp = 2130837661;
    public static final int ic_business_center_white_36dp = 2130837662;
    public static final int ic_cached_white_36dp = 2130837663;
    public static final int ic_cake_white_36dp = 2130837664;
    public static final int ic_camera_alt_white_36dp = 2130837665;
    public static final int ic_camera_enhance_white_36dp = 2130837666;
    public static final int ic_camera_front_white_36dp = 2130837667;
    public static final int ic_camera_roll_white_36dp = 2130837668;
    public static final int ic_camera_white_36dp = 2130837669;
    public static final int ic_card_giftcard_white_36dp = 2130837670;
    public static final int ic_card_membership_white_36dp = 2130837671;
    public static final int ic_card_travel_white_36dp = 2130837672;
    public static final int ic_casino_white_36dp = 2130837673;
    public static final int ic_center_focus_strong_white_36dp = 2130837674;
    public static final int ic_center_focus_weak_white_36dp = 2130837675;
    public static final int ic_change_history_white_36dp = 2130837676;
    public static final int ic_check_circle_white_36dp = 2130837677;
    public static final int ic_child_care_white_36dp = 2130837678;
    public static final int ic_child_friendly_white_36dp = 2130837679;
    public static final int ic_chrome_reader_mode_white_36dp = 2130837680;
    public static final int ic_code_white_36dp = 2130837681;
    public static final int ic_collections_white_36dp = 2130837682;
    public static final int ic_color_lens_white_36dp = 2130837683;
    public static final int ic_colorize_white_36dp = 2130837684;
    public static final int ic_compare_arrows_white_36dp = 2130837685;
    public static final int ic_confirmation_number_white_36dp = 2130837686;
    public static final int ic_control_point_white_36dp = 2130837687;
    public static final int ic_copyright_white_36dp = 2130837688;
    public static final int ic_credit_card_white_36dp = 2130837689;
    /**
     * Ordering is by characters, not by numeric meaning, so ic_crop_16_9 (2130837690) comes before
     * ic_crop_3_2 (2130837691) because '1' precedes '3'. ic_crop_7_5 follows at 2130837692.
     */
    public static final int ic_crop_16_9_white_36dp = 2130837690;
    public static final int ic_crop_3_2_white_36dp = 2130837691;
    public static final int ic_crop_7_5_white_36dp = 2130837692;
    public static final int ic_crop_din_white_36dp = 2130837693;
    public static final int ic_crop_free_white_36dp = 2130837694;
    public static final int ic_crop_original_white_36dp = 2130837695;
    public static final int ic_crop_portrait_white_36dp = 2130837696;
    public static final int ic_dashboard_white_36dp = 2130837697;
    public static final int ic_date_range_white_36dp = 2130837698;
    public static final int ic_dehaze_white_36dp = 2130837699;
    public static final int ic_delete_forever_white_36dp = 2130837700;
    public static final int ic_delete_white_36dp = 2130837701;
    public static final int ic_description_white_36dp = 2130837702;
    public static final int ic_details_white_36dp = 2130837703;
    public static final int ic_directions_bike_white_36dp = 2130837704;
    public static final int ic_directions_boat_white_36dp = 2130837705;
    public static final int ic_directions_bus_white_36dp = 2130837706;
    public static final int ic_directions_car_white_36dp = 2130837707;
    public static final int ic_directions_railway_white_36dp = 2130837708;
    public static final int ic_directions_run_white_36dp = 2130837709;
    public static final int ic_directions_subway_white_36dp = 2130837710;
    public static final int ic_directions_walk_white_36dp = 2130837711;
    public static final int ic_directions_white_36dp = 2130837712;
    public static final int ic_do_not_disturb_alt_white_36dp = 2130837713;
    public static final int ic_do_not_disturb_on_white_36dp = 2130837714;
    public static final int ic_do_not_disturb_white_36dp = 2130837715;
    public static final int ic_domain_white_36dp = 2130837716;
    public static final int ic_done_all_white_36dp = 2130837717;
    public static final int ic_done_white_36dp = 2130837718;
    public static final int ic_drive_eta_white_36dp = 2130837719;
    public static final int ic_edit_location_white_36dp = 2130837720;
    public static final int ic_edit_white_36dp = 2130837721;
    public static final int ic_eject_white_36dp = 2130837722;
    public static final int ic_enhanced_encryption_white_36dp = 2130837723;
    public static final int ic_euro_symbol_white_36dp = 2130837724;
    public static final int ic_ev_station_white_36dp = 2130837725;
    public static final int ic_event_seat_white_36dp = 2130837726;
    public static final int ic_event_white_36dp = 2130837727;
    public static final int ic_exit_to_app_white_36dp = 2130837728;
    public static final int ic_explore_white_36dp = 2130837729;
    /**
     * The exposure names run neg_1, neg_2, plus_1, plus_2, then the plain white form, then zero.
     * This follows the letters n, p, w and z, giving values 2130837730 through 2130837735.
     */
    public static final int ic_exposure_neg_1_white_36dp = 2130837730;
    public static final int ic_exposure_neg_2_white_36dp = 2130837731;
    public static final int ic_exposure_plus_1_white_36dp = 2130837732;
    public static final int ic_exposure_plus_2_white_36dp = 2130837733;
    public static final int ic_exposure_white_36dp = 2130837734;
    public static final int ic_exposure_zero_white_36dp = 2130837735;
    public static final int ic_extension_white_36dp = 2130837736;
    public static final int ic_face_white_36dp = 2130837737;
    public static final int ic_favorite_border_white_36dp = 2130837738;
    public static final int ic_favorite_white_36dp = 2130837739;
    public static final int ic_feedback_white_36dp = 2130837740;
    public static final int ic_filter_center_focus_white_36dp = 2130837741;
    public static final int ic_filter_drama_white_36dp = 2130837742;
    public static final int ic_filter_frames_white_36dp = 2130837743;
    public static final int ic_filter_hdr_white_36dp = 2130837744;
    public static final int ic_filter_tilt_shift_white_36dp = 2130837745;
    public static final int ic_filter_vintage_white_36dp = 2130837746;
    public static final int ic_find_in_page_white_36dp = 2130837747;
    public static final int ic_find_replace_white_36dp = 2130837748;
    public static final int ic_fingerprint_white_36dp = 2130837749;
    public static final int ic_fitness_center_white_36dp = 2130837750;
    public static final int ic_flare_white_36dp = 2130837751;
    public static final int ic_flash_auto_white_36dp = 2130837752;
    public static final int ic_flash_off_white_36dp = 2130837753;
    public static final int ic_flash_on_white_36dp = 2130837754;
    public static final int ic_flight_land_white_36dp = 2130837755;
    public static final int ic_flight_takeoff_white_36dp = 2130837756;
    public static final int ic_flight_white_36dp = 2130837757;
    public static final int ic_flip_white_36dp = 2130837758;
    public static final int ic_folder_special_white_36dp = 2130837759;
    public static final int ic_free_breakfast_white_36dp = 2130837760;
    public static final int ic_g_translate_white_36dp = 2130837761;
    public static final int ic_gavel_white_36dp = 2130837762;
    public static final int ic_get_app_white_36dp = 2130837763;
    public static final int ic_gif_white_36dp = 2130837764;
    public static final int ic_golf_course_white_36dp = 2130837765;
    public static final int ic_grade_white_36dp = 2130837766;
    public static final int ic_gradient_white_36dp = 2130837767;
    public static final int ic_grain_white_36dp = 2130837768;
    public static final int ic_grid_on_white_36dp = 2130837769;
    /**
     * ic_group_white_36dp sits between group_add and group_work because "wh" sorts before "wo".
     * Its value is 2130837771.
     */
    public static final int ic_group_add_white_36dp = 2130837770;
    public static final int ic_group_white_36dp = 2130837771;
    public static final int ic_group_work_white_36dp = 2130837772;
    public static final int ic_hdr_strong_white_36dp = 2130837773;
    public static final int ic_hdr_weak_white_36dp = 2130837774;
    public static final int ic_healing_white_36dp = 2130837775;
    public static final int ic_help_outline_white_36dp = 2130837776;
    public static final int ic_help_white_36dp = 2130837777;
    public static final int ic_highlight_off_white_36dp = 2130837778;
    public static final int ic_history_white_36dp = 2130837779;
    public static final int ic_home_white_36dp = 2130837780;
    public static final int ic_hot_tub_white_36dp = 2130837781;
    public static final int ic_hotel_white_36dp = 2130837782;
    public static final int ic_hourglass_empty_white_36dp = 2130837783;
    public static final int ic_hourglass_full_white_36dp = 2130837784;
    public static final int ic_http_white_36dp = 2130837785;
    public static final int ic_https_white_36dp = 2130837786;
    public static final int ic_image_aspect_ratio_white_36dp = 2130837787;
    public static final int ic_image_white_36dp = 2130837788;
    public static final int ic_important_devices_white_36dp = 2130837789;
    public static final int ic_info_outline_white_36dp = 2130837790;
    public static final int ic_info_white_36dp = 2130837791;
    public static final int ic_input_white_36dp = 2130837792;
    public static final int ic_invert_colors_white_36dp = 2130837793;
    public static final int ic_kitchen_white_36dp = 2130837794;
    public static final int ic_label_outline_white_36dp = 2130837795;
    public static final int ic_label_white_36dp = 2130837796;
    public static final int ic_landscape_white_36dp = 2130837797;
    public static final int ic_language_white_36dp = 2130837798;
    public static final int ic_layers_clear_white_36dp = 2130837799;
    public static final int ic_layers_white_36dp = 2130837800;
    public static final int ic_leak_add_white_36dp = 2130837801;
    public static final int ic_lightbulb_outline_white_36dp = 2130837802;
    public static final int ic_line_style_white_36dp = 2130837803;
    public static final int ic_line_weight_white_36dp = 2130837804;
    public static final int ic_linked_camera_white_36dp = 2130837805;
    public static final int ic_list_white_36dp = 2130837806;
    public static final int ic_live_tv_white_36dp = 2130837807;
    public static final int ic_local_activity_white_36dp = 2130837808;
    public static final int ic_local_airport_white_36dp = 2130837809;
    public static final int ic_local_atm_white_36dp = 2130837810;
    public static final int ic_local_bar_white_36dp = 2130837811;
    public static final int ic_local_cafe_white_36dp = 2130837812;
    public static final int ic_local_car_wash_white_36dp = 2130837813;
    public static final int ic_local_convenience_store_white_36dp = 2130837814;
    public static final int ic_local_dining_white_36dp = 2130837815;
    public static final int ic_local_drink_white_36dp = 2130837816;
    public static final int ic_local_florist_white_36dp = 2130837817;
    public static final int ic_local_gas_station_white_36dp = 2130837818;
    public static final int ic_local_grocery_store_white_36dp = 2130837819;
    public static final int ic_local_hospital_white_36dp = 2130837820;
    public static final int ic_local_hotel_white_36dp = 2130837821;
    public static final int ic_local_laundry_service_white_36dp = 2130837822;
    public static final int ic_local_library_white_36dp = 2130837823;
    public static final int ic_local_mall_white_36dp = 2130837824;
    public static final int ic_local_movies_white_36dp = 2130837825;
    public static final int ic_local_offer_white_36dp = 2130837826;
    public static final int ic_local_parking_white_36dp = 2130837827;
    public static final int ic_local_pharmacy_white_36dp = 2130837828;
    public static final int ic_local_phone_white_36dp = 2130837829;
    public static final int ic_local_pizza_white_36dp = 2130837830;
    public static final int ic_local_play_white_36dp = 2130837831;
    public static final int ic_local_post_office_white_36dp = 2130837832;
    public static final int ic_local_printshop_white_36dp = 2130837833;
    public static final int ic_local_see_white_36dp = 2130837834;
    public static final int ic_local_shipping_white_36dp = 2130837835;
    public static final int ic_local_taxi_white_36dp = 2130837836;
    public static final int ic_location_city_white_36dp = 2130837837;
    public static final int ic_lock_open_white_36dp = 2130837838;
    public static final int ic_lock_outline_white_36dp = 2130837839;
    public static final int ic_lock_white_36dp = 2130837840;
    /**
     * The looks names with digits, 3 to 6 at 2130837841 to 2130837844, come before one, two and
     * the plain form at 2130837845 to 2130837847. This is because digits sort ahead of letters.
     */
    public static final int ic_looks_3_white_36dp = 2130837841;
    public static final int ic_looks_4_white_36dp = 2130837842;
    public static final int ic_looks_5_white_36dp = 2130837843;
    public static final int ic_looks_6_white_36dp = 2130837844;
    public static final int ic_looks_one_white_36dp = 2130837845;
    public static final int ic_looks_two_white_36dp = 2130837846;
    public static final int ic_looks_white_36dp = 2130837847;
    public static final int ic_loupe_white_36dp = 2130837848;
    public static final int ic_loyalty_white_36dp = 2130837849;
    public static final int ic_map_white_36dp = 2130837850;
    public static final int ic_markunread_mailbox_white_36dp = 2130837851;
    public static final int ic_mms_white_36dp = 2130837852;
    public static final int ic_monochrome_photos_white_36dp = 2130837853;
    public static final int ic_mood_bad_white_36dp = 2130837854;
    public static final int ic_mood_white_36dp = 2130837855;
    public static final int ic_more_white_36dp = 2130837856;
    public static final int ic_motorcycle_white_36dp = 2130837857;
    public static final int ic_movie_creation_white_36dp = 2130837858;
    public static final int ic_movie_filter_white_36dp = 2130837859;
    public static final int ic_music_note_white_36dp = 2130837860;
    public static final int ic_my_location_white_36dp = 2130837861;
    public static final int ic_nature_people_white_36dp = 2130837862;
    public static final int ic_nature_white_36dp = 2130837863;
    public static final int ic_navigate_before_white_36dp = 2130837864;
    public static final int ic_navigate_next_white_36dp = 2130837865;
    public static final int ic_navigation_white_36dp = 2130837866;
    public static final int ic_near_me_white_36dp = 2130837867;
    public static final int ic_network_check_white_36dp = 2130837868;
    public static final int ic_network_locked_white_36dp = 2130837869;
    public static final int ic_no_encryption_white_36dp = 2130837870;
    public static final int ic_note_add_white_36dp = 2130837871;
    public static final int ic_notifications_active_white_36dp = 2130837872;
    public static final int ic_notifications_none_white_36dp = 2130837873;
    public static final int ic_notifications_off_white_36dp = 2130837874;
    public static final int ic_notifications_paused_white_36dp = 2130837875;
    public static final int ic_notifications_white_36dp = 2130837876;
    public static final int ic_offline_pin_white_36dp = 2130837877;
    public static final int ic_ondemand_video_white_36dp = 2130837878;
    public static final int ic_opacity_white_36dp = 2130837879;
    public static final int ic_open_in_browser_white_36dp = 2130837880;
    public static final int ic_open_in_new_white_36dp = 2130837881;
    public static final int ic_open_with_white_36dp = 2130837882;
    public static final int ic_pages_white_36dp = 2130837883;
    public static final int ic_pageview_white_36dp = 2130837884;
    public static final int ic_palette_white_36dp = 2130837885;
    public static final int ic_pan_tool_white_36dp = 2130837886;
    public static final int ic_panorama_fish_eye_white_36dp = 2130837887;
    public static final int ic_panorama_horizontal_white_36dp = 2130837888;
    public static final int ic_panorama_vertical_white_36dp = 2130837889;
    public static final int ic_panorama_white_36dp = 2130837890;
    public static final int ic_panorama_wide_angle_white_36dp = 2130837891;
    public static final int ic_party_mode_white_36dp = 2130837892;
    public static final int ic_payment_white_36dp = 2130837893;
    public static final int ic_people_outline_white_36dp = 2130837894;
    public static final int ic_people_white_36dp = 2130837895;
    public static final int ic_perm_camera_mic_white_36dp = 2130837896;
    public static final int ic_perm_contact_calendar_white_36dp = 2130837897;
    public static final int ic_perm_data_setting_white_36dp = 2130837898;
    public static final int ic_perm_device_information_white_36dp = 2130837899;
    public static final int ic_perm_identity_white_36dp = 2130837900;
    public static final int ic_perm_media_white_36dp = 2130837901;
    public static final int ic_perm_phone_msg_white_36dp = 2130837902;
    public static final int ic_perm_scan_wifi_white_36dp = 2130837903;
    /**
     * All the ic_person_ names, at 2130837904 through 2130837908, come before
     * ic_personal_video_white_36dp at 2130837909. The underscore after "person" sorts before the
     * letter 'a' in "personal".
     */
    public static final int ic_person_add_white_36dp = 2130837904;
    public static final int ic_person_outline_white_36dp = 2130837905;
    public static final int ic_person_pin_circle_white_36dp = 2130837906;
    public static final int ic_person_pin_white_36dp = 2130837907;
    public static final int ic_person_white_36dp = 2130837908;
    public static final int ic_personal_video_white_36dp = 2130837909;
    public static final int ic_pets_white_36dp = 2130837910;
    public static final int ic_phone_forwarded_white_36dp = 2130837911;
    public static final int ic_phone_in_talk_white_36dp = 2130837912;
    public static final int ic_phone_locked_white_36dp = 2130837913;
    public static final int ic_phone_missed_white_36dp = 2130837914;
    public static final int ic_phone_paused_white_36dp = 2130837915;
    public static final int ic_photo_album_white_36dp = 2130837916;
    public static final int ic_photo_camera_white_36dp = 2130837917;
    public static final int ic_photo_filter_white_36dp = 2130837918;
    public static final int ic_photo_size_select_actual_white_36dp = 2130837919;
    public static final int ic_photo_size_select_large_white_36dp = 2130837920;
    public static final int ic_photo_size_select_small_white_36dp = 2130837921;
    public static final int ic_photo_white_36dp = 2130837922;
    public static final int ic_picture_in_picture_alt_white_36dp = 2130837923;
    public static final int ic_picture_in_picture_white_36dp = 2130837924;
    public static final int ic_pin_drop_white_36dp = 2130837925;
    public static final int ic_place_white_36dp = 2130837926;
    public static final int ic_play_for_work_white_36dp = 2130837927;
    public static final int ic_plus_one_white_36dp = 2130837928;
    public static final int ic_poll_white_36dp = 2130837929;
    public static final int ic_polymer_white_36dp = 2130837930;
    public static final int ic_pool_white_36dp = 2130837931;
    public static final int ic_portrait_white_36dp = 2130837932;
    public static final int ic_power_settings_new_white_36dp = 2130837933;
    public static final int ic_power_white_36dp = 2130837934;
    public static final int ic_pregnant_woman_white_36dp = 2130837935;
    public static final int ic_print_white_36dp = 2130837936;
    public static final int ic_priority_high_white_36dp = 2130837937;
    public static final int ic_public_white_36dp = 2130837938;
    public static final int ic_query_builder_white_36dp = 2130837939;
    public static final int ic_question_answer_white_36dp = 2130837940;
    public static final int ic_rate_review_white_36dp = 2130837941;
    public static final int ic_receipt_white_36dp = 2130837942;
    public static final int ic_record_voice_over_white_36dp = 2130837943;
    public static final int ic_redeem_white_36dp = 2130837944;
    public static final int ic_remove_red_eye_white_36dp = 2130837945;
    public static final int ic_reorder_white_36dp = 2130837946;
    public static final int ic_report_problem_white_36dp = 2130837947;
    public static final int ic_restaurant_menu_white_36dp = 2130837948;
    public static final int ic_restaurant_white_36dp = 2130837949;
    public static final int ic_restore_page_white_36dp = 2130837950;
    public static final int ic_restore_white_36dp = 2130837951;
    public static final int ic_room_service_white_36dp = 2130837952;
    public static final int ic_room_white_36dp = 2130837953;
    public static final int ic_rotate_90_degrees_ccw_white_36dp = 2130837954;
    public static final int ic_rotate_left_white_36dp = 2130837955;
    public static final int ic_rotate_right_white_36dp = 2130837956;
    public static final int ic_rounded_corner_white_36dp = 2130837957;
    public static final int ic_rowing_white_36dp = 2130837958;
    public static final int ic_rv_hookup_white_36dp = 2130837959;
    public static final int ic_satellite_white_36dp = 2130837960;
    public static final int ic_schedule_white_36dp = 2130837961;
    public static final int ic_school_white_36dp = 2130837962;
    public static final int ic_sd_card_white_36dp = 2130837963;
    public static final int ic_search_white_36dp = 2130837964;
    public static final int ic_sentiment_dissatisfied_white_36dp = 2130837965;
    public static final int ic_sentiment_neutral_white_36dp = 2130837966;
    public static final int ic_sentiment_satisfied_white_36dp = 2130837967;
    public static final int ic_sentiment_very_dissatisfied_white_36dp = 2130837968;
    public static final int ic_sentiment_very_satisfied_white_36dp = 2130837969;
    public static final int ic_settings_applications_white_36dp = 2130837970;
    public static final int ic_settings_backup_restore_white_36dp = 2130837971;
    public static final int ic_settings_brightness_white_36dp = 2130837972;
    public static final int ic_settings_cell_white_36dp = 2130837973;
    public static final int ic_settings_ethernet_white_36dp = 2130837974;
    public static final int ic_settings_input_antenna_white_36dp = 2130837975;
    public static final int ic_settings_input_component_white_36dp = 2130837976;
    public static final int ic_settings_input_composite_white_36dp = 2130837977;
    public static final int ic_settings_input_hdmi_white_36dp = 2130837978;
    public static final int ic_settings_input_svideo_white_36dp = 2130837979;
    public static final int ic_settings_overscan_white_36dp = 2130837980;
    public static final int ic_settings_phone_white_36dp = 2130837981;
    public static final int ic_settings_power_white_36dp = 2130837982;
    public static final int ic_settings_remote_white_36dp = 2130837983;
    public static final int ic_settings_voice_white_36dp = 2130837984;
    public static final int ic_settings_white_36dp = 2130837985;
    public static final int ic_share_white_36dp = 2130837986;
    public static final int ic_shop_white_36dp = 2130837987;
    public static final int ic_shopping_basket_white_36dp = 2130837988;
    public static final int ic_shopping_cart_white_36dp = 2130837989;
    public static final int ic_sim_card_alert_white_36dp = 2130837990;
    public static final int ic_slideshow_white_36dp = 2130837991;
    public static final int ic_smoke_free_white_36dp = 2130837992;
    public static final int ic_smoking_rooms_white_36dp = 2130837993;
    public static final int ic_sms_failed_white_36dp = 2130837994;
    public static final int ic_sms_white_36dp = 2130837995;
    public static final int ic_spa_white_36dp = 2130837996;
    public static final int ic_speaker_notes_off_white_36dp = 2130837997;
    public static final int ic_speaker_notes_white_36dp = 2130837998;
    /**
     * Values in this stretch pass 2130838000 with no change to the one-step pattern.
     * ic_stars_white_36dp, at place 496, holds 2130837504 + 496 = 2130838000.
     */
    public static final int ic_spellcheck_white_36dp = 2130837999;
    public static final int ic_stars_white_36dp = 2130838000;
    public static final int ic_store_mall_directory_white_36dp = 2130838001;
    public static final int ic_store_white_36dp = 2130838002;
    public static final int ic_straighten_white_36dp = 2130838003;
    public static final int ic_streetview_white_36dp = 2130838004;
    public static final int ic_style_white_36dp = 2130838005;
    public static final int ic_subject_white_36dp = 2130838006;
    public static final int ic_subway_white_36dp = 2130838007;
    public static final int ic_supervisor_account_white_36dp = 2130838008;
    public static final int ic_swap_horiz_white_36dp = 2130838009;
    public static final int ic_swap_vert_white_36dp = 2130838010;
    public static final int ic_swap_vertical_circle_white_36dp = 2130838011;
    public static final int ic_switch_camera_white_36dp = 2130838012;
    public static final int ic_switch_video_white_36dp = 2130838013;
    public static final int ic_sync_disabled_white_36dp = 2130838014;
    public static final int ic_sync_problem_white_36dp = 2130838015;
    public static final int ic_sync_white_36dp = 2130838016;
    public static final int ic_system_update_alt_white_36dp = 2130838017;
    public static final int ic_system_update_white_36dp = 2130838018;
    public static final int ic_tab_white_36dp = 2130838019;
    public static final int ic_tag_faces_white_36dp = 2130838020;
    public static final int ic_tap_and_play_white_36dp = 2130838021;
    public static final int ic_terrain_white_36dp = 2130838022;
    public static final int ic_texture_white_36dp = 2130838023;
    public static final int ic_theaters_white_36dp = 2130838024;
    public static final int ic_thumb_down_white_36dp = 2130838025;
    public static final int ic_thumb_up_white_36dp = 2130838026;
    public static final int ic_thumbs_up_down_white_36dp = 2130838027;
    public static final int ic_time_to_leave_white_36dp = 2130838028;
    public static final int ic_timelapse_white_36dp = 2130838029;
    public static final int ic_timeline_white_36dp = 2130838030;
    /**
     * ic_timer_10 (2130838031) precedes ic_timer_3 (2130838032) by character comparison of '1' and
     * '3', followed by off and then the plain form.
     */
    public static final int ic_timer_10_white_36dp = 2130838031;
    public static final int ic_timer_3_white_36dp = 2130838032;
    public static final int ic_timer_off_white_36dp = 2130838033;
    public static final int ic_timer_white_36dp = 2130838034;
    public static final int ic_toc_white_36dp = 2130838035;
    public static final int ic_today_white_36dp = 2130838036;
    public static final int ic_toll_white_36dp = 2130838037;
    public static final int ic_tonality_white_36dp = 2130838038;
    public static final int ic_touch_app_white_36dp = 2130838039;
    public static final int ic_track_changes_white_36dp = 2130838040;
    public static final int ic_traffic_white_36dp = 2130838041;
    public static final int ic_train_white_36dp = 2130838042;
    public static final int ic_tram_white_36dp = 2130838043;
    public static final int ic_transfer_within_a_station_white_36dp = 2130838044;
    public static final int ic_transform_white_36dp = 2130838045;
    public static final int ic_translate_white_36dp = 2130838046;
    public static final int ic_trending_down_white_36dp = 2130838047;
    public static final int ic_trending_flat_white_36dp = 2130838048;
    public static final int ic_trending_up_white_36dp = 2130838049;
    public static final int ic_tune_white_36dp = 2130838050;
    public static final int ic_turned_in_not_white_36dp = 2130838051;
    public static final int ic_turned_in_white_36dp = 2130838052;
    public static final int ic_update_white_36dp = 2130838053;
    public static final int ic_verified_user_white_36dp = 2130838054;
    public static final int ic_vibration_white_36dp = 2130838055;
    public static final int ic_view_agenda_white_36dp = 2130838056;
    public static final int ic_view_array_white_36dp = 2130838057;
    public static final int ic_view_carousel_white_36dp = 2130838058;
    public static final int ic_view_column_white_36dp = 2130838059;
    public static final int ic_view_comfy_white_36dp = 2130838060;
    public static final int ic_view_compact_white_36dp = 2130838061;
    public static final int ic_view_day_white_36dp = 2130838062;
    public static final int ic_view_headline_white_36dp = 2130838063;
    public static final int ic_view_list_white_36dp = 2130838064;
    public static final int ic_view_module_white_36dp = 2130838065;
    public static final int ic_view_quilt_white_36dp = 2130838066;
    public static final int ic_view_stream_white_36dp = 2130838067;
    public static final int ic_view_week_white_36dp = 2130838068;
    public static final int ic_vignette_white_36dp = 2130838069;
    public static final int ic_visibility_off_white_36dp = 2130838070;
    public static final int ic_visibility_white_36dp = 2130838071;
    public static final int ic_voice_chat_white_36dp = 2130838072;
    public static final int ic_vpn_lock_white_36dp = 2130838073;
    public static final int ic_watch_later_white_36dp = 2130838074;
    public static final int ic_wb_cloudy_white_36dp = 2130838075;
    public static final int ic_wb_incandescent_white_36dp = 2130838076;
    public static final int ic_wb_iridescent_white_36dp = 2130838077;
    public static final int ic_wb_sunny_white_36dp = 2130838078;
    public static final int ic_wc_white_36dp = 2130838079;
    public static final int ic_whatshot_white_36dp = 2130838080;
    public static final int ic_wifi_white_36dp = 2130838081;
    public static final int ic_work_white_36dp = 2130838082;
    public static final int ic_youtube_searched_for_white_36dp = 2130838083;
    public static final int ic_zoom_in_white_36dp = 2130838084;
    public static final int ic_zoom_out_map_white_36dp = 2130838085;
    /**
     * This ends the ic_..._white_36dp run at place 582, with value 2130837504 + 582 = 2130838086.
     */
    public static final int ic_zoom_out_white_36dp = 2130838086;
    /**
     * icon_eye follows every ic_ name because, after the shared "ic", the underscore sorts before
     * 'o'. It continues the run at 2130838087.
     */
    public static final int icon_eye = 2130838087;
    public static final int image = 2130838088;
    public static final int intensity = 2130838089;
    public static final int journal = 2130838090;
    public static final int music = 2130838091;
    public static final int name = 2130838092;
    public static final int nature = 2130838093;
    /**
     * note, at place 590 with value 2130838094, is the last field whose value equals the base plus
     * its place in the list.
     */
    public static final int note = 2130838094;
    /**
     * This field breaks the one-per-line pattern. By name it sits at place 591, but it holds the
     * highest value in the class, 2130838126, which is the base plus 622. A value comparison
     * between this constant and any field from offset onward therefore gives the opposite order
     * from their names.
     */
    public static final int notification_template_icon_bg = 2130838126;
    /**
     * offset resumes the run at 2130838095, one above note. From here to the end, each value is
     * the base plus its place minus one. For example, offset at place 592 gives 2130837504 + 591 =
     * 2130838095.
     */
    public static final int offset = 2130838095;
    public static final int page_indicator_active = 2130838096;
    public static final int page_indicator_inactive = 2130838097;
    public static final int play = 2130838098;
    public static final int recall = 2130838099;
    public static final int repeat = 2130838100;
    /**
     * The eight screen_slide_ names take values 2130838101 through 2130838108 in character order
     * of their last word.
     */
    public static final int screen_slide_activity_statistics = 2130838101;
    public static final int screen_slide_cycle_alarm = 2130838102;
    public static final int screen_slide_dreams = 2130838103;
    public static final int screen_slide_night_mode = 2130838104;
    public static final int screen_slide_phone_placement = 2130838105;
    public static final int screen_slide_start_sleep = 2130838106;
    public static final int screen_slide_tracking_result = 2130838107;
    public static final int screen_slide_welcome = 2130838108;
    public static final int sleep = 2130838109;
    public static final int sort = 2130838110;
    public static final int sort_ascending = 2130838111;
    public static final int sort_descending = 2130838112;
    public static final int stop = 2130838113;
    /**
     * The four switch_ names, at 2130838114 through 2130838117, are separate from the abc_switch_
     * names earlier in the table, which hold 2130837579 and 2130837580.
     */
    public static final int switch_on_off = 2130838114;
    public static final int switch_power = 2130838115;
    public static final int switch_thumb = 2130838116;
    public static final int switch_track = 2130838117;
    /**
     * thumb_default (2130838118) comes before thumbs (2130838119) because the underscore sorts
     * before 's'. thumgsm (2130838120) follows because 'g' comes after 'b' at the fifth character.
     */
    public static final int thumb_default = 2130838118;
    public static final int thumbs = 2130838119;
    public static final int thumgsm = 2130838120;
    public static final int timer = 2130838121;
    public static final int track_default = 2130838122;
    public static final int unlock = 2130838123;
    public static final int vibration = 2130838124;
    /**
     * volume, at place 622, holds 2130838125, one below notification_template_icon_bg. Between
     * them, the last value and that one close the range 2130837504 to 2130838126 with no gaps and
     * no repeats, 623 values for 623 names. Adding a value above the top stays well within the int
     * range, which still leaves 16,645,521 values below Integer.MAX_VALUE.
     */
    public static final int volume = 2130838125;
}
