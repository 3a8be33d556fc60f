/*
 * Share-outcome listener that ShareHelper implements and registers on each channel through
 * setCallback.
 */
package com.lanvevio.android.share;

public interface ShareCallback {

    void onShareSuccess(String channel);

    void onShareError(String channel, String message);

    void onShareCancel(String channel);
}
