// Stand-in for the member SDK's configuration.
package com.ali.user.open.core.config;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private static int appKeyIndex;
    private static int dailyAppKeyIndex;
    private boolean registerSidToMtopDefault;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public static void setAppKeyIndex(int index, int dailyIndex) {
        appKeyIndex = index;
        dailyAppKeyIndex = dailyIndex;
    }

    public void setRegisterSidToMtopDefault(boolean register) {
        this.registerSidToMtopDefault = register;
    }
}
