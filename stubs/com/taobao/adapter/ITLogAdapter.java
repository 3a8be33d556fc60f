// Stand-in for the media SDK's ITLogAdapter: the host's log that the player writes its errors to.
package com.taobao.adapter;

public interface ITLogAdapter {
    void tloge(String module, String tag, String msg);
}
