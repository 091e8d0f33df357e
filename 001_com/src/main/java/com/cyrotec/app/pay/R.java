package com.cyrotec.app.pay;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }
    }

    public static final class bool {
        private bool() {
        }
    }

    public static final class color {
        private color() {
        }
    }

    public static final class dimen {
        private dimen() {
        }
    }

    public static final class drawable {
        public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
        public static final int abc_action_bar_item_background_material = 0x7f070007;
        public static final int abc_btn_borderless_material = 0x7f070008;
        public static final int abc_btn_check_material = 0x7f070009;
        public static final int abc_btn_check_material_anim = 0x7f07000a;
        public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;
        public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;
        public static final int abc_btn_colored_material = 0x7f07000d;
        public static final int abc_btn_default_mtrl_shape = 0x7f07000e;
        public static final int abc_btn_radio_material = 0x7f07000f;
        public static final int abc_btn_radio_material_anim = 0x7f070010;
        public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;
        public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;
        public static final int abc_cab_background_internal_bg = 0x7f070015;
        public static final int abc_cab_background_top_material = 0x7f070016;
        public static final int abc_cab_background_top_mtrl_alpha = 0x7f070017;
        public static final int abc_control_background_material = 0x7f070018;
        public static final int abc_dialog_material_background = 0x7f070019;
        public static final int abc_edit_text_material = 0x7f07001a;
        public static final int abc_ic_ab_back_material = 0x7f07001b;
        public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;
        public static final int abc_ic_clear_material = 0x7f07001d;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;
        public static final int abc_ic_go_search_api_material = 0x7f07001f;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;
        public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070021;
        public static final int abc_ic_menu_overflow_material = 0x7f070022;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;
        public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070025;
        public static final int abc_ic_search_api_material = 0x7f070026;
        public static final int abc_ic_star_black_16dp = 0x7f070027;
        public static final int abc_ic_star_black_36dp = 0x7f070028;
        public static final int abc_ic_star_black_48dp = 0x7f070029;
        public static final int abc_ic_star_half_black_16dp = 0x7f07002a;
        public static final int abc_ic_star_half_black_36dp = 0x7f07002b;
        public static final int abc_ic_star_half_black_48dp = 0x7f07002c;
        public static final int abc_ic_voice_search_api_material = 0x7f07002d;
        public static final int abc_item_background_holo_dark = 0x7f07002e;
        public static final int abc_item_background_holo_light = 0x7f07002f;
        public static final int abc_list_divider_material = 0x7f070030;
        public static final int abc_list_divider_mtrl_alpha = 0x7f070031;
        public static final int abc_list_focused_holo = 0x7f070032;
        public static final int abc_list_longpressed_holo = 0x7f070033;
        public static final int abc_list_pressed_holo_dark = 0x7f070034;
        public static final int abc_list_pressed_holo_light = 0x7f070035;
        public static final int abc_list_selector_background_transition_holo_dark = 0x7f070036;
        public static final int abc_list_selector_background_transition_holo_light = 0x7f070037;
        public static final int abc_list_selector_disabled_holo_dark = 0x7f070038;
        public static final int abc_list_selector_disabled_holo_light = 0x7f070039;
        public static final int abc_list_selector_holo_dark = 0x7f07003a;
        public static final int abc_list_selector_holo_light = 0x7f07003b;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003c;
        public static final int abc_popup_background_mtrl_mult = 0x7f07003d;
        public static final int abc_ratingbar_indicator_material = 0x7f07003e;
        public static final int abc_ratingbar_material = 0x7f07003f;
        public static final int abc_ratingbar_small_material = 0x7f070040;
        public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070041;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070042;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070043;
        public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070044;
        public static final int abc_scrubber_track_mtrl_alpha = 0x7f070045;
        public static final int abc_seekbar_thumb_material = 0x7f070046;
        public static final int abc_seekbar_tick_mark_material = 0x7f070047;
        public static final int abc_seekbar_track_material = 0x7f070048;
        public static final int abc_spinner_mtrl_am_alpha = 0x7f070049;
        public static final int abc_spinner_textfield_background_material = 0x7f07004a;
        public static final int abc_switch_thumb_material = 0x7f07004b;
        public static final int abc_switch_track_mtrl_alpha = 0x7f07004c;
        public static final int abc_tab_indicator_material = 0x7f07004d;
        public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004e;
        public static final int abc_text_cursor_material = 0x7f07004f;
        public static final int abc_text_select_handle_left_mtrl_dark = 0x7f070050;
        public static final int abc_text_select_handle_left_mtrl_light = 0x7f070051;
        public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070052;
        public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070053;
        public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070054;
        public static final int abc_text_select_handle_right_mtrl_light = 0x7f070055;
        public static final int abc_textfield_activated_mtrl_alpha = 0x7f070056;
        public static final int abc_textfield_default_mtrl_alpha = 0x7f070057;
        public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070058;
        public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070059;
        public static final int abc_textfield_search_material = 0x7f07005a;
        public static final int abc_vector_test = 0x7f07005b;
        public static final int advance_verify_psw_green_bg = 0x7f07005c;
        public static final int arrow_back = 0x7f07005d;
        public static final int arrow_back_white = 0x7f07005e;
        public static final int arrow_right = 0x7f07005f;
        public static final int arrow_right_grey = 0x7f070060;
        public static final int arrow_right_more = 0x7f070061;
        public static final int assessment_star_empty_86_86 = 0x7f070062;
        public static final int assessment_star_green = 0x7f070063;
        public static final int assessment_star_green_86_86 = 0x7f070064;
        public static final int assessment_star_grey = 0x7f070065;
        public static final int avatar_img = 0x7f070066;
        public static final int avd_hide_password = 0x7f070067;
        public static final int avd_show_password = 0x7f070068;
        public static final int background_black_08 = 0x7f070069;
        public static final int background_black_15 = 0x7f07006a;
        public static final int background_tab = 0x7f07006b;
        public static final int bank_bh = 0x7f07006c;
        public static final int bank_bj = 0x7f07006d;
        public static final int bank_csxyhzs = 0x7f07006e;
        public static final int bank_gd = 0x7f07006f;
        public static final int bank_gf = 0x7f070070;
        public static final int bank_gh = 0x7f070071;
        public static final int bank_gs = 0x7f070072;
        public static final int bank_hf = 0x7f070073;
        public static final int bank_hs = 0x7f070074;
        public static final int bank_hx = 0x7f070075;
        public static final int bank_hz = 0x7f070076;
        public static final int bank_js = 0x7f070077;
        public static final int bank_jssyh = 0x7f070078;
        public static final int bank_jt = 0x7f070079;
        public static final int bank_lb = 0x7f07007a;
        public static final int bank_mryh = 0x7f07007b;
        public static final int bank_ms = 0x7f07007c;
        public static final int bank_nchz = 0x7f07007d;
        public static final int bank_ncxys = 0x7f07007e;
        public static final int bank_nj = 0x7f07007f;
        public static final int bank_ns = 0x7f070080;
        public static final int bank_ny = 0x7f070081;
        public static final int bank_sh = 0x7f070082;
        public static final int bank_shpdfz = 0x7f070083;
        public static final int bank_xy = 0x7f070084;
        public static final int bank_yz = 0x7f070085;
        public static final int bank_zfb = 0x7f070086;
        public static final int bank_zjsyyh = 0x7f070087;
        public static final int bank_zs = 0x7f070088;
        public static final int bank_zx = 0x7f070089;
        public static final int bg_blank_green_2px_corner_1px_border = 0x7f07008a;
        public static final int bg_blank_with_green_corners = 0x7f07008b;
        public static final int bg_blank_with_green_corners_press = 0x7f07008c;
        public static final int bg_blank_with_green_corners_selector = 0x7f07008d;
        public static final int bg_blank_with_orange_border_px2_corners = 0x7f07008e;
        public static final int bg_blank_with_white_corners = 0x7f07008f;
        public static final int bg_blank_with_white_corners_press = 0x7f070090;
        public static final int bg_blank_with_white_corners_selector = 0x7f070091;
        public static final int bg_bottom_corner_white_solid = 0x7f070092;
        public static final int bg_btn_click = 0x7f070093;
        public static final int bg_corner_px_20 = 0x7f070094;
        public static final int bg_evaluate_buyer = 0x7f070096;
        public static final int bg_gradient_90 = 0x7f070097;
        public static final int bg_green_stroke_with_corners_px_2 = 0x7f070098;
        public static final int bg_green_stroke_with_corners_px_6 = 0x7f070099;
        public static final int bg_grey_solid_with_corners_px_4 = 0x7f07009a;
        public static final int bg_grey_stroke_solid_fafafa_with_corners_px_6 = 0x7f07009b;
        public static final int bg_grey_stroke_white_solid_with_corners_px_2 = 0x7f07009c;
        public static final int bg_grey_stroke_with_corners_px_2 = 0x7f07009d;
        public static final int bg_grey_stroke_with_corners_px_6 = 0x7f07009e;
        public static final int bg_menu = 0x7f07009f;
        public static final int bg_rect_gray = 0x7f0700a1;
        public static final int bg_rect_white = 0x7f0700a2;
        public static final int bg_red_circle = 0x7f0700a3;
        public static final int bg_red_unread_dot = 0x7f0700a4;
        public static final int bg_red_unread_dot_with_white_circle = 0x7f0700a5;
        public static final int bg_top_corner_green_solid = 0x7f0700a6;
        public static final int bg_white_with_corners_px_4 = 0x7f0700a8;
        public static final int bg_withe_corner_px_20 = 0x7f0700a9;
        public static final int btn_background = 0x7f0700ac;
        public static final int btn_checkbox_checked_mtrl = 0x7f0700ad;
        public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0700ae;
        public static final int btn_checkbox_unchecked_mtrl = 0x7f0700af;
        public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0700b0;
        public static final int btn_close = 0x7f0700b1;
        public static final int btn_corner_grey_stroke_white_solid = 0x7f0700b2;
        public static final int btn_disable_grey_bg = 0x7f0700b3;
        public static final int btn_green_corners_enable_false_bg = 0x7f0700b4;
        public static final int btn_green_corners_hollow_normal = 0x7f0700b5;
        public static final int btn_green_corners_hollow_press = 0x7f0700b6;
        public static final int btn_green_corners_hollow_selector = 0x7f0700b7;
        public static final int btn_green_corners_normal = 0x7f0700b8;
        public static final int btn_green_corners_press = 0x7f0700b9;
        public static final int btn_green_corners_selector = 0x7f0700ba;
        public static final int btn_green_enable_false_bg = 0x7f0700bb;
        public static final int btn_grey_corners_bg = 0x7f0700bd;
        public static final int btn_grey_corners_press_bg = 0x7f0700be;
        public static final int btn_grey_corners_px4_bg = 0x7f0700bf;
        public static final int btn_grey_corners_selector = 0x7f0700c0;
        public static final int btn_orange_corners_bg = 0x7f0700c1;
        public static final int btn_orange_corners_press_bg = 0x7f0700c2;
        public static final int btn_orange_corners_selector = 0x7f0700c3;
        public static final int btn_orange_selector = 0x7f0700c4;
        public static final int btn_radio_off_mtrl = 0x7f0700c5;
        public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0700c6;
        public static final int btn_radio_on_mtrl = 0x7f0700c7;
        public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0700c8;
        public static final int btn_white_bg_normal = 0x7f0700c9;
        public static final int btn_white_bg_press = 0x7f0700ca;
        public static final int btn_white_bg_r4_normal = 0x7f0700cb;
        public static final int btn_white_bg_r4_press = 0x7f0700cc;
        public static final int btn_white_bg_r4_selector = 0x7f0700cd;
        public static final int btn_white_bg_selector = 0x7f0700ce;
        public static final int call_in_missed = 0x7f0700cf;
        public static final int call_in_received = 0x7f0700d0;
        public static final int call_out_missed = 0x7f0700d1;
        public static final int call_out_received = 0x7f0700d2;
        public static final int check_green_checked = 0x7f0700d3;
        public static final int check_green_normal = 0x7f0700d4;
        public static final int close_rollover = 0x7f0700d5;
        public static final int color_cursor = 0x7f0700d6;
        public static final int common_item_selector = 0x7f0700d7;
        public static final int common_item_selector_light_grey = 0x7f0700d8;
        public static final int common_item_selector_transparent = 0x7f0700d9;
        public static final int common_view_divider = 0x7f0700da;
        public static final int contacts_sync_cloud = 0x7f0700db;
        public static final int default_avatar_if_name_empty = 0x7f0700dc;
        public static final int default_img_empty = 0x7f0700dd;
        public static final int default_img_load_failed = 0x7f0700de;
        public static final int default_img_loading = 0x7f0700df;
        public static final int default_img_uncolored = 0x7f0700e0;
        public static final int default_supply_icon = 0x7f0700e1;
        public static final int design_bottom_navigation_item_background = 0x7f0700e2;
        public static final int design_fab_background = 0x7f0700e3;
        public static final int design_ic_visibility = 0x7f0700e4;
        public static final int design_ic_visibility_off = 0x7f0700e5;
        public static final int design_password_eye = 0x7f0700e6;
        public static final int design_snackbar_background = 0x7f0700e7;
        public static final int dialog_window_bg_app = 0x7f0700e8;
        public static final int divider_line = 0x7f0700e9;
        public static final int face_action_mask = 0x7f0700ea;
        public static final int face_border_white = 0x7f0700eb;
        public static final int face_button_corner = 0x7f0700ec;
        public static final int face_circle_inner_bg = 0x7f0700ed;
        public static final int face_circle_inner_detected = 0x7f0700ee;
        public static final int face_circle_inner_fail = 0x7f0700ef;
        public static final int face_circle_inner_ok = 0x7f0700f0;
        public static final int face_circle_inner_processing = 0x7f0700f1;
        public static final int face_circle_outer_bg = 0x7f0700f2;
        public static final int face_circle_outer_detected = 0x7f0700f3;
        public static final int face_confirm_shape_corner = 0x7f0700f4;
        public static final int face_guide_bg = 0x7f0700f5;
        public static final int face_guide_blink1 = 0x7f0700f6;
        public static final int face_guide_blink2 = 0x7f0700f7;
        public static final int face_guide_blink3 = 0x7f0700f8;
        public static final int face_guide_blink4 = 0x7f0700f9;
        public static final int face_guide_blink_anim = 0x7f0700fa;
        public static final int face_guide_mouth1 = 0x7f0700fb;
        public static final int face_guide_mouth2 = 0x7f0700fc;
        public static final int face_guide_mouth3 = 0x7f0700fd;
        public static final int face_guide_mouth4 = 0x7f0700fe;
        public static final int face_guide_mouth5 = 0x7f0700ff;
        public static final int face_guide_mouth6 = 0x7f070100;
        public static final int face_guide_mouth_anim = 0x7f070101;
        public static final int face_guide_pitch1 = 0x7f070102;
        public static final int face_guide_pitch10 = 0x7f070103;
        public static final int face_guide_pitch11 = 0x7f070104;
        public static final int face_guide_pitch12 = 0x7f070105;
        public static final int face_guide_pitch13 = 0x7f070106;
        public static final int face_guide_pitch2 = 0x7f070107;
        public static final int face_guide_pitch3 = 0x7f070108;
        public static final int face_guide_pitch4 = 0x7f070109;
        public static final int face_guide_pitch5 = 0x7f07010a;
        public static final int face_guide_pitch6 = 0x7f07010b;
        public static final int face_guide_pitch7 = 0x7f07010c;
        public static final int face_guide_pitch8 = 0x7f07010d;
        public static final int face_guide_pitch9 = 0x7f07010e;
        public static final int face_guide_pitch_anim = 0x7f07010f;
        public static final int face_guide_yaw1 = 0x7f070110;
        public static final int face_guide_yaw10 = 0x7f070111;
        public static final int face_guide_yaw11 = 0x7f070112;
        public static final int face_guide_yaw2 = 0x7f070113;
        public static final int face_guide_yaw3 = 0x7f070114;
        public static final int face_guide_yaw4 = 0x7f070115;
        public static final int face_guide_yaw5 = 0x7f070116;
        public static final int face_guide_yaw6 = 0x7f070117;
        public static final int face_guide_yaw7 = 0x7f070118;
        public static final int face_guide_yaw8 = 0x7f070119;
        public static final int face_guide_yaw9 = 0x7f07011a;
        public static final int face_guide_yaw_anim = 0x7f07011b;
        public static final int face_nav_button = 0x7f07011c;
        public static final int face_nav_dialog_button_shape = 0x7f07011d;
        public static final int face_nav_dialog_shape = 0x7f07011e;
        public static final int face_result_icon_fail = 0x7f07011f;
        public static final int face_result_icon_fail_bg = 0x7f070120;
        public static final int face_result_icon_ok = 0x7f070121;
        public static final int face_result_icon_ok_bg = 0x7f070122;
        public static final int face_title_bar_text_back_color = 0x7f070123;
        public static final int face_top_back = 0x7f070124;
        public static final int face_top_sound_off = 0x7f070125;
        public static final int face_top_sound_on = 0x7f070126;
        public static final int face_warning_exclamatory = 0x7f070127;
        public static final int ic_mtrl_chip_checked_black = 0x7f070128;
        public static final int ic_mtrl_chip_checked_circle = 0x7f070129;
        public static final int ic_mtrl_chip_close_circle = 0x7f07012a;
        public static final int ic_share_white = 0x7f07012b;
        public static final int icon_bottom_chat = 0x7f07012e;
        public static final int icon_bottom_dial = 0x7f07012f;
        public static final int icon_buy = 0x7f070130;
        public static final int icon_call = 0x7f070133;
        public static final int icon_chat = 0x7f070134;
        public static final int icon_checked_green = 0x7f070135;
        public static final int icon_dial_contact = 0x7f070136;
        public static final int icon_edit_text_label = 0x7f070137;
        public static final int icon_right_more_gred = 0x7f07013b;
        public static final int icon_right_more_white = 0x7f07013c;
        public static final int icon_search = 0x7f07013d;
        public static final int icon_search_small = 0x7f07013e;
        public static final int icon_shop = 0x7f07013f;
        public static final int icon_toast_error = 0x7f070140;
        public static final int icon_toast_success = 0x7f070141;
        public static final int icon_toast_warning = 0x7f070142;
        public static final int icon_user_info = 0x7f070143;
        public static final int icon_user_tag_company = 0x7f070144;
        public static final int icon_webview_refresh = 0x7f070145;
        public static final int list_item_normal = 0x7f070146;
        public static final int list_item_pressed = 0x7f070147;
        public static final int loading = 0x7f070148;
        public static final int move_in_phone_book = 0x7f070149;
        public static final int move_out_of_phone_book = 0x7f07014a;
        public static final int mtrl_snackbar_background = 0x7f07014b;
        public static final int mtrl_tabs_default_indicator = 0x7f07014c;
        public static final int navigation_empty_icon = 0x7f07014d;
        public static final int notification_action_background = 0x7f070151;
        public static final int notification_bg = 0x7f070152;
        public static final int notification_bg_low = 0x7f070153;
        public static final int notification_bg_low_normal = 0x7f070154;
        public static final int notification_bg_low_pressed = 0x7f070155;
        public static final int notification_bg_normal = 0x7f070156;
        public static final int notification_bg_normal_pressed = 0x7f070157;
        public static final int notification_icon_background = 0x7f070158;
        public static final int notification_template_icon_bg = 0x7f070159;
        public static final int notification_template_icon_low_bg = 0x7f07015a;
        public static final int notification_tile_bg = 0x7f07015b;
        public static final int notify_panel_notification_icon_bg = 0x7f07015c;
        public static final int page_bg = 0x7f07015d;
        public static final int pay_way_off_alisdk = 0x7f07015e;
        public static final int pay_way_off_bank = 0x7f07015f;
        public static final int pay_way_off_fysdk = 0x7f070160;
        public static final int pay_way_off_llsdk = 0x7f070161;
        public static final int pay_way_result_doing = 0x7f070162;
        public static final int pay_way_result_error = 0x7f070163;
        public static final int pay_way_result_suc = 0x7f070164;
        public static final int play_video = 0x7f070165;
        public static final int progress_loading_app = 0x7f070166;
        public static final int pulltorefresh_gif = 0x7f070167;
        public static final int pulltorefresh_gif_1 = 0x7f070168;
        public static final int pulltorefresh_gif_2 = 0x7f070169;
        public static final int real_name_lock = 0x7f07016b;
        public static final int rectangle_btn = 0x7f07016c;
        public static final int rectangle_btn_disable = 0x7f07016d;
        public static final int rectangle_btn_normal = 0x7f07016e;
        public static final int rectangle_btn_pressed = 0x7f07016f;
        public static final int rp_backcardpic = 0x7f070170;
        public static final int rp_backward = 0x7f070171;
        public static final int rp_frontcardpic = 0x7f070172;
        public static final int rp_hkpassport_bg = 0x7f070173;
        public static final int rp_ic_switch_camera = 0x7f070174;
        public static final int rp_paizhao = 0x7f070175;
        public static final int rp_passport_bg = 0x7f070176;
        public static final int rp_upperbodypic = 0x7f070177;
        public static final int search_grey = 0x7f070178;
        public static final int selector_00ac8b_to_018d72 = 0x7f070179;
        public static final int selector_btn_1 = 0x7f07017a;
        public static final int selector_btn_2 = 0x7f07017b;
        public static final int selector_btn_3 = 0x7f07017c;
        public static final int selector_btn_4 = 0x7f07017d;
        public static final int selector_fafafa_to_ebebeb = 0x7f07017e;
        public static final int selector_ff7901_to_e76801 = 0x7f07017f;
        public static final int selector_ffffff_to_cfcfcf = 0x7f070180;
        public static final int selector_green_grey_stroke_with_corners_px_2 = 0x7f070181;
        public static final int selector_rb_select_tag_bg = 0x7f070182;
        public static final int selector_stroke_cfcfcf_to_ffffff = 0x7f070183;
        public static final int shape_bg_circle_blue = 0x7f070184;
        public static final int shape_bg_circle_grey = 0x7f070185;
        public static final int shape_bg_circle_red = 0x7f070186;
        public static final int shape_bg_circle_red_stroke = 0x7f070187;
        public static final int shape_bg_circle_white = 0x7f070188;
        public static final int shape_bg_coner_blue_stoke = 0x7f07018a;
        public static final int shape_bg_coner_grey_stoke = 0x7f07018b;
        public static final int shape_btn_1_normal = 0x7f07018c;
        public static final int shape_btn_1_pressed = 0x7f07018d;
        public static final int shape_btn_2_normal = 0x7f07018e;
        public static final int shape_btn_2_pressed = 0x7f07018f;
        public static final int shape_btn_3_normal = 0x7f070190;
        public static final int shape_btn_3_pressed = 0x7f070191;
        public static final int shape_btn_4_normal = 0x7f070192;
        public static final int shape_btn_4_pressed = 0x7f070193;
        public static final int shape_btn_not_enable = 0x7f070194;
        public static final int shape_line_horizontal = 0x7f070196;
        public static final int shape_line_vertical = 0x7f070197;
        public static final int shape_menu_line = 0x7f070198;
        public static final int shape_progressbar_mini = 0x7f070199;
        public static final int shape_red_circle = 0x7f07019a;
        public static final int shape_red_oval = 0x7f07019b;
        public static final int shape_red_oval_long = 0x7f07019c;
        public static final int shape_solid_bottom_radius = 0x7f07019d;
        public static final int shape_stroke_00ac8b = 0x7f07019e;
        public static final int shape_stroke_00ac8b_transparent = 0x7f07019f;
        public static final int shape_stroke_cfcfcf = 0x7f0701a0;
        public static final int shape_stroke_ff7901 = 0x7f0701a1;
        public static final int shape_stroke_ffffff = 0x7f0701a2;
        public static final int shape_tag_00a0ff_solid = 0x7f0701a3;
        public static final int shape_tag_00a0ff_stroke = 0x7f0701a4;
        public static final int shape_tag_00ac8b_solid = 0x7f0701a5;
        public static final int shape_tag_00ac8b_stroke = 0x7f0701a6;
        public static final int shape_tag_03d3db_solid = 0x7f0701a7;
        public static final int shape_tag_03d3db_stroke = 0x7f0701a8;
        public static final int shape_tag_2876d1_solid = 0x7f0701a9;
        public static final int shape_tag_2876d1_stroke = 0x7f0701aa;
        public static final int shape_tag_f43530_solid = 0x7f0701ab;
        public static final int shape_tag_ff7901_solid = 0x7f0701ac;
        public static final int shape_tag_ff7901_stroke = 0x7f0701ad;
        public static final int shape_tag_ff9c00_solid = 0x7f0701ae;
        public static final int shape_tag_ff9c00_stroke = 0x7f0701af;
        public static final int space_line_h_color = 0x7f0701b0;
        public static final int text_333 = 0x7f0701b1;
        public static final int text_666 = 0x7f0701b2;
        public static final int tips_bg = 0x7f0701b3;
        public static final int toast_app_bg = 0x7f0701b4;
        public static final int toast_service_bg = 0x7f0701b5;
        public static final int tooltip_frame_dark = 0x7f0701b6;
        public static final int tooltip_frame_light = 0x7f0701b7;

        private drawable() {
        }
    }

    public static final class id {
        private id() {
        }
    }

    public static final class integer {
        private integer() {
        }
    }

    public static final class interpolator {
        private interpolator() {
        }
    }

    public static final class layout {
        private layout() {
        }
    }

    public static final class mipmap {
        private mipmap() {
        }
    }

    public static final class raw {
        private raw() {
        }
    }

    public static final class string {
        private string() {
        }
    }

    public static final class style {
        private style() {
        }
    }

    public static final class styleable {
        public static final int ActionBar[] = {2130903094, 2130903095, 2130903096, 2130903241, 2130903242, 2130903243, 2130903244, 2130903245, 2130903246, 2130903260, 2130903268, 2130903269, 2130903288, 2130903352, 2130903357, 2130903362, 2130903363, 2130903366, 2130903376, 2130903392, 2130903441, 2130903499, 2130903525, 2130903531, 2130903532, 2130903599, 2130903602, 2130903687, 2130903698};
        public static final int ActionBarLayout[] = {16842931};
        public static final int ActionMenuItemView[] = {16843071};
        public static final int ActionMenuView[] = new int[0];
        public static final int ActionMode[] = {2130903094, 2130903095, 2130903220, 2130903352, 2130903602, 2130903698};
        public static final int ActivityChooserView[] = {2130903300, 2130903379};
        public static final int AlertDialog[] = {16842994, 2130903169, 2130903170, 2130903430, 2130903431, 2130903489, 2130903570, 2130903571};
        public static final int AnimatedStateListDrawableCompat[] = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        public static final int AnimatedStateListDrawableItem[] = {16842960, 16843161};
        public static final int AnimatedStateListDrawableTransition[] = {16843161, 16843849, 16843850, 16843851};
        public static final int AppBarLayout[] = {16842964, 16843919, 16844096, 2130903288, 2130903301, 2130903422};
        public static final int AppBarLayoutStates[] = {2130903586, 2130903587, 2130903588, 2130903589};
        public static final int AppBarLayout_Layout[] = {2130903414, 2130903415};
        public static final int AppCompatImageView[] = {16843033, 2130903583, 2130903685, 2130903686};
        public static final int AppCompatSeekBar[] = {16843074, 2130903682, 2130903683, 2130903684};
        public static final int AppCompatTextHelper[] = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        public static final int AppCompatTextView[] = {16842804, 2130903088, 2130903089, 2130903090, 2130903091, 2130903092, 2130903273, 2130903274, 2130903275, 2130903276, 2130903278, 2130903279, 2130903280, 2130903281, 2130903328, 2130903331, 2130903339, 2130903401, 2130903423, 2130903646, 2130903674};
        public static final int AppCompatTheme[] = {16842839, 16842926, 2130903041, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903055, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903074, 2130903076, 2130903077, 2130903078, 2130903079, 2130903087, 2130903111, 2130903162, 2130903163, 2130903164, 2130903165, 2130903166, 2130903171, 2130903172, 2130903188, 2130903193, 2130903227, 2130903228, 2130903229, 2130903230, 2130903231, 2130903232, 2130903233, 2130903234, 2130903235, 2130903237, 2130903253, 2130903265, 2130903266, 2130903267, 2130903270, 2130903272, 2130903283, 2130903284, 2130903285, 2130903286, 2130903287, 2130903362, 2130903375, 2130903426, 2130903427, 2130903428, 2130903429, 2130903432, 2130903433, 2130903434, 2130903435, 2130903436, 2130903437, 2130903438, 2130903439, 2130903440, 2130903512, 2130903513, 2130903514, 2130903524, 2130903526, 2130903547, 2130903548, 2130903549, 2130903550, 2130903562, 2130903563, 2130903564, 2130903565, 2130903580, 2130903581, 2130903618, 2130903657, 2130903658, 2130903659, 2130903660, 2130903662, 2130903663, 2130903664, 2130903665, 2130903669, 2130903670, 2130903700, 2130903701, 2130903702, 2130903703, 2130903712, 2130903716, 2130903717, 2130903718, 2130903719, 2130903720, 2130903721, 2130903722, 2130903723, 2130903724, 2130903725};
        public static final int AutofitTextView[] = {2130903487, 2130903528, 2130903574};
        public static final int BottomAppBar[] = {2130903097, 2130903309, 2130903310, 2130903311, 2130903312, 2130903358};
        public static final int BottomNavigationView[] = {2130903288, 2130903386, 2130903388, 2130903390, 2130903391, 2130903395, 2130903396, 2130903397, 2130903400, 2130903454};
        public static final int BottomSheetBehavior_Layout[] = {2130903102, 2130903103, 2130903105, 2130903106};
        public static final int BubbleImageView[] = {2130903156, 2130903157, 2130903158, 2130903159, 2130903160, 2130903161};
        public static final int BusinessUserTypeFilterView[] = {2130903327};
        public static final int BusinessUserTypesView[] = {2130903713};
        public static final int ButtonBarLayout[] = {2130903080};
        public static final int CardView[] = {16843071, 16843072, 2130903176, 2130903177, 2130903178, 2130903179, 2130903180, 2130903181, 2130903247, 2130903248, 2130903249, 2130903250, 2130903251};
        public static final int Chip[] = {16842804, 16842923, 16843039, 16843087, 16843237, 2130903190, 2130903191, 2130903192, 2130903194, 2130903195, 2130903196, 2130903198, 2130903199, 2130903200, 2130903201, 2130903202, 2130903203, 2130903208, 2130903209, 2130903210, 2130903213, 2130903214, 2130903215, 2130903216, 2130903217, 2130903218, 2130903219, 2130903356, 2130903367, 2130903371, 2130903553, 2130903568, 2130903671, 2130903676};
        public static final int ChipGroup[] = {2130903189, 2130903204, 2130903205, 2130903206, 2130903572, 2130903573};
        public static final int CircleImageView[] = {2130903108, 2130903109, 2130903110};
        public static final int CollapsingToolbarLayout[] = {2130903224, 2130903225, 2130903252, 2130903302, 2130903303, 2130903304, 2130903305, 2130903306, 2130903307, 2130903308, 2130903557, 2130903559, 2130903591, 2130903687, 2130903688, 2130903699};
        public static final int CollapsingToolbarLayout_Layout[] = {2130903407, 2130903408};
        public static final int ColorStateListItem[] = {16843173, 16843551, 2130903081};
        public static final int CommonEmptyView[] = {2130903289, 2130903290, 2130903291, 2130903292, 2130903293, 2130903294};
        public static final int CompoundButton[] = {16843015, 2130903167, 2130903174, 2130903175};
        public static final int CoordinatorLayout[] = {2130903399, 2130903590};
        public static final int CoordinatorLayout_Layout[] = {16842931, 2130903404, 2130903405, 2130903406, 2130903409, 2130903411, 2130903412};
        public static final int DesignTheme[] = {2130903114, 2130903115};
        public static final int DrawerArrowToggle[] = {2130903085, 2130903086, 2130903099, 2130903226, 2130903277, 2130903342, 2130903579, 2130903678};
        public static final int FilterItemView[] = {2130903325, 2130903326};
        public static final int FloatingActionButton[] = {2130903097, 2130903098, 2130903107, 2130903288, 2130903313, 2130903314, 2130903356, 2130903365, 2130903450, 2130903530, 2130903553, 2130903568, 2130903709};
        public static final int FloatingActionButton_Behavior_Layout[] = {2130903101};
        public static final int FlowLayout[] = {2130903261, 2130903364, 2130903393, 2130903424, 2130903506, 2130903711};
        public static final int FlowLayout_LayoutParams[] = {2130903410, 2130903413, 2130903416};
        public static final int FontFamily[] = {2130903332, 2130903333, 2130903334, 2130903335, 2130903336, 2130903337};
        public static final int FontFamilyFont[] = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903330, 2130903338, 2130903339, 2130903340, 2130903708};
        public static final int ForegroundLinearLayout[] = {16843017, 16843264, 2130903341};
        public static final int FourButton[] = {2130903140, 2130903141, 2130903142, 2130903143, 2130903144, 2130903145, 2130903146, 2130903147, 2130903148, 2130903149, 2130903150, 2130903151, 2130903152, 2130903153, 2130903154, 2130903155, 2130903595};
        public static final int GradientColor[] = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int GradientColorItem[] = {16843173, 16844052};
        public static final int LinearLayoutCompat[] = {16842927, 16842948, 16843046, 16843047, 16843048, 2130903269, 2130903271, 2130903453, 2130903567};
        public static final int LinearLayoutCompat_Layout[] = {16842931, 16842996, 16842997, 16843137};
        public static final int ListPopupWindow[] = {16843436, 16843437};
        public static final int LoadingIndicatorView[] = {2130903377, 2130903378, 2130903449, 2130903451, 2130903486, 2130903488};
        public static final int MaterialButton[] = {16843191, 16843192, 16843193, 16843194, 2130903097, 2130903098, 2130903255, 2130903366, 2130903368, 2130903369, 2130903370, 2130903372, 2130903373, 2130903553, 2130903592, 2130903593};
        public static final int MaterialCardView[] = {2130903592, 2130903593};
        public static final int MaterialComponentsTheme[] = {2130903114, 2130903115, 2130903197, 2130903207, 2130903211, 2130903227, 2130903228, 2130903234, 2130903235, 2130903236, 2130903287, 2130903329, 2130903444, 2130903445, 2130903500, 2130903558, 2130903575, 2130903642, 2130903647, 2130903648, 2130903649, 2130903650, 2130903651, 2130903652, 2130903653, 2130903654, 2130903655, 2130903656, 2130903661, 2130903666, 2130903667, 2130903672};
        public static final int MaterialEditText[] = {2130903455, 2130903456, 2130903457, 2130903458, 2130903459, 2130903460, 2130903461, 2130903462, 2130903463, 2130903464, 2130903465, 2130903466, 2130903467, 2130903468, 2130903469, 2130903470, 2130903471, 2130903472, 2130903473, 2130903474, 2130903475, 2130903476, 2130903477, 2130903478, 2130903479, 2130903480, 2130903481, 2130903482, 2130903483, 2130903484, 2130903485};
        public static final int MenuGroup[] = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        public static final int MenuItem[] = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903054, 2130903072, 2130903073, 2130903083, 2130903240, 2130903372, 2130903373, 2130903504, 2130903566, 2130903704};
        public static final int MenuView[] = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903529, 2130903596};
        public static final int NavTitleBar[] = {2130903490, 2130903491, 2130903492, 2130903493, 2130903494, 2130903495, 2130903496, 2130903501};
        public static final int NavigationView[] = {16842964, 16842973, 16843039, 2130903288, 2130903351, 2130903386, 2130903387, 2130903389, 2130903391, 2130903394, 2130903397, 2130903454};
        public static final int NewCategoryView[] = {2130903383, 2130903577};
        public static final int PagerSlidingTabStrip[] = {2130903533, 2130903534, 2130903535, 2130903536, 2130903537, 2130903538, 2130903539, 2130903540, 2130903541, 2130903542, 2130903543, 2130903544};
        public static final int Panel[] = {2130903084, 2130903221, 2130903239, 2130903350, 2130903425, 2130903505, 2130903527, 2130903715};
        public static final int ParallaxScroll[] = {2130903082, 2130903212, 2130903380, 2130903515, 2130903516};
        public static final int ParallaxScrollView[] = {2130903517};
        public static final int PopupWindow[] = {16843126, 16843465, 2130903507};
        public static final int PopupWindowBackgroundState[] = {2130903585};
        public static final int RecycleListView[] = {2130903508, 2130903511};
        public static final int RecyclerView[] = {16842948, 16842987, 16842993, 2130903320, 2130903321, 2130903322, 2130903323, 2130903324, 2130903403, 2130903552, 2130903578, 2130903584};
        public static final int RoundCornerImageView[] = {2130903093, 2130903255, 2130903264};
        public static final int RoundProgressBar[] = {2130903443, 2130903446, 2130903502, 2130903503, 2130903554, 2130903555, 2130903556, 2130903594, 2130903668, 2130903673, 2130903675};
        public static final int ScrimInsetsFrameLayout[] = {2130903381};
        public static final int ScrollingViewBehavior_Layout[] = {2130903104};
        public static final int SearchView[] = {16842970, 16843039, 16843296, 16843364, 2130903213, 2130903238, 2130903262, 2130903345, 2130903374, 2130903402, 2130903545, 2130903546, 2130903560, 2130903561, 2130903598, 2130903603, 2130903714};
        public static final int Snackbar[] = {2130903575, 2130903576};
        public static final int SnackbarLayout[] = {16843039, 2130903288, 2130903447};
        public static final int Spinner[] = {16842930, 16843126, 16843131, 16843362, 2130903525};
        public static final int StateListDrawable[] = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        public static final int StateListDrawableItem[] = {16843161};
        public static final int SupplyAdRelatedFieldView[] = {2130903183, 2130903184, 2130903185, 2130903186, 2130903187, 2130903417, 2130903418, 2130903419, 2130903420, 2130903421};
        public static final int SwipeListView[] = {2130903604, 2130903605, 2130903606, 2130903607, 2130903608, 2130903609, 2130903610, 2130903611, 2130903612, 2130903613, 2130903614, 2130903615};
        public static final int SwitchCompat[] = {16843044, 16843045, 16843074, 2130903569, 2130903582, 2130903616, 2130903617, 2130903619, 2130903679, 2130903680, 2130903681, 2130903705, 2130903706, 2130903707};
        public static final int TabItem[] = {16842754, 16842994, 16843087};
        public static final int TabLayout[] = {2130903620, 2130903621, 2130903622, 2130903623, 2130903624, 2130903625, 2130903626, 2130903627, 2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903634, 2130903635, 2130903636, 2130903637, 2130903638, 2130903639, 2130903640, 2130903641, 2130903643, 2130903644, 2130903645};
        public static final int TextAppearance[] = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903331, 2130903339, 2130903646, 2130903674};
        public static final int TextInputLayout[] = {16842906, 16843088, 2130903116, 2130903117, 2130903118, 2130903119, 2130903120, 2130903121, 2130903122, 2130903123, 2130903124, 2130903256, 2130903257, 2130903258, 2130903259, 2130903298, 2130903299, 2130903353, 2130903354, 2130903355, 2130903359, 2130903360, 2130903361, 2130903518, 2130903519, 2130903520, 2130903521, 2130903522};
        public static final int ThemeEnforcement[] = {16842804, 2130903296, 2130903297};
        public static final int ThreeButton[] = {2130903125, 2130903126, 2130903127, 2130903128, 2130903129, 2130903130, 2130903131, 2130903132, 2130903133, 2130903134, 2130903135, 2130903136, 2130903137, 2130903138, 2130903139};
        public static final int TitleBar[] = {2130903040, 2130903173, 2130903597, 2130903695};
        public static final int Toolbar[] = {16842927, 16843072, 2130903168, 2130903222, 2130903223, 2130903241, 2130903242, 2130903243, 2130903244, 2130903245, 2130903246, 2130903441, 2130903442, 2130903448, 2130903454, 2130903497, 2130903498, 2130903525, 2130903599, 2130903600, 2130903601, 2130903687, 2130903689, 2130903690, 2130903691, 2130903692, 2130903693, 2130903694, 2130903696, 2130903697};
        public static final int View[] = {16842752, 16842970, 2130903509, 2130903510, 2130903677};
        public static final int ViewBackgroundHelper[] = {16842964, 2130903097, 2130903098};
        public static final int ViewStubCompat[] = {16842960, 16842994, 16842995};
        public static final int category_view[] = {2130903263, 2130903295, 2130903346, 2130903347, 2130903348, 2130903349, 2130903384, 2130903398};
        public static final int circle[] = {2130903315, 2130903317, 2130903318, 2130903319};
        public static final int circleFrameLayout[] = {2130903316};
        public static final int city_choose_view[] = {2130903385, 2130903710};
        public static final int square_imageview[] = {2130903100};
        public static final int upload_pic_view[] = {2130903075, 2130903452};

        private styleable() {
        }
    }

    public static final class xml {
        private xml() {
        }
    }
}
