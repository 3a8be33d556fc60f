/*
 * Inflates its layout into itself and drives the VerticalScrollTextView inside it. setData sets
 * the text and timing and starts scrolling, startNotice and stopNotice resume and pause, and
 * releaseNotice stops and clears it. The close cross hides this view and writes a preference flag.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvevio.android.util.PreferenceUtils;

/**
 * The announcement bar at the top of the home page: the notice scrolls line by line; the cross
 * hides the bar and records that the user closed it, so it stays hidden until the text changes.
 */
public class TipNoticeView extends RelativeLayout implements View.OnClickListener {

    private VerticalScrollTextView noticeText;

    public TipNoticeView(Context context) {
        this(context, null);
    }

    public TipNoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_tip_notice, this, true);
        noticeText = (VerticalScrollTextView) findViewById(R.id.tv_head_tip_notice);
        ImageView closeView = (ImageView) findViewById(R.id.iv_wrong_cross);
        closeView.setOnClickListener(this);
    }

    public void setData(String notice) {
        noticeText.setScrollText(notice);
        // One line is shown at a time, so the notice only moves if it holds more than one
        // newline-separated line. Each step comes every 5000 ms.
        noticeText.setLineNumber(1);
        noticeText.setTimeInterval(5000);
        noticeText.startScroll();
    }

    public void startNotice() {
        noticeText.startScroll();
    }

    public void stopNotice() {
        noticeText.stopScroll();
    }

    public void releaseNotice() {
        // Stopping first removes the pending step before the text is emptied.
        noticeText.stopScroll();
        noticeText.setScrollText(null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_wrong_cross) {
            setVisibility(View.GONE);
            // The flag is only written here; nothing in this class reads it.
            PreferenceUtils.putBoolean("show_notice", true, true);
        }
    }
}
