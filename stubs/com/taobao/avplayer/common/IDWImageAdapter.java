// Stand-in for the DW video player SDK's IDWImageAdapter: the host's image loader for the player's pictures.
package com.taobao.avplayer.common;

import android.widget.ImageView;

public interface IDWImageAdapter {
    void setImage(String url, ImageView imageView);
}
