/*
 * Collects the server endpoint strings the app's requests use, grouped by feature: home and
 * discovery, product detail, cart and checkout, payment, invoices, account, login and
 * registration, after-sales returns, brands, sign-in rewards and coupons. Nearly every value is a
 * path that begins with a slash and has no scheme or host, so whatever sends a request has to join
 * it to a base address. Two values are complete URLs and must not be joined that way. There are no
 * methods and no mutable state, only constants read directly, so no call order applies. Most paths
 * end in a version segment such as /v3, but some use /v4 or /v1 and some have none, so the suffix
 * cannot be added or stripped by a rule.
 */
package com.lanvevio.android.common;

/**
 * Every field is public static final String initialised with a literal, which makes each one a
 * constant variable that the Java compiler copies into each class reading it. After changing a
 * value, recompile every class that uses it, or those classes keep the old string. The server
 * matches each path character for character, so spelling and case must stay exactly as written
 * even where a path differs from its constant's name.
 */
public class ApiConstant {
    /******************* 服务地址 ********************/
    // 签到规则相关协议地址
    public static final String URL_SIGN_IN_RULES = "https://campaign.example/wow/act/618qiandao";


    /**
     * This is the only value that is neither a slash-prefixed path nor a complete URL, so it
     * cannot be handled like the endpoint strings around it.
     */
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";
    public static final String HK_SERVER_PARAM = "/customer/getHkParam/v3"; //获取HK后台参数



    /* 首页及通用接口 */
    public static final String HOME_PAGE_UPCOMING_INDEX = "/upcoming/index/v3";  //首页即期日历列表
    /**
     * The path is the same as in HOME_PAGE_UPCOMING_INDEX except for the version segment, which is
     * v4 here instead of v3. Callers choose a version only by which of the two constants they
     * reference.
     */
    public static final String HOME_PAGE_NEW_UPCOMING_INDEX = "/upcoming/index/v4";  //首页即期日历列表
    /**
     * This differs from HOME_PAGE_SILO_EVENT below only by the "new" prefix on the last resource
     * segment ("newEvent" against "event"). The two are separate endpoints, not aliases.
     */
    public static final String HOME_SILO_EVENT_URL = "/silo/newEvent/v3"; //首页Silo列表
    public static final String HOME_PAGE_SILO_EVENT = "/silo/event/v3"; //首页Silo活动
    public static final String BIG_BANNERS_NEW = "/home/mktStartup/v3";//促销横幅以及滚动的banner接口查询接口
    public static final String GET_CUSTOMER_AREA = "/home/getCustomerArea/v3";  //获取各个地区名称
    public static final String MKT_BANNERS_NEW = "/home/mktBannerApp/v3";   //根据渠道区域名称获取图片接口查询接口
    /**
     * Both entrance paths end in a literal "2" ("customerZoneEntrance2", "newZoneEntrance2").
     * HOME_PAGE_NEW_ZONE_ENTRANCE further down uses "newZoneEntrance" without it, so those strings
     * are distinct.
     */
    public static final String HOME_MEMBER_ENTRANCE_URL = "/home/customerZoneEntrance2/v3";//会员专区入口接口地址
    public static final String HOME_NEW_MEMBER_ENTRANCE_URL = "/home/newZoneEntrance2/v3";//新会员专区入口接口地址
    public static final String HOME_PAGE_APP_BANNER = "/home/appBanner/v3"; //首页banner
    public static final String HOME_PAGE_BIG_BRAND = "/home/bigBrand/v3"; //首页大牌
    public static final String HOME_PAGE_BRAND_LIST = "/brand/brandList/v3"; //首页品牌列表
    public static final String HOME_PAGE_CMS_APPMIND = "/cms/getAppMind/v3";
    public static final String HOME_PAGE_HOME_EVENT = "/home/event/v3"; //首页活动
    public static final String HOME_PAGE_MARKETING_BANNER_NEW_ZONE = "/home/marketingBannerNewZone/v3";
    public static final String HOME_PAGE_NEW_COMER_EVENT = "/home/newComerEvent/v3"; //新人活动
    public static final String HOME_PAGE_NEW_COMER_POPUP = "/home/newComerPopup/v3"; //新人弹窗
    public static final String HOME_PAGE_PURCHASE_LIST = "/home/purchaseList/v3";
    public static final String TAB_BAR_ICON_LIST = "/tabBarIcon/list/v3";  //底部标签动态图标
    public static final String DISCOVER_FIND_BANNER = "/mkt/findBanner/v3";//发现界面滚动大图
    public static final String DISCOVER_FIND_THEME = "/mkt/findTheme/v3";  //发现界面主题列表
    public static final String DISCOVER_FIND_COLLECT = "/mkt/findCollect/v3";  //发现界面珍藏列表
    /**
     * The path segment is spelled "findChanel", unlike the constant name. Requests must send it as
     * written.
     */
    public static final String DISCOVER_CHANNEL_LIST = "/mkt/findChanel/v3";  //发现界面频道列表
    /**
     * Removing and adding a discovery favourite use two separate paths ("findDelete" and
     * "findAdd") rather than one path with a flag.
     */
    public static final String DISCOVER_DELETE_FAVORITE = "/mkt/findDelete/v3";  //删除发现收藏接口地址
    public static final String DISCOVER_FAVORITE = "/mkt/findAdd/v3";   //添加到发现收藏接口地址
    public static final String MKT_FEEDBACK = "/mkt/feedBack/v3"; //意见反馈
    public static final String MKT_OPEN_FEEDBACK = "/mkt/isOpenFeedBack/v3"; //是否开启意见反馈
    /* 商品详情相关 */

