package com.lanvevio.android.entity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ItemPriceExtTest {

    /**
     * A price of the fixed normal type has no time window, and is still the price the getter gives.
     */
    @Test
    public void normalTypeGivesItsPrice() {
        ItemPriceExt price = new ItemPriceExt(ItemPrice.Companion.getTYPE_NORMAL(), "199.00", "");

        assertEquals("199.00", price.getItemPrice("0.00"));
    }
}
