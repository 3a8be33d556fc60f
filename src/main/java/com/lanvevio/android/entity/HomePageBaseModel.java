/*
 * Base model for the home-page entities, made serializable, plus three nested enums that map
 * integer codes and names to tab, silo and list-row kinds. AppTabType and ViewType pair each
 * constant with a fixed int code, and AppTabType looks codes up by linear scan. SiloType holds two
 * sets of silo tabs, told apart by siloVersion, each with a name, a category id and a tabIndex.
 * Its lookups return the first constant in declaration order that matches, falling back to
 * TYPE_NONE. SiloType constants also carry mutable display fields (image, link, color, style,
 * dates) that setters change on the shared constants, so every reader in the process sees the last
 * values written.
 */
package com.lanvevio.android.entity;

import android.graphics.Color;

import com.lanvevio.android.util.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页的基类
 */
public class HomePageBaseModel implements Serializable {

    private static final long serialVersionUID = -58150866923312102L;

    /**
     * Bottom-tab kinds; TYPE_NONE with -1 is what a failed lookup returns and is not counted as a
     * tab.
     */
    public static enum AppTabType {
        TYPE_NONE(-1),
        TYPE_MAIN(0),
        TYPE_SORT(1),
        TYPE_DAY(2),
        TYPE_BAG(3),
        TYPE_MINE(4);

        private int type;

        AppTabType(int type) {
            this.type = type;
        }

        public final int getType() {
            return type;
        }

        /**
         * Counts constants with a non-negative code, which here gives 5, since only TYPE_NONE is
         * negative.
         */
        public static int getTabSize() {
            int count = 0;
            for (AppTabType appTabType : values()) {
                if (appTabType.getType() >= 0) {
                    count++;
                }
            }
            return count;
        }

        /**
         * Linear search by code; an unknown code such as 7 returns TYPE_NONE rather than null, so
         * callers need no null check.
         */
        public static AppTabType getAppTabType(int type) {
            AppTabType[] appTabTypes = values();
            for (AppTabType appTabType : appTabTypes) {
                if (appTabType.getType() == type) {
                    return appTabType;
                }
            }
            return AppTabType.TYPE_NONE;
        }
    }

    /**
     * Silo tabs for both home-page versions; old and new constants reuse the same tabIndex values
     * and some names, so lookups by index or by a shared name hit the older constant first.
     */
    public static enum SiloType {
        //老版本
        TYPE_NONE(-1, "", "", -1),
        TYPE_TODAY_HOT(1, "推荐", "", 0),
        TYPE_NEW_ARRIVAL(1, "新品", "2013000100000000012", 1),
        TYPE_CROSS_BORDER(1, "海外", "2013000100000000011", 2),
        TYPE_WOMEN(1, "女士", "2013000100000000001", 3),
        TYPE_MEN(1, "男士", "2013000100000000002", 4),
        TYPE_BEAUTY(1, "美妆", "2013000100000000003", 5),
        TYPE_LIFESTYLE(1, "家居", "2013000100000000004", 6),
        TYPE_KIDS(1, "婴童", "2013000100000000005", 7),
        TYPE_ON_NEW(1, "即将上新", "", 8),

        //新版
        TYPE_MAIN(2, "精选", "2018000100000000009", 0),
        TYPE_WEEX(2, "weex", "2227000100000000002", 1),
        TYPE_NEW_WOMEN(2, "女装", "2018000100000000001", 2),
        TYPE_NEW_MEN(2, "男装", "2018000100000000002", 3),
        TYPE_BAG(2, "包配", "2018000100000000003", 4),
        TYPE_SHOES(2, "鞋履", "2018000100000000004", 5),
        TYPE_NEW_BEAUTY(2, "美妆", "2018000100000000005", 6),
        TYPE_NEW_LIFESTYLE(2, "生活", "2018000100000000006", 7),
        TYPE_NEW_KIDS(2, "婴童", "2018000100000000007", 8),
        TYPE_NEW_ON_NEW(2, "即将上新", "", 9);

        private int siloVersion;//标识首页1.0还是首页2.0

        private String imgUrl;// 背景图片的URL
        private String glide_img;// 图标
        private String linkUrl;// 跳转的连接
        private String color;// tabBar颜色
        private String style;// 为"1"时使用tabBar颜色
        private String siloName;// SiloName
        private String categoryId;// siloCategoryId

