// Stand-in for the DW video player SDK's DWAdapterManager: the host adapters set once for every player.
package com.taobao.avplayer;

import com.taobao.avplayer.common.IDWEventAdapter;

public class DWAdapterManager {
    public static IDWEventAdapter mDWEventAdapter;
}
