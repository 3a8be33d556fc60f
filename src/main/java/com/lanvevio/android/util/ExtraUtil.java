package com.lanvevio.android.util;

/**
 * Holds the source tags that are added to urls or sent as api parameters, and the helper that
 * appends them. All members are static.
 */
public class ExtraUtil {

    /**
     * 如果url最后以&FromA等结尾，就不需要在拼接From，否则再拼接from
     */
    public static String appendFromTag(String url, UrlFrom from) {
        // endsWithFromTag runs first, so a null url throws even when from is null. The tag is
        // always joined with "&", so the url should already carry a query: "p?id=1" with FROM_CMS
        // gives "p?id=1&FromB".
        if (!endsWithFromTag(url) && from != null) {
            url = url + "&" + from.getTag();
        }
        return url;
    }

    /**
     * 入口来源：url已以&FromX结尾时取其tag，否则取from的tag
     */
    public static String getEntrySource(String url, UrlFrom from) {
        if (url != null && endsWithFromTag(url)) {
            return url.substring(url.lastIndexOf("&From") + 1);
        }
        return from == null ? "" : from.getTag();
    }

    /**
     * 判断url是否以&FromA等结尾
     */
    private static boolean endsWithFromTag(String url) {
        // Matches when one or two characters follow the last "&From". For "p?id=1&FromA"
        // (length 12) the index is 6, which equals 12 - 6. A url ending in "&FromAA" puts the
        // index at length - 7, which also counts as tagged.
        if (url.contains("&From") && (url.lastIndexOf("&From") == url.length() - 6
                || url.lastIndexOf("&From") == url.length() - 7)) {
            return true;
        }
        return false;
    }

    /**
     * 业务拼接的from
     */
    public static enum UrlFrom {

        /**
         * Constant names can change freely, but each tag string is what ends up in the url, so
         * changing one changes the value sent. Tags run from FromA to FromZ, then FromAA onward.
         * Both one-letter and two-letter ones are recognised by endsWithFromTag.
         */
        FROM_MKT("FromA"), //商业化频道页面
        FROM_CMS("FromB"), //CMS
        FROM_NEW_CUSTOMER("FromC"),//新客专享
        FROM_BIG_BRAND("FromD"),//大牌来袭
        FROM_BIG_BANNER("FromE"),//大banner
        FROM_MKT_BEAUTY("FromF"),//商业化上的美妆馆
        FROM_MKT_CROSS_BOARD("FromG"),//商业化上的超级吸图
        FROM_SPECIAL_LAYOUT("FromH"),//专用布局
        FROM_WELFARE_SERVICE("FromI"),//福利项目区
        FROM_OTHER("FromJ"),//其他地方
        FROM_GUILD_LEFT("FromK"), //导购左边
        FROM_GUILD_RIGHT_TOP("FromL"), //导购右边上面
        FROM_GUILD_RIGHT_BOTTOM("FromM"), //导购右边下面
        FROM_MEI_MAGAZINE("FromN"), //发现
        FROM_BEAUTY_MAGAZINE("FromO"), //发现
        FROM_BEAUTY("FromP"), //美妆馆
        FROM_CROSS_BOARD("FromQ"), //超级吸图
        FROM_NEW_BANNER_LINK("FromR"), //新bannerlink
        FROM_MKT_NEW_ARRIVAL("FromS"), //新品首发
        FROM_COUPON_LINK("FromT"), //活动领取红包
        FROM_CART_PURCHASE("FromU"), //猜你喜欢场景
        FROM_HOME_RECOMMEND_EVENT_IMAGE_LINK("FromV"), //主页精品推荐
        FROM_HOME_RECOMMEND_EVENT_IMAGES_LINK("FromW"), //主页精品推荐-填充模式
        FROM_HOME_RECOMMEND_EVENT_BANNER_LINK("FromX"), //主页精品推荐banner
        FROM_HOME_NEW_ARRIVAL_EVENT_IMAGE_LINK("FromY"), //主页新品首发
        FROM_HOME_NEW_ARRIVAL_EVENT_IMAGES_LINK("FromZ"), //主页新品首发-填充模式
        FROM_HOME_NEW_ARRIVAL_CMS_LINK("FromAA"), //主页新品首发banner
        FROM_HOME_CROSS_BOARD_EVENT_IMAGE_LINK("FromAB"), //主页超级吸图 & 区分品牌推荐
        FROM_HOME_CROSS_BOARD_EVENT_IMAGES_LINK("FromAC"), //主页超级吸图-填充模式 & 主页品牌推荐-填充模式
        FROM_HOME_CROSS_BOARD_EVENT_BANNER_LINK("FromAD"), //主页超级吸图-BANNER
        FROM_HOME_CROSS_BOARD_CMS_LINK("FromAE"), //主页超级吸图-CMS-区分品牌推荐-CMS
        FROM_HOME_WOMEN_MKT_BANNER("FromAF"), //主页女装
        FROM_HOME_WOMEN_EVENT_IMAGE_LINK("FromAG"), //主页女装
        FROM_HOME_WOMEN_EVENT_IMAGES_LINK("FromAH"), //主页女装-填充模式
        FROM_HOME_WOMEN_EVENT_BANNER_LINK("FromAI"), //主页女装-BANNER
        FROM_HOME_WOMEN_CMS_LINK("FromAJ"), //主页女装-CMS
        FROM_HOME_MEN_MKT_BANNER("FromAK"), //主页男装
        FROM_HOME_MEN_EVENT_IMAGE_LINK("FromAL"), //主页男装
        FROM_HOME_MEN_EVENT_IMAGES_LINK("FromAM"), //主页男装-填充模式
        FROM_HOME_MEN_EVENT_BANNER_LINK("FromAN"), //主页男装-BANNER
        FROM_HOME_MEN_CMS_LINK("FromAO"), //主页男装-CMS
        FROM_HOME_BEAUTY_EVENT_IMAGE_LINK("FromAP"), //主页美妆
        FROM_HOME_BEAUTY_EVENT_IMAGES_LINK("FromAQ"), //主页美妆-填充模式
        FROM_HOME_BEAUTY_EVENT_BANNER_LINK("FromAR"), //主页美妆-BANNER
        FROM_HOME_BEAUTY_CMS_LINK("FromAS"), //主页美妆-CMS
        FROM_HOME_LIFESTYLE_MKT_BANNER("FromAT"), //主页居家生活
        FROM_HOME_LIFESTYLE_EVENT_IMAGE_LINK("FromAU"), //主页居家生活
        FROM_HOME_LIFESTYLE_EVENT_IMAGES_LINK("FromAV"), //主页居家生活
        FROM_HOME_LIFESTYLE_EVENT_BANNER_LINK("FromAW"), //主页居家生活-BANNER
        FROM_HOME_LIFESTYLE_CMS_LINK("FromAX"), //主页居家生活-CMS
        FROM_HOME_KIDS_MKT_BANNER("FromAY"), //主页童装亲子
        FROM_HOME_KIDS_EVENT_IMAGE_LINK("FromAZ"), //主页童装亲子
        FROM_HOME_KIDS_EVENT_IMAGES_LINK("FromBA"), //主页童装亲子
        FROM_HOME_KIDS_EVENT_BANNER_LINK("FromBB"), //主页童装亲子-BANNER
        FROM_HOME_KIDS_CMS_LINK("FromBC"), //主页童装亲子-CMS