        private String startDate;
        private String endDate;
        private int tabIndex;

        /**
         * Only version, name, category id and tabIndex are set here; the display fields and dates
         * stay null until their setters run. Enum constants are serialized by name alone, so
         * values set through the setters are not carried in a serialized model.
         */
        SiloType(int siloVersion, String siloName, String categoryId, int tabIndex) {
            this.siloVersion = siloVersion;
            this.siloName = siloName;
            this.tabIndex = tabIndex;
            this.categoryId = categoryId;
        }

        public int getSiloVersion() {
            return siloVersion;
        }

        public void setSiloVersion(int siloVersion) {
            this.siloVersion = siloVersion;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getGlide_img() {
            return glide_img;
        }

        public void setGlide_img(String glide_img) {
            this.glide_img = glide_img;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public void setSiloName(String siloName) {
            this.siloName = siloName;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getSiloName() {
            return siloName;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public int getTabIndex() {
            return tabIndex;
        }

        /**
         * Changing tabIndex alters what getTabSize, getSiloTypeColors and getSiloTypeByTabIndex
         * return for every caller, since the constant is shared.
         */
        public void setTabIndex(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        /**
         * Counts constants whose tabIndex is non-negative; with the constructor values that is 19,
         * both versions together, with only TYPE_NONE left out.
         */
        public static int getTabSize() {
            int count = 0;
            for (SiloType siloType : values()) {
                if (siloType.getTabIndex() >= 0) {
                    count++;
                }
            }
            return count;
        }

        /**
         * Returns the first constant whose name equals the argument. A name used by both versions,
         * such as the one on TYPE_BEAUTY and TYPE_NEW_BEAUTY, yields the old-version constant; a
         * null argument matches nothing and gives TYPE_NONE.
         */
        public static SiloType getSiloTypeBySiloName(String siloName) {
            SiloType[] types = values();
            for (SiloType type : types) {
                if (type.getSiloName().equals(siloName)) {
                    return type;
                }
            }
            return SiloType.TYPE_NONE;
        }

        /**
         * Same first-match scan over categoryId: an id that appears on more than one constant
         * resolves to the earliest declared one, and a null id matches nothing and gives
         * TYPE_NONE.
         */
        public static SiloType getSiloTypeBySiloId(String siloId) {
            SiloType[] types = values();
            for (SiloType type : types) {
                if (type.getCategoryId().equals(siloId)) {
                    return type;
                }
            }
            return SiloType.TYPE_NONE;
        }

        /**
         * Builds one color int per constant whose tabIndex is not -1, in declaration order, so
         * list positions follow the enum and not the tabIndex values. A constant contributes its
         * parsed color only when StringUtils2 reports its color text as non-empty and its style is
         * exactly "1"; otherwise it contributes 0.
         */
        public static List<Integer> getSiloTypeColors() {
            List<Integer> colorList = new ArrayList<>();
            try {
                for (SiloType type : values()) {
                    if (type.getTabIndex() != -1) {
                        if (!StringUtils2.isEmpty(type.color) && "1".equals(type.getStyle())) {
                            // The stored color is kept without its leading hash: for example
                            // "FF0000" becomes "#FF0000" and parses to the opaque red 0xFFFF0000.
                            colorList.add(Color.parseColor("#" + type.color));
                        } else {
                            colorList.add(0);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                colorList.add(0);
            }
            return colorList;
        }

        /**
         * The first constant with the given tabIndex wins: index 0 returns TYPE_TODAY_HOT, not
         * TYPE_MAIN, because old-version constants are declared first; -1 matches TYPE_NONE
         * directly, and an unused index also yields TYPE_NONE.
         */
        public static SiloType getSiloTypeByTabIndex(int tabIndex) {
            SiloType[] types = values();
            for (SiloType type : types) {
                if (type.getTabIndex() == tabIndex) {
                    return type;
                }
            }
            return SiloType.TYPE_NONE;
        }
    }

    /**
     * Row layout kinds for home-page lists, each paired with a fixed int code running from 0 to 44
     * in declaration order, which getType exposes.
     */
    public static enum ViewType {
        VIEW_TYPE_EMPTY(0),                             // 空布局
        VIEW_TYPE_CMS_ZONE(1),                          // CMS的布局
        VIEW_TYPE_CMS_NAV(2),                           // CMSNav的布局
        VIEW_TYPE_HEADLINE(3),                               // 头条

        VIEW_TYPE_NEW_MEMBER_HEADER(4),                 // 新会员价广告头
        VIEW_TYPE_NEW_MEMBER_ITEM(5),                   // 新会员价广告条目

        VIEW_TYPE_BIG_BRAND_HEADER(6),                  // 大牌广告头
        VIEW_TYPE_BIG_BRAND_ITEM(7),                    // 大牌广告条目

        VIEW_TYPE_EDITOR_CHOICE_HEADER(8),              // 编辑推荐的广告头
        VIEW_TYPE_EDITOR_CHOICE_ITEM(9),                // 编辑推荐的广告条目

        VIEW_TYPE_NEW_ARRIVAL_HEADER(10),               // 上新的广告头
        VIEW_TYPE_NEW_ARRIVAL_ITEM(11),                 // 上新的广告条目

        VIEW_TYPE_HOT_BRAND_HEADER(12),                 // 热门品牌的广告头
        VIEW_TYPE_HOT_BRAND_WALL(13),                   // 热门品牌的品牌条目


        VIEW_TYPE_HOT_BRAND_ITEM(14),                   // 热门品牌的条目
        VIEW_TYPE_SILO_ITEM(15),                        // SILO条目

        VIEW_TYPE_ON_NEW_HEADER(16),                    // 即将上新的广告头
        VIEW_TYPE_ON_NEW_ITEM(17),                      // 即将上新的广告条目

        VIEW_TYPE_CATEGORY_ITEM(18),                    // 分类条目一

        VIEW_TYPE_TODAY_SALE_HEADER(19),                // 今日超值的广告头
        VIEW_TYPE_TODAY_SALE_ITEM(20),                  // 今日超值的广告条目

        VIEW_TYPE_EVENT_AND_PRODUCT_HEADER(21),         // 活动和单品的广告头
        VIEW_TYPE_EVENT_ITEM(22),                       // 活动的条目
        VIEW_TYPE_PRODUCT_LIST_ITEM(23),                // 单品的条目

        VIEW_TYPE_CATEGORY_ITEM2(24),                   // 分类条目二

        VIEW_TYPE_TODAY_SALE_HEADER2(25),               // 今日超值的广告头二
        VIEW_TYPE_TODAY_SALE_ITEM2(26),                 // 今日超值的广告条目二

        VIEW_TYPE_IMAGE_BANNER_ITEM(27),                // 图片广告条目

        VIEW_TYPE_TODAY_SALE_HEADER3(28),               // 今日超值的广告头三
        VIEW_TYPE_TODAY_SALE_ITEM3(29),                 // 今日超值的广告条目三
        VIEW_TYPE_STAR_PICK_AND_OVERSEAS_ITEM(30),      // 明星搭配、海外的item Layout
        VIEW_TYPE_BEAUTY_BRAND_ITEM(31),                // 美妆品牌的item Layout
        VIEW_TYPE_SINGLE_IMAGE_ITEM(32),                // 单张的图片的item Layout
        VIEW_TYPE_EVENT_AND_PRODUCT_ITEM3(33),          // 活动和单品的item Layout

        //CMS广告模板
        VIEW_TYPE_CMS_CATEGORY_ITEM(34),                // CMS分类条目

        VIEW_TYPE_CMS_TODAY_SALE_HEADER(35),            // CMS今日超值的广告头
        VIEW_TYPE_CMS_TODAY_SALE_ITEM(36),              // CMS今日超值的广告条目

        VIEW_TYPE_CMS_IMAGE_HOT_ZONE(37),               // CMS图片热区

        VIEW_TYPE_CMS_EVENT_ITEM(38),                   // CMS活动的条目
        VIEW_TYPE_CMS_PRODUCT_LIST_ITEM(39),            // CMS单品的条目

        VIEW_TYPE_CMS_IMAGE_BIG_ONE_ITEM(40),           // 一大张图
        VIEW_TYPE_CMS_IMAGE_SMALL_LIST_ITEM(41),        // 小图列表

        VIEW_TYPE_CMS_TODAY_CRAZY_BUY_HEADER(42),      // 今日疯抢的广告头
        VIEW_TYPE_CMS_TODAY_CRAZY_BUY_ITEM(43),        // 今日疯抢的广告条目

        VIEW_TYPE_SELLING_POINT_BRAND_WALL_ITEM(44);    // 卖点品牌墙

        private int type;

        ViewType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
