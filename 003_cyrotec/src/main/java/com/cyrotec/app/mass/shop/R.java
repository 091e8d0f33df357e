package com.cyrotec.app.mass.shop;

public final class R {

    public static final class styleable {
        public static final int BubbleImageView_bubble_angle = 4;
        public static final int BubbleImageView_bubble_arrowHeight = 2;
        public static final int BubbleImageView_bubble_arrowLocation = 5;
        public static final int BubbleImageView_bubble_arrowOffset = 3;
        public static final int BubbleImageView_bubble_arrowTop = 0;
        public static final int BubbleImageView_bubble_arrowWidth = 1;
        public static final int BusinessUserTypeFilterView_filter_type = 0;
        public static final int BusinessUserTypesView_viewtype = 0;
        public static final int CircleImageView_border_color = 1;
        public static final int CircleImageView_border_overlay = 2;
        public static final int CircleImageView_border_width = 0;
        public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 1;
        public static final int FlowLayout_LayoutParams_layout_newLine = 0;
        public static final int FlowLayout_LayoutParams_layout_verticalSpacing = 2;
        public static final int FlowLayout_debugDraw = 3;
        public static final int FlowLayout_horizontalSpacing = 0;
        public static final int FlowLayout_orientation = 2;
        public static final int FlowLayout_verticalSpacing = 1;
        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
        public static final int ParallaxScrollView_parallexOffset = 0;
        public static final int ParallaxScroll_alpha_factor = 1;
        public static final int ParallaxScroll_circular_parallax = 4;
        public static final int ParallaxScroll_inner_parallax_factor = 2;
        public static final int ParallaxScroll_parallax_factor = 0;
        public static final int ParallaxScroll_parallax_views_num = 3;
        public static final int RoundCornerImageView_autofitRadius = 2;
        public static final int RoundCornerImageView_cornerRadius = 0;
        public static final int RoundCornerImageView_desaturateOnPress = 1;
        public static final int RoundProgressBar_marginTop = 7;
        public static final int RoundProgressBar_max = 8;
        public static final int RoundProgressBar_numColor = 5;
        public static final int RoundProgressBar_numSize = 6;
        public static final int RoundProgressBar_roundColor = 0;
        public static final int RoundProgressBar_roundProgressColor = 1;
        public static final int RoundProgressBar_roundWidth = 2;
        public static final int RoundProgressBar_style = 10;
        public static final int RoundProgressBar_textColor = 3;
        public static final int RoundProgressBar_textIsDisplayable = 9;
        public static final int RoundProgressBar_textSize = 4;
        public static final int SupplyAdRelatedFieldView_centerDescription = 5;
        public static final int SupplyAdRelatedFieldView_centerDrawableft = 8;
        public static final int SupplyAdRelatedFieldView_centerDrawablepadding = 9;
        public static final int SupplyAdRelatedFieldView_centerTextColor = 7;
        public static final int SupplyAdRelatedFieldView_centerTextSize = 6;
        public static final int SupplyAdRelatedFieldView_leftDescription = 0;
        public static final int SupplyAdRelatedFieldView_leftDrawableLeft = 3;
        public static final int SupplyAdRelatedFieldView_leftDrawablepadding = 4;
        public static final int SupplyAdRelatedFieldView_leftTextColor = 2;
        public static final int SupplyAdRelatedFieldView_leftTextSize = 1;
        public static final int SwipeListView_swipeActionLeft = 8;
        public static final int SwipeListView_swipeActionRight = 9;
        public static final int SwipeListView_swipeAnimationTime = 1;
        public static final int SwipeListView_swipeBackView = 6;
        public static final int SwipeListView_swipeCloseAllItemsWhenMoveList = 4;
        public static final int SwipeListView_swipeDrawableChecked = 10;
        public static final int SwipeListView_swipeDrawableUnchecked = 11;
        public static final int SwipeListView_swipeFrontView = 5;
        public static final int SwipeListView_swipeMode = 7;
        public static final int SwipeListView_swipeOffsetLeft = 2;
        public static final int SwipeListView_swipeOffsetRight = 3;
        public static final int SwipeListView_swipeOpenOnLongPress = 0;
        public static final int category_view_default_displayed_rows = 7;
        public static final int category_view_enables_corner_radius = 4;
        public static final int category_view_grid_horizontal_spacing = 3;
        public static final int category_view_grid_vertical_spacing = 2;
        public static final int category_view_grid_view_background = 5;
        public static final int category_view_grid_view_num_columns = 1;
        public static final int category_view_is_setting_main_categories = 0;
        public static final int category_view_item_text_size = 6;
        public static final int city_choose_view_is_show_markets = 0;
        public static final int city_choose_view_used_scene = 1;
        public static final int square_imageview_base_on = 0;
        public static final int upload_pic_view_add_pic_drawable = 0;
        public static final int upload_pic_view_max_count = 1;
        public static final int[] BubbleImageView = {
                0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
                0x7f010004, 0x7f010005
        };
        public static final int[] BusinessUserTypeFilterView = {
                0x7f010006
        };
        public static final int[] BusinessUserTypesView = {
                0x7f010007
        };
        public static final int[] CircleImageView = {
                0x7f010008, 0x7f010009, 0x7f01000a
        };
        public static final int[] FlowLayout = {
                0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e
        };
        public static final int[] FlowLayout_LayoutParams = {
                0x7f01000f, 0x7f010010, 0x7f010011
        };
        public static final int[] PagerSlidingTabStrip = {
                0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015,
                0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019,
                0x7f01001a, 0x7f01001b, 0x7f01001c
        };
        public static final int[] ParallaxScroll = {
                0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020,
                0x7f010021
        };
        public static final int[] ParallaxScrollView = {
                0x7f010022
        };
        public static final int[] RoundCornerImageView = {
                0x7f010023, 0x7f010024, 0x7f010025
        };
        public static final int[] RoundProgressBar = {
                0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029,
                0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d,
                0x7f01002e, 0x7f01002f, 0x7f010030
        };
        public static final int[] SupplyAdRelatedFieldView = {
                0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034,
                0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038,
                0x7f010039, 0x7f01003a
        };
        public static final int[] SwipeListView = {
                0x7f01003b, 0x7f01003c, 0x7f01003d, 0x7f01003e,
                0x7f01003f, 0x7f010040, 0x7f010041, 0x7f010042,
                0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046
        };
        public static final int[] category_view = {
                0x7f010047, 0x7f010048, 0x7f010049, 0x7f01004a,
                0x7f01004b, 0x7f01004c, 0x7f01004d, 0x7f01004e
        };
        public static final int[] city_choose_view = {
                0x7f01004f, 0x7f010050
        };
        public static final int[] square_imageview = {
                0x7f010051
        };
        public static final int[] upload_pic_view = {
                0x7f010052, 0x7f010053
        };

    }

