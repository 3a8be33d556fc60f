// Stand-in for the Triver kit API's remote switches; every switch is at its default (off).
package com.alibaba.triver.kit.api.orange;

public class TROrangeController {
    public static boolean enableVConsole() {
        return false;
    }
}
