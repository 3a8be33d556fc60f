/*
 * Shows a full-width ad image at the top of the screen with a seconds label and a skip area. The
 * image URL and click target come from static fields that must be set before initialize() runs
 * setupWindow, which loads the image. show() restarts a countdown timer. When it finishes, or when
 * the skip area is tapped, listener.onSkip is called. Tapping the image calls onAdClick with
 * clickUrl. The dialog never dismisses itself; the listener decides what to do. setupWindow reads
 * rootLayout, so initViews must run first, which BaseDialog.initialize guarantees.
 */
package com.lanvevio.android.dialog;

import com.lanvevio.android.R;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.CountdownTimer;
import com.lanvevio.android.util.DeviceUtils;

public class AdDialog extends BaseDialog implements View.OnClickListener {
    public static String adImageUrl;
    public static String clickUrl;
    /**
     * Cleared to false on every show.
     */
    public static boolean adShown = false;

    protected AdListener listener;
    private RelativeLayout rootLayout;
    private RelativeLayout skipLayout;
    private TextView timeLeftView;
    private EnhancedImageView adImageView;
    protected AdCountDownTimer countdownTimer;


    public AdDialog(Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    protected void initViews() {
        super.initViews();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_full_screen_ad);
        rootLayout = (RelativeLayout)findViewById(R.id.rl_main_content);
        skipLayout = (RelativeLayout)findViewById(R.id.rl_skip_operatiom);
        timeLeftView = (TextView)findViewById(R.id.tv_time_left);
        adImageView = (EnhancedImageView)findViewById(R.id.iv_bg_ad);
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        // The dialog can be closed by back or an outside tap; dismiss then cancels the timer so no
        // skip is reported.
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        Window window = getWindow();
        window.setGravity(Gravity.TOP);
        window.setWindowAnimations(R.style.AnimTop);
        window.getDecorView().setPadding(0,0,0,0);

        ViewGroup.LayoutParams rootLayoutParams = rootLayout.getLayoutParams();
        rootLayoutParams.width = DeviceUtils.getScreenSize(context).getWidth();
        // Height keeps a 750:879 aspect ratio of the screen width, multiplying before dividing to
        // keep precision. For example, a width of 1080 gives 1080*879/750 = 1265 (integer
        // division).
        rootLayoutParams.height = DeviceUtils.getScreenSize(context).getWidth() * 879 / 750 ;
        rootLayout.setLayoutParams(rootLayoutParams);

        // The starting label; onTick only overwrites it while the remaining time is between 2000
        // and 5000 ms.
        timeLeftView.setText("3");

        skipLayout.setOnClickListener(this);
        adImageView.setOnClickListener(this);
        ImageLoader2.loadImage(adImageUrl, adImageView);
    }

    public AdDialog setListener(AdListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void show() {
        // Cancelling the old timer keeps a repeated show from running two countdowns that would
        // each call onSkip.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // The first argument, 5000 ms, is the total that onTick's bounds assume.
        countdownTimer = new AdCountDownTimer(5000, 1300, 1000);
        countdownTimer.start();
        super.show();
        adShown = false;
    }

    @Override
    public void dismiss() {
        // Without this, the timer's onFinish could still call onSkip after the dialog is gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // ClickThrottle filters rapid repeat taps on the same view id.
        if (!ClickThrottle.isThrottled(v.getId())) {
            int id = v.getId();
            if (id == R.id.rl_skip_operatiom) {
                if (countdownTimer != null) {
                    // Stopping the timer first keeps onFinish from reporting a second skip after
                    // the tap.
                    countdownTimer.cancel();
                }
                if (listener != null) {
                    listener.onSkip(this);
                }
            } else if (id == R.id.iv_bg_ad) {
                if (listener != null) {
                    listener.onAdClick(this, clickUrl);
                }
            }
        }
    }

    protected class AdCountDownTimer extends CountdownTimer {

        public AdCountDownTimer(long millisInFuture, long countDownInterval, long unit) {
            super(millisInFuture, countDownInterval, unit);
        }

        @Override
        public void onFinish() {
            if (listener != null) {
                listener.onSkip(AdDialog.this);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The label shows the remaining time minus one second, truncated to whole seconds. For
            // example, 4300 ms gives 3300 and shows "3", and 2100 ms gives 1100 and shows "1".
            // Outside [2000, 5000) the text is left unchanged.
            if (timeLeftView != null && millisUntilFinished < 5000 && millisUntilFinished >= 2000) {
                timeLeftView.setText(formatSeconds(millisUntilFinished - 1000));
            }
        }
    }

    protected static String formatSeconds(long time) {
        // Integer division truncates, so 1999 ms yields "1" and 999 ms yields "0".
        return time / 1000 + "";
    }

    public interface AdListener {
        void onSkip(DialogInterface dialog);

        void onAdClick(DialogInterface dialog, String url);
    }
}
