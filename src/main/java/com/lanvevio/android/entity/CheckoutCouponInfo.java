/*
 * Summarizes the coupons offered at checkout. initCouponInfo splits the server's coupon list into
 * counts of usable and unusable coupons and collects the checked usable ones. The getters then
 * join the selected coupons' codes or descriptions with commas, or add up their maximum values.
 * Their results reflect only the latest initCouponInfo or setCouponSelectList call.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠卷选择结合
 */

public class CheckoutCouponInfo extends BaseObject {

    public int couponCountForEnable;//满足条件的优惠券个数
    private List<CouponUseEntity> couponSelectList;//选择的优惠券列表
    public int couponcountForDisable; //不满足条件的优惠券个数

    /**
     * 初始化优惠券信息
     * @param baseCouponList 服务器返回的所有优惠券
     */
    public void initCouponInfo(List<CouponUseEntity> baseCouponList){
        // The counters and the selection are reset on each call, so repeated calls do not
        // accumulate. The list argument must not be null.
        couponCountForEnable=0;couponcountForDisable=0;
        couponSelectList=new ArrayList<CouponUseEntity>();

        for (CouponUseEntity couponUseEntity:baseCouponList){
            // Only satisfy == 1 counts as usable, and any other value counts as unusable. A
            // checked coupon that is not usable is never selected.
            if (couponUseEntity.satisfy == 1) {
                if(couponUseEntity.is_Checked==1){
                    couponSelectList.add(couponUseEntity);
                }
                couponCountForEnable++;
            } else {
                couponcountForDisable++;
            }
        }
    }

    public List<CouponUseEntity> getCouponSelectList() {
        return couponSelectList;
    }

    public void setCouponSelectList(List<CouponUseEntity> couponSelectList) {
        this.couponSelectList = couponSelectList;
    }

    public String getCouponCode() {
        String des = ""; //获取优惠券列表
        // Commas go between codes only, e.g. codes A and B give "A,B". A null or empty selection
        // gives "".
        if (couponSelectList != null && couponSelectList.size() > 0) {
            for (int i = 0; i < couponSelectList.size(); i++) {
                if (i < (couponSelectList.size() - 1)) {
                    des = des + couponSelectList.get(i).getCouponCode() + ",";
                } else {
                    des = des + couponSelectList.get(i).getCouponCode();
                }
            }
        }
        return des;
    }

    public String getCouponListDes() {

        String des = ""; //获取优惠券列表
        if (couponSelectList != null && couponSelectList.size() > 0) {
            for (int i = 0; i < couponSelectList.size(); i++) {
                if (i < (couponSelectList.size() - 1)) {
                    des = des + couponSelectList.get(i).getDescription() + ",";
                } else {
                    des = des + couponSelectList.get(i).getDescription();
                }
            }
        }
        return des;
    }

    public String getCouponListMaxValue() {

        // Each selected coupon's max value must parse as a float. For example, "10" and "5" sum to
        // 15.0 and return "15.0". A total of 0 or below returns "", as does an empty selection.
        float maxPrice = 0;
        if (couponSelectList != null && couponSelectList.size() > 0) {
            for (int i = 0; i < couponSelectList.size(); i++) {
                maxPrice += Float.parseFloat(couponSelectList.get(i).getMaxValue());
            }
            return maxPrice>0?Float.toString(maxPrice):"";
        }
        return "";
    }
}
