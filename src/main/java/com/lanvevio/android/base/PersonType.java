/*
 * Pairs each user kind with a black-card flag. The customerType sent to the server comes only from
 * the kind, so VIP and VIP_BLACK both send "1". The black-card flag has to be read separately
 * through isBlack.
 */
package com.lanvevio.android.base;

/**
 * 用户类型：新人 / 会员 / 普通，各有黑卡版
 */
public enum PersonType {
    NEW(CustomType.NEW, false), NEW_BLACK(CustomType.NEW, true), VIP(CustomType.VIP, false), VIP_BLACK(CustomType.VIP, true), NORMAL(CustomType.NORMAL, false), NORMAL_BLACK(CustomType.NORMAL, true);

    private final CustomType customType;
    private final boolean black;

    PersonType(CustomType customType, boolean black) {
        this.customType = customType;
        this.black = black;
    }

    public CustomType getCustomType() {
        return customType;
    }

    public boolean isBlack() {
        return black;
    }

    /** 接口参数customerType的值 */
    public String getValue() {
        return customType.getValue();
    }

    /** 服务端的customerType：0 普通，1 会员，2 新人 */
    public enum CustomType {
        NORMAL("0"), VIP("1"), NEW("2");

        private final String value;

        CustomType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
