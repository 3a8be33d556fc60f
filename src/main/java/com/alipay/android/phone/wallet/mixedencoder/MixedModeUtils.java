/*
 * Works out QR bit costs: the full cost of a segment in one mode, and the updated cost after
 * appending characters to it. Costs depend on the version slot through the character-count
 * indicator widths in COST_TABLE.
 */
package com.alipay.android.phone.wallet.mixedencoder;

public class MixedModeUtils {
    /**
     * Extra bits for a trailing partial numeric group: 0, 1 or 2 leftover digits cost 0, 4 or 7
     * bits.
     */
    static int[] REMAINDER_OFFSETS = new int[]{0, 4, 7};

    //                                                   N   A   B   K
    static int[][] COST_TABLE = {{10, 9, 8, 8},       // QR1-9
            {12, 11, 16, 10},      // QR10-26
            {14, 13, 16, 12}};    // QR 27-40

    /**
     * Cost is the count-indicator width plus 4 mode bits plus the data bits. Seven digits in slot
     * 0 give 10 + 4 + 2 * 10 + 4 = 38, remains 1. Five alphanumerics give 9 + 4 + 22 + 6 = 41,
     * remains 1.
     */
    public static BitCount getBitsCount(int charCount, EncodeMode mode, int versionSlot) {
        BitCount bc = null;

        switch (mode.getId()) {
            case 0:
                bc = new BitCount(COST_TABLE[versionSlot][0] + 4 + charCount / 3 * 10 +
                        REMAINDER_OFFSETS[charCount % 3], charCount % 3);
                break;
            case 1:
                bc = new BitCount(COST_TABLE[versionSlot][1] + 4 + charCount / 2 * 11 +
                        charCount % 2 * 6, charCount % 2);
                break;
            case 2:
                bc = new BitCount(COST_TABLE[versionSlot][2] + 4 + charCount * 8, 0);
                break;
            case 3:
                bc = new BitCount(COST_TABLE[versionSlot][3] + 4 + charCount * 13, 0);
                break;
        }

        return bc;
    }

    //return the bit cost after charCount characters are added

    public static BitCount getBitsCountExpan(int extraBits,
                                             int currentRemains,
                                             EncodeMode mode,
                                             int charCount) {
        BitCount bc = null;
        // The old partial-group bits are taken out of extraBits, then the full groups and partial
        // of the new total are added. Numeric 38 with remains 1, plus 2 digits: newCount 3, so 38
        // - 4 + 10 + 0 = 44, remains 0.
        int newCount = currentRemains + charCount;
        switch (mode.getId()) {
            case 0:
                bc = new BitCount(
                        extraBits -
                                REMAINDER_OFFSETS[currentRemains % 3] +
                                newCount / 3 * 10 + REMAINDER_OFFSETS[newCount % 3], newCount % 3);
                break;
            case 1:
                bc = new BitCount(
                        extraBits -
                                currentRemains % 2 * 6 +
                                newCount / 2 * 11 + newCount % 2 * 6, newCount % 2);
                break;
            case 2:
                bc = new BitCount(
                        newCount * 8 + extraBits, 0);
                break;
            case 3:
                bc = new BitCount(
                        newCount * 13 + extraBits, 0);
                break;
        }

        return bc;

    }

    /**
     * 9 maps to 0, 10 and 26 map to 1, and 27 maps to 2. Any value of 9 or less, including zero or
     * negatives, maps to 0.
     */
    public static int getVersionSlotFromVersion(int version) {
        return version <= 9 ? 0 : (version <= 26) ? 1 : 2;
    }

}
