/*
 * Shows a popup whose background image and content area both open the popup's target screen
 * through ActivityNavigator and then close it; the close area only closes it. Views are looked up
 * in setupViews and get this activity as their click listener in bindListeners, which uses those
 * fields, so setupViews must run first.
 */
package com.lanvevio.android.update.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.e.a.b.d_2;
import com.lanvevio.android.R;
import com.lanvevio.android.activity.ActivityNavigator;

public class PopupActivity extends BaseActivity {

    private ImageView backgroundImage;
    private RelativeLayout closeLayout;
    private RelativeLayout contentLayout;
    private TextView contentText;
    private d_2 imageLoader = d_2.a();

    @Override
    protected void setupViews() {
        super.setupViews();
        setContentView(R.layout.activity_dialog_popup);
        backgroundImage = (ImageView) findViewById(R.id.iv_background_image);
        closeLayout = (RelativeLayout) findViewById(R.id.rl_close);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        contentText = (TextView) findViewById(R.id.tv_content);
    }
    @Override
    protected void bindListeners() {
        super.bindListeners();
        backgroundImage.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
    }
    @Override
    protected void afterLoad() {
        super.afterLoad();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_background_image:
                // finish() follows the navigation, so the popup does not stay on the back stack
                // under the target screen.
                ActivityNavigator.openPopupTarget(getActivity());
                finish();
                break;
            case R.id.rl_close:
                finish();
                break;
            case R.id.rl_content:
                ActivityNavigator.openPopupTarget(getActivity());
                finish();
                break;
        }
    }
}
