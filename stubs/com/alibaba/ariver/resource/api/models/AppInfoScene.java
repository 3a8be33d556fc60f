// Stand-in for the Ariver resource API's AppInfoScene: which release of an app is asked for (from "nbsn" of the start params).
package com.alibaba.ariver.resource.api.models;

import android.os.Bundle;

public enum AppInfoScene {
    ONLINE, TRIAL, REVIEW, DEBUG;

    public static AppInfoScene extractScene(Bundle bundle) {
        String scene = bundle == null ? null : bundle.getString("nbsn");
        if (scene != null) {
            for (AppInfoScene s : values()) {
                if (s.name().equalsIgnoreCase(scene)) {
                    return s;
                }
            }
        }
        return ONLINE;
    }
}
