// Stand-in for the DW video player SDK's DWEnvironment: the SDK's version.
package com.taobao.avplayer;

public class DWEnvironment {
    public static final String VERSION = "1.0.0";
}
