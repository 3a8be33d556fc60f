/*
 * Gathers, as string constants, the keys under which the app keeps its settings, signed-in user
 * details, login and payment switches, update state and one-time UI hints in a preference store.
 * Readers and writers share a value only when they pass the same constant, so code should refer to
 * these fields rather than retype the strings. The store sees only the strings, not the Java
 * names. The strings follow no single pattern, mixing plain, k_ and key_ prefixes and upper case.
 * Changing a string leaves anything saved under the old one unread.
 */
package com.lanvevio.android.common;

/**
 * Preference中key属性
 */
public class PreferenceKey {
    /**
     * 服务器地址
     */
    public static final String K_SERVER_TYPE = "server_type";

    /**
     * Alime地址
     */
    public static final String K_ALIME_URL = "alime_url";

    /**
     * 用户积分提醒
     */
    public static final String K_ACCOUNT_BALANCE_REMIND = "account_balance_remind";

    /**
     * user credential
     */
    public static final String K_USER_CREDENTIAL = "user_credentials";

    /**
     * user account
     */
    public static final String K_USER_ACCOUNT = "user_account";

    /**
     * A separate entry from K_USER_ACCOUNT: the two strings differ, so a value written under one
     * is not seen through the other.
     */
    public static final String K_LOGIN_ACCOUNT = "login_account";


    /**
     * user name
     */
    public static final String K_USER_NAME = "user_name";

    /**
     * user email
     */
    public static final String K_USER_EMAIL = "user_email";

    /**
     * user phone
     */
    public static final String K_USER_PHONE = "user_phone";

    /**
     * user description
     */
    public static final String K_USER_DESC = "user_desc";

    /**
     * user nickname
     */
    public static final String K_USER_NICK = "user_nick";

    /**
     * user image
     */
    public static final String K_USER_IMAGE = "user_image";

    /**
     * user image background
     */
    public static final String K_USER_IMAGE_BG = "user_image_bg";

    /**
     * user image background url
     */
    public static final String K_USER_IMAGE_BG_URL = "user_image_bg_url";

    /**
     * user pwd
     */
    public static final String K_USER_PWD = "user_pwd";

    /**
     * user id
     */
    public static final String K_USER_ID = "user_id";

    //淘宝用户登陆的sessionId
    public static final String K_TB_USER_INFO_SESSION = "taoBao_userInfo_session";

    /**
     * 是否存储了快捷键
     */
    public static final String K_HAS_CREATE_SHORT_CUT = "has_create_short_cut";
    /**
     * 记住密码
     */
    public static final String K_AUTO_LOGIN = "auto_login";
    /**
     * The keys from here on carry no comment, so their meaning comes only from the code that reads
     * and writes them; a constant can be renamed freely as long as its string stays the same.
     */
    public static final String K_SELECT_PAYMENT_METHOD = "selected_payment_method";
    public static final String K_APP_INSTRUCT = "app_instruct";
    /**
     * Uses a KEY_ constant prefix where most fields use K_; the prefix has no effect on the stored
     * string.
     */
    public static final String KEY_NAVIGATION = "key_navigation";
    public static final String K_ITEM_COUNTS = "item_counts";
    /**
     * The stored string has a key_ prefix that the constant name lacks, so searching saved data
     * needs the string, not the name.
     */
    public static final String K_USER_TYPE = "key_user_type";
    /**
     * Stored independently of K_USER_TYPE: writing one of the two leaves the other untouched.
     */
    public static final String K_USER_TYPE_STORE_DATE = "key_user_type_store_date";
    /**
     * The stored string is spelled differently from the constant name, so retyping the name's
     * spelling would address a different entry; always pass the constant.
     */
    public static final String K_SHOW_PRIVACY_PROTOCOL = "k_privacy_protocal";
    public static final String K_BIND_PHONE_POP_FLAG = "key_bind_phone_pop_flag";
    public static final String K_SIZE_FILTER_GUIDE = "size_filter_guide";
    public static final String K_USER_IS_BLACK = "key_user_is_black";
    public static final String K_RESURFACE_TIP = "resurface_tip";
    public static final String K_RECOMMEND_IS_B = "recommend_is_b";
    /**
     * 是否需要更换代言人
     */
    public static final String K_NEW_SILO = "k_new_silo";
    public static final String K_SHOW_NOTICE = "show_notice";

