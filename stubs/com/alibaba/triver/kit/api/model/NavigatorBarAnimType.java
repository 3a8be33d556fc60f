// Stand-in for the Triver kit API's title bar animation kinds.
package com.alibaba.triver.kit.api.model;

public enum NavigatorBarAnimType {
    NULL, ALPHA, TRANS
}
