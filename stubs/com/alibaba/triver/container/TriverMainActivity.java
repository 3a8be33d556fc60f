// Stand-in for the Triver container's page activity: it makes the App node for the opened url (the
package com.alibaba.triver.container;
// app id from "_ariver_appid") and its first page; no render or JS worker runs in it.

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.AppNode;

public class TriverMainActivity extends Activity {
    private AppNode app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        String appId = uri == null ? null : uri.getQueryParameter("_ariver_appid");
        app = new AppNode(appId, uri == null ? null : uri.toString(), getIntent().getExtras(), this);
        setContentView(new FrameLayout(this));
    }

    public AppNode getApp() {
        return app;
    }
}