    //推荐loist商品详情页
    public static final String RECOMMEND_SKU = "/product/recommendSku/v3";
    public static final String MIND_SECONDARY_PRODUCT_CATEGORY_URL = "/product/cbCategory/v3";  //想不到二级列表页CB类别列表接口
    public static final String MIND_SECONDARY_PRODUCT_LIST_URL = "/product/cbProduct/v3";   //想不到二级列表页产品列表接口
    public static final String MIND_SECONDARY_NEW_PRODUCT_LIST_URL = "/product/newProduct/v3";   //想不到二级列表页新品列表接口
    public static final String PRODUCT_COLOR_GROUP_SIZE = "/product/colorgroupsize/v3";  //根据商品编号查询全部尺寸对应的颜色对应的itemID

    /**
     * 查看更多Brand
     */
    public static final String BRAND_MORE = "/brand/more/v3";  //查看更多Brand

    /**
     * 热卖和新品页面商品替换
     */
    public static final String HOT_LIST_TAB = "/product/hotListNavigation/v3"; //热卖和新品TAB商品

    /**
     * This is one of several hot-and-new listing paths: HOT_LIST_TAB, HOT_PRODUCT_LIST and
     * HOME_PAGE_HOT_LIST each point to a different resource ("hotListNavigation",
     * "hotProductList", "appHomeHotList"). Substituting one for another changes which endpoint is
     * called.
     */
    public static final String HOT_LIST = "/product/hotList/v3"; //热卖和新品商品
    public static final String PRODUCT_DETAIL = "/product/detail/v3";
    public static final String PRODUCT_DESCRIPTION = "/product/description/v3";
    public static final String PRODUCT_REVIEW = "/product/review/v3";
    public static final String PRODUCT_GWP = "/product/gwp/v3";
    public static final String PRODUCT_MAYBE_LIKE = "/product/maybeLike/v3";
    /**
     * The single-item and list price lookups are separate paths ("getProductPrice" against
     * "getProductPriceList"). A batch of items therefore goes to the list endpoint instead of
     * repeating the single one.
     */
    public static final String PRODUCT_PRICE = "/product/getProductPrice/v3";
    public static final String PRODUCT_PRICE_LIST = "/product/getProductPriceList/v3";
    //类目首页商品列表
    public static final String PRODUCT_HOT = "/product/hot/v3";  // 热销商品接口地址
    /* 零售相关 */
    //购物车与结账
    public static final String CART_ADD = "/cart/add/v3";
    /**
     * The resource segment is "viewCountNew", and the cart view itself is GET_CART_V3. Count and
     * full cart contents come from two different requests.
     */
    public static final String CART_VIEW_COUNT = "/cart/viewCountNew/v3";
    public static final String CART_CANCEL_COUPON = "/cart/cancelCoupon/v3";
    public static final String CART_ONEKEY_ADD_CART = "/cart/onekeyAddCart/v3";
    public static final String GLOBAL_PROMOTION = "/cart/getGlobalPromotionList/v3";  //查询全局的优惠券活动
    public static final String BATCH_UPDATE_PRODUCT = "/cart/batchUpdateProduct/v3";  //在购物车列表页面批量更新购物车
    public static final String BATCH_DELETE_PRODUCT = "/cart/batchDeleteProduct/v3"; //批量删除购物车
    public static final String ADD_TO_WISH = "/cart/addWishList/v3"; // 将商品加到收藏列表
    public static final String ADD_WISH_TO_CART = "/cart/addWishListToCart/v3"; //从收藏夹将商品添加到购物车
    public static final String INVALID_PRODUCT_LIST = "/cart/invalidProductView/v3"; // 查询失效的商品列表
    public static final String UPDATE_WISHLIST_TRACK_POINT = "/cart/updateWishListTrackPoit/v3";//批量更新收藏
    public static final String CHECKOUT_CROSS_BORDER = "/checkout/crossBorder/v3"; // 跨境购
    /**
     * The last resource segment uses an underscore ("view_new"), unlike the camelCase segments
     * elsewhere. Keep it as is when building or comparing URLs.
     */
    public static final String GET_CART_V3 = "/cart/view_new/v3";
    /**
     * The cross-border checkout has its own direct-settle path, separate from
     * CHECKOUT_DIRECT_SETTLE. The two purchase flows go to different endpoints even though both
     * settle directly.
     */
    public static final String CHECKOUT_CROSS_BORDER_DIRECT_SETTLE = "/checkout/crossBorderDirectSettle/v3";
    public static final String CHECKOUT_DIRECT_SETTLE = "/checkout/directSettle/v3"; //直接购买_直接点击购买按钮购买商品
    /**
     * Although the constant is named after direct settle, its path is "directPurchase". Submitting
     * a direct order and opening direct settle (CHECKOUT_DIRECT_SETTLE) are two different
     * endpoints.
     */
    public static final String CHECKOUT_SUBMIT_ORDER_DIRECT_SETTLE = "/checkout/directPurchase/v3"; //直接购买提交订单
    /**
     * The four checkout constants from here share the "/checkout/" prefix and each name a single
     * step: info, saving the shipping address, saving the payment method and submitting the order.
     */
    public static final String CHECKOUT_INFO = "/checkout/info/v3";
    public static final String CHECKOUT_SAVE_SHIPPING_ADDRESS = "/checkout/saveShippingAddress/v3";
    public static final String CHECKOUT_SAVE_PAYMENT_METHOD = "/checkout/savePaymentMethod/v3";
    public static final String CHECKOUT_SUBMIT_ORDER = "/checkout/submitOrder/v3";
    public static final String PAYMENT_INFO = "/payment/info/v3";  // 展示跨境付款型界面
    /**
     * The resource segment is "winfo", distinct from PAYMENT_INFO's "info". Per the existing
     * comment, it returns signed JSON data rather than the general payment screen data.
     */
    public static final String PAYMENT_WECHAT_INFO = "/payment/winfo/v3";  //微信json签名
    public static final String PAYMENT_INFO_FOR_ALI_CROSS_PAY = "/payment/infoForAliCrossPay/v3";  //支付宝跨境支付信息
    //发票管理
    public static final String INVOICE_CHECK = "/invoice/invoiceCheck/v3"; // 发票校验
    public static final String INVOICE_INFO = "/invoice/invoiceInfo/v3"; // 发票基本信息
    public static final String INVOICE_APPLY_SUBMIT = "/invoice/invoiceApplySubmit/v3"; // 发票申请提交
    /**
     * The constant name says history, but the path's resource is "invoiceApply". Look the endpoint
     * up by this string, not by the name.
     */
    public static final String INVOICE_HISTROY = "/invoice/invoiceApply/v3"; // 发票申请列表
    /* 个人中心 */
    public static final String VERSION_UPDATE = "/version/update/v3";  //查看app版本更新的接口地址
    public static final String PERSONAL_CENTER_SERVICE = "/myaccount/myService/v3";  //我的服务
    public static final String PERSONAL_CENTER_VIP_PRODUCT = "/product/vipPriceProduct/v3";  //查询vip特价商品
    public static final String OPEN_TAOBAO_CHECK = "/customer/openTaobaoCheck/v3"; //判断是否绑定淘宝

