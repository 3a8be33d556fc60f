package com.taobao.interactive.sdk;

public final class R {
    public static final class anim {
        public static final int goods_close_left_to_right = 2131034153;
        public static final int goods_close_to_down = 2131034154;
        public static final int goods_open_right_to_left = 2131034155;
        public static final int goods_open_to_up = 2131034156;
        public static final int huichang_elevator_back_rotate = 2131034157;
        public static final int huichang_elevator_first_rotate = 2131034158;

        public anim() {
        }
    }

    public static final class attr {
        public static final int angle = 2130772775;
        public static final int auto_start = 2130772769;
        public static final int base_alpha = 2130772770;
        public static final int dropoff = 2130772776;
        public static final int duration = 2130772771;
        public static final int fixed_height = 2130772778;
        public static final int fixed_width = 2130772777;
        public static final int intensity = 2130772779;
        public static final int layoutManager = 2130772739;
        public static final int relative_height = 2130772781;
        public static final int relative_width = 2130772780;
        public static final int repeat_count = 2130772772;
        public static final int repeat_delay = 2130772773;
        public static final int repeat_mode = 2130772774;
        public static final int reverseLayout = 2130772741;
        public static final int shape = 2130772782;
        public static final int spanCount = 2130772740;
        public static final int stackFromEnd = 2130772742;
        public static final int thumb = 2130772646;
        public static final int tilt = 2130772783;

        public attr() {
        }
    }

    public static final class color {
        public static final int avsdk_progress = 2131624005;
        public static final int avsdk_white = 2131624006;
        public static final int avsdk_white_a = 2131624007;
        public static final int avsdk_white_b = 2131624008;
        public static final int detail_action_bar_divider_bg = 2131624100;
        public static final int dw_interactive_black_error = 2131624106;
        public static final int dw_interactive_sdk_black_12 = 2131624107;
        public static final int dw_interactive_sdk_black_40 = 2131624108;
        public static final int dw_interactive_sdk_black_50 = 2131624109;
        public static final int dw_interactive_sdk_black_60 = 2131624110;
        public static final int dw_interactive_sdk_black_a = 2131624111;
        public static final int dw_interactive_sdk_gray_a = 2131624112;
        public static final int dw_interactive_sdk_gray_b = 2131624113;
        public static final int dw_interactive_sdk_orange_50 = 2131624114;
        public static final int dw_interactive_sdk_orange_a = 2131624115;
        public static final int dw_interactive_sdk_progress = 2131624116;
        public static final int dw_interactive_sdk_red_a = 2131624117;
        public static final int dw_interactive_sdk_transparent = 2131624118;
        public static final int dw_interactive_sdk_white = 2131624119;
        public static final int dw_interactive_sdk_white_30 = 2131624120;
        public static final int dw_interactive_sdk_white_60 = 2131624121;
        public static final int dw_interactive_sdk_white_a = 2131624122;
        public static final int dw_interactive_sdk_white_b = 2131624123;
        public static final int dw_loading_back = 2131624124;
        public static final int dw_tbavsdk_black_a = 2131624125;
        public static final int hiv_danmaku_dialog_bg_color = 2131624145;
        public static final int hiv_shadow_black = 2131624146;
        public static final int ict_grey_dash_line = 2131624147;
        public static final int tbavsdk_white_b = 2131624235;
        public static final int transparent_black = 2131624248;

        public color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131427356;
        public static final int activity_vertical_margin = 2131427427;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131427592;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131427593;
        public static final int item_touch_helper_swipe_escape_velocity = 2131427594;

        public dimen() {
        }
    }

