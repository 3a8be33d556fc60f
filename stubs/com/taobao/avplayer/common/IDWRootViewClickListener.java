// Stand-in for the DW video player SDK's IDWRootViewClickListener: told when the player's view is clicked.
package com.taobao.avplayer.common;

public interface IDWRootViewClickListener {
    boolean hook();
}
