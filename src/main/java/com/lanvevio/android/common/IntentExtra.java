/*
 * Holds the string keys that screens use to put values into Android Intent extras and read them
 * back out, so the sending and receiving sides agree on one name per value. Each field is a public
 * static final String set from a literal. That makes it a compile-time constant that javac copies
 * into every class that uses it, so changing a value means recompiling those classes too, or the
 * two sides stop matching. Most keys are lower snake case with the intent_extra_ prefix. A few
 * bare keys such as glscode, eventId, siloCn and clickevent lack it, and no two fields hold the
 * same string.
 */
package com.lanvevio.android.common;

/**
 * Intent Extra参数名变量
 * Intent 参数：Extra
 */

public class IntentExtra {
    /**
     * Extras are matched by the exact, case-sensitive string. Reading with a key that was never
     * put gives null from object getters such as getStringExtra, or the supplied default from
     * primitive getters such as getIntExtra, rather than an error.
     */
    public static final String INTENT_EXTRA_PRODUCT_ID = "intent_extra_product_id";

    /**
     * This key differs from the singular product id key above, so a value put under one is never
     * seen through the other; the sender and the receiver must pick the same one.
     */
    public static final String INTENT_EXTRA_PRODUCT_IDS = "intent_extra_product_ids";

    public static final String INTENT_EXTRA_USER_OPERATION = "intent_extra_user_operation";

    public static final String INTENT_EXTRA_LOGIN_MESSAGE = "intent_extra_login_message";

    /**
     * The stored string has an app_ segment that the field name lacks, so searching for the
     * literal built from the field name will not find it. Only the string value is compared at
     * runtime.
     */
    public static final String INTENT_EXTRA_SEARCH_KEY = "intent_extra_app_search_key";

    /**
     * The plural big banners key has no singular partner here, unlike the small banner pair below.
     * Each key holds only what was put under it.
     */
    public static final String INTENT_EXTRA_BIG_BANNERS = "intent_extra_big_banners";

    public static final String INTENT_EXTRA_ALIME_URL = "intent_extra_alime_url";


    public static final String INTENT_EXTRA_ARIVER_OPEN="intent_extra_ariver_open";

    public static final String INTENT_EXTRA_SMALL_BANNERS = "intent_extra_small_banners";

    /**
     * This singular key and the plural key above are separate entries; filling one leaves the
     * other empty.
     */
    public static final String INTENT_EXTRA_SMALL_BANNER = "intent_extra_small_banner";

    /*底部导航跳转silocode 以及排序方式类型*/
    public static final String INTENT_EXTRA_SKIP_SILO_TYPE = "intent_extra_skip_silo_type";

    public static final String INTENT_EXTRA_SKIP_SORT_TYPE = "intent_extra_skip_sort_type";

    /**
     * Putting a second value under a key already present in the same Intent replaces the first, so
     * each key carries at most one value per Intent.
     */
    public static final String INTENT_EXTRA_EVENT_ID = "intent_extra_event_id";

    public static final String INTENT_EXTRA_EVENT_NAME = "intent_extra_event_name";

    public static final String INTENT_EXTRA_SPM_B_POINT = "intent_extra_spm_b_point";

    public static final String INTENT_EXTRA_BEAUTY_BRAND_ID = "intent_extra_beauty_brand_id";

    /**
     * Whatever type is stored under a key must be read back with the getter for that same type; a
     * mismatch between put and get yields nothing usable on the receiving side.
     */
    public static final String INTENT_EXTRA_BEAUTY_BRAND_OBJ = "intent_extra_beauty_brand_obj";

    public static final String INTENT_EXTRA_BEAUTY_BRAND_EVENT_ID = "intent_extra_beauty_brand_event_id";

    public static final String INTENT_EXTRA_BEAUTY_BRAND_NAME = "intent_extra_beauty_brand_name";

    public static final String INTENT_EXTRA_SILO_ID = "intent_extra_silo_id";

    public static final String INTENT_EXTRA_SILO_NAME = "intent_extra_silo_name";

    public static final String INTENT_EXTRA_CATEGORY_ID = "intent_extra_category_id";

    public static final String INTENT_EXTRA_CATEGORY_NAME = "intent_extra_category_name";

    public static final String INTENT_EXTRA_CATEGORY_CODE = "intent_extra_category_code";

    public static final String INTENT_EXTRA_BRAND_LOGO = "intent_extra_brand_logo";

    public static final String INTENT_EXTRA_ACTIVITY_TITLE = "intent_extra_activity_title";

