package com.alibaba.triver.triver_worker;

public final class R {
    public final static class string {
        public static final int app_name = 2131362125;
    }
}
