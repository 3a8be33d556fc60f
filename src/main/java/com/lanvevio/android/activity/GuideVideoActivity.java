/*
 * Intro video screen that hands off to the home screen. onCreate starts playback at once, wires
 * the skip area and button to onClick, and keeps the banner lists from the intent extras. A skip
 * tap or a playback error opens home with the small banners and finishes this activity. Reaching
 * the end of the video takes no action. countdownHandler shows a seconds value on the skip label
 * for positive message codes and hides the label otherwise.
 */
package com.lanvevio.android.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.Banner;
import com.lanvevio.android.update.activity.UpdateBaseActivity;
import com.lanvevio.android.view.CustomVideoView;

import java.io.Serializable;
import java.util.List;

public class GuideVideoActivity extends UpdateBaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private CustomVideoView videoView;
    private RelativeLayout skipLayout;
    private TextView skipTimeView;
    private TextView skipContentView;
    private Button videoButton;

    private List<Banner> bigBanners = null;
    private List<Banner> smallBanners = null;

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both ids fall through to the same hand-off to home.
            case R.id.guide_skip_layout:
            case R.id.guide_video_btn:
                Bundle bundle = new Bundle();
                bundle.putSerializable("intent_extra_small_banners", (Serializable) smallBanners);
                ActivityNavigator.openHome(this, bundle);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_video);

        videoView = (CustomVideoView) findViewById(R.id.guide_video_view);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);

        videoView.requestFocus();
        // Playback starts in onCreate before the skip controls are looked up.
        videoView.start();

        skipLayout = (RelativeLayout) findViewById(R.id.guide_skip_layout);
        skipTimeView = (TextView) findViewById(R.id.guide_skip_time_tv);
        skipContentView = (TextView) findViewById(R.id.guide_skip_content_tv);
        videoButton = (Button) findViewById(R.id.guide_video_btn);
        skipLayout.setOnClickListener(this);
        videoButton.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bigBanners = (List<Banner>) bundle.getSerializable("intent_extra_big_banners");
            smallBanners = (List<Banner>) bundle.getSerializable("intent_extra_small_banners");
        }
    }

    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what carries the remaining seconds, so 3 shows "3", and 0 or less hides the
            // label.
            if (msg.what > 0) {
                skipTimeView.setText(msg.what + "");
            } else {
                skipTimeView.setVisibility(View.GONE);
            }
        }
    };

    //倒计时线程
    Thread countdownThread = new Thread() {
        @Override
        public void run() {
            // The loop sends 3, 2, 1 and 0, sleeping one second after each, and ends once t
            // reaches -1. That makes four messages in total.
            int t = 3;
            do {
                try {
                    countdownHandler.sendEmptyMessage(t);
                    --t;
                    // t is decremented before the sleep and the catch is empty, so an interrupt
                    // only shortens that one pause.
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
            } while (t > -1);
        }
    };

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_extra_small_banners", (Serializable) smallBanners);
        ActivityNavigator.openHome(this, bundle);
        finish();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }
}