    /* 图片上传相关 */
    public static final String UPLOAD_FILE = "/customer/uploadFile/v3"; //上传文件到服务器
    /* 会员登录注册相关 */
    // URL_API_LOGIN 非merge登陆
    public static final String URL_API_LOGIN = "/customer/login/v3";


    /**
     * This holds a complete URL with its own scheme and host. Prefixing it with the API base
     * address would produce an invalid address.
     */
    public static final String SINA = "http://m.weibo.cn/u/0000000000";
    /* 信息流相关 */
    public static final String NEW_CMS_LIST = "/cms/cmsList/v4";
    public static final String NEW_CMS_DETAIL = "/cms/cmsDetail/v4";
    /**
     * This is the only path here with a v1 version segment, and its prefix "/ninenew/" is used by
     * no other constant.
     */
    public static final String HOME_PAGE_NINE_NEW = "/ninenew/operational/v1";    //购物爱好接口
    public static final String HOME_PAGE_RECOMMEND_LIST = "/home/recommendList/v3"; //首页_分时段类目推荐接口接口地址
    public static final String NEW_EVENT_PRODUCT = "/event/productNew/v3";
    public static final String BRAND_LIST = "/brand/list/v3"; //品牌首页 所有品牌列表
    public static final String BRAND_INFO = "/brand/brandInfo/v3"; //品牌首页 品牌详情
    /**
     * The brand product paths nest: hot items and new items sit below "/brand/product/", and the
     * selected goods path below adds "secCategoryProduct". Each full string is a separate
     * endpoint, not a parameterised form of this one.
     */
    public static final String BRAND_MAIN_INDEX = "/brand/product/v3"; //品牌 分类主页
    public static final String BRAND_Selling_GOODS = "/brand/product/hot/v3"; //品牌分类 热卖商品
    public static final String BRAND_HOTNEW = "/brand/product/hotNew/v3"; //品牌主页 热推新品
    public static final String BRAND_CMS = "/brand/viewCms/v3"; //品牌文章
    public static final String BRAND_FEATURED_BRAND = "/brand/featuredBrand/v3"; //精选品牌
    public static final String BRAND_STORY = "/brand/story/v3"; //品牌故事
    public static final String MY_ACCOUNT_UPDATE_PASSWORD_NEW = "/myaccount/updatePasswordNew/v3";// 用户中心 密码设置，新增验证码
    public static final String SECOND_CATEGORY_LIST = "/secondcategory/list/v3"; //二级类目页，查询二级类目
    public static final String SECOND_CATEGORY_THIRD_CATEGORY_LIST = "/secondcategory/thirdCategorylist/v3"; //二级类目页面_三级类目列表
    public static final String SECOND_CATEGORY_CATEGORY_BANNER = "/secondcategory/categoryBanner/v3"; //二级类目页面_获取类目banner
    public static final String SECOND_CATEGORY_BRAND = "/secondcategory/brand/v3"; //二级类目页面_获取类目品牌
    public static final String SECOND_CATEGORY_PRODUCT = "/secondcategory/product/v3"; //二级类目页面_获取折扣商品
    public static final String SECOND_CATEGORY_SEARCH = "/secondcategory/search/v3"; //二级类目页面_根据关键字从商品池中查找商品
    public static final String VIEW_FILTER_BRAND = "/brand/viewChoosenBrand/v3"; //获取根据品牌编号获取筛选品牌
    public static final String SEARCH_DEFAULT = "/search/searchDefault/v3";
    public static final String SEARCH_FIND = "/search/searchFind/v3";
    public static final String SEARCH_SEARCHKEY = "/search/searchKey/v3";// 首页搜索跳转的进入二级类目的搜索列表及外部搜索框搜索时的联想结果
    public static final String SEARCH_SEARCHBRANDANDCHS = "/search/searchBrandAndChs/v3";//搜索品牌及中文名
    public static final String SEARCH_SUGGEST = "/search/searchSuggest/v3"; //搜索联想
    public static final String HOT_PRODUCT_LIST = "/product/hotProductList/v3";// 热卖和新品列表
    /**
     * The path ends in "jaq" with no version segment after it. Other "jaq" paths, such as the
     * login ones, place "jaq" before "/v3".
     */
    public static final String GET_ALILOGINPARAM = "/customer/aliLoginParam/jaq"; //获得阿里安全登录需要的参数
    public static final String ALIME_URL_GET = "/onlineCustomer/getAlimeToken/v3";
    public static final String MY_ACCOUNT_INFO = "/myaccount/info/v3";//个人信息
    public static final String BRAND_FOCUS = "/brand/followBrand/v3";//关注品牌
    /**
     * Unlike most "/customer/" paths, this one has no version suffix, so appending "/v3" by habit
     * would change the endpoint.
     */
    public static final String UPLOAD_CID_FILE = "/customer/upLoadCidPhoto";// 身份证照片上传
    /* 美理金(积分)接口 */
    public static final String ACCEPT_CUMUSIGNIN_PRIZE = "/mgm/acceptCumuSignInPrize/v3";// 累计签到领取奖励
    /**
     * Event subscription and UPCOMING_SUBSCRIBE both end in "subscribe/v3" but sit under different
     * prefixes ("/event/" and "/upcoming/"). They are separate endpoints.
     */
    public static final String EVENT_BOOK = "/event/subscribe/v3";
    // 11.11类型LP
    public static final String EVENT_MGM_LP_COUPON_DOUBLE11 = "/mgm/lpCouponDouble11";
    public static final String AROUSE = "/index/arouse/v3";//一键唤醒
    /**
     * This is the only path under the "/h5/" prefix.
     */
    public static final String EMAIL_VALIDATION_CODE = "/h5/emailValidation"; //邮箱链接验证
    // 跨境购相关
    public static final String CROSS_BORDER_GET_CATEGORY_LIST = "/crossborder/getCategoryList/v3"; //跨境购二级页面类目列表
    public static final String CROSS_BORDER_GET_BANNER_LIST = "/crossborder/getBannerList/v3"; //跨境购二级页面广告列表
    /**
     * Both this and NEW_ARRIVAL_SILO_GET_TODAY_SALE use the resource name "getTodaySale", and
     * BEAUTY_TODAY_SALE uses "todaySale". Only the prefix tells them apart, so copying one of
     * these lines means changing the prefix, not just the name.
     */
    public static final String CROSS_BORDER_GET_TODAY_SALE = "/crossborder/getTodaySale/v3"; //跨境购二级页面商品列表
    // 新品Silo相关
    public static final String NEW_ARRIVAL_SILO_EVENT_LIST = "/newArrivalSilo/eventList/v3"; //新品Silo活动列表
    public static final String NEW_ARRIVAL_SILO_GET_NEW_ARRIVAL_CATEGORY_LIST = "/newArrivalSilo/getNewArrivalCategoryList/v3"; //新品Silo类目列表
    public static final String NEW_ARRIVAL_SILO_GET_TODAY_SALE = "/newArrivalSilo/getTodaySale/v3"; //新品Silo商品列表
    // 美妆相关
    public static final String BEAUTY_BEAUTY_CHANNEL_BRANDS = "/beauty/beautyChannelBrands/v3";
    public static final String BEAUTY_BRAND_BASE_INFO = "/beauty/brandBaseInfo/v3";
    public static final String BEAUTY_BRAND_WALL = "/beauty/brandWall/v3";
    public static final String BEAUTY_GET_PRODUCT_LIST_SERIES = "/beauty/getProductListSeries/v3";
    public static final String BEAUTY_GET_STAR_AND_OVERSEA_PIC = "/beauty/getStarAndOverSeaPic/v3";
    public static final String BEAUTY_GET_STAR_BEAUTY_EVENT_LIST = "/beauty/getBeautyEventList/v3";
    public static final String BEAUTY_GET_STAR_PRODUCT_LIST_EVENT = "/beauty/getStarProductListEvent/v3";
    public static final String BEAUTY_OVERSEA_EVENTS = "/beauty/overseaEvents/v3";
    public static final String BEAUTY_STAR_PRODUCT = "/beauty/starProduct/v3";
    public static final String BEAUTY_TODAY_SALE = "/beauty/todaySale/v3";
    /* 抽离Silo相关接口 */
    public static final String SILO_NAVIGATION = "/silo/navigation/v3"; // Silo列表接口
    public static final String SILO_NAVIGATION_ALL = "/silo/navigationAll/v3"; // Silo全部导航
    /**
     * Silo navigation comes in four variants ("navigation", "navigationAll", "newNavigationList",
     * "newnavigation"). Note the all-lowercase "newnavigation" on the next constant. Each is its
     * own endpoint, so the exact case matters.
     */
    public static final String SILO_NAVIGATION_ALL_NEW = "/silo/newNavigationList/v3"; // Silo全部导航（新）
    public static final String SILO_NEW_NAVIGATION = "/silo/newnavigation/v3"; // Silo导航（新）
    public static final String SILO_SPECIAL_SILO = "/silo/specialSilo/v3"; // SILO 模板接口
    public static final String SILO_SPECIAL_SILO_TEMPLATE = "/silo/specialSiloTemplate/v3"; // SILO 查看更多
    public static final String HOME_PAGE_HOT_LIST = "/product/appHomeHotList/v3";            // 热卖+新品 基于服务器返回的数据加载
    public static final String HOME_PAGE_NEW_ZONE_ENTRANCE = "/home/newZoneEntrance/v3"; //大会员 入口
    /* 公告 */
    public static final String HOME_ANNOUNCE = "/home/announce/v3";            //查询公告内容
    /**
     * The path has no version suffix, unlike most other "/customer/" entries.
     */
    public static final String APPLY_UCC_USER_TOKEN = "/customer/applyUccUserToken"; //申请UCC用户token
    public static final String CMS_CMS_DETAIL = "/cms/cmsDetail/v3"; //文章详情
    public static final String CMS_CMS_LIST = "/cms/cmsList/v3"; //文章列表
    public static final String NOT_INTERESTED = "/product/notInterested/v3"; // 不感兴趣关闭推荐接口
    public static final String PREPAY_RECOMMEND_LIST = "/mgm/getPrepayRecomItemList/v3";// 预付推荐商品列表
    /**
     * It holds exactly the same string as ONLINE_RETURN_CANCEL_RMA_APPLY. Because the two literals
     * are separate, editing one does not update the other.
     */
    public static final String CANCEL_RMA_APPLY = "/onlineReturn/cancelRmaApply";
    public static final String BRAND_TOTAL_BRAND = "/brand/totalBrand/v3";// 品牌档案
    public static final String BRAND_SECCATEGORYPRODUCT_GOODS = "/brand/product/secCategoryProduct/v3"; // 品牌档案 查询品牌的二级分类商品(精选商品)
    public static final String INDEX_MOBILE_TRACKING = "/index/mobileTracking/v3";// 渠道路径统计
    public static final String INDEX_DEVICE_TOKEN = "/index/deviceToken/v3";// 上传deviceToken
    public static final String USE_COUPON = "/coupon/list/v3";// 优惠券列表
    /* 优惠券相关接口 */
    public static final String COUPON_GRANT_TICKET = "/coupon/grantTickets/v3";// 发放流失用户和新用户优惠券
    /**
     * The followed-brand lookups below use five different paths under "/brand/". Per their
     * comments, they differ in paging and grouping, and whether the modified brand fields are
     * included.
     */
    public static final String BRAND_GET_MAIN_FOLLOWED_BRANDS = "/brand/getMainFollowedBrands/v3";   // 获取品牌列表（第一页，无组品、我的品牌，品牌包含修改之后的gbrand、gbrandCn、gbrandKey）
    public static final String BRAND_GET_MAIN_FOLLOWED_BRANDS_NEW = "/brand/getMainFollowedBrandsNew/v3";   // 获取品牌列表（新）
    public static final String BRAND_GET_PERSONAL_FOLLOWED_BRAND = "/brand/getPersonalFollowedBrand/v3";        // 获取我喜欢的品牌列表（我的品牌，品牌编号顺序排列，单组商品，每组有标题）
    public static final String BRAND_GET_PERSONAL_RECOMMEND_FOLLOWED_BRAND = "/brand/getPersonalRecommendFollowedBrand/v3";//获取品牌列表（第一页,无组品、我的品牌,不包含gbrand、gbrandCn、gbrandKey1）
    public static final String MYBRAND_LIST_MORE = "/brand/getAllFollowedBrands/v3";// 获取所有品牌（推荐品牌+二级页面展示的品牌）
    public static final String SHARE_MEI_SCORE = "/score/shareUrlScore/v3";// 分享链接后给予积分
    /* 签到接口 */
    public static final String GET_SIGN_IN_INFO = "/mgm/getSignInInfo/v3";// 获取签到信息
    public static final String GET_SIGN_IN_TIPS_AND_STATUS = "/mgm/getSignInTipsAndStatus/v3";// 获取签到小贴士和状态接口
    public static final String GET_SIGN_IN_RECOMLIST = "/mgm/getSignInRecomList/v3";// 获取签到推荐列表
    public static final String SIGN_IN = "/mgm/signIn/v3";// 签到接口
    public static final String GET_ALL_SPECIAL_EVENT_LIST = "/mgm/getAllSpecialEventList/v3";// 查询活动列表
    /**
     * Listing exchangeable coupons and exchanging one are separate "/score/" paths
     * ("exchangeTicketList" and "exchangeTicket"). The exchange request is a distinct call from
     * the listing.
     */
    public static final String GET_EXCHANGE_COUPON_LIST = "/score/exchangeTicketList/v3"; // 查询美理金兑换的优惠券信息
    public static final String POST_EXCHANGE_COUPON = "/score/exchangeTicket/v3"; // 兑换优惠券
    public static final String GET_HELP_URL = "/index/getHelpUrl/v3";            // 获取优享币使用说明链接
    /* 活动接口 */
    public static final String EVENT_SEARCH = "/event/search/v3";
    public static final String EVENT_BRAND = "/event/brand/v3";
    public static final String EVENT_PRODUCT = "/event/product/v3";
    public static final String EVENT_GET_APP_EVENT_PRODUCT_URL = "/event/getAppEventProductUrl/v3";
    public static final String EVENT_DAYS_LIST = "/eventdays/list/v3";
    public static final String EVENT_DAYS_PRAISE = "/eventdays/praise/v3";
    /**
     * Unlike the other "/eventdays/" paths, this one has no version suffix.
     */
    public static final String EVENT_DAYS_TIPS = "/eventdays/tips";
    public static final String PRODUCT_ADD_WAITING_LIST = "/product/addWaitingList/v3";
    // 产品接口
    public static final String PRODUCT_GET_APP_PRODUCT_DETAIL_URL = "/product/getAppProductDetailUrl/v3";
    public static final String UPCOMING_SUBSCRIBE = "/upcoming/subscribe/v3";