        FROM_CATEGORY_BANNER_LINK("FromBD"), //分类-分类Banner
        FROM_CATEGORY_RECOMMEND_LINK("FromBE"), //分类-推荐买手
        FROM_DETAIL_SERVICE_BUTTON_LINK("FromBF"), //商品详情-服务按钮
        FROM_HOME_BIG_BRAND("FromBG"),//大品牌来袭
        FROM_HOME_FULL_SCREEN_IMAGE("FromBH"),//全屏广告
        FROM_SEARCH_RESULT_BIG_IMAGE("FromBI"),//搜索头部banner
        FROM_ENTERING_BRAND_LINK("FromBJ"), //进驻品牌
        FROM_QRCODE_LINK("FromBK"), // 二维码扫描
        FROM_HOT_LIST_LINK("FromBL"), // 新品上架单品
        FROM_RECOMMEND_PRODUCT_LIST_LINK("FromBM"), // 买手推荐商品
        FROM_RECOVER_RED_BAG("FromBN"), // 召回红包
        FROM_SIGNIN_CMS_LINK("FromBO"), // 签到bannerCMS
        FROM_SIGNIN_DRAW_LINK("FromBP"), // 签到bannerDraw
        FROM_SIGNIN_PRIZE_LINK("FromBQ"), // 签到bannerPrize
        FROM_DISCOVERY_LARGE_IMAGE_LINK("FromBR"), // 发现——大图
        FROM_DISCOVERY_MAGAZINE_LINK("FromBS"), // 发现——杂志
        FROM_DISCOVERY_HORIIMAGE_LINK("FromBT"), // 发现——横向单图
        FROM_DISCOVERY_HORITEM_LINK("FromBU"), // 发现——横向商品
        FROM_DISCOVERY_MULTI_HORIIMAGES_LINK("FromBV"), // 发现——多图横向
        FROM_DISCOVERY_VIDEO_LINK("FromBW"), // 发现——视频
        FROM_HOME_FLASH_SALE_LINK("FromBX")// 商品详情页面-限时秒杀入口
        ;

        /**
         * Set once in the constructor. getTag returns it unchanged.
         */
        private String tag;

        private UrlFrom(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }
    }