    public static final class drawable {
        public static final int actionsheet_button_cancel_bg = 2130837592;
        public static final int actionsheet_button_first_bg = 2130837593;
        public static final int actionsheet_button_last_bg = 2130837594;
        public static final int actionsheet_button_normal_bg = 2130837595;
        public static final int avsdk_custom_seekbar = 2130837644;
        public static final int avsdk_rect_round_white_stoke = 2130837645;
        public static final int avsdk_video_btn_pause = 2130837646;
        public static final int avsdk_video_btn_start = 2130837647;
        public static final int avsdk_video_fullscreen = 2130837648;
        public static final int avsdk_video_play_bg = 2130837649;
        public static final int avsdk_video_progress_thumb = 2130837650;
        public static final int avsdk_video_unfullscreen = 2130837651;
        public static final int badge = 2130837654;
        public static final int dw_anchor_view_shape = 2130837831;
        public static final int dw_back_bt = 2130837832;
        public static final int dw_backcover_goshop = 2130837833;
        public static final int dw_backcover_refresh = 2130837834;
        public static final int dw_backcover_replay = 2130837835;
        public static final int dw_backcover_round_down = 2130837836;
        public static final int dw_backcover_round_up = 2130837837;
        public static final int dw_backcover_share = 2130837838;
        public static final int dw_bubble_item = 2130837839;
        public static final int dw_close_icon = 2130837840;
        public static final int dw_close_view_shape = 2130837841;
        public static final int dw_comprehension_progress_shape = 2130837842;
        public static final int dw_danma_edit_send = 2130837843;
        public static final int dw_danmaku_close_icon = 2130837844;
        public static final int dw_danmaku_open_icon = 2130837845;
        public static final int dw_floatview_close_icon = 2130837846;
        public static final int dw_frontcover_playtimes = 2130837847;
        public static final int dw_gesture_background_progressbar_shape = 2130837848;
        public static final int dw_gesture_bright = 2130837849;
        public static final int dw_gesture_progress_decrease = 2130837850;
        public static final int dw_gesture_progress_increase = 2130837851;
        public static final int dw_gesture_progressbar_shape = 2130837852;
        public static final int dw_gesture_shape = 2130837853;
        public static final int dw_gesture_volume = 2130837854;
        public static final int dw_gif_frontcover_icon = 2130837855;
        public static final int dw_goodslist_addcart_icon = 2130837856;
        public static final int dw_goodslist_close_icon = 2130837857;
        public static final int dw_goodslist_icon = 2130837858;
        public static final int dw_goodslist_indicator_icon = 2130837859;
        public static final int dw_goodslist_indicator_selected = 2130837860;
        public static final int dw_goodslist_indicator_unselected = 2130837861;
        public static final int dw_goodslist_loadmore = 2130837862;
        public static final int dw_goshop_background = 2130837863;
        public static final int dw_goshop_icon = 2130837864;
        public static final int dw_hiv_appreciate_btn = 2130837865;
        public static final int dw_hiv_appreciate_light_btn = 2130837866;
        public static final int dw_hiv_backcover_goods = 2130837867;
        public static final int dw_hiv_backcover_goshare = 2130837868;
        public static final int dw_hiv_backcover_goshop = 2130837869;
        public static final int dw_hiv_backcover_replay = 2130837870;
        public static final int dw_hiv_danmaku_btn = 2130837871;
        public static final int dw_hiv_shop_btn = 2130837872;
        public static final int dw_ic_enter_shop = 2130837873;
        public static final int dw_ic_muted = 2130837874;
        public static final int dw_ic_not_muted = 2130837875;
        public static final int dw_icon_shape = 2130837876;
        public static final int dw_logo_0 = 2130837877;
        public static final int dw_logo_1 = 2130837878;
        public static final int dw_logo_2 = 2130837879;
        public static final int dw_logo_3 = 2130837880;
        public static final int dw_logo_big0 = 2130837881;
        public static final int dw_logo_big1 = 2130837882;
        public static final int dw_logo_big2 = 2130837883;
        public static final int dw_logo_big3 = 2130837884;
        public static final int dw_logo_mask = 2130837885;
        public static final int dw_mute_open = 2130837886;
        public static final int dw_netflow_free_draw_icon = 2130837887;
        public static final int dw_notify_bar_bg = 2130837888;
        public static final int dw_playcontroller_textview_background = 2130837889;
        public static final int dw_scrollbar_vertical_thumb = 2130837890;
        public static final int dw_sp_rect_round_white_stoke = 2130837891;
        public static final int dw_sp_rect_round_white_stoke_radius30 = 2130837892;
        public static final int dw_tag_test_shape = 2130837893;
        public static final int dw_tbavsdk_custom_seekbar = 2130837894;
        public static final int dw_video_frontcover_bottom_background = 2130837895;
        public static final int dw_video_play_background = 2130837896;
        public static final int dw_video_progress_thumb = 2130837897;
        public static final int gradient_yellow_bg = 2130837906;
        public static final int hiv_alarm_icon = 2130837911;
        public static final int hiv_danmaku_input_edittext_bg = 2130837912;
        public static final int hiv_danmaku_input_exittext_normal = 2130837913;
        public static final int hiv_menu_icon = 2130837914;
        public static final int hiv_menu_window_bg = 2130837915;
        public static final int hiv_share_icon = 2130837916;
        public static final int huichang_elevator_location = 2130837929;
        public static final int huichang_elevator_pulldown = 2130837930;
        public static final int huichang_nearlyaround_tv_bg = 2130837931;
        public static final int media_play_bottom_controller_background = 2130838240;
        public static final int mediaplay_sdk_fullscreen = 2130838241;
        public static final int mediaplay_sdk_pause = 2130838242;
        public static final int mediaplay_sdk_play = 2130838243;
        public static final int mediaplay_sdk_unfullscreen = 2130838244;
        public static final int nearlyaround = 2130838293;
        public static final int tbavsdk_video_fullscreen = 2130838440;
        public static final int tbavsdk_video_loading = 2130838441;
        public static final int tbavsdk_video_pause = 2130838442;
        public static final int tbavsdk_video_play = 2130838443;
        public static final int tbavsdk_video_unfullscreen = 2130838444;
        public static final int wa_content_error_logo = 2130838607;

