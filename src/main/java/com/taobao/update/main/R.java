package com.taobao.update.main;

/**
 * 自定义更新控件所需的资源定义
 */
public final class R {
	public static final class string {
		public static final int atlasdd_deploy_sucess_tip = 2131362164;
		public static final int confirm_forceupdate_cancel;
		public static final int confirm_forceupdate_install;
		public static final int confirm_install_hint = 2131362331;
		public static final int confirm_install_hint1;
		public static final int dialog_message_update_newversion = 2131362353;
		public static final int dialog_title_update_progress = 2131362356;
		public static final int exit = 2131362395;
		public static final int install = 2131362609;
		public static final int notice_errorupdate;
		public static final int notice_noupdate;
		public static final int notice_undercapacity = 2131362977;
		public static final int notice_update_app = 2131362978;
		public static final int notice_update_checking = 2131362979;
		public static final int notice_update_err_io = 2131362980;
		public static final int notice_update_err_md5 = 2131362981;
		public static final int notice_update_err_network = 2131362982;
		public static final int notice_update_err_nonetwork;
		public static final int notice_update_err_url = 2131362984;
		public static final int notice_update_service_err = 2131362985;
		public static final int updata_lephone_text = 2131364014;
		public static final int updata_shakira_text = 2131364015;
		public static final int update_no_network = 2131364017;
		public static final int update_no_sdcard = 2131364018;
		public static final int update_no_sdcard_space;
		public static final int update_notification_downloading = 2131364020;
		public static final int update_notification_error = 2131364021;
		public static final int update_notification_fail = 2131364022;
		public static final int update_notification_finish;
		public static final int update_notification_start = 2131364024;

		static {
			confirm_forceupdate_cancel = 2131362329;
			confirm_forceupdate_install =  2131362330;
			confirm_install_hint1 = 2131362332;
			notice_errorupdate = 2131362975;
			notice_noupdate = 2131362976;
			notice_update_err_nonetwork = 2131362983;
			update_no_sdcard_space = 2131364019;
			update_notification_finish = 2131364023;
		}
	}

	public static final class layout {

		public static final int update_dialog = 2130969529;
		public static final int update_notification = 2130969530;
		public static final int update_coerce = 2130969528;
	}

	public static final class id{
		public static final int line = 2131820988;
		public static final int shape_bacground = 2131824230;
		public static final int downloadImage = 2131824132;
		public static final int downloadText = 2131824133;
		public static final int downloadBar = 2131824134;
		public static final int update_contentDialog = 2131824125;
		public static final int update_button_accept = 2131824131;
		public static final int update_button_cancel = 2131824130;
		public static final int update_dialog_content = 2131824127;
		public static final int update_title = 2131824126;
		public static final int update_dialog_rootView = 2131824124;
		public static final int pb1 = 2131824123;
		public static final int tvUpdatePercent = 2131824122;
		public static final int update_message = 2131824129;
		public static final int message_scrollView = 2131824128;
	}

	public static final class drawable{
		public static final int background_transparent = 2130837653;
		public static final int bundle_bg = 2130837793;
		public static final int button_bg_gray = 2130837794;
		public static final int button_bg_normal = 2130837795;
		public static final int button_text_normal = 2130837799;
		public static final int checkbox_normal = 2130837805;
		public static final int dialog_background = 2130837822;
		public static final int progress = 2130838318;
		public static final int progress_bg = 2130838320;
		public static final int progress_drawable = 2130838321;
		public static final int progress_horizontal_bg = 2130838322;
		public static final int shape_button_gray_nm = 2130838401;
		public static final int shape_button_normal_ds = 2130838402;
		public static final int shape_button_normal_dw = 2130838403;
		public static final int shape_button_normal_gray_dw = 2130838404;
		public static final int shape_button_normal_gray_nm = 2130838405;
		public static final int shape_button_normal_nm = 2130838406;
		public static final int shape_button_gray_dw = 2130838400;
		
		public static final int checkbox = 2130837802;
		public static final int checkbox_locked = 2130837803;
		public static final int checkbox_locked_unchecked = 2130837804;
		public static final int checkbox_on = 2130837806;
	}

	public static final class color{
		public static final int B_A = 2131623943;
		public static final int C_white = 2131623944;
		public static final int E_black_light_3 = 2131623945;
		public static final int F_black_light_4 = 2131623946;
		public static final int G = 2131623947;
		public static final int G_black_light_5 = 2131623948;
		public static final int H_orange_light_1 = 2131623949;
		public static final int K_black_light_6 = 2131623950;
		public static final int T = 2131623951;
		public static final int orange = 2131624181;
		public static final int thumbColor = 2131624236;
		public static final int transparent = 2131624247;
	}

	public static final class anim{
		public static final int dialog_main_hide_amination = 2131034147;
		public static final int dialog_main_show_amination = 2131034148;
		public static final int dialog_root_hide_amin = 2131034149;
		public static final int dialog_root_show_amin = 2131034150;
	}
}
