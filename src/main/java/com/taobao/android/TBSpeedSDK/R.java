package com.taobao.android.TBSpeedSDK;

public final class R {}