        public drawable() {
        }
    }

    public static final class id {
        public static final int action_sheet_index = 2131820550;
        public static final int action_sheet_msg = 2131820551;
        public static final int btn_action_sheet_action = 2131820808;
        public static final int btn_action_sheet_cancel = 2131820810;
        public static final int countdown_day = 2131822029;
        public static final int countdown_day_hint = 2131822030;
        public static final int countdown_hour = 2131822031;
        public static final int countdown_hour_hint = 2131822032;
        public static final int countdown_min = 2131822033;
        public static final int countdown_min_hint = 2131822034;
        public static final int countdown_sec = 2131822035;
        public static final int countdown_sec_hint = 2131822036;
        public static final int countdown_title = 2131822028;
        public static final int cw_0 = 2131820727;
        public static final int cw_180 = 2131820728;
        public static final int cw_270 = 2131820729;
        public static final int cw_90 = 2131820730;
        public static final int degrade_layout = 2131824220;
        public static final int dot = 2131821729;
        public static final int downMongolia = 2131821694;
        public static final int downText = 2131822040;
        public static final int dw_addcart_icon = 2131821764;
        public static final int dw_anchor_view = 2131821696;
        public static final int dw_backcover_function = 2131821703;
        public static final int dw_backcover_goshop = 2131821699;
        public static final int dw_backcover_goto_recent_favorites = 2131821701;
        public static final int dw_backcover_goto_recent_favorites_textview = 2131821702;
        public static final int dw_backcover_recyclerView = 2131821704;
        public static final int dw_backcover_refresh_layout = 2131821700;
        public static final int dw_backcover_replay = 2131821697;
        public static final int dw_backcover_share = 2131821698;
        public static final int dw_backcover_video_item_pathview = 2131821708;
        public static final int dw_backcover_video_item_videocover = 2131821705;
        public static final int dw_backcover_video_item_videoextends = 2131821706;
        public static final int dw_backcover_video_item_videotitle = 2131821707;
        public static final int dw_controller_back_bt = 2131823771;
        public static final int dw_danma_normal_edit = 2131821710;
        public static final int dw_danma_normal_edit_root = 2131821709;
        public static final int dw_danma_normal_edit_send = 2131821711;
        public static final int dw_event_view_container = 2131823770;
        public static final int dw_frontcover_bottom_layout = 2131821758;
        public static final int dw_frontcover_bottom_playtimes_layout = 2131821759;
        public static final int dw_frontcover_bottom_playtimes_textview = 2131821760;
        public static final int dw_frontcover_bottom_videoduration_textview = 2131821761;
        public static final int dw_frontcover_cover = 2131821757;
        public static final int dw_gesture_background_progress = 2131821715;
        public static final int dw_gesture_bright = 2131821712;
        public static final int dw_gesture_bright_img = 2131821713;
        public static final int dw_gesture_bright_progress = 2131821714;
        public static final int dw_gesture_progress = 2131821716;
        public static final int dw_gesture_progress_img = 2131821717;
        public static final int dw_gesture_progress_tv = 2131821718;
        public static final int dw_gesture_volume = 2131821719;
        public static final int dw_gesture_volume_img = 2131821720;
        public static final int dw_gesture_volume_progress = 2131821721;
        public static final int dw_gif_frontcover_cover = 2131821722;
        public static final int dw_gif_frontcover_icon = 2131821723;
        public static final int dw_goodslist_close_icon = 2131821738;
        public static final int dw_goodslist_govideo_icon = 2131821735;
        public static final int dw_goodslist_indicator_layout = 2131821737;
        public static final int dw_goodslist_item_addcart_icon = 2131821732;
        public static final int dw_goodslist_item_pic = 2131821730;
        public static final int dw_goodslist_item_price = 2131821733;
        public static final int dw_goodslist_item_title = 2131821731;
        public static final int dw_goodslist_loadmore_pic = 2131821739;
        public static final int dw_goodslist_recyclerview = 2131821740;
        public static final int dw_goodslist_root_layout = 2131821734;
        public static final int dw_goodslist_viewpager_layout = 2131821736;
        public static final int dw_tag_shimmer = 2131821762;
        public static final int dw_tag_text = 2131821763;
        public static final int dw_toast_tv = 2131821770;
        public static final int et_danmaku_input = 2131822021;
        public static final int fl_bottom_container = 2131820555;
        public static final int fl_hiv_goods_root = 2131821756;
        public static final int follow_event_callback = 2131820556;
        public static final int follow_subscriber_instance = 2131820557;
        public static final int good_price_name = 2131821755;
        public static final int gridView = 2131821695;
        public static final int horizontalscroll = 2131822039;
        public static final int huichang_marquee_layout = 2131822044;
        public static final int huichang_marquee_scroll_view = 2131822043;
        public static final int img_addcart_icon = 2131821753;
        public static final int img_pic = 2131821751;
        public static final int img_player_control_video_ext_data_appreciate = 2131821741;
        public static final int img_player_control_video_ext_data_appreciate_text = 2131821742;
        public static final int img_player_control_video_ext_data_goods_list = 2131821743;
        public static final int img_player_control_video_ext_data_goods_list_text = 2131821744;
        public static final int img_player_control_video_ext_data_share = 2131821749;
        public static final int img_promotion = 2131821752;
        public static final int item_touch_helper_previous_elevation = 2131820561;
        public static final int itembar = 2131822038;
        public static final int iv_appreciate = 2131821726;
        public static final int iv_bag = 2131821500;
        public static final int linear = 2131820731;
        public static final int linear_bg = 2131822037;
        public static final int ll_bottom = 2131821003;
        public static final int ll_player_control_top_bar_enter_shop = 2131821747;
        public static final int ll_player_control_video_ext_data_container = 2131821724;
        public static final int ll_price_part = 2131821754;
        public static final int ll_up = 2131821725;
        public static final int loc_icon = 2131822048;
        public static final int loc_text = 2131822049;
        public static final int ly_action_sheet_container = 2131820809;
        public static final int mediaplay_controller_current_time = 2131823523;
        public static final int mediaplay_controller_layout = 2131823522;
        public static final int mediaplay_controller_seekBar = 2131823524;
        public static final int mediaplay_controller_total_time = 2131823525;
        public static final int nearlyaround_linear = 2131822047;
        public static final int nearlyaround_title = 2131822045;
        public static final int nearlyaround_title1 = 2131822046;
        public static final int pullButton = 2131822041;
        public static final int pullImage = 2131822042;
        public static final int radial = 2131820732;
        public static final int recycler_view = 2131821750;
        public static final int restart = 2131820725;
        public static final int reverse = 2131820726;
        public static final int rl_player_control_top_bar_btn_group_container = 2131821745;
        public static final int root_layout = 2131824219;
        public static final int search_error_text = 2131823741;
        public static final int tabbar_image = 2131820582;
        public static final int target_screen_type = 2131820586;
        public static final int tbavsdk_video_error_notice_layout = 2131821766;
        public static final int tbavsdk_video_loading = 2131821765;
        public static final int tbavsdk_video_notice_tv = 2131821767;
        public static final int tbavsdk_video_retry_tv = 2131821768;
        public static final int tbavsdk_video_silence_progress = 2131821769;
        public static final int transform_3d_preview = 2131820594;
        public static final int tv_appreciate_text = 2131821727;
        public static final int tv_bag_text = 2131821728;
        public static final int tv_danmaku_send_btn = 2131822022;
        public static final int tv_player_control_top_bar_enter_shop = 2131821748;
        public static final int tv_player_control_top_bar_user_nick = 2131821746;
        public static final int tv_price = 2131820974;
        public static final int tv_title = 2131821272;
        public static final int upMongolia = 2131824135;
        public static final int video_controller_close = 2131823772;
        public static final int video_controller_current_time = 2131821507;
        public static final int video_controller_danmaku_icon = 2131823773;
        public static final int video_controller_fullscreen = 2131821511;
        public static final int video_controller_goodslist_icon = 2131823774;
        public static final int video_controller_layout = 2131821504;
        public static final int video_controller_play_btn = 2131821506;
        public static final int video_controller_play_layout = 2131821505;
        public static final int video_controller_playrate_icon = 2131821510;
        public static final int video_controller_seekBar = 2131821508;
        public static final int video_controller_total_time = 2131821509;
        public static final int wa_common_error_text = 2131824218;
        public static final int wa_content_error_root = 2131824217;
        public static final int weex_render_view = 2131820607;
        public static final int weex_view_source = 2131820608;
        public static final int wx_fragment_error = 2131820609;

