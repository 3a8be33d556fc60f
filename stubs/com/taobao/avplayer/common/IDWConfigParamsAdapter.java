// Stand-in for the DW video player SDK's IDWConfigParamsAdapter: the host's device parameters for the player.
package com.taobao.avplayer.common;

import android.app.Activity;

public interface IDWConfigParamsAdapter {
    String getUtdid(Activity activity);
}