    public static final String MY_ACCOUNT_INDEX = "/myaccount/index/v3"; //个人中心接口地址
    public static final String MY_ACCOUNT_COMMENT_LIST = "/myaccount/commentList/v3";  //个人中心评论管理界面接口地址
    public static final String MY_ACCOUNT_PRODUCT_COMMENT_LIST = "/myaccount/productCommentList/v3";  //单个商品评论接口地址
    public static final String MY_ACCOUNT_EVENT_COMMENT_LIST = "/myaccount/eventCommentList/v3";  //编辑评论(灵感）接口
    public static final String MY_ACCOUNT_WAIT_COMMENT = "/myaccount/waitComment/v3";  //个人中心待评论列表接口地址
    public static final String MY_ACCOUNT_ADD_COMMENT = "/myaccount/addComment/v3";  //添加评论（对商品）接口地址
    public static final String MY_ACCOUNT_USEFUL_FOR_REVIEW = "/myaccount/usefulForReview/v3";  //评论是否有用
    public static final String MY_ACCOUNT_SEND_MGM = "/myaccount/sendMgm/v3";          //发送MGM
    public static final String MY_ACCOUNT_ORDER_LIST = "/myaccount/orderList/v3";// 订单列表
    public static final String MY_ACCOUNT_MAIL_LIST = "/myaccount/mailList/v3"; //站内信列表  接口地址
    public static final String MY_ACCOUNT_MAIL_DETAIL = "/myaccount/mailDetail/v3";  //站内信详情接口地址
    /**
     * It holds the same string as CANCEL_RMA_APPLY. Both constants reach the same endpoint.
     */
    public static final String ONLINE_RETURN_CANCEL_RMA_APPLY = "/onlineReturn/cancelRmaApply";  //取消退货接口地址
    public static final String MY_ACCOUNT_ORDER_CANCEL = "/myaccount/orderCancel/v3";  //商品订单取消接口地址
    public static final String MY_ACCOUNT_MAIL_DELETE = "/myaccount/mailDelete/v3"; //站内信删除接口地址
    public static final String MY_ACCOUNT_ORDER_DETAIL = "/myaccount/orderDetail/v3"; //订单详情
    public static final String MY_ACCOUNT_ORDER_SHIPPING = "/myaccount/orderShipping/v3"; //订单物流
    public static final String MY_ACCOUNT_ORDER_SHARE = "/myaccount/orderShare/v3";// 订单分享
    public static final String MY_ACCOUNT_ORDER_DELETE = "/myaccount/orderDelete/v3";// 删除订单
    public static final String MY_ACCOUNT_CANCEL_TRACK = "/myaccount/orderCancelTrack/v3"; //订单取消追踪
    public static final String GET_CUSTOMER_CENTER_BACKGROUND = "/myaccount/getCustomerCenterBackground/v3";//大会员背景更新
    public static final String AJAX_WEIBO_SHOW_URL = "/myaccount/ajaxWeiboShowUrl/v3";//绑定新浪微博
    public static final String PUBLISH_COMMENT = "/myaccount/publishComment/v3";  //发布评论界面
    public static final String SUBMIT_COMMENT = "/myaccount/submitComment/v3";     //提交评论接口
    /**
     * It holds the same string as ONLINE_RETURN_GET_RMA_DETAIL_INFO, including the "Deatil"
     * spelling. The server matches that spelling literally.
     */
    public static final String AFTER_SALES_DETAIL = "/onlineReturn/getRmaDeatilInfo"; // 售后详情
    /**
     * This is one of the few "/onlineReturn/" paths carrying "/v3". Most return paths here are
     * unversioned, so the suffix cannot be inferred from the prefix.
     */
    public static final String AFTER_SALES_LOGISTICS = "/onlineReturn/rmaRefundProgress/v3"; //售后物流
    /**
     * It holds the same string as ONLINE_RETURN_APPLY_FEEDBACK_INFO. Both constants reach the same
     * endpoint.
     */
    public static final String APPLY_FEEDBACK_INFO = "/onlineReturn/applyFeedbackInfo"; //售后填写页面
    /**
     * Saving a courier number and saving one with images use different paths: this one is
     * unversioned, while ONLINE_RETURN_SAVE_COURIER_FOR_IMAGE is "saveCourier4Img/v3".
     */
    public static final String ONLINE_RETURN_SAVE_COURIER = "/onlineReturn/saveCourier"; //退货或补发新建物流单号
    public static final String CLOSEACCOUNT = "/customer/closeAccount/v3";           // 注销账户
    public static final String GET_MGM_LIST_PAGE = "/mgm/getListPageData/v3";//美理金列表页
    public static final String ONLINE_RETURN_SELECT_RMA_PRODUCT = "/onlineReturn/selectRmaProduct";
    public static final String ONLINE_RETURN_SELECT_SINGLE_RMA_PRODUCT = "/onlineReturn/selectSingleRmaProduct";
    public static final String ONLINE_RETURN_SELECTED_RMA_PRODUCT = "/onlineReturn/selectedRmaProduct";
    public static final String ONLINE_RETURN_SELECT_GROUPED_PRODUCT = "/onlineReturn/selectGroupedProduct";
    public static final String ONLINE_RETURN__SAVE_RMA_4_IMG = "/onlineReturn/saveRma4Img/v3"; // 上传凭证图片保存
    public static final String ONLINE_RETURN_APPLY_FEEDBACK_INFO = "/onlineReturn/applyFeedbackInfo";
    public static final String ONLINE_RETURN_APPLY_RMA_SAVE = "/onlineReturn/applyRmaSave";
    public static final String ONLINE_RETURN_SAVE_COURIER_FOR_IMAGE = "/onlineReturn/saveCourier4Img/v3";
    /**
     * 退货退款
     */
    public static final String RETURN_GOODS_LIST = "/onlineReturn/selectRmaList";
    /**
     * It holds the same string as RETURN_GOODS_LIST, so the two constants reach the same endpoint.
     */
    public static final String ONLINE_RETURN_SELECT_RMA_LIST = "/onlineReturn/selectRmaList";// 我的售后列表
    public static final String ONLINE_RETURN_GET_RMA_DETAIL_INFO = "/onlineReturn/getRmaDeatilInfo";
    public static final String ONLINE_RETURN_GET_RMA = "/onlineReturn/getRma/v3";
    /**
     * The image variants of after-sales steps add "4Img" to the resource name and a "/v3" suffix.
     * Their plain counterparts have neither.
     */
    public static final String APPLY_FEEDBACK_FOR_IMAGE = "/onlineReturn/applyFeedback4Img/v3";// 上传图片建立
    public static final String QUERY_GLS_CODE_BY_ITEM_ID = "/product/queryGlsCodeByItemId";
    //查询推荐品牌: 品牌墙
    public static final String GET_BRAND_WALL = "/home/getBrandWall/v3";//获取默认勾选的品牌列表
    public static final String GET_MGM_IS_BIND_PHONE = "/customer/isBindPhone/v3";               // 判断当前用户是否绑定手机号码
    /**
     * The constant name says title, but the path's resource is "getTileData". The string is what
     * the server receives.
     */
    public static final String GET_MGM_TITLE_DATA = "/mgm/getTileData/v3";
    public static final String GET_MGM_SHARE_MESSAGE = "/mgm/getMgmShareMessage/v3";
    public static final String GET_MGM_ID = "/mgm/selectMgmEvent/v3";
    public static final String GET_MGM_INVITED_LIST = "/mgm/getInvitedList/v3";    // 查询美理金邀请记录
    /**
     * The login paths from here all include a "jaq" segment before "/v3". URL_API_LOGIN uses
     * "/customer/login/v3" without it, so the two strings differ only by that segment.
     */
    public static final String CUSTOMER_LOGIN = "/customer/login/jaq/v3";
    public static final String CUSTOMER_LOGIN_NEW = "/customer/loginNew/jaq/v3";
    public static final String CUSTOMER_LOGIN_NEW_MERGE = "/customer/loginNewMerge/jaq/v3";
    public static final String CUSTOMER_CHECK_IMAGE_VALIDATE_CODE = "/customer/checkImageValidateCode/v3"; // 校验图形验证码
    public static final String CUSTOMER_LOGOUT = "/customer/logout/v3";
    /**
     * Three validation-code senders use different resource names ("sendValidationCode",
     * "sendValidateCodeNew", "sendValiCodeLoginOrRegist"). Each string has to be kept exactly,
     * because the variants share no common pattern.
     */
    public static final String CUSTOMER_SEND_VALIDATION_CODE = "/customer/sendValidationCode/v3";
    public static final String CUSTOMER_SEND_VALIDATION_CODE_NEW = "/customer/sendValidateCodeNew/v3";
    public static final String CUSTOMER_SEND_VALI_CODE_LOGIN_OR_REGISTER = "/customer/sendValiCodeLoginOrRegist/v3";
    public static final String CUSTOMER_CHECK_VALIDATION_CODE = "/customer/checkValidationCode/v3";
    public static final String CUSTOMER_REGISTER = "/customer/register/jaq/v3";
    public static final String CUSTOMER_BIND_EMAIL_OR_PHONE_NUM = "/customer/bindEmailOrPhoneNum/v3";// 绑定邮箱或手机号码
    public static final String CUSTOMER_CHECK_VALIDATION_CODE_FOR_BIND = "/customer/checkValidationCodeForBind/v3"; // 绑定手机前校验验证码
    public static final String CUSTOMER_CHECK_VALIDATION_CODE_FOR_FIND_PWD = "/customer/checkValidationCodeFindPwd/v3"; // 找回密码页面，验证邮箱或手机验证码
    public static final String CUSTOMER_IS_CHECK_CODE_SHOW_SMS = "/customer/isCheckCodeShowSms/jaq/v3";//是否显示短信验证码
    public static final String CUSTOMER_SMS_LOGIN_MERGE = "/customer/smsLoginMerge/v3";
    public static final String CUSTOMER_LOGIN_UNION_MERGE = "/customer/loginUnionMerge/v3";
    public static final String CUSTOMER_RETRIEVE_PASSWORD = "/customer/retrievePassword/jaq/v3"; //找回密码
    public static final String CUSTOMER_FIND_PASSWORD_SET_NEW_PASSWORD = "/customer/findPasswordSetNewPassword/v3"; //验证通过设置新密码
    /**
     * SMS login has a plain and a "Merge" variant (CUSTOMER_SMS_LOGIN_MERGE), and union login
     * likewise (CUSTOMER_LOGIN_UNION_MERGE). Each variant is a separate path.
     */
    public static final String CUSTOMER_SMS_LOGIN = "/customer/smsLogin/v3";//短信登陆
    public static final String CUSTOMER_LOGIN_UNION = "/customer/loginUnion/v3"; // 联合登录
    public static final String CUSTOMER_GET_UNION_BIND_TIPS = "/customer/getUnionBindTips/v3";// 获取海淘联合登录绑定成功之后提示语
    public static final String CUSTOMER_GET_REGISTER_SUCCESS_INFO = "/customer/getRegisterSuccessInfo/v3";// 获取海淘注册成功返回的信息
    public static final String CUSTOMER_GET_REGISTER_TIPS = "/customer/getRegisterTips/v3";// 获取海淘注册成功后提示语
    public static final String CUSTOMER_IS_CHECK_CODE_SHOW = "/customer/isCheckCodeShow/jaq/v3";//是否显示验证码
    public static final String CUSTOMER_PHONE_WHETHER_BIND = "/customer/phoneWhetherBind/v3";// 短信登录之前判断这个手机号码是否绑定
    public static final String CUSTOMER_TO_BIND_PHONE = "/customer/toBindPhone/v3";// 绑定手机号码
    public static final String CUSTOMER_TYPE = "/customer/getCustomerType/v3";//会员类型获取接口
    /**
     * Reading and deleting certificate data use unversioned, nested paths ("cidGet",
     * "cidPhoto/del"). CID_UPDATE nests as "cid/update" but does carry "/v3".
     */
    public static final String GET_USER_CERTIFICATION = "/customer/cidGet"; //获取用户的证件号和照片
    public static final String DELETE_CERTIFICATION = "/customer/cidPhoto/del"; //删除证件照
    public static final String CUSTOMER_CHECK_ACCOUNT_EXIST = "/customer/checkAccountExist/v3";                // 检查账号是否存在
    public static final String CID_UPDATE = "/customer/cid/update/v3"; // 更新证件号
    public static final String CUSTOMER_SKIP_BIND = "/customer/skipBind/v3";//跳过绑定
    public static final String CUSTOMER_FIND_PASSWORD = "/customer/findPassword/jaq/v3";//找回密码
    public static final String MY_ACCOUNT_UPDATE = "/myaccount/update/v3";// 用户中心 更新信息
    public static final String MY_ACCOUNT_CHECK_VALIDATE_CODE = "/myaccount/checkValidateCode/v3";// 用户中心 校验验证码
    public static final String MY_ACCOUNT_SEND_VALIDATE_CODE = "/myaccount/sendValidateCode/v3";// 用户中心 发送验证码
    public static final String CUSTOMER_CHECK_VALIDATION_CODE_MERGE = "/customer/checkValidationCodeMerge/v3";            // 新版验证手机验证码
    public static final String MY_ACCOUNT_ADDRESS_LIST = "/myaccount/addressList/v3";//个人中心地址管理
    /**
     * 添加地址
     */
    public static final String MY_ACCOUNT_ADD_ADDRESS = "/myaccount/addAddressNew/v3";
    /**
     * Adding and updating an address use "New" resource names ("addAddressNew",
     * "updateAddressNew"), while deletion uses plain "deleteAddress".
     */
    public static final String MY_ACCOUNT_DELETE_ADDRESS = "/myaccount/deleteAddress/v3";
    public static final String MY_ACCOUNT_UPDATE_ADDRESS = "/myaccount/updateAddressNew/v3";
    public static final String QUERY_ADDRESS_LIST = "/myaccount/queryAddressList/v3";
    public static final String MGM_BUYER_MY_PRODUCTLIST = "/buyers/myProductList/v3";
    public static final String MGM_BUYER_ADDBUYERS = "/buyers/addBuyers/v3";
    public static final String MGM_BUYER_GETBUYERS_TITLE = "/buyers/getBuyersTitle/v3";
    public static final String MGM_BUYER_SHAREBUYERSLIST = "/buyers/shareBuyersList/v3";
    public static final String MGM_BUYER_MODIFYBUYERS = "/buyers/modifyBuyers/v3";
    public static final String MGM_BUYER_GETSHARE_IMG = "/buyers/getShareImg/v3";
    /**
     * This and the three "/customer/" entries that follow have no version suffix.
     */
    public static final String MGM_MKT_GETMEDIUMSOURCELIST = "/mkt/getMediumSourceList";
    public static final String MY_ACCOUNT_TAOBAO_USER_INFO = "/customer/getTaobaoUserInfo";
    public static final String QUERY_TAOBAO_BIND_INFO = "/customer/queryTaobaoBindInfo"; // 查询淘宝绑定信息
    public static final String SYNC_BIND_INFO = "/customer/syncBindInfo";
    /**
     * The password change path carries "jaq" before "/v3". MY_ACCOUNT_UPDATE_PASSWORD_NEW is a
     * separate "updatePasswordNew/v3" path without it.
     */
    public static final String UPDATE_PASSWORD = "/myaccount/updatePassword/jaq/v3"; // 修改密码
}