    /**
     * 是否需要引导
     */
    public static final String K_APP_GUIDE = "app_guide";

    /**
     * Its stored string is upper case and equal to the constant's name; keys match
     * case-sensitively, so "k_discover_tip" would be a different entry.
     */
    public static final String K_DISCOVER_TIP = "K_DISCOVER_TIP";
    public static final String K_SILO_FLAG = "k_silo_flag";
    public static final String K_DISCOVER_RECOMMEND_TIP = "k_discover_recommend_tip";

    /**
     * 是否需要第三方登录
     */
    public static final String K_THIRD_PARTY_LOGIN = "third_party_login";
    /**
     * 是否需要淘宝登录
     */
    public static final String K_NEED_TAOBAO_LOGIN = "need_taobao_login";
    /**
     * 是否需要阿里支付代签约
     */
    public static final String K_NEED_ALIPAY_AGREEMENT = "key_need_alipay_agreement";
    /**
     * 是否需要阿里支付登录
     */
    public static final String K_NEED_ALIPAY_LOGIN = "need_alipay_login";

    /**
     * 是否创建发现执行个性化推荐
     */
    public static final String K_DISCOVER_ENABLE = "k_discover_enable";

    /**
     * 是否需要搜索历史
     */
    public static final String K_NEED_SEARCH_HISTORY = "key_search_history";

    /**
     * 搜索历史顺序
     */
    public static final String K_NEED_SEARCH_HISTORY_ORDER = "key_search_history_order";

    /**
     * 是否需要微信登录
     */
    public static final String K_NEED_WECHAT_LOGIN = "need_weChat_login";
    /**
     * 是否需要新浪登录
     */
    public static final String K_NEED_SINA_LOGIN = "need_sina_login";
    /**
     * 版本号
     */
    public static final String K_VERSION_CODE = "version_code";
    /**
     * 版本更新URL
     */
    public static final String K_UPDATE_URL = "update_url";
    /**
     * 需要load首页的所有数据
     */
    public static final String K_LOAD_DATA = "load_data";
    /**
     * 发现页面第一次文案标签
     */
    public static final String K_FIRST_INTO_CONTACT = "k_first_into_contact";
    /**
     * 小红点控制
     */
    public static final String K_ANNOUNCE = "announce";
    /**
     * 每次显示人气是否弹提示
     */
    public static final String K_PEOPLE_PRICE_ALERT = "people_price_alert";

    /**
     * 是否是第一次登录
     */
    public static final String K_FIRST_LOGIN = "first_login";
    /**
     * The download id and path are two separate entries, so a reader can find one set and the
     * other missing unless both are written.
     */
    public static final String K_APPLICATION_DOWNLOAD_ID = "application_download_id";
    public static final String K_APPLICATION_DOWNLOAD_PATH = "application_download_path";
    /**
     * 已经安装过最新版本APK
     */
    public static final String K_ALREADY_INSTALLED = "is_already_installed";

    /**
     * 处理事件的加签值
     */
    public static final String K_BASIS_POINT_PID = "basis_point_pid";

    /**
     * A separate entry from K_BASIS_POINT_PID and from its store-time key below; all three strings
     * are distinct.
     */
    public static final String K_BASIS_POINT_CLK1 = "basis_point_clk1";

    /**
     * 加签点存储时间
     */
    public static final String K_BASIS_POINT_PID_STORE_TIME = "key_basis_point_pid_store_time";

    /**
     * 自定义账号登录
     */
    public static final String K_CUSTOM_LOGIN_ACCOUNT = "key_custom_login_account";
    /**
     * 登录类型（记录上次登录）
     */
    public static final String K_LOGIN_TYPE = "key_login_type";
    /**
     * 最后检测版本是否需要更新的状态
     */
    public static final String K_LAST_CHECK_VERSION_STATUS = "last_check_version_status";
    /**
     * 最后检测版本的时间
     */
    public static final String K_LAST_CHECK_VERSION_TIME = "last_check_version_time";
    /**
     * 每个月第一次检查版本不推荐更新标识
     */
    public static final String K_LAST_CHECK_VERSION_NO_REMIND = "last_check_version_no_remind";
    /**
     * 更新版本信息
     */
    public static final String K_FORCE_UPDATE_VERSION = "force_update_version";
    /**
     * 更新版本code信息
     */
    public static final String K_FORCE_UPDATE_VERSION_CODE = "force_update_version_code";
    /**
     * 更新版本内容
     */
    public static final String K_FORCE_UPDATE_VERSION_CONTENT = "force_update_version_content";
    /**
     * 更新版本下载地址
     */
    public static final String K_FORCE_UPDATE_DOWNLOAD_URL = "force_update_download_url";
    /**
     * 是否是强制更新
     */
    public static final String K_IS_FORCE_UPDATE = "is_force_update";
    /**
     * 首页TAB 替换图版本号
     */
    public static final String K_HOME_TAB_BAR_VERSION = "home_tab_bar_version";
    /**
     * 是否上传设备
     */
    public static final String K_IS_UPLOAD_DEVICE = "is_upload_device";

