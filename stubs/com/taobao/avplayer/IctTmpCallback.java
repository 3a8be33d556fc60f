// Stand-in for the DW video player SDK's IctTmpCallback: the interactive layer's host callbacks (follow, share, open a video, biz data).
package com.taobao.avplayer;

public interface IctTmpCallback {
    void addFollow(String instanceId, String callbackId);

    void share(int x, int y, int duration);

    void showAllInteractiveCmp(boolean isShow);

    void openVideo(int index, int position);

    void openBackCover(int index);

    void setVideoClickable(boolean clickable);

    String getBizData();
}
