/*
 * Sends the coupon request for home-page coupon views and returns it so ItemViewHelper can cancel
 * it later. The coupon and channel codes come from the view's HomePageItemCoupon and are posted
 * with a CouponResponseListener bound to the same view, which delivers the reply back to that
 * view.
 */
package com.lanvevio.android.view.helper;

import com.android.volley.Request;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.entity.HomePageItemCoupon;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.RequestParams2;
import com.lanvevio.android.view.BaseItemView;
import com.lanvevio.android.view.HomePageCouponView;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;


public final class CouponViewHelper extends ItemViewHelper<BaseItemView> {
    @Override
    @Nullable
    public Request<?> onQueryViewData(@Nullable BaseItemView itemView) {
        // Stays null for any other view type or when the view has no coupon item, so no request is
        // sent and recycle has nothing to cancel.
        Request<?> request = null;
        if (itemView instanceof HomePageCouponView) {
            if (((HomePageCouponView) itemView).getHomePageItemCoupon() != null) {
                HashMap<String, String> map = new HashMap<>();
                String couponsCode = "";
                HomePageItemCoupon item1 = ((HomePageCouponView) itemView).getHomePageItemCoupon();
                if (item1 != null) {
                    couponsCode = item1.getCouponsCode();
                    if (couponsCode == null) {
                        couponsCode = "";
                    }

                }
                // A null code is sent as an empty string, so both keys are present in the map
                // whenever a request is made.
                map.put("activeCode", couponsCode);

                String channelCode = "";
                HomePageItemCoupon item2 = ((HomePageCouponView) itemView).getHomePageItemCoupon();
                if (item2 != null) {
                    channelCode = item2.getChannelCode();
                    if (channelCode == null) {
                        channelCode = "";
                    }
                }
                map.put("chanelCode", channelCode);
                RequestParams2 url = ApiActions.ApiApp_MgmLpCouponDouble11(map);
                request = RequestDispatcher.sendPost(url, new CouponResponseListener(itemView));
            }
        }
        return request;
    }
}
