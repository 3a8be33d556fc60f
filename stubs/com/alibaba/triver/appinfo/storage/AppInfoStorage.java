// Stand-in for the Triver app-info storage: the app infos got from the service, one row per app id and version
// (kept in memory; "*" asks for the latest row of the app).
package com.alibaba.triver.appinfo.storage;

import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.HashMap;
import java.util.Map;

public class AppInfoStorage {
    private static final AppInfoStorage INSTANCE = new AppInfoStorage();

    private final Map<String, AppInfoDao> rows = new HashMap<>();

    public static AppInfoStorage getInstance() {
        return INSTANCE;
    }

    public synchronized AppInfoDao selectInfoById(String appId, String version) {
        if (appId == null) {
            return null;
        }
        if (version == null || "*".equals(version)) {
            return rows.get(appId + "@*");
        }
        return rows.get(appId + "@" + version);
    }

    /** Keeps the app's info as got now (also as the app's latest). */
    public synchronized void insertOrUpdate(AppModel appModel, long requestTime) {
        if (appModel == null || appModel.getAppId() == null) {
            return;
        }
        AppInfoDao dao = new AppInfoDao();
        dao.appId = appModel.getAppId();
        dao.version = appModel.getAppVersion();
        dao.appInfo = appModel;
        dao.lastRequestTimeStamp = requestTime;
        dao.lastUsedTimeStamp = requestTime;
        rows.put(dao.appId + "@" + dao.version, dao);
        rows.put(dao.appId + "@*", dao);
    }

    public synchronized void updateRequestTime(String appId, long time) {
        for (AppInfoDao dao : rows.values()) {
            if (dao.appId.equals(appId)) {
                dao.lastRequestTimeStamp = time;
            }
        }
    }

    /** Drops the rows not used since the given time. */
    public synchronized void deleteUnusedBefore(long time) {
        java.util.Iterator<AppInfoDao> it = rows.values().iterator();
        while (it.hasNext()) {
            if (it.next().lastUsedTimeStamp < time) {
                it.remove();
            }
        }
    }
}
