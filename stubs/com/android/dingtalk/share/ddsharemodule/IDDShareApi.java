// Stand-in for the DingTalk share SDK's API.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Intent;

public interface IDDShareApi {
    boolean isDDAppInstalled();

    boolean isDDSupportAPI();

    boolean handleIntent(Intent intent, IDDAPIEventHandler handler);
}
