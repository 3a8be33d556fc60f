// Stand-in for the Triver audio module's background audio description (what to play).
package com.alibaba.triver.audio;

public class AudioDetail {
    public String url;
}
