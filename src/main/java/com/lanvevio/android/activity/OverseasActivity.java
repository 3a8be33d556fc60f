/*
 * Shows a page titled with an English name taken from the intent, with one button that closes it.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.view.HeaderView;

/**
 * Overseas页面
 */
@Route(path = "/guide/OverseasActivity")
public class OverseasActivity extends BaseActivity {

    private String englishName;
    private Button exitButton;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on super.onCreate having already run initView, because exitButton and titleText
        // are only assigned there and would be null otherwise.
        bindClickListener();
        readIntentExtras();
    }

    @Override
    public void initView() {
        setContentView(R.layout.overseas);
        // title
        HeaderView headerView = (HeaderView) findViewById(R.id.header_view);
        // The title view is looked up inside the header view, not the whole layout.
        titleText = (TextView) headerView.findViewById(R.id.middleText);

        exitButton = (Button) findViewById(R.id.bt_out);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();

    }

    public void readIntentExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // A missing key gives an empty title; with no extras at all, the title keeps its
            // layout default.
            englishName = bundle.getString("intent_extra_english_name", "");
            // display name
            titleText.setText(englishName);
        }
    }

    public void bindClickListener() {
        exitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the exit button closes the page; other clicks are ignored.
        if (id == R.id.bt_out) {
            finish();
        }
    }
}