        public id() {
        }
    }

    public static final class layout {
        public static final int actionsheet_button = 2130968606;
        public static final int actionsheet_container = 2130968607;
        public static final int avsdk_video_bottom_controller = 2130968745;
        public static final int downpop_window = 2130968815;
        public static final int dw_anchor_view_layout = 2130968816;
        public static final int dw_backcover_function_layout = 2130968817;
        public static final int dw_backcover_refresh_item = 2130968818;
        public static final int dw_backcover_video_detail_layout = 2130968819;
        public static final int dw_backcover_video_item = 2130968820;
        public static final int dw_danma_normal_edit_layout = 2130968821;
        public static final int dw_danma_write_layout = 2130968822;
        public static final int dw_gesture_bright_layout = 2130968823;
        public static final int dw_gesture_progress_layout = 2130968824;
        public static final int dw_gesture_volume_layout = 2130968825;
        public static final int dw_gif_frontcover = 2130968826;
        public static final int dw_goodslist_icon_layout = 2130968827;
        public static final int dw_goodslist_indicator_layout = 2130968828;
        public static final int dw_goodslist_item_landscape_layout = 2130968829;
        public static final int dw_goodslist_item_portrait_layout = 2130968830;
        public static final int dw_goodslist_layout = 2130968831;
        public static final int dw_goodslist_loadmore_layout = 2130968832;
        public static final int dw_goodslist_portriatfull_layout = 2130968833;
        public static final int dw_hiv_player_control_ext_data_bar = 2130968834;
        public static final int dw_hiv_player_control_top_bar_full_screen = 2130968835;
        public static final int dw_hiv_pop_goods = 2130968836;
        public static final int dw_hiv_pop_goods_item = 2130968837;
        public static final int dw_hiv_pop_goods_portrait = 2130968838;
        public static final int dw_interactive_frontcover = 2130968839;
        public static final int dw_tag_text_layout = 2130968840;
        public static final int dw_tbavsdk_video_notice = 2130968841;
        public static final int dw_tbavsdk_video_silence = 2130968842;
        public static final int dw_toast = 2130968843;
        public static final int hiv_danmaku_input_dialog = 2130968908;
        public static final int huichang_countdown_layout = 2130968911;
        public static final int huichang_elevator_layout = 2130968912;
        public static final int huichang_marquee_layout = 2130968913;
        public static final int huichang_nearlyaround_layout = 2130968914;
        public static final int huichang_tbelevatortext_layout = 2130968915;
        public static final int media_play_bottom_controller = 2130969335;
        public static final int search_error = 2130969402;
        public static final int search_progress = 2130969403;
        public static final int tbavsdk_hiv_video_top_controller = 2130969416;
        public static final int tbavsdk_video_bottom_controller = 2130969417;
        public static final int tbavsdk_video_top_controller = 2130969418;
        public static final int uppop_window = 2130969531;
        public static final int weex_content_error = 2130969564;
        public static final int weex_degrade_layout = 2130969565;
        public static final int weex_root_layout = 2130969566;

