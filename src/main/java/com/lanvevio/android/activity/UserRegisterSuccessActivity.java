/*
 * Shown after a new user registers; it fetches register-success info and uses it to fill in a
 * banner image, a headline and a link target. setViewStatus starts the request, and
 * onRegisterSuccessInfoLoaded stores the returned url in bannerUrl2, loads the images value into
 * the background view and shows the tips text with its number in red. The new-member button
 * follows bannerUrl2, either through UrlDispatcher or a web view, while the close icon just
 * finishes the page.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.lanvevio.android.adapter.CouponAdapter2;
import com.lanvevio.android.entity.Banner;
import com.lanvevio.android.entity.CouponUseEntity;
import com.lanvevio.android.tools.UrlDispatcher;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.CommonUtils2;
import com.lanvevio.android.util.DeviceUtils;
import com.lanvevio.android.util.ExtraUtil;
import com.lanvevio.android.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <p/>
 * <b>功能描述: </b> 成功注册新用户后的页面
 */
@Route(path = "/personal/UserRegisterSuccessActivity")
public class UserRegisterSuccessActivity extends BaseJaqActivity {
    protected EnhancedImageView backgroundImageView;

    protected TextView newMemberTitleView;

    protected Button newMemberZoneButton;
    protected ImageView closeView;
    /**
     * Stays "" until the info loads, in which case the new-member button only closes the page.
     */
    protected String bannerUrl2 = "";
    protected List<CouponUseEntity> couponList = new ArrayList<>();
    protected Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Only the close item finishes the activity; every click is still reported as handled.
            if (item.getItemId() == R.id.action_close) {
                finish();
            }
            return true;
        }
    };
    protected CouponAdapter2.CouponClickListener couponClickListener = new CouponAdapter2.CouponClickListener() {
        @Override
        public void onCouponClick(View view, int position, CouponUseEntity item) {

        }
    };

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
    }

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_user_register_success2);
        backgroundImageView = (EnhancedImageView) getViewById(R.id.iv_bg_top);
        newMemberTitleView = (TextView) getViewById(R.id.tv_new_member_title);
        newMemberZoneButton = (Button) getViewById(R.id.rl_goto_new_member_zone_layout);
        closeView = (ImageView) getViewById(R.id.close);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        ClickThrottle.isThrottled(0);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int yOffest = dm.heightPixels - CommonUtils2.dpToPx(this, 509);
        // Starts the register-success info request; its result arrives in
        // onRegisterSuccessInfoLoaded.
        getRegisterSuccessInfo();
        newMemberZoneButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    /**
     * 页面恢复时调用。
     */
    @Override
    protected void onPageResume() {
        super.onPageResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        final int viewId = v.getId();
        if (viewId == R.id.rl_goto_new_member_zone_layout) {
            // Navigation needs a bannerUrl2 that is non-empty and accepted by DeviceUtils.isValid;
            // otherwise the click just falls through to finish().
            if (DeviceUtils.isValid(bannerUrl2) && !TextUtils.isEmpty(bannerUrl2)) {
                Banner banner = new Banner();
                banner.setBannerLink(bannerUrl2);
                // If UrlDispatcher handles the link, the method returns early, so this page stays
                // open in that case.
                if (UrlDispatcher.dispatchUrl(getActivity(), banner.getBannerLink())) {
                    return;
                }
                Bundle args = new Bundle();
                // The banner and a new-customer source tag are passed to the web view under these
                // extra keys.
                args.putSerializable("intent_extra_small_banner", banner);
                args.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_NEW_CUSTOMER);
                ActivityRouter.openWebView(getActivity(), args);
            }
            finish();
        } else if (viewId == R.id.close) {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        int menuResId = R.menu.menu_user_login_by_phone_validation_code;
        // Inflates this menu resource into the toolbar menu.
        inflater.inflate(menuResId, menu);
        return true;
    }

    @Override
    protected void onRegisterSuccessInfoLoaded(JSONObject response) {
        // A null response or a non-"0" errorNum leaves the default views unchanged.
        if (response != null && "0".equals(response.optString("errorNum"))) {
            try {
                bannerUrl2 = response.optString("url");
                com.lanvevio.android.image.ImageLoader2.loadImage(response.optString("images"), backgroundImageView);
                String tips = response.optString("tips");
                SpannableStringBuilder style = new SpannableStringBuilder(tips);
                String number = StringUtils2.extractDigits(tips);
                // Colours the first occurrence of the extracted number within tips. For example,
                // if tips were "Got 3 coupons" and number "3", the span would cover 4 to 5. If
                // number is not found, indexOf gives -1 and setSpan throws, which is caught below.
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_red_tomato)), tips.indexOf(number), tips.indexOf(number) + number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                newMemberTitleView.setText(style);
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure while styling, the tips text is shown unstyled.
                newMemberTitleView.setText(response.optString("tips"));
            }
        }
    }

    @Override
    protected void onRegisterSuccessInfoError(VolleyError error) {

    }
}
