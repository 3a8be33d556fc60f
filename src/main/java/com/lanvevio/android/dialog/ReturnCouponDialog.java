/*
 * Shows the return-coupon messages as one text, one message per line, with a close button. The
 * messages travel in the "couponMsg" argument and are read back from there in onCreateView, so no
 * field holds them.
 */
package com.lanvevio.android.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lanvevio.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付成功页的返券提示: 逐行显示本单获得的优惠券信息
 */
public class ReturnCouponDialog extends DialogFragment {

    /**
     * The fragment framework needs a public no-argument constructor to recreate the dialog; the
     * saved arguments are restored at that point.
     */
    public ReturnCouponDialog() {
    }

    public ReturnCouponDialog(List<String> couponMsg) {
        Bundle args = new Bundle();
        // The list is copied into an ArrayList because putStringArrayList takes only that type.
        args.putStringArrayList("couponMsg", new ArrayList<>(couponMsg));
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_return_coupon, container, false);
        // With no arguments or no list the text is empty; ["A", "B"] shows A and B on two lines.
        List<String> couponMsg = getArguments() == null ? null : getArguments().getStringArrayList("couponMsg");
        ((TextView) view.findViewById(R.id.tv_return_coupon_msg)).setText(couponMsg == null ? "" : TextUtils.join("\n", couponMsg));
        view.findViewById(R.id.tv_return_coupon_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