    public static final class style {

        public static final int AppTheme = 0x7f0a0000;
        public static final int bo_1_v5 = 0x7f0a0001;
        public static final int bo_3 = 0x7f0a0002;
        public static final int btn_base_style = 0x7f0a0003;
        public static final int pop_ani_left_right = 0x7f0a0004;
        public static final int pop_anim = 0x7f0a0005;
        public static final int text_single_line = 0x7f0a0006;
        public static final int text_size28_color333333 = 0x7f0a0007;
        public static final int text_size28_color666666 = 0x7f0a0008;
        public static final int text_size28_color999999 = 0x7f0a0009;
        public static final int text_size28_colorff7901 = 0x7f0a000a;
        public static final int text_size32_color333333 = 0x7f0a000b;
        public static final int text_size32_color666666 = 0x7f0a000c;
        public static final int text_size32_color999999 = 0x7f0a000d;
        public static final int tg_18 = 0x7f0a000e;
        public static final int userAvatarImage = 0x7f0a000f;
        public static final int ymt_dialog_fullscreen = 0x7f0a0010;

    }

    public static final class string {
        public static final int ProductPropertyActivity_def_hint = 0x7f090000;
        public static final int ZhongAn_info = 0x7f090001;

        public static final int about_us = 0x7f090002;
        public static final int about_ymt = 0x7f090003;
        public static final int acticity_commoditydetail_string_queryprice = 0x7f090004;
        public static final int acticity_commoditydetail_string_queryprice_error = 0x7f090005;
        public static final int acticity_publish_commodity_contact = 0x7f090006;
        public static final int acticity_publish_commodity_cooperative_location = 0x7f090007;
        public static final int acticity_publish_commodity_cooperative_name = 0x7f090008;
        public static final int acticity_publish_commodity_cooperative_name_new = 0x7f090009;
        public static final int acticity_publish_commodity_enterprise_location = 0x7f09000a;
        public static final int acticity_publish_commodity_enterprise_name = 0x7f09000b;
        public static final int acticity_publish_commodity_enterprise_tel = 0x7f09000c;
        public static final int acticity_publish_commodity_mobile = 0x7f09000d;
        public static final int acticity_publish_commodity_spec = 0x7f09000e;
        public static final int acticity_publish_commodity_supply_status = 0x7f09000f;
        public static final int acticity_publish_provision_product_name = 0x7f090010;
        public static final int acticity_publish_purchaser_hint = 0x7f090011;
        public static final int acticity_publish_purchaser_name = 0x7f090012;
        public static final int acticity_purchase_detail_string_addr = 0x7f090013;
        public static final int acticity_purchase_detail_string_breed = 0x7f090014;
        public static final int acticity_purchase_detail_string_endtime = 0x7f090015;
        public static final int acticity_purchase_detail_string_other_pur = 0x7f090016;
        public static final int acticity_purchase_detail_string_product = 0x7f090017;
        public static final int acticity_purchase_detail_string_product_id = 0x7f090018;
        public static final int acticity_purchase_detail_string_purchaser_name = 0x7f090019;
        public static final int acticity_purchase_detail_string_qty = 0x7f09001a;
        public static final int acticity_purchase_detail_string_quote_cnt = 0x7f09001b;
        public static final int acticity_purchase_detail_string_require = 0x7f09001c;
        public static final int acticity_purchase_detail_string_spec = 0x7f09001d;
        public static final int action_settings = 0x7f09001e;
        public static final int actionbar_activity_not_found = 0x7f09001f;

