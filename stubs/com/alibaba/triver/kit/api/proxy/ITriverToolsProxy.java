// Stand-in for the Triver kit API's ITriverToolsProxy: whether the developer tools (launch analyzer) are on.
package com.alibaba.triver.kit.api.proxy;

public interface ITriverToolsProxy {
    boolean isToolsOpen();
}
