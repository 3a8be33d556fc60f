/*
 * Shows the header of a "today crazy buy" section: a title, a "find all" link and a countdown to
 * the start or end of the sale. setItemData sets text colours from the data, falling back to
 * resource colours. Depending on the data's sale type, it then either starts a one-second
 * CrazyBuyCountdown toward the begin or end date, or reports the finished state to clickListener.
 * Each tick writes formatTime output to timeView. When the countdown finishes it calls setItemData
 * again with the same data, so the phase is looked up anew. Detaching cancels the timer, and
 * attaching re-runs setItemData, which restarts it from the current clock.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.HomePageTodayCrazyBuy;

/**
 * 首页CMS今日疯抢Header Item View
 *
 */
public class HomePageCmsTodayCrazyBuyHeaderView extends BaseHomePageItemView {

    /**
     * 主标题
     */
    private TextView mainTitleView;

    /**
     * 显示全部布局
     */
    private LinearLayout findAllLayout;

    /**
     * 显示全部
     */
    private TextView findAllView;

    /**
     * 时间布局
     */
    private RelativeLayout timeLayout;

    /**
     * 时间头信息
     */
    private TextView timeTitleView;

    /**
     * 时间
     */
    private TextView timeView;

    /**
     * Last data passed to setItemData; the find-all click, the countdown's onFinish and
     * onAttachedToWindow all read it back to act on or rebuild the header.
     */
    protected HomePageTodayCrazyBuy crazyBuyData;

    /**
     * Stays null until data of the before or on-sale type arrives; after a cancel the reference is
     * kept, which is what onAttachedToWindow tests.
     */
    protected CrazyBuyCountdown countDownTimer;

    public HomePageCmsTodayCrazyBuyHeaderView(Context context) {
        this(context, null);
    }

    public HomePageCmsTodayCrazyBuyHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageCmsTodayCrazyBuyHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Splits milliseconds into zero-padded hours, minutes and seconds joined by colons, e.g.
     * 3725000 ms gives 3725 s, hour 1, minute 2, second 5, so "01:02:05".
     */
    protected static String formatTime(long ms) {

        long second = ms / 1000;
        long day = second / 86400;
        long hour = (second % 86400) / 3600;
        long minute = (second % 3600) / 60;
        second = second % 60;
        String h = "";
        if (hour < 10) {
            h = h + "0";
        }
        h = h + hour + ":";

        if (minute < 10) {
            h = h + "0";
        }
        h = h + minute + ":";

        if (second < 10) {
            h = h + "0";
        }
        h = h + second;
        return h;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The layout is inflated without attaching and then added explicitly with full width and
        // wrapped height; the cast means the layout's root must be a RelativeLayout.
        container = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.item_home_page_cms_today_crazy_buy_header, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(container);

        mainTitleView = (TextView) container.findViewById(R.id.tv_today_crazy_buy);
        findAllLayout = (LinearLayout) container.findViewById(R.id.ll_find_all);
        findAllView = (TextView) container.findViewById(R.id.tv_find_all);
        timeLayout = (RelativeLayout) container.findViewById(R.id.rl_time_layout);
        timeTitleView = (TextView) container.findViewById(R.id.tv_time_title);
        timeView = (TextView) container.findViewById(R.id.tv_time);

    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        findAllLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setItemData has stored data, or with no listener set, are ignored.
                if (clickListener != null && crazyBuyData != null) {
                    clickListener.onCrazyBuyFindAllClick(v, crazyBuyData);
                }
            }
        });
    }

    /**
     * Left empty and the base version is not called, so this header keeps the size its inflated
     * layout gives it.
     */
    @Override
    public void applySize() {
    }

    public void setItemData(HomePageTodayCrazyBuy data) {
        if (data != null) {
            this.crazyBuyData = data;

            // Cancelling first keeps two timers from writing to the same timeView when data is
            // replaced or re-applied.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            // Color.parseColor throws on strings it cannot parse, so the server colour is used
            // only when isCorrectColor accepts it; otherwise a resource colour is used.
            if (HomePageTodayCrazyBuy.isCorrectColor(data.getMainTitleColor())) {
                mainTitleView.setTextColor(Color.parseColor(data.getMainTitleColor()));
            } else {
                mainTitleView.setTextColor(context.getResources().getColor(R.color.primary_black));
            }

            if (HomePageTodayCrazyBuy.isCorrectColor(data.getSubTitleColor())) {
                timeTitleView.setTextColor(Color.parseColor(data.getSubTitleColor()));
            } else {
                timeTitleView.setTextColor(context.getResources().getColor(R.color.primary_grey_text));
            }

            if (HomePageTodayCrazyBuy.isCorrectColor(data.getCountdownColor())) {
                timeView.setTextColor(Color.parseColor(data.getCountdownColor()));
            } else {
                timeView.setTextColor(context.getResources().getColor(R.color.primary_red_tomato));
            }

            HomePageTodayCrazyBuy.CrazyBuyType type = crazyBuyData.getCrazyBuyType();
            switch (type) {
                case TYPE_BEFORE:
                    timeTitleView.setText(context.getString(R.string.home_page_title_time_start, data.getHour()));
                    // Remaining time is the begin date minus the current clock in milliseconds,
                    // e.g. a begin date 60000 ms ahead gives about sixty one-second ticks before
                    // onFinish re-applies the data.
                    countDownTimer = new CrazyBuyCountdown(crazyBuyData.getBeginDate() - System.currentTimeMillis(), 1000);
                    countDownTimer.start();
                    break;
                case TYPE_ON:
                    timeTitleView.setText(context.getString(R.string.home_page_title_time_end, data.getHour()));
                    // While the sale is on, the same countdown runs toward the end date instead.
                    countDownTimer = new CrazyBuyCountdown(crazyBuyData.getEndDate() - System.currentTimeMillis(), 1000);
                    countDownTimer.start();
                    break;
                default:
                    // Any other type starts no timer and hands this view and the data to the
                    // listener as finished.
                    if (clickListener != null && crazyBuyData != null) {
                        clickListener.onCrazyBuyFinished(this, crazyBuyData);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a countdown that was started (and stopped at detach) is started again.
        if (countDownTimer != null && crazyBuyData != null) {
            // A cancelled CountDownTimer cannot resume, so setItemData builds a fresh one whose
            // remaining time is computed from the clock at attach.
            setItemData(crazyBuyData);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling before the base detach stops ticks from updating views that are no longer
        // shown; the reference is kept so a later attach can restart it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Non-static inner class, so its callbacks reach the enclosing view's timeView and
     * crazyBuyData directly.
     */
    protected class CrazyBuyCountdown extends CountDownTimer {

        public CrazyBuyCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-entering setItemData cancels this finished timer and chooses the next phase from
            // the stored data.
            setItemData(crazyBuyData);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Writes the remaining time, formatted by formatTime, on each one-second tick.
            if (timeView != null) {
                timeView.setText(formatTime(millisUntilFinished));
            }
        }
    }
}
