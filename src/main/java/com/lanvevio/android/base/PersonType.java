package com.lanvevio.android.base;

/**
 * 用户类型：新人 / 会员 / 普通，各有黑卡版
 */
public enum PersonType {
    NEW, NEW_BLACK, VIP, VIP_BLACK, NORMAL, NORMAL_BLACK
}
