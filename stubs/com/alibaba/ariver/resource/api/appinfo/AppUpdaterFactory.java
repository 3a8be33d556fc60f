// Stand-in for the Ariver resource module's AppUpdaterFactory (update rules a manifest may give; none are used here).
package com.alibaba.ariver.resource.api.appinfo;

public class AppUpdaterFactory {
    public static class Rule {
    }
}
