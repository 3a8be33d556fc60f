// Stand-in for the DW video player SDK's IDWCloseViewClickListener: told when the player's close view is clicked.
package com.taobao.avplayer.common;

public interface IDWCloseViewClickListener {
}
