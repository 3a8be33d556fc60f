// Stand-in for the DW video player SDK's IDWComponentInstance: what renders one interactive component.
package com.taobao.avplayer.core.component;

public interface IDWComponentInstance {
    boolean isDestroy();
}
