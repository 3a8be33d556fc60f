package com.lanvevio.android.h5;

import android.os.Bundle;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(
        mv = {1, 1, 15},
        d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0014\u00a8\u0006\u0005"},
        d2 = {"Lcom/lanvevio/android/h5/WebViewFragmentTab;", "Lcom/lanvevio/android/h5/WebViewFragment;", "()V", "getUrl", "", "base_release"}
)
public final class WebViewFragmentTab extends WebViewFragment {
    @Override
    @NotNull
    protected String getUrl() {
        Bundle arguments = getArguments();
        Object value;
        if (arguments != null) {
            value = arguments.get("intent_extra_link_weex_tab_url");
        } else {
            value = null;
        }

        String url;
        if (value instanceof String) {
            url = (String) value;
        } else {
            url = null;
        }

        if (url == null) {
            return "";
        }
        return url;
    }
}
