/*
 * Base activity that copies three tracking strings from the launching intent into public fields,
 * where subclasses can read them once super.initIntentParam has returned.
 */
package com.lanvevio.android.activity;

import android.content.Intent;

/**
 * Base of the pages that the shopping guide links into (cart, checkout, event product lists):
 * it keeps the source of the link, which the pages add to their tracking and pass on.
 */
public class GuideLinkBaseActivity extends BaseActivity {

    public String urlSource;
    public String urlEntrySource;
    public String parentPageAb;

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        // A null intent leaves all three fields null. A missing extra also yields null, so readers
        // must allow for it.
        if (intent != null) {
            urlSource = intent.getStringExtra("intent_extra_url_source");
            urlEntrySource = intent.getStringExtra("intent_extra_url_entry_source");
            parentPageAb = intent.getStringExtra("intent_extra_parent_page_ab");
        }
    }
}