    /**
     * 首页TAB 配置信息
     */
    public static final String K_HOME_TAB_CONFIG = "k_home_tab_config";
    /**
     * 价格下跌吸顶开关
     */
    public static final String K_PRICE_DOWN_BAR_ENABLE = "price_down_bar_enable";

    public static final String K_ADVERT_BEAN = "advert_bean";
    /**
     * 第出现次日免打扰的规则
     */
    public static final String K_COUPON_ONLY_KEY = "coupon_only_key";
    /**
     * Distinct from K_HOME_PERSON_CENTER_EMPTY_HOLDER_HEIGHT further down; the two heights are
     * stored under different strings.
     */
    public static final String K_MEMBER_LEVEL_EMPTY_HOLDER_HEIGHT = "k_member_level_empty_holder_height";

    /**
     * 是否开启防截屏
     */
    public static final String K_360_MASKER = "k_360_masker";
    /**
     * 时尚公式引导
     */
    public static final String K_HOME_PAGE_GUIDE = "home_page_guide";
    /**
     * 冷启动弹窗信息
     */
    public static final String K_HOME_PAGE_POPUP = "home_page_popup";


    /**
     * 冷启动弹窗id
     */
    public static final String K_HOME_PAGE_POPUP_ID = "k_home_page_popup_id";

    /**
     * 冷启动弹窗新手指引
     */
    public static final String K_HOME_PAGE_POPUP_NEW_GUIDE = "k_home_page_popup_new_guide";

    public static final String KEY_RETURNING_GOODS_POLICY_READ = "key_returning_goods_policy_read";
    /**
     * Holds the same string as KEY_RETURNING_GOODS_POLICY_READ, so both constants read and write
     * one stored entry rather than two.
     */
    public static final String KEY_RETURNING_GOODS_POLICY_READ_CROSS_BORDER = "key_returning_goods_policy_read";

    /**
     * The event-days keys share the event_days_ string prefix, except the two expose keys, whose
     * strings are upper case and equal to their constant names.
     */
    public static final String K_EVENT_DAYS_TIPS_COUNT = "event_days_tips_count";
    public static final String K_EVENT_DAYS_TIPS_CATEGORY_ID = "event_days_tips_category_id";
    public static final String K_EVENT_DAYS_SECOND_HAND = "event_days_sendhande_url";
    public static final String K_EVENT_DAYS_TIPS_DATE = "event_days_tips_date";
    public static final String K_EVENT_EXPOSE_SECOND_PAGE = "K_EVENT_EXPOSE_SECOND_PAGE";
    public static final String K_EVENT_EXPOSE_ANIM = "K_EVENT_EXPOSE_ANIM";

    /**
     *  帮助页地址
     */
    public static final String KEY_HELP_URL="key_help_url";

    /**
     * 监测是否应该弹窗素材上传提醒弹窗
     */
    public static final String K_CERTIFICATION_POSITIVE_POP = "k_certification_positive_pop";
    /**
     * A separate string from the positive key above, so each is set and read on its own.
     */
    public static final String K_CERTIFICATION_NEGATIVE_POP = "k_certification_negative_pop";

    /**
     * 首页person center空出来的 占位布局的高度,用以控制旅行出现时的上拉效果
     */
    public static final String K_HOME_PERSON_CENTER_EMPTY_HOLDER_HEIGHT = "k_home_person_center_empty_holder_height";

    /**
     * 冷启动的文案
     */
    public static final String K_HOME_PAGE_CNXH_STR = "k_home_page_cnxh_str";

    /**
     * 上次扫描的商品信息
     */
    public static final String K_LASTED_SCAN_URL = "k_lasted_scan_url";
}
