/*
 * One check that StringUtils2.formatPrice turns a blank string into a two-decimal zero.
 */
package com.lanvevio.android.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtils2Test {

    /** A price that holds only blanks (as the server may send) formats as zero instead of crashing the screen. */
    @Test
    public void blankPriceFormatsAsZero() {
        assertEquals("0.00", StringUtils2.formatPrice(" "));
    }
}
