/*
 * Shows a user's glamour summary from a Profile: display name, score, avatar, a count badge for
 * each order status, invite text and account balance. The profile comes in through setProfile, and
 * onCreateView inflates the layout into mView. initView then finds the balance view in mView. Both
 * setViewStatus and refreshFragment render the profile through updateUI.
 */
package com.lanvevio.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvevio.android.account.R;
import com.lanvevio.android.entity.Profile;
import com.lanvevio.android.util.CommonUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 普通Glamour fragment
 */
public class NormalFragment extends BaseGlamourFragment {

    private TextView glamourBalanceTv;

    /**
     * Only stores the profile. Nothing is redrawn until setViewStatus or refreshFragment calls
     * updateUI.
     */
    public void setProfile(Profile mProfile) {
        this.mProfile = mProfile;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_glamour_normal, container, false);
        return mView;
    }

    @Override
    protected void initView() {
        super.initView();
        // Depends on mView from onCreateView, so it has to run after inflation.
        glamourBalanceTv = (TextView) mView.findViewById(R.id.glamour_balance_tv);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        updateUI(mProfile);
    }

    @Override
    public void updateUI(Profile profile) {
        // A null profile leaves every view unchanged.
        if (profile != null) {
            // The name falls back in order: user name, then phone number, then email, then the
            // welcome string. For example, an empty user name with a non-empty phone number shows
            // the phone number.
            String name = this.getString(R.string.welcome);
            if (!TextUtils.isEmpty(profile.getUserName())) {
                name = profile.getUserName();
            } else if (!TextUtils.isEmpty(profile.getPhoneNumber())) {
                name = profile.getPhoneNumber();
            } else if (!TextUtils.isEmpty(profile.getEmail())) {
                name = profile.getEmail();
            }
            glamourNicknameTv.setText(name);
            glamourScoreTv.setText(CommonUtils2.formatThousands(profile.getScore()));
            ImageLoader.getInstance().displayImage(profile.getUserImg(), glamourAvatarIv, normalOption);
            glamourWaitingForPayCountTv.setText(String.valueOf(profile.getUnpaidOrderCount()));
            // Each count badge is GONE at zero, taking no space, and visible for any other value.
            glamourWaitingForPayCountTv.setVisibility(profile.getUnpaidOrderCount() == 0 ? View.GONE : View.VISIBLE);
            glamourWaitingForDeliverCountTv.setText(String.valueOf(profile.getHoldonOrderCount()));
            glamourWaitingForDeliverCountTv.setVisibility(profile.getHoldonOrderCount() == 0 ? View.GONE : View.VISIBLE);
            glamourDeliveredCountTv.setText(String.valueOf(profile.getDeliveryOrderCount()));
            glamourDeliveredCountTv.setVisibility(profile.getDeliveryOrderCount() == 0 ? View.GONE : View.VISIBLE);
            glamourEvaluatingCountTv.setText(String.valueOf(profile.getNotCommentOrderCount()));
            glamourEvaluatingCountTv.setVisibility(profile.getNotCommentOrderCount() == 0 ? View.GONE : View.VISIBLE);
            glamourInviteContentTv.setText(profile.getMeiTitle());
            //余额
            String balanceHeader = getString(R.string.glamour_account_balance);
            // Joins the balance label and the balance formatted into the price-symbol string, with
            // a single space between them.
            glamourBalanceTv.setText(balanceHeader + " " + getString(R.string.common_price_symbol, CommonUtils2.formatDecimal(profile.getCustomerBalance())));
            // INVISIBLE, unlike the badges' GONE, keeps the balance line's space in the layout
            // when the balance is zero.
            glamourBalanceTv.setVisibility(profile.getCustomerBalance() == 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }


    @Override
    public void refreshFragment() {
        super.refreshFragment();
        // getString inside updateUI needs the fragment attached to an activity; this check skips
        // the redraw when it is not.
        if (getActivity() != null) {
            updateUI(mProfile);
        }
    }
}
