/*
 * Keeps cart data in static fields shared by the whole process. They are null or 0 until other
 * code assigns them, and clear resets them all to that state, so readers must handle null.
 */
package com.lanvevio.android.entity;

import java.util.List;

/**
 * 类描述：存放购物车相关数据的类的实例
 * 
 */
public class CartDataInstance extends BaseObject {
	// 缓存购物车数据
	public static List<BaseCartItem> CART_CACHE;
	// 缓存商品购物车数据
	public static List<BaseCartItem> MERCHANDISE_CART_CACHE;
	// 缓存心愿单购物车数据
	public static List<WishCartItem> WISH_CART_CACHE;
	// 缓存优惠券
	public static List<Discount> DISCOUNT_CACHE;
	// 优惠券抵用总金额
	public static float DISCOUNT_TOTAL_CACHE;
	// 解析失效商品id的对象
	public static InvalidProductIds INVALID_IDS_CACHE;
	// 购物车商品总金额
	public static float PRICE_TOTAL_CACHE;

	// 清空缓存的静态变量
	public static void clear() {
		CART_CACHE = null;
		MERCHANDISE_CART_CACHE = null;
		WISH_CART_CACHE = null;
		DISCOUNT_CACHE = null;
		INVALID_IDS_CACHE = null;
		DISCOUNT_TOTAL_CACHE = 0.00F;
		PRICE_TOTAL_CACHE = 0.00F;
	}
}
