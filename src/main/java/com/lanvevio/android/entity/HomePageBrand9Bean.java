/*
 * Holds an array of brand items that stays null until setBrands; the getter hands out that same
 * array.
 */
package com.lanvevio.android.entity;

/**
 * 首页九宫格品牌墙
 */
public class HomePageBrand9Bean extends BaseObject {
    private HomePageBrand9ItemBean[] brands;

    public HomePageBrand9ItemBean[] getBrands() {
        return brands;
    }

    public void setBrands(HomePageBrand9ItemBean[] brands) {
        this.brands = brands;
    }
}
