// Stand-in for Taobao's Downloader SDK configuration: the context it is initialized with (none here).
package com.taobao.downloader;

import android.content.Context;

public class Configuration {
    public static Context sContext;
}
