/*
 * Holds one segment list and one total bit cost for each of the three QR version ranges. Getters
 * map a version to its slot through MixedModeUtils.getVersionSlotFromVersion.
 */
package com.alipay.android.phone.wallet.mixedencoder;

import com.google.zxing.qrcode.decoder.Mode;

import java.util.ArrayList;

public class MixedMode {
    /**
     * Slot 0 covers versions up to 9, slot 1 covers 10 to 26 and slot 2 covers 27 and above.
     */
    private ArrayList<Segment>[] segs=new ArrayList[3];

    private int[] bitCount=new int[3];

    /**
     * Keeps the caller's arrays as given, so both need at least three entries.
     */
    public static MixedMode fromMixedModeSeg(ArrayList<Segment>[] segs,int[] bitcount){
        MixedMode mm=new MixedMode();
        mm.segs=segs;
        mm.bitCount=bitcount;
        return mm;
    }

    /**
     * Every slot gets one segment covering [0, length). Its cost differs per slot only through the
     * count-indicator width.
     */
    public static MixedMode fromSingleMode(Mode mode, int length,
                                           int totalCount) {
        MixedMode mm = new MixedMode();
        for (int i = 0; i < 3; i ++) {
            mm.segs[i] = new ArrayList();
            mm.segs[i].add(new Segment(0, length, mode));
            mm.bitCount[i] = MixedModeUtils.getBitsCount(totalCount, EncodeMode.fromRealMode(mode), i).bitCost;
        }

        return mm;

    }

    private MixedMode() {
    }

    /**
     * Expects the slot's list to hold at least one segment.
     */
    public Mode getFirstMode(int version) {
        return segs[MixedModeUtils.getVersionSlotFromVersion(version)].get(0).mode;
    }

    public ArrayList<Segment> getMixedModeSegs(int version) {
        return segs[MixedModeUtils

                .getVersionSlotFromVersion(version)];
    }

    public int getBitCount(int version) {
        return bitCount[MixedModeUtils

                .getVersionSlotFromVersion(version)];
    }


}
