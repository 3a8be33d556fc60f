package com.alibaba.triver.kit.alibaba;

public final class R {
    public static final class string {
        public static final int app_name = 2131362125;
    }
}
