/*
 * Pairs a bit cost with the characters left over in an incomplete numeric or alphanumeric group.
 */
package com.alipay.android.phone.wallet.mixedencoder;

public class BitCount {
    int bitCost;
    int remains;

    BitCount(int bitCost, int remains) {
        this.bitCost = bitCost;
        this.remains = remains;
    }
    public String toString(){
        return String.format("b:%d R:%d",bitCost,remains);
    }
}
