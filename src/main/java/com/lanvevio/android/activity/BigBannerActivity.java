/*
 * Shows a full-screen pager of banners passed in the launching intent, with a countdown that
 * closes the screen when it runs out. setViewStatus wires the adapter, page listener and touch
 * handling, sets the countdown to three seconds per banner and starts a Timer task. Each tick
 * posts the remaining seconds to the Handler, which either updates the text or finishes. A tap
 * opens the current banner's link through UrlDispatcher or a web view; a leftward fling on the
 * last page, the back key or the time block closes the screen.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.Banner;
import com.lanvevio.android.adapter.BigBannerAdapter;
import com.lanvevio.android.tools.UrlDispatcher;
import com.lanvevio.android.util.DeviceUtils;
import com.lanvevio.android.view.BannerViewPager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 大图
 */
public class BigBannerActivity extends BaseActivity implements Handler.Callback {
    private BannerViewPager bannerPager;
    private BigBannerAdapter bannerAdapter;
    private TextView skipTimeText;
    private LinearLayout timeBlock;
    private TextView indexText;
    private TextView countText;

    private Timer timer = new Timer();
    private CountdownTask countdownTask;
    /**
     * Seconds left in the countdown, starting at banners.size() * 3; it is lowered on the timer
     * thread each time a tick is sent.
     */
    private int remainingSeconds;

    /**
     * Zero-based position of the selected page, set only in onPageSelected2 and read by the tap
     * and fling handlers.
     */
    private int currentIndex;
    private List<Banner> banners;

    /**
     * Built with this activity as callback, so tick messages sent from the timer thread reach
     * handleMessage on the thread that created the activity, where views may be changed.
     */
    private Handler handler = new Handler(this);

    private GestureDetector gestureDetector;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_big_banner);
        bannerPager = (BannerViewPager) findViewById(R.id.big_banner_view_pager);
        skipTimeText = (TextView) findViewById(R.id.big_banner_skip_time_tv);
        timeBlock = (LinearLayout) findViewById(R.id.big_banner_time_block);
        indexText = (TextView) findViewById(R.id.big_banner_index_tv);
        countText = (TextView) findViewById(R.id.big_banner_count_tv);
    }

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        if (intent != null) {
            banners = (List<Banner>) intent.getSerializableExtra("intent_extra_big_banners");
        }
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        timeBlock.setOnClickListener(this);
        bannerAdapter = new BigBannerAdapter(this);
        bannerAdapter.setItems(banners);
        // Looping is off, so the last page is a real end, which the fling handler relies on to
        // close the screen.
        bannerPager.setLoop(false);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setOnBannerChangeListener(new BannerViewPager.BannerChangeListener() {
            @Override
            public void onPageScrolled2(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected2(int position) {
                currentIndex = position;
                // The shown index is one-based: position 0 displays "1".
                indexText.setText(String.valueOf(currentIndex + 1));
            }

            @Override
            public void onPageScrollStateChanged2(int state) {

            }
        });

        gestureDetector = new GestureDetector(this, gestureListener);
        bannerPager.setOnTouchListener(touchListener);

        // Three seconds per banner, e.g. four banners give 12 seconds.
        remainingSeconds = banners.size() * 3;
        skipTimeText.setText(String.valueOf(remainingSeconds));
        countText.setText("/" + banners.size());
        indexText.setText("1");
        startCountdown();
    }

    /**
     * 开始倒计时，每秒一次
     */
    public void startCountdown() {
        countdownTask = new CountdownTask();
        // The first tick comes after one second and sends the starting value; with 12 the messages
        // are 12, 11, ... 1, then 0, which finishes the screen.
        timer.schedule(countdownTask, 1000, 1000);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A value of zero or less stops the task before finishing, so no further ticks are queued.
        if (msg.what <= 0) {
            cancelCountdown();
        }
        if (msg.what <= 0) {
            finish();
        } else {
            skipTimeText.setText(String.valueOf(msg.what));
        }
        return false;
    }

    /**
     * 取消倒计时
     */
    public void cancelCountdown() {
        // Clearing the field makes repeated calls do nothing.
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.big_banner_time_block:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops tick messages still queued so they cannot update or finish an activity that is
        // already destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private class CountdownTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's thread; the post-decrement sends the current value, then lowers
            // it for the next tick.
            handler.sendEmptyMessage(remainingSeconds--);
        }
    }

    /**
     * 拦截按键，返回键直接关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 后退
            finish();
        }
        // Returns true for every key, so keys other than back are consumed here as well.
        return true;
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every gesture callback below returns false, so the pager still receives the touch
            // events and can swipe normally.
            return gestureDetector.onTouchEvent(event);
        }
    };

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A start x above the end x means the finger moved left, toward a next page; e.g. 300
            // to 250 gives 50, over the 20 pixel threshold.
            if (e1.getX() - e2.getX() > 20 && Math.abs(velocityX) > 0) {
                if (banners == null) {
                    return false;
                }
                if (currentIndex == banners.size() - 1) {
                    finish();
                }
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Banner banner = null;
            if (banners != null) {
                // Before any page change currentIndex is 0, so the first banner is used.
                banner = banners.get(currentIndex);
            }
            if (banner == null) {
                return false;
            }
            // handle the banner link
            String link = banner.getBannerLink().trim();
            if (DeviceUtils.isValid(link)) {
                // When the dispatcher does not handle the link, the banner opens in a web view
                // with a flag asking it to finish.
                if (!UrlDispatcher.dispatchUrl(BigBannerActivity.this, link)) {
                    // It's not deepLink!
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("intent_extra_small_banner", banner);
                    bundle.putBoolean("intent_extra_finish", true);
                    ActivityRouter.openWebView(BigBannerActivity.this, bundle);
                }
                // The screen closes after a valid link is followed by either route.
                finish();
                return false;
            }

            return false;
        }
    };
}
