/*
 * Serializable type whose fixed serialVersionUID keeps its stream identity stable across builds.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;

/**
 * 一个订单中海外直邮部分的发货信息 (SendGoodsMsg 的 foreignSendGoodsMsg 列表元素)
 */
public class ForeignSendGoodsMsg implements Serializable {

    private static final long serialVersionUID = 1L;
}
