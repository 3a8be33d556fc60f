/*
 * Enums for the return application: how refunded money is paid back and which kind of bank card is
 * used, each with a lookup from its numeric code.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;

/**
 * 退货申请相关实体类
 */
public class BaseReturnOrderModel implements Serializable {

    /**
     * 申请退货里的退款方式
     */
    public enum ReturningMoneyType {
        TYPE_PREPAID_ACCOUNT(0), //预付账户
        TYPE_ORIGINAL(1), //原路返回
        TYPE_BANK_CARD(2);//返回银行卡

        private int type;

        ReturningMoneyType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Searches the constants one by one; any unknown code, for example 5, falls back to
         * TYPE_PREPAID_ACCOUNT instead of returning null.
         */
        public static ReturningMoneyType getReturningMoneyType(int type) {
            for (ReturningMoneyType returningMoneyType : values()) {
                if (returningMoneyType.getType() == type) {
                    return returningMoneyType;
                }
            }
            return TYPE_PREPAID_ACCOUNT;
        }
    }

    /**
     * 银行卡类型
     */
    public enum BankCardType {
        CREDIT_CARD(1), //信用卡
        DEPOSIT_CARD(2);//借记卡

        private int type;
        /**
         * Each enum constant exists once, so a name set through setName is seen by every holder of
         * that constant; it is null until set.
         */
        private String name;

        BankCardType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Unknown codes, such as 0, fall back to CREDIT_CARD.
         */
        public static BankCardType getBankCardType(int type) {
            for (BankCardType cardType : values()) {
                if (cardType.getType() == type) {
                    return cardType;
                }
            }
            return CREDIT_CARD;
        }
    }


}
