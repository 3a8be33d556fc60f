/*
 * Splits BaseActivity's intent reading, view creation, view setup and teardown into empty hooks
 * for subclasses to override. Each override calls super first, so BaseActivity's step runs before
 * the hook. Destruction is the exception: onRelease runs before super, so subclasses release their
 * resources before the base tears the page down.
 */
package com.lanvevio.android.update.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.activity.BaseActivity;

/**
 * The other version's page base, on the app's BaseActivity: its steps run inside BaseActivity's
 * own (readBanners with the intent, initViews, then onPrepare, setupListeners and onPostInit once
 * the views are set, onRelease when the page is destroyed).
 */
public class UpdateBaseActivity extends BaseActivity {

    /**
     * The page's name for tracking.
     */
    protected String pageName = getClass().getSimpleName();

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        readBanners(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        initViews();
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        // The order is fixed: onPrepare runs before any listener is set, and onPostInit runs last.
        onPrepare();
        setupListeners();
        onPostInit();
    }

    @Override
    protected void onPageDestroy() {
        // Runs ahead of the base teardown, unlike the other hooks.
        onRelease();
        super.onPageDestroy();
    }

    protected void readBanners(Intent intent) {
    }

    protected void initViews() {
    }

    protected void onPrepare() {
    }

    protected void setupListeners() {
    }

    protected void onPostInit() {
    }

    protected void onRelease() {
    }

    /**
     * The toast for a request that failed on the network.
     */
    public void showToast() {
        // Uses the string resource network_error_tip.
        showToast(R.string.network_error_tip);
    }

    /**
     * Shows the error hints that are visible in the error colour.
     */
    protected void highlightErrors(View... hints) {
        for (View hint : hints) {
            // Hidden hints and views that are not text views keep their colour: of two hints with
            // one GONE, only the visible one turns red.
            if (hint instanceof TextView && hint.getVisibility() == View.VISIBLE) {
                ((TextView) hint).setTextColor(getResources().getColor(R.color.red));
            }
        }
    }
}
