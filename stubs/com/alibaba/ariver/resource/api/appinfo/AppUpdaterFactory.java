// Stand-in for the Ariver resource module's AppUpdaterFactory: the manifests' rules name the app updater class
// (for every app, or for an app id); createUpdater makes the updater of the last matching rule.
package com.alibaba.ariver.resource.api.appinfo;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppUpdaterFactory {
    private static final List<Rule> sRules = new ArrayList<>();

    public static class Rule {
        /** The app this rule is for; null: every app. */
        public final String appId;
        public final String updaterClassName;

        public Rule(String appId, String updaterClassName) {
            this.appId = appId;
            this.updaterClassName = updaterClassName;
        }
    }

    public static synchronized void addRule(Rule rule) {
        if (rule == null) {
            return;
        }
        for (Rule kept : sRules) {
            if (kept.updaterClassName.equals(rule.updaterClassName)
                    && (kept.appId == null ? rule.appId == null : kept.appId.equals(rule.appId))) {
                return;
            }
        }
        sRules.add(rule);
    }

    /** The updater for the app, or null when no rule names one that is in the build. */
    public static synchronized IAppUpdater createUpdater(String appId, Bundle startParams) {
        for (int i = sRules.size() - 1; i >= 0; i--) {
            Rule rule = sRules.get(i);
            if (rule.appId == null || rule.appId.equals(appId)) {
                try {
                    return (IAppUpdater) Class.forName(rule.updaterClassName).newInstance();
                } catch (Throwable ignored) {
                }
            }
        }
        return null;
    }
}
