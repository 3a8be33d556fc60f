package com.taobao.update.nativelib;

/**
 *
 * 自定义更新控件所需的资源定义
 * 
 */
public final class R {
    public static final class string{
        public static final int exit=0x7f0a025b;
        public static final int install=0x7f0a0331;
        public static final int dialog_message_update_newversion=0x7f0a0231;
        public static final int notice_errorupdate=0x7f0a049f;
        public static final int notice_noupdate=0x7f0a04a0;
        public static final int notice_update_err_io=0x7f0a04a4;
        public static final int notice_update_err_md5=0x7f0a04a5;
        public static final int notice_update_err_network=0x7f0a04a6;
        public static final int notice_update_err_url=0x7f0a04a8;

        public static final int confirm_forceupdate_install=0x7f0a021a;
        public static final int atlasdd_deploy_sucess_tip=0x7f0a0174;
        public static final int confirm_forceupdate_cancel=0x7f0a0219;
        public static final int dialog_title_update_progress=0x7f0a0234;
        public static final int notice_undercapacity=0x7f0a04a1;
        public static final int notice_update_app=0x7f0a04a2;
        public static final int notice_update_checking=0x7f0a04a3;
        public static final int notice_update_err_nonetwork=0x7f0a04a7;
        public static final int notice_update_service_err=0x7f0a04a9;
        public static final int updata_lephone_text=0x7f0a08ae;
        public static final int updata_shakira_text=0x7f0a08af;
        public static final int update_no_network=0x7f0a08b1;
        public static final int update_no_sdcard=0x7f0a08b2;
        public static final int update_no_sdcard_space=0x7f0a08b3;
        public static final int update_notification_downloading=0x7f0a08b4;
        public static final int update_notification_error=0x7f0a08b5;
        public static final int update_notification_fail=0x7f0a08b6;
        public static final int update_notification_finish=0x7f0a08b7;
        public static final int update_notification_start=0x7f0a08b8;

        public static final int confirm_install_hint=0x7f0a021b;
        public static final int confirm_install_hint1=0x7f0a021c;
    }

    public static final class layout{
        public static final int update_coerce=0x7f0403b8;
        public static final int update_dialog=0x7f0403b9;
        public static final int update_notification=0x7f0403ba;
    }

    public static final class id{
        public static final int line=0x7f1101bc;
        public static final int shape_bacground=0x7f110e66;
        public static final int downloadImage=0x7f110e04;
        public static final int downloadBar=0x7f110e06;
        public static final int downloadText=0x7f110e05;

        public static final int update_contentDialog=0x7f110dfd;
        public static final int update_button_accept=0x7f110e03;
        public static final int update_button_cancel=0x7f110e02;
        public static final int update_dialog_content=0x7f110dff;
        public static final int update_title=0x7f110dfe;
        public static final int update_dialog_rootView=0x7f110dfc;

        public static final int pb1=0x7f110dfb;
        public static final int tvUpdatePercent=0x7f110dfa;
        public static final int update_message=0x7f110e01;
        public static final int message_scrollView=0x7f110e00;
    }


    public static final class drawable{
        public static final int background_transparent=0x7f020095;
        public static final int bundle_bg=0x7f020121;
        public static final int button_bg_gray=0x7f020122;
        public static final int button_bg_normal=0x7f020123;
        public static final int button_text_normal=0x7f020127;
        public static final int checkbox=0x7f02012a;
        public static final int checkbox_normal=0x7f02012d;
        public static final int dialog_background=0x7f02013e;
        public static final int progress=0x7f02032e;
        public static final int progress_bg=0x7f020330;
        public static final int progress_drawable=0x7f020331;
        public static final int progress_horizontal_bg=0x7f020332;
        public static final int shape_button_gray_dw=0x7f020380;
        public static final int shape_button_gray_nm=0x7f020381;
        public static final int shape_button_normal_ds=0x7f020382;
        public static final int shape_button_normal_dw=0x7f020383;
        public static final int shape_button_normal_gray_dw=0x7f020384;
        public static final int shape_button_normal_gray_nm=0x7f020385;
        public static final int shape_button_normal_nm=0x7f020386;
        public static final int checkbox_locked=0x7f02012b;
        public static final int checkbox_locked_unchecked=0x7f02012c;
        public static final int checkbox_on=0x7f02012e;

    }

    public static final class color{
        public static final int B_A=0x7f0e0007;
        public static final int C_white=0x7f0e0008;
        public static final int E_black_light_3=0x7f0e0009;
        public static final int F_black_light_4=0x7f0e000a;
        public static final int G=0x7f0e000b;
        public static final int G_black_light_5=0x7f0e000c;
        public static final int H_orange_light_1=0x7f0e000d;
        public static final int K_black_light_6=0x7f0e000e;
        public static final int T=0x7f0e000f;
        public static final int orange=0x7f0e00f5;
        public static final int thumbColor=0x7f0e012c;
        public static final int transparent=0x7f0e0137;
    }

    public static final class anim{
        public static final int dialog_root_hide_amin=0x7f050025;
        public static final int dialog_root_show_amin=0x7f050026;
        public static final int dialog_main_hide_amination=0x7f050023;
        public static final int dialog_main_show_amination=0x7f050024;
    }
}