        public layout() {
        }
    }

    public static final class string {
        public static final int action_sheet_cancel_title = 2131361956;
        public static final int app_name = 2131362125;
        public static final int avsdk_defaulttime = 2131362198;
        public static final int avsdk_mobile_network_hint = 2131362199;
        public static final int avsdk_status_error_hang = 2131362200;
        public static final int dw_tbavsdk_error_io = 2131362364;
        public static final int dw_tbavsdk_networktips = 2131362365;
        public static final int dw_tbavsdk_networktips_cache_available = 2131362366;
        public static final int dw_tbavsdk_networktips_free = 2131362367;
        public static final int dw_tbavsdk_networktips_nowifi = 2131362368;
        public static final int dw_tbavsdk_retry_video = 2131362369;
        public static final int dw_tbavsdk_video_error_audit_error = 2131362370;
        public static final int dw_tbavsdk_video_error_for_no_copyright = 2131362371;
        public static final int dw_tbavsdk_video_error_for_server = 2131362372;
        public static final int dw_tbavsdk_video_error_noexist = 2131362373;
        public static final int mediaplay_defaulttime = 2131362669;
        public static final int mediaplay_playrate = 2131362670;
        public static final int mediaplay_playrate_high = 2131362671;
        public static final int mediaplay_playrate_normal = 2131362672;
        public static final int mediaplay_playrate_uphigh = 2131362673;
        public static final int tbavsdk_cancel_play = 2131363357;
        public static final int tbavsdk_continue_play = 2131363358;
        public static final int tbavsdk_danmaku_close = 2131363359;
        public static final int tbavsdk_danmaku_open = 2131363360;
        public static final int tbavsdk_defaulttime = 2131363361;
        public static final int tbavsdk_goods = 2131363362;
        public static final int tbavsdk_network_nowifi = 2131363363;
        public static final int tbavsdk_network_nowifi_notice = 2131363364;
        public static final int tbavsdk_nonetwork_error_state = 2131363365;
        public static final int tbavsdk_playrate = 2131363366;
        public static final int tbavsdk_playrate_high = 2131363367;
        public static final int tbavsdk_playrate_low = 2131363368;
        public static final int tbavsdk_playrate_normal = 2131363369;