    /*商品列表页 筛选仓 数据的成分*/
    public static final String INTENT_EXTRA_BRAND_FITER_ENTITY_OBJ = "intent_extra_brand_fiter_entity_obj";

    /**
     * Both this key and the one above read fiter rather than filter in the stored string, so a
     * hand-typed key spelled filter would match nothing. Use the constant.
     */
    public static final String INTENT_EXTRA_BRAND_FITER_ENTITY_LIST = "intent_extra_brand_fiter_entity_list";

    /**
     * Minimum and maximum price are two independent extras. Nothing in these keys ties them
     * together or fixes the numeric type, so the receiver's getter must match what the sender put.
     */
    public static final String INTENT_EXTRA_FILTER_MIN_PRICE = "intent_extra_filter_min_price";

    public static final String INTENT_EXTRA_FILTER_MAX_PRICE = "intent_extra_filter_max_price";

    public static final String INTENT_EXTRA_FILTER_BRAND_ENABLE = "intent_extra_filter_brand_enable";

    public static final String INTENT_EXTRA_FILTER_SIZE_ENABLE = "intent_extra_filter_size_enable";

    public static final String INTENT_EXTRA_FILTER_CATEGORY_ENABLE = "intent_extra_filter_category_enable";

    public static final String INTENT_EXTRA_FILTER_UNIT = "intent_extra_filter_unit";

    public static final String INTENT_EXTRA_FILTER_CATEGORY_SELECT_ALL_FLAG = "intent_extra_filter_category_select_all_flag";

    /**
     * The name of this generic key is not tied to one screen, so two different payloads put under
     * it in one Intent would overwrite each other.
     */
    public static final String INTENT_EXTRA_SERIALIZABLE_OBJECT = "intent_extra_serializable_object";


    /*发现页数据*/
    public static final String INTENT_EXTRA_DISCOVER_BEAN = "intent_extra_discover_bean";

    /*搜索首页</搜索结果页> 数据的传递*/
    public static final String INTENT_EXTRA_SEARCH_BEAN = "intent_extra_app_search_bean";

    public static final String INTENT_EXTRA_SEARCH_REQUESTID = "intent_extra_search_requestid";

    public static final String INTENT_EXTRA_SEARCH_FIND_INDEX = "intent_extra_search_find_index";

    public static final String INTENT_EXTRA_SEARCH_FILTER_BEAN = "intent_extra_search_filter_bean";

    /*活动提醒*/
    public static final String INTENT_EXTRA_EVENT_MODEL_OBJ = "intent_extra_event_model_obj";

    public static final String INTENT_EXTRA_SECOND_CATEGORY_SEARCH = "intent_extra_second_category_search";

    /*券包*/
    public static final String INTENT_EXTRA_TICKET_LIST = "intent_extra_ticket_list";

    /*Order List*/
    public static final String INTENT_EXTRA_CANCEL_OPERATION = "intent_extra_cancel_operation";

    public static final String INTENT_EXTRA_MY_ORDER_TAB_TYPE = "intent_extra_my_order_tab_type";

    public static final String INTENT_EXTRA_NEED_REFRESH = "intent_extra_need_refresh";

    /**
     * The field is named ORDER_NO but the stored key reads order_number. It is also a different
     * key from the order id and order detail id keys that follow.
     */
    public static final String INTENT_EXTRA_ORDER_NO = "intent_extra_order_number";

    public static final String INTENT_EXTRA_ORDER_ID = "intent_extra_order_id";

    public static final String INTENT_EXTRA_ORDER_DETAIL_ID = "intent_extra_order_detail_id";

    public static final String INTENT_EXTRA_ORDER_SUCCESS = "intent_extra_order_success";
    //Checkout附加项数据传递
    public static final String INTENT_EXTRA_ADDRESS_DEFAULT = "intent_extra_address_default";

    public static final String INTENT_EXTRA_ADDRESS_LEVEL = "intent_extra_address_level";

    public static final String INTENT_EXTRA_ADDRESS_DEFAULT_CHECKED = "intent_extra_address_default_checked";

    public static final String INTENT_EXTRA_ADDRESS_FROM_PAGE = "intent_extra_address_from_page";

    public static final String INTENT_EXTRA_EMAIL = "intent_extra_email";

    public static final String INTENT_EXTRA_PHONE = "intent_extra_phone";

    /**
     * from page
     */
    public static final String INTENT_EXTRA_FROM_PAGE = "intent_extra_from_page";

