/*
 * Names the two ways a code image can be drawn.
 */
package com.alipay.android.phone.wallet.minizxing;

/**
 * 码图的绘制方式：直接画到 Canvas，或先生成位图
 */
public enum DrawCoreTypes {
    DrawCoreType_Drawable,
    DrawCoreType_Bitmap
}