        public static final int activity_apply_pickup_amount = 0x7f090020;
        public static final int activity_apply_pickup_amount_hint = 0x7f090021;
        public static final int activity_apply_pickup_bank = 0x7f090022;
        public static final int activity_apply_pickup_bank_info = 0x7f090023;
        public static final int activity_apply_pickup_confirm = 0x7f090024;
        public static final int activity_apply_pickup_desc = 0x7f090025;
        public static final int activity_apply_pickup_error = 0x7f090026;
        public static final int activity_apply_pickup_failed = 0x7f090027;
        public static final int activity_apply_pickup_failed2 = 0x7f090028;
        public static final int activity_apply_pickup_input_dialog_cancel = 0x7f090029;
        public static final int activity_apply_pickup_input_dialog_msg = 0x7f09002a;
        public static final int activity_apply_pickup_input_dialog_ok = 0x7f09002b;
        public static final int activity_apply_pickup_input_error = 0x7f09002c;
        public static final int activity_apply_pickup_input_error_2 = 0x7f09002d;
        public static final int activity_apply_pickup_max_amount = 0x7f09002e;
        public static final int activity_apply_pickup_max_refund_amount = 0x7f09002f;
        public static final int activity_apply_pickup_select_bank = 0x7f090030;
        public static final int activity_apply_pickup_success = 0x7f090031;
        public static final int activity_apply_pickup_title = 0x7f090032;
        public static final int activity_buyer_confirm_received_confirm = 0x7f090033;
        public static final int activity_buyer_confirm_received_failed = 0x7f090034;
        public static final int activity_buyer_confirm_received_hint = 0x7f090035;
        public static final int activity_buyer_confirm_received_hint_2 = 0x7f090036;
        public static final int activity_buyer_confirm_received_success = 0x7f090037;
        public static final int activity_buyer_confirm_received_title = 0x7f090038;

        public static final int activity_cash_back_flag_pickup = 0x7f090039;
        public static final int activity_cash_back_flag_refund = 0x7f09003a;
        public static final int activity_cash_back_no_data = 0x7f09003b;
        public static final int activity_cash_back_order = 0x7f09003c;
        public static final int activity_cash_back_title = 0x7f09003d;
        public static final int activity_cash_back_title_all = 0x7f09003e;
        public static final int activity_cash_back_title_cash_back = 0x7f09003f;
        public static final int activity_cash_back_title_rebate = 0x7f090040;
        public static final int activity_cash_back_type_cash = 0x7f090041;
        public static final int activity_cash_back_type_pickup = 0x7f090042;
        public static final int activity_cash_back_type_refund = 0x7f090043;
        public static final int activity_complete_provision_provider_description = 0x7f090044;
        public static final int activity_complete_provision_provider_pic_error = 0x7f090045;
        public static final int activity_complete_provision_provider_pic_hint = 0x7f090046;
        public static final int activity_complete_provision_provider_pic_need = 0x7f090047;
        public static final int activity_complete_provision_provider_titile = 0x7f090048;
        public static final int activity_credits_rules_1 = 0x7f090049;
        public static final int activity_credits_rules_2 = 0x7f09004a;
        public static final int activity_credits_rules_3 = 0x7f09004b;
        public static final int activity_credits_rules_info = 0x7f09004c;
        public static final int activity_credits_rules_title = 0x7f09004d;
        public static final int activity_id_verify_error = 0x7f09004e;
        public static final int activity_id_verify_ing = 0x7f09004f;
        public static final int activity_id_verify_net_error = 0x7f090050;
        public static final int activity_id_verify_not = 0x7f090051;
        public static final int activity_pickup_success_btn = 0x7f090052;
        public static final int activity_pickup_success_hint = 0x7f090053;
        public static final int activity_pickup_success_time_hint = 0x7f090054;
        public static final int activity_pickup_success_title = 0x7f090055;
        public static final int activity_pickup_time_hint = 0x7f090056;
        public static final int activity_publish_title_hint = 0x7f090057;
        public static final int activity_purchase_intention_tab_all = 0x7f090058;
        public static final int activity_purchase_intention_tab_doing = 0x7f090059;
        public static final int activity_purchase_intention_title_buyer = 0x7f09005a;
        public static final int activity_purchase_intention_title_seller = 0x7f09005b;
        public static final int activity_rating_0 = 0x7f09005c;
        public static final int activity_rating_1 = 0x7f09005d;
        public static final int activity_rating_2 = 0x7f09005e;
        public static final int activity_rating_3 = 0x7f09005f;
        public static final int activity_rating_4 = 0x7f090060;