    /**
     * The general from-page key above and this page flag are separate from the address-specific
     * from-page key; code that sets one and reads another gets nothing.
     */
    public static final String INTENT_EXTRA_PAGE_FLAG = "intent_extra_page_flag";

    /**
     * My Address 地址的id
     */
    public static final String INTENT_EXTRA_ADDRESS_ID = "intent_extra_address_id";

    public static final String INTENT_EXTRA_SIZE = "intent_extra_size";

    public static final String INTENT_EXTRA_THIRD_CATEGORY_NAME = "intent_extra_third_category_name";

    public static final String INTENT_EXTRA_THIRD_CATEGORY_BEAN_LIST = "intent_extra_third_category_bean_list";

    public static final String INTENT_EXTRA_THIRD_CATEGORY_BEAN_UI_LIST = "intent_extra_third_category_bean_ui_list";

    /**
     * The field name ends in OBJ while the stored string ends in _list. Matching uses only the
     * string, so both sides just need to share this constant.
     */
    public static final String INTENT_EXTRA_THIRD_CATEGORY_LEVEL_ONE_OBJ = "intent_extra_third_category_level_one_list";

    public static final String INTENT_EXTRA_USER_BIRTHDAY_SETTING = "intent_extra_user_birthday_setting";

    //图片预览参数key
    public static final String INTENT_EXTRA_IMG_URL = "intent_extra_img_url";

    public static final String INTENT_EXTRA_PIC_PATH = "intent_extra_pic_path";

    public static final String INTENT_EXTRA_PIC_PATH_INDEX = "intent_extra_pic_path_index";

    public static final String INTENT_EXTRA_TITLE = "intent_extra_title";

    public static final String INTENT_EXTRA_PARENT_PRODUCT_ID = "intent_extra_parent_product_id";

    public static final String INTENT_EXTRA_COMMENT_TYPE = "intent_extra_comment_type";

    public static final String INTENT_EXTRA_REVIEW_COUNT = "intent_extra_review_count";

    public static final String INTENT_EXTRA_PRAISE_COUNT = "intent_extra_praise_count";

    public static final String INTENT_EXTRA_ORDER_INVOICE_AMOUNT = "intent_extra_order_invoice_amount";

    public static final String INTENT_EXTRA_SHARE_PLATFORM = "intent_extra_share_platform";

    public static final String INTENT_EXTRA_SHARE_TYPE = "intent_extra_share_type";

    public static final String INTENT_EXTRA_SHARE_SHAREOBJECT = "intent_extra_share_shareobject";

    public static final String INTENT_EXTRA_SHARE_IMAGE_PATH = "intent_extra_share_image_path";

    public static final String INTENT_EXTRA_SHARE_CONTENT = "intent_extra_share_content";

    /**
     * The stored key image_url is a different string from img_url used by the image preview key
     * above. A value put under one cannot be read under the other.
     */
    public static final String INTENT_EXTRA_IMAGE_URL = "intent_extra_image_url";

    public static final String INTENT_EXTRA_IMAGE_INDEX = "intent_extra_image_index";

    public static final String INTENT_EXTRA_IMAGE_VALIDATION_CODE = "intent_extra_image_validation_code";

    public static final String INTENT_EXTRA_IMAGE_VALIDATION_KEY = "intent_extra_image_validation_key";

    public static final String INTENT_EXTRA_PID = "intent_extra_pid";

    public static final String INTENT_EXTRA_POPUP = "intent_extra_popup";

    public static final String INTENT_EXTRA_PRIVACYAGREEURL = "intent_extra_privacyagreeurl";

    public static final String INTENT_EXTRA_LINK_URL = "intent_extra_link_url";

    public static final String INTENT_EXTRA_MGM_URL = "intent_extra_mgm_url";

    public static final String INTENT_EXTRA_MGM_ID = "intent_extra_mgm_id";

    //Order Confirmation
    public static final String INTENT_EXTRA_DIRECT_SETTLE_GROUPID = "intent_extra_direct_settle_groupid";
    /**
     * The group id and task id keys are looked up separately from the plain direct settle key
     * further down; setting one does not imply the others.
     */
    public static final String INTENT_EXTRA_DIRECT_SETTLE_TASKID = "intent_extra_direct_settle_taskid";

    public static final String INTENT_EXTRA_LINK_WEEX_TAB_URL = "intent_extra_link_weex_tab_url";

    /**
     * This key mixes upper and lower case in followJsonStr. Because matching is case-sensitive, an
     * all-lowercase spelling would not find the value.
     */
    public static final String INTENT_EXTRA_FOLLOWJSONSTR = "intent_extra_followJsonStr";

