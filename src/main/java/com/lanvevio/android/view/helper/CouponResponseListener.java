/*
 * Turns the reply to a coupon request into a HomePageItemCoupon and hands it to the item view that
 * asked for it, or toasts the server's errorInfo when the reply is null or reports an error.
 */
package com.lanvevio.android.view.helper;

import com.lanvevio.android.entity.CouponWrapper;
import com.lanvevio.android.entity.HomeBaseItem;
import com.lanvevio.android.entity.HomePageItemCoupon;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.util.ToastUtil;
import com.lanvevio.android.view.BaseItemView;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;


public final class CouponResponseListener extends ResponseListener {
    final BaseItemView itemView;

    /**
     * Package-private, so only helpers in this package, such as CouponViewHelper, build it.
     */
    CouponResponseListener(BaseItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onJsonResponse(@Nullable JSONObject jsonObj) {
        super.onJsonResponse(jsonObj);
        // optInt returns 0 when errorNum is absent or not a number, so such a reply is treated as
        // success.
        if (jsonObj != null && jsonObj.optInt("errorNum") == 0) {
            HomePageItemCoupon itemCoupon = new HomePageItemCoupon();
            CouponWrapper couponWrapper = CouponWrapper.Companion.getCouponWrapperFromJsonObj(jsonObj);
                itemCoupon.setCouponWrapper(couponWrapper);
                itemCoupon.setFlagKey(itemCoupon.getCouponWrapper().getFlagKey());
                // A nonzero flag key from the wrapper still delivers the coupon to the view, and
                // it also toasts the server's errorInfo.
                if (itemCoupon.getFlagKey() != 0) {
                    ToastUtil.show(jsonObj.optString("errorInfo"));
                }
                itemCoupon.setFlagKey(1);
            itemView.onDataCallback((HomeBaseItem) itemCoupon);
        } else {
            ToastUtil.show(jsonObj != null ? jsonObj.optString("errorInfo") : null);
        }
    }
}