        public string() {
        }
    }

    public static final class style {
        public static final int ActionSheetStyle = 2131493026;
        public static final int AppBaseTheme = 2131493047;
        public static final int AppTheme = 2131493048;
        public static final int DWTransparent = 2131493159;
        public static final int PopupAnimation = 2131493178;

        public style() {
        }
    }

    public static final class styleable {
        public static final int NavSeekBar_thumb = 0;
        public static final int[] NavSeekBar = new int[]{2130772646};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 6;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 9;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 10;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 7;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 8;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
        public static final int[] RecyclerView = new int[]{16842948, 16842993, 2130772739, 2130772740, 2130772741, 2130772742, 2130772743, 2130772744, 2130772745, 2130772746, 2130772747};
        public static final int ShimmerFrameLayout_angle = 6;
        public static final int ShimmerFrameLayout_auto_start = 0;
        public static final int ShimmerFrameLayout_base_alpha = 1;
        public static final int ShimmerFrameLayout_dropoff = 7;
        public static final int ShimmerFrameLayout_duration = 2;
        public static final int ShimmerFrameLayout_fixed_height = 9;
        public static final int ShimmerFrameLayout_fixed_width = 8;
        public static final int ShimmerFrameLayout_intensity = 10;
        public static final int ShimmerFrameLayout_relative_height = 12;
        public static final int ShimmerFrameLayout_relative_width = 11;
        public static final int ShimmerFrameLayout_repeat_count = 3;
        public static final int ShimmerFrameLayout_repeat_delay = 4;
        public static final int ShimmerFrameLayout_repeat_mode = 5;
        public static final int ShimmerFrameLayout_shape = 13;
        public static final int ShimmerFrameLayout_tilt = 14;
        public static final int[] ShimmerFrameLayout = new int[]{2130772769, 2130772770, 2130772771, 2130772772, 2130772773, 2130772774, 2130772775, 2130772776, 2130772777, 2130772778, 2130772779, 2130772780, 2130772781, 2130772782, 2130772783};

        public styleable() {
        }
    }
}
