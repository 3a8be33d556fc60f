/*
 * Plain mutable holder pairing a flag string with the source of an interface call; there is no
 * parsing or defaulting, so both fields start null.
 */
package com.lanvevio.android.entity;

public class MeasureFlag {
        private String flagStr;
        // 接口调用来源
        private String msgSource;

        public String getFlagStr() {
            return flagStr;
        }
        public void setFlagStr(String flagStr) {
            this.flagStr = flagStr;
        }
        public String getMsgSource() {
            return msgSource;
        }
        public void setMsgSource(String msgSource) {
            this.msgSource = msgSource;
        }
    }
