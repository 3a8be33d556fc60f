// Stand-in for the AliHa adapter's plugin names.
package com.alibaba.ha.adapter;

public enum Plugin {
    crashreporter, ut, onlineMonitor
}
