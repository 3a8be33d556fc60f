// Stand-in for the DW video player SDK's IDWObject: marks the player's objects that a page reaches.
package com.taobao.avplayer.core;

public interface IDWObject {
}