    public static final String INTENT_EXTRA_LOGO_ID = "intent_extra_logo_id";

    /**
     * A bare, generic key like this can hold any payload the sender chooses. Its type is fixed
     * only by the sender and the receiver agreeing on it.
     */
    public static final String INTENT_EXTRA_BEAN = "intent_extra_bean";

    public static final String INTENT_EXTRA_DIRECT_SETTLE = "intent_extra_direct_settle";

    public static final String INTENT_EXTRA_FROM_SILO = "intent_extra_from_silo";

    public static final String INTENT_EXTRA_FROM_RECOMMEND_LIST = "intent_extra_from_recommend_list";

    public static final String INTENT_EXTRA_FROM_DETAIL_RECOMMEND_LIST = "intent_extra_from_detail_recommend_list";

    public static final String INTENT_EXTRA_FINISH = "intent_extra_finish";

    public static final String INTENT_EXTRA_BUYER_LIST_ID = "intent_extra_buyer_list_id";

    public static final String INTENT_EXTRA_BUYER_LIST_BEAN = "intent_extra_buyer_list_bean";

    public static final String INTENT_EXTRA_BUYER_IMAGE_PATH = "intent_extra_buyer_image_path";

    public static final String INTENT_EXTRA_BUYER_LIST_TYPE = "intent_extra_buyer_list_type";

    /**
     * The stored string contains buyer_ although the field name does not, so by value it groups
     * with the buyer list keys above rather than under a hot prefix.
     */
    public static final String INTENT_EXTRA_HOT_ID = "intent_extra_buyer_hot_id";
    /**
     * Size、How to Measure
     **/
    public static final String INTENT_EXTRA_SIZE_MEASURE_HTML = "intent_extra_size_measure_html";

    /**
     * The deep-link keys that follow are plain words with no prefix. For example, eventId is a
     * different key from intent_extra_event_id above, and the two never share a value.
     */
    public static final String INTENT_EXTRA_CHANGE_FROM = "intent_extra_change_from";

    /**
     * 深度链接跳转
     **/
    public static final String INTENT_EXTRA_DEEPLINK_URI = "intent_extra_uri";

    /**
     * glscode
     **/
    public static final String INTENT_EXTRA_DEEPLINK_GLSCODE = "glscode";

    /**
     * eventid
     **/
    public static final String INTENT_EXTRA_DEEPLINK_EVENTID = "eventId";

    /**
     * siloCn
     **/
    public static final String INTENT_EXTRA_DEEPLINK_HOME_PAGE = "siloCn";

    /**
     * clickevent
     **/
    public static final String INTENT_EXTRA_CLICK_EVENT = "clickevent";

    /**
     * 购物车结算截单
     **/
    public static final String INTENT_EXTRA_DIRECT_SETTLE_CHECKOUT_TYPE = "intent_extra_direct_settle_checkout_type";

    /**
     * 购物车通栏提示条数
     **/
    public static final String INTENT_EXTRA_DIRECT_SETTLE_NUMBER = "intent_extra_direct_settle_number";

    /**
     * 购物车结算截单后不允许再修改
     */
    public static final String INTENT_EXTRA_CHECKOUT_CLOSE = "intent_extra_checkout_close";

    /**
     * 携带金额，品类查询
     **/
    public static final String INTENT_EXTRA_FULL_PRICE = "intent_extra_full_price";

    /*ABTest Experiments value*/
    public static final String INTENT_EXTRA_AB_TEST = "intent_extra_ab_test";

    /**
     * 退货
     */
    public static final String INTENT_EXTRA_RMA_ID = "intent_extra_rma_id";

    public static final String INTENT_EXTRA_MY_ORDER_INDEX = "intent_extra_my_order_index";

    public static final String INTENT_EXTRA_HOME_PAGE_REFRESH = "intent_extra_home_page_refresh";