        public static final int activity_rating_5 = 0x7f090061;
        public static final int activity_rating_btn_confirm = 0x7f090062;
        public static final int activity_rating_comment_error = 0x7f090063;
        public static final int activity_rating_comment_hint = 0x7f090064;
        public static final int activity_rating_content = 0x7f090065;
        public static final int activity_rating_error = 0x7f090066;
        public static final int activity_rating_fail = 0x7f090067;
        public static final int activity_rating_hint = 0x7f090068;
        public static final int activity_rating_net_error = 0x7f090069;
        public static final int activity_rating_order_id_empty_hint = 0x7f09006a;
        public static final int activity_rating_success = 0x7f09006b;
        public static final int activity_rating_title_provider = 0x7f09006c;
        public static final int activity_rating_title_purchase = 0x7f09006d;
        public static final int activity_rating_title_review_rate = 0x7f09006e;
        public static final int activity_rating_title_review_rate_opponent = 0x7f09006f;
        public static final int activity_refund_confirm = 0x7f090070;
        public static final int activity_refund_info = 0x7f090071;
        public static final int activity_refund_max_amount = 0x7f090072;
        public static final int activity_refund_min_amount = 0x7f090073;
        public static final int activity_refund_policy = 0x7f090074;
        public static final int activity_refund_rule = 0x7f090075;
        public static final int activity_refund_tips_1 = 0x7f090076;
        public static final int activity_refund_tips_2 = 0x7f090077;
        public static final int activity_refund_tips_3 = 0x7f090078;
        public static final int activity_refund_title = 0x7f090079;
        public static final int activity_refund_total_amount = 0x7f09007a;
        public static final int activity_title_bank = 0x7f09007b;
        public static final int activity_title_no = 0x7f09007c;
        public static final int activity_title_pos = 0x7f09007d;
        public static final int ad_fist_hint = 0x7f09007e;
        public static final int add_agen = 0x7f09007f;
        public static final int add_another_property = 0x7f090080;
        public static final int add_bank_account_tip = 0x7f090081;
        public static final int add_bank_account_tip_refund = 0x7f090082;
        public static final int add_bid_act_title = 0x7f090083;
        public static final int add_big_customer = 0x7f090084;
        public static final int add_collect_succeed = 0x7f090085;
        public static final int add_concern = 0x7f090086;
        public static final int add_default_bank_account_success = 0x7f090087;
        public static final int add_foucs = 0x7f090088;
        public static final int add_ka_product = 0x7f090089;
        public static final int add_more_customer = 0x7f09008a;
        public static final int add_more_customer_hint = 0x7f09008b;
        public static final int add_my_bank = 0x7f09008c;
        public static final int add_new_shipping_adress = 0x7f09008d;
        public static final int add_new_shipping_adress_home = 0x7f09008e;
        public static final int add_new_shipping_adress_supply = 0x7f09008f;
        public static final int add_payee_bank = 0x7f090090;
        public static final int add_product_concern_format = 0x7f090091;
        public static final int add_product_concern_max = 0x7f090092;
        public static final int add_product_exmple = 0x7f090093;
        public static final int add_receiver_info = 0x7f090094;
        public static final int address_choose_city = 0x7f090095;
        public static final int address_choose_county = 0x7f090096;
        public static final int address_choose_province = 0x7f090097;
        public static final int advertising_dun = 0x7f090098;
        public static final int agent_district = 0x7f090099;
        public static final int agent_fee = 0x7f09009a;
        public static final int agent_fee_example = 0x7f09009b;
        public static final int agent_fee_notice = 0x7f09009c;
        public static final int agent_product = 0x7f09009d;
        public static final int agricultural_news = 0x7f09009e;
        public static final int album = 0x7f09009f;
        public static final int alipay_payee_account = 0x7f0900a0;
        public static final int all = 0x7f0900a1;
        public static final int all_Province = 0x7f0900a2;
        public static final int all_location = 0x7f0900a3;
        public static final int all_message_loaded = 0x7f0900a4;
        public static final int all_product_loaded = 0x7f0900a5;
        public static final int all_refresh_success = 0x7f0900a6;
        public static final int all_refreshed = 0x7f0900a7;
        public static final int already_bid_to = 0x7f0900a8;
        public static final int alredy_have = 0x7f0900a9;
        public static final int amount = 0x7f0900aa;
        public static final int amount_input_dest = 0x7f0900ab;
        public static final int amount_too_small_order = 0x7f0900ac;
        public static final int apeal_comment_hint = 0x7f0900ad;
        public static final int apealed = 0x7f0900ae;
        public static final int app_name = 0x7f0900af;
        public static final int area = 0x7f0900b0;
        public static final int as = 0x7f0900b1;
        public static final int assessment_num = 0x7f0900b2;
        public static final int attation = 0x7f0900b3;
        public static final int audio_file_not_exit = 0x7f0900b4;
        public static final int audio_file_upload_failed = 0x7f0900b5;
        public static final int audio_file_uploaded = 0x7f0900b6;
        public static final int audio_record_hint = 0x7f0900b7;
        public static final int auth_info = 0x7f0900b8;
        public static final int authed_list = 0x7f0900b9;
        public static final int back = 0x7f0900ba;
        public static final int back_photo = 0x7f0900bb;
        public static final int back_photo_error = 0x7f0900bc;
        public static final int back_to_business = 0x7f0900bd;
        public static final int bank_account_account_name_length = 0x7f0900be;
        public static final int bank_account_account_no_length = 0x7f0900bf;
        public static final int bank_account_add_duplicated = 0x7f0900c0;
        public static final int bank_account_add_success = 0x7f0900c1;
        public static final int bank_account_binding_error = 0x7f0900c2;
        public static final int bank_account_check_status_failed = 0x7f0900c3;
        public static final int bank_account_choose_bank = 0x7f0900c4;
        public static final int bank_account_choose_location = 0x7f0900c5;
        public static final int bank_account_default_account = 0x7f0900c6;
        public static final int bank_account_delete_success = 0x7f0900c7;
        public static final int bank_account_detail_bank_account_name_title = 0x7f0900c8;
        public static final int bank_account_detail_bank_branch_title = 0x7f0900c9;
        public static final int bank_account_detail_bank_name_title = 0x7f0900ca;
        public static final int bank_account_detail_card_no_title = 0x7f0900cb;
        public static final int bank_account_fill_account_name = 0x7f0900cc;
        public static final int bank_account_fill_account_no = 0x7f0900cd;
        public static final int bank_account_fill_bank_branch = 0x7f0900ce;
        public static final int bank_account_fill_bank_branch_invalid = 0x7f0900cf;
        public static final int bank_account_real_name_verify_not_success = 0x7f0900d0;
        public static final int bank_account_set_default_success = 0x7f0900d1;
        public static final int bank_list_page_reminder_top = 0x7f0900d2;
        public static final int bank_name = 0x7f0900d3;
        public static final int bank_number = 0x7f0900d4;
        public static final int bank_order = 0x7f0900d5;
        public static final int be_more_exactly = 0x7f0900d6;
        public static final int bid = 0x7f0900d7;
        public static final int bid_buyer_location = 0x7f0900d8;
        public static final int bid_cnt = 0x7f0900d9;
        public static final int bid_create_order_confirm = 0x7f0900da;
        public static final int bid_create_order_tip = 0x7f0900db;
        public static final int bid_create_order_tv1 = 0x7f0900dc;
        public static final int bid_create_order_tv2 = 0x7f0900dd;
        public static final int bid_detail = 0x7f0900de;
        public static final int bid_detail_page_title = 0x7f0900df;
        public static final int bid_detail_pre_pay_title = 0x7f0900e0;
        public static final int bid_err = 0x7f0900e1;
        public static final int bid_for_purchase_amount = 0x7f0900e2;
        public static final int bid_for_purchase_due_total_price = 0x7f0900e3;
        public static final int bid_for_purchase_unit_price = 0x7f0900e4;

    }
}
