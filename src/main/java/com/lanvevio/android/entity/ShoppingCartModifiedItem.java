/*
 * Cart item that also records the product id the entry had before changing.
 */
package com.lanvevio.android.entity;

public class ShoppingCartModifiedItem extends ShoppingCartItem {

    private String pastId;          //修改前id

    public String getPastId() {
        return pastId;
    }

    public void setPastId(String pastId) {
        this.pastId = pastId;
    }
}
