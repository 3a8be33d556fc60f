/*
 * Records the URL, handler name, request and read times, and a PFResult outcome for one prefetch
 * or read.
 */
package com.taobao.weaver.prefetch;

/**
 * Timings and outcome of one prefetch or one read of its data.
 */
public class PerformanceData {
    public String url;
    public String handler;
    public long requestTime;
    public long readTime;
    public PFResult status;

    public enum PFResult {
        SUCCESS,
        EXCEPT,
        DATA_EXPIRED,
        NO_PREFETCH_DATA;

        /**
         * Enum constants are single shared instances. A code or message set on one constant is
         * seen by every holder of that constant until it is set again.
         */
        private String code;
        private String msg;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