    /**
     * api需要拼接的from（接口的参数）
     */
    public static enum NativeFrom {
        /**
         * Each tag is passed as an api parameter value, so the string, not the constant name, is
         * what must stay stable.
         */
        HOME("Home"),//首页
        HOME_BUYER_RECOMMEND("HomeBuyerRecommend"),//首页 买手推荐，买手推荐
        HOME_BRAND_WALL("HomeBrandWall"),//首页 品牌推荐，品牌推荐
        HOME_TODAY_ARRIVAL("HomeTodayArrival"),//首页 品牌推荐，今日新上
        HOME_HOT_EVENT("HomeHotEvent"),//首页 品牌推荐，热门活动
        HOME_CATEGORY("HomeCategory"),//首页 大分类
        HOME_TODAY("HomeToday"),//首页 大分类 ， 今日特卖
        HOME_EVENT_PRODUCTS("HomeEventProducts"),//首页 大分类 ， 热门活动
        HOME_SELLING_POINTBRANDWALL("HomeSellingPointBrandWall"),//首页 品牌卖点墙
        NEW_ARRIVAL("NewArrival"),//新品首发
        NEW_ARRIVAL_CATEGORY("NewArrivalCategory"),//新品首发 ，分类
        NEW_ARRIVAL_TODAY("NewArrivalToday"),//新品首发 ，分类， 今日特卖
        NEW_ARRIVAL_EVENT_PRODUCTS("NewArrivalEventProducts"),//新品首发 ，分类， 热门活动
        CROSS_BOARD("CrossBoard"),//超级吸图
        CROSS_BOARD_CATEGORY("CrossBoardCategory"),//超级吸图 ，分类
        CROSS_BOARD_TODAY("CrossBoardToday"),//超级吸图 ，分类， 今日特卖
        CROSS_BOARD_EVENT_PRODUCTS("CrossBoardEventProducts"),//超级吸图 ，分类， 热门活动
        BEAUTY("Beauty"),//美妆馆
        BEAUTY_TODAY("BeautyToday"),//美妆馆  ， 今日特卖
        BEAUTY_STAR_PICK("BeautyStarPick"),//美妆馆  ， 明星单品
        BEAUTY_BRAND_WALL("BeautyBrandWall"),//美妆馆  ，素颜嗨购
        BEAUTY_BRAND_WALL_MORE("BeautyBrandWallMore"),//美妆馆 ，素颜嗨购， 更多品牌
        BEAUTY_CATEGORY("BeautyCategory"),//美妆馆  ，分类
        BEAUTY_EVENT_PRODUCTS("BeautyEventProducts"),//美妆馆  ，分类，热门活动
        WOMEN("Women"),//女装
        WOMEN_CATEGORY("WomenCategory"),//女装 ，分类
        WOMEN_TODAY("WomenToday"),//女装 ，分类，今日特卖
        WOMEN_EVENT_PRODUCTS("WomenEventProducts"),//女装 ，分类， 热门活动
        MEN("Men"),//男装
        MEN_CATEGORY("MenCategory"),//男装 ，分类
        MEN_TODAY("MenToday"),//男装  ，分类， 今日特卖
        MEN_EVENT_PRODUCTS("MenEventProducts"),//男装  ，分类， 热门活动
        LIFE_STYLE("LifeStyle"),//居家生活
        LIFE_STYLE_CATEGORY("LifesStyleCategory"),//居家生活 ，分类
        LIFE_STYLE_TODAY("LifeStyleToday"),//居家生活 ，分类，今日特卖
        LIFE_STYLE_EVENT_PRODUCTS("LifeStyleEventProducts"),//居家生活 ，分类， 热门活动
        KIDS("Kids"),//童装亲子
        KIDS_CATEGORY("KidsCategory"),//童装亲子 ，分类
        KIDS_TODAY("KidsToday"),//童装亲子，分类，今日特卖
        KIDS_EVENT_PRODUCTS("KidsEventProducts"),//童装亲子，分类， 热门活动
        UPCOMING("Upcoming"),//即将开始

        FOLLOWING_BRAND("FollowingBrand"),//跟买
        FOLLOWING_BRAND_PRODUCT("FollowingBrandProduct"),//跟买
        CATEGORY_BRAND("CategoryBrand"),//分类
        CATEGORY_CHOICE("CategoryChoice"),//分类  精品推荐
        SILO_CATEGORY("SiloCategory"),//分类二级
        CART_RECOMMEND("CartRecommend"),//分类，购物车猜你喜欢
        HOT_LISTPRODUCT("HotListProduct"),//新品上架小单品点击
        SEARCH_RECOMMEND("SearchRecommend"),//搜索模块，热门顾荐
        SEARCH_RESULT("SearchResult"),//搜索结果顶部导航切换按键
        SEARCH_RESULTBANNER("SearchResultBanner"),//搜索结果顶部banner
        BRAND_NEW_ARRIVAL("BrandNewArrival"),//品牌馆，流行单品
        BRAND_HOT_STYLE("BrandHotStyle"),//品牌馆，必购单品
        BRAND_GOOD_RECOMMEND("BrandGoodRecommend"),//品牌馆，达人力荐
        ENTERING_BRAND("EnteringBrand"),//进驻品牌
        SIGNIN("SignIn");//签到banner

        private String tag;

        private NativeFrom(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }
    }

}