    public static final String INTENT_EXTRA_BRAND_STORY = "intent_extra_brand_story";
    public static final String INTENT_EXTRA_BRAND_AUTHORIZATION = "intent_extra_brand_authorization";
    public static final String INTENT_EXTRA_CROSS_BORDER = "intent_extra_cross_border";
    /**
     * The brand id key here is distinct from the beauty brand id key earlier. The brand story,
     * authorization and cross-border keys around it are each read independently.
     */
    public static final String INTENT_EXTRA_BRAND_ID = "intent_extra_brand_id";
    public static final String INTENT_EXTRA_ENGLISH_NAME = "intent_extra_english_name";
    public static final String INTENT_EXTRA_BRAND_NAME = "intent_extra_brand_name";
    public static final String INTENT_EXTRA_CERTIFICATION = "intent_extra_certification";
    public static final String INTENT_EXTRA_START_DATE = "intent_extra_start_date";
    public static final String INTENT_EXTRA_ORDER_DATE = "intent_extra_order_date";
    public static final String INTENT_EXTRA_CREDENTIAL = "intent_extra_credential";
    public static final String INTENT_EXTRA_TARIFF_URL = "intent_extra_tariff_url";
    public static final String INTENT_EXTRA_URL_SOURCE_TAG = "intent_extra_url_source_tag";
    public static final String INTENT_EXTRA_VIP_RULE_URL = "intent_extra_vip_rule_url";
    public static final String INTENT_EXTRA_IS_SPECIAL_LAYOUT = "intent_extra_is_special_layout";
    /*edit profile*/
    public static final String INTENT_EXTRA_PROFILE = "intent_extra_profile";
    /*WEEX URL */
    public static final String INTENT_EXTRA_WEEX_URL= "intent_extra_weex_url";
    /**
     * Url source, url entry source and url source tag share a stem but are three separate keys,
     * and each must be read with the exact one written.
     */
    public static final String INTENT_EXTRA_URL_SOURCE= "intent_extra_url_source";
    public static final String INTENT_EXTRA_URL_ENTRY_SOURCE= "intent_extra_url_entry_source";
    public static final String INTENT_EXTRA_URL_BACKPRESS_TAG = "intent_extra_url_backpress_tag";
    /**
     * The field is named USER_LEVEL but the stored key is only intent_extra_level.
     */
    public static final String INTENT_EXTRA_USER_LEVEL = "intent_extra_level";
    //home to trend
    public static final String INTENT_EXTRA_SKIP_APP_TAB_TYPE = "intent_extra_skip_app_tab_type";
    /**
     * The show-cover flag and the cover picture itself travel under two different keys. The
     * receiver must read each of them separately.
     */
    public static  final String INTENT_EXTRA_SHOW_APP_COVER_PICTURE = "intent_extra_show_app_cover_picture";
    public static final String INTENT_EXTRA_APP_COVER_PICTURE = "intent_extra_app_cover_picture";
    public static final String INTENT_EXTRA_APP_UPDATE_URL = "intent_extra_app_update_url";
    /* 引导页弹层，跳转至相应的页面 */
    public static final String INTENT_EXTRA_PARENT_PAGE_AB = "intent_extra_parent_page_ab";
    /**
     * This AB test key, the parent page one above and the general ab test key earlier are three
     * distinct strings.
     */
    public static final String INTENT_EXTRA_PRODUCT_LIST_AB_TEST = "intent_extra_product_list_ab_test";
    public static final String INTENT_EXTRA_VIP_MEMBER = "intent_extra_vip_member";
    //login will to destination
    public static final String INTENT_EXTRA_LOGIN_SUCCESS_TARGET = "intent_extra_login_success_target";
    // after create account success ,calculate login entry point :
    public static final String INTENT_EXTRA_LOGIN_INFO_TYPE_OBJ = "intent_extra_login_info_type_obj";
    public static final String INTENT_EXTRA_CHINESE_CODE_BEAN_OBJ = "intent_extra_chinese_code_bean_obj";
    public static final String INTENT_EXTRA_CHINESE_CODE_BEAN_LIST = "intent_extra_chinese_code_bean_list";
    public static final String INTENT_EXTRA_EXPRESS_OBJ = "intent_extra_express_obj";
    public static final String INTENT_EXTRA_EXPRESS_LIST = "intent_extra_express_list";
    public static final String INTENT_EXTRA_LOGIN_UNION_OBJ = "intent_extra_login_union_obj";
    public static final String INTENT_EXTRA_ACCOUNT = "intent_extra_account";
    /**
     * 视频跳转相关
     */
    public static final String INTENT_EXTRA_VIDEO_URL = "intent_extra_video_url";
    public static final String INTENT_EXTRA_VIDEO_PORTRAIT = "intent_extra_video_portrait";
    public static final String INTENT_EXTRA_SEEK_ON_START = "intent_extra_seek_on_start";
    public static final String INTENT_EXTRA_360_URL = "intent_extra_360_url";
    /**
     * When adding a key, pick a string not already used in this class. A repeated string would
     * make two fields address the same extra, and the later put would overwrite the earlier one.
     */
    public static final String INTENT_EXTRA_GUARANTEE_CONTENT = "intent_extra_guarantee_content";
}
