/*
 * Runs the header of the today crazy-buy section: it colors the titles and countdown from the data
 * and counts down to the sale's start or end. setItemData cancels any running timer and applies
 * three text colors, each falling back to a resource color when isCorrectColor rejects the string.
 * It then switches on the crazy-buy type: before and on states start a one-second
 * CrazyBuyCountDownTimer toward the begin or end date, and any other state is reported to
 * clickListener. Each tick writes HH:MM:SS into the countdown text. When the timer finishes it
 * calls setItemData again, so the view reads the type afresh. Detaching cancels the timer and
 * attaching rebuilds it from the stored data.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.entity.HomePageTodayCrazyBuy;

public class HomePageCmsTodayCrazyBuyHeaderView extends BaseHomePageItemView {


    /**
     * Last non-null data given to setItemData; the find-all tap, the timer's finish and
     * reattaching all read it.
     */
    protected HomePageTodayCrazyBuy crazyBuyData;
    /**
     * The single timer this view drives; setItemData cancels it before assigning a new one, so a
     * replaced timer stops ticking.
     */
    protected CrazyBuyCountDownTimer countDownTimer;

    private TextView mainTitleView;
    private LinearLayout findAllContainer;
    private TextView findAllView;
    private RelativeLayout timeLayout;
    private TextView timeTitleView;
    private TextView countdownView;


    public HomePageCmsTodayCrazyBuyHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageCmsTodayCrazyBuyHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //初始化布局
    @Override
    protected void initViews() {
        super.initViews();

        container = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.item_home_page_cms_today_crazy_buy_header,
                this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        addView(container);


        mainTitleView = (TextView) container.findViewById(R.id.tv_today_crazy_buy);
        findAllContainer = (LinearLayout) container.findViewById(R.id.ll_find_all);
        findAllView = (TextView) container.findViewById(R.id.tv_find_all);
        timeLayout = (RelativeLayout) container.findViewById(R.id.rl_time_layout);
        timeTitleView = (TextView) container.findViewById(R.id.tv_time_title);
        countdownView = (TextView) container.findViewById(R.id.tv_time);


    }


    //初始化监听器
    @Override
    protected void setupListeners() {
        super.setupListeners();


        findAllContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && crazyBuyData != null) {
                    clickListener.onTodayCrazyBuySelect(v, crazyBuyData);
                }
            }
        });
    }


    /**
     * Overrides without calling super, so the base class sizing is not applied to this header.
     */
    @Override
    public void applySize() {


    }


    public void setItemData(HomePageTodayCrazyBuy crazyBuy) {
        if (crazyBuy != null) {
            this.crazyBuyData = crazyBuy;

            // Without this cancel, a second call would leave the earlier timer running, and both
            // timers would write to countdownView.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            // Color.parseColor throws IllegalArgumentException on strings it cannot parse, so each
            // color is checked first and falls back to its own resource color.
            if (HomePageTodayCrazyBuy.isCorrectColor(crazyBuy.getMainTitleColor())) {
                mainTitleView.setTextColor(Color.parseColor(crazyBuy.getMainTitleColor()));
            } else {
                mainTitleView.setTextColor(context.getResources().getColor(R.color.primary_black));
            }

            if (HomePageTodayCrazyBuy.isCorrectColor(crazyBuy.getSubTitleColor())) {
                timeTitleView.setTextColor(Color.parseColor(crazyBuy.getSubTitleColor()));
            } else {
                timeTitleView.setTextColor(context.getResources().getColor(R.color.primary_grey_text));
            }

            if (HomePageTodayCrazyBuy.isCorrectColor(crazyBuy.getCountdownColor())) {
                countdownView.setTextColor(Color.parseColor(crazyBuy.getCountdownColor()));
            } else {
                countdownView.setTextColor(context.getResources().getColor(R.color.primary_red_tomato));
            }

            // The type must be non-null, since a switch on a null enum throws
            // NullPointerException.
            HomePageTodayCrazyBuy.CrazyBuyType crazyBuyType = crazyBuyData.getCrazyBuyType();

            switch (crazyBuyType) {
                case TYPE_BEFORE:
                    timeTitleView.setText(context.getString(R.string.home_page_title_time_start, crazyBuy.getHour()));
                    // The duration is the milliseconds left until the begin date. For example, a
                    // begin date 90 seconds ahead gives 90000 ms with a tick about every 1000 ms.
                    countDownTimer = new CrazyBuyCountDownTimer(crazyBuyData.getBeginDate() - System.currentTimeMillis(), 1000);
                    countDownTimer.start();

                    break;
                case TYPE_ON:
                    timeTitleView.setText(context.getString(R.string.home_page_title_time_end, crazyBuy.getHour()));
                    // The same countdown, aimed at the end date while the sale is on.
                    countDownTimer = new CrazyBuyCountDownTimer(crazyBuyData.getEndDate() - System.currentTimeMillis(), 1000);
                    countDownTimer.start();

                    break;
                // Any other type starts no timer and leaves the countdown text as it was; the
                // header and data go to onTodayCrazyBuyAction instead.
                default:
                    if (clickListener != null && crazyBuyData != null) {
                        clickListener.onTodayCrazyBuyAction(this, crazyBuyData);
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
            // Going through setItemData recomputes the duration from the current clock, so the
            // countdown is correct after time spent detached.
            setItemData(crazyBuyData);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticks and the finishing reload from reaching a view that is no longer in a window.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Inner class, so its callbacks reach the header's fields. onFinish hands the stored data back
     * to setItemData, which picks the next step from whatever type the data then reports.
     */
    protected class CrazyBuyCountDownTimer extends CountDownTimer {

        public CrazyBuyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            //倒计时结束，重新加载布局
            setItemData(crazyBuyData);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //设置时间文字
            if (countdownView != null) {
                // Runs on each tick of roughly one second with the time still left.
                countdownView.setText(formatCountdown(millisUntilFinished));
            }
        }
    }


    //格式：00:00:00
    protected static String formatCountdown(long remainderTimeMillis) {
        //天
        long day = remainderTimeMillis / 1000 / 60 / 60 / 24;

        //小时
        long hour = remainderTimeMillis / 1000 % (24 * 60 * 60) / (60 * 60);

        //分钟
        long minute = remainderTimeMillis / 1000 % (60 * 60) / 60;

        //秒
        long second = remainderTimeMillis / 1000 % 60;

        // Hours are taken modulo a day, so whole days never appear, and integer division drops
        // partial seconds. For example, 90061000 ms (1 day, 1 h, 1 min, 1 s) formats as 01:01:01,
        // and 1999 ms as 00:00:01.
        String formatTime = "";

        //小时，不足两位，则拼接0

        if (hour < 10) {
            // Zero padding keeps each field two digits wide; values of 10 or more are appended as
            // they are.
            formatTime += "0";
        }

        formatTime += hour;

        formatTime += ":";

        //分钟，不足两位，则拼接0
        if (minute < 10) {
            formatTime += "0";
        }

        formatTime += minute;

        formatTime += ":";

        //秒，不足两位，则拼接0
        if (second < 10) {
            formatTime += "0";
        }

        formatTime += second;

        return formatTime;
    }


}
