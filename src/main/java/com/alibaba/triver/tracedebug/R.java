package com.alibaba.triver.tracedebug;

public final class R {
    public final static class string {
        public static final int app_name = 0x7f0a014d;
    }
}
