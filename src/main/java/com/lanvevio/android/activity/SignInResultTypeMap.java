/*
 * Holds a static lookup from SignInResultInfo.ResultType ordinals to small case numbers, filled
 * once when the class loads.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.entity.SignInResultInfo;

// Maps SignInResultInfo.ResultType ordinals to switch case indices.
public final class SignInResultTypeMap {
    /**
     * Sized to the enum's value count; any constant not set in the static block keeps 0, which
     * matches neither case number.
     */
    public static final int[] $SwitchMap$com$glamour$android$entity$SignInResultInfo$ResultType = new int[SignInResultInfo.ResultType.values().length];

    static {
        $SwitchMap$com$glamour$android$entity$SignInResultInfo$ResultType[SignInResultInfo.ResultType.TPYE_NORMAL.ordinal()] = 1;
        $SwitchMap$com$glamour$android$entity$SignInResultInfo$ResultType[SignInResultInfo.ResultType.TPYE_SIGN_IN_PRIZE_H5.ordinal()] = 2;
    }
}
