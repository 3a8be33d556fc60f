// Stand-in for the DW video player SDK's DWTBVideoSourceAdapter: finds a Taobao video's play URL; with no video service here the URL given is played.
package com.taobao.avplayer;

import com.taobao.mediaplay.common.ITBVideoSourceAdapter;

public class DWTBVideoSourceAdapter implements ITBVideoSourceAdapter {
    private final DWContext mContext;

    public DWTBVideoSourceAdapter(DWContext context) {
        mContext = context;
    }

    @Override
    public String getVideoUrl() {
        return mContext.mPlayContext.getVideoUrl();
    }
}
