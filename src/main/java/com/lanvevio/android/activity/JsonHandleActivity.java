/*
 * Displays the string passed under the json extra, re-serialised by fastjson with indentation so
 * nested structures are easy to read. Empty input shows blank text.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.lanvevio.android.R;

/**
 * Shows the data bound to a home page item, as indented JSON; opened from an item when
 * GlobalSetting.showIndexData is on.
 */
public class JsonHandleActivity extends BaseActivity {

    private String json;
    private TextView jsonView;

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        json = intent.getStringExtra("json");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_json_handle);
        jsonView = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, R.id.toolbar_title, "JSON");
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        // Returning early keeps an empty or null string away from the parser.
        if (TextUtils.isEmpty(json)) {
            jsonView.setText("");
            return;
        }
        try {
            // JSON.parse turns the text into fastjson objects, and toJSONString with PrettyFormat
            // writes them back with line breaks and indentation. For example, {"a":1} comes out as
            // three lines with the field indented.
            jsonView.setText(JSON.toJSONString(JSON.parse(json), SerializerFeature.PrettyFormat));
        } catch (RuntimeException e) {
            // Not JSON: shown as it came.
            jsonView.setText(json);
        }
    }
}
