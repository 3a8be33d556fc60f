/*
 * Collects timing and page metrics for one load into a map of named long values, plus a list of
 * per-message costs. Milestones recorded through setPerfLog are stored as milliseconds elapsed
 * since an init time on the uptime clock. The other map setters store whatever raw value the
 * caller passes. The map is concurrent, so writers on different threads need no locking, and the
 * message list is guarded by this object's monitor. getTrackerData serialises the whole map to
 * JSON for reporting, and the string fields carry identifiers and status alongside it.
 */
package com.taobao.windmill.bridge;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WMLPerfLog {
    public static final String WMLLAUNCHID = "wmlLaunchId";
    public static final String WMLPAGEID = "wmlPageId";
    public static final String WMLID = "wmlId";
    public static final String WMLURL = "url";
    public static final String WMLTEMPLATEID = "wmlTemplateId";
    public static final String WMLVERSION = "wmlVersion";
    public static final String WMLSTATUS = "status";
    public static final String WMLERRORMESSAGE = "errorMsg";

    /**
     * INITTIME holds the raw value given to setInitTime. INITTIME_CURRENT holds the wall-clock
     * time at default construction. Neither is an offset.
     */
    public static final String INITTIME = "initTime";
    public static final String INITTIME_CURRENT = "initTimeCurrent";

    public static final String STORAGE_SOURCE = "storage";

    public static final String APPLOADED = "appLoaded";
    public static final String APPJSLOADED = "appJSLoaded";
    public static final String STORAGELOADING = "storageLoading";
    public static final String STORAGELOADED = "storageLoaded";
    public static final String RUNTIMEREADY = "runtimeReady";
    public static final String WORKERLOADED = "workerLoaded";
    public static final String WORKERREADY = "workerReady";
    public static final String WORKERCOMPLETE = "workerComplete";
    public static final String DOMLOADING = "domLoading";
    public static final String DOMLOADED = "domLoaded";
    public static final String PAGELOADED = "pageLoaded";
    public static final String INTERACTABLE = "interactable";
    public static final String ALLFINISHED = "allFinished";


    public static final String APPLAUNCHTIME = "appLaunchTime";
    public static final String APPACTIVATED = "appActivated";
    public static final String APPACTIVATING = "appActivating";
    public static final String CREATEPAGESTART = "createPageStart";
    public static final String CREATEPAGEEND = "createPageEnd";
    public static final String LAUNCHSTART = "launchStart";
    public static final String DOWN_STREAM = "downStream";
    public static final String UP_STREAM = "upStream";
    public static final String MSG_COST = "messageCost";
    public static final String PAGEFILELOADED = "pageFileLoaded";
    public static final String PAGEFILELOADEDFROMFILE = "pageFileLoadedFromFile";
    public static final String PAGEFILELOADEDLAUNCH_READY = "pageFileLoadedLaunchReady";
    public static final String UCT2 = "uct2";
    public static final String RENDERER = "renderer";

    public static final String CREATEVIEWSTART = "createViewStart";
    public static final String CREATEVIEWEND = "createViewEnd";
    public static final String PAGESTART = "pageStart";
    public static final String PAGESHOWN = "pageShown";
    public static final String PAGECLOSED = "pageClosed";
    public static final String AVG_FPS = "avgFPS";
    public static final String OVERSIZEIMG = "oversizeImg";
    public static final String MAX_DOM_DEEP = "maxDOMDeep";


    private String mWmlId;
    private String mWmlStatus;
    private String mWmlUrl;
    private String mWmlTemplateId;
    private String mWmlVersion;
    private String mWmlErrorMessage;

    /**
     * ConcurrentHashMap rejects null keys and values. The keys written here are constants or
     * setPerfLog arguments already checked for emptiness, and the values are boxed longs.
     */
    private Map<String, Long> perfMap = new ConcurrentHashMap<>();
    private List<Long> messageTime = new ArrayList<>();
    /**
     * mInitTime uses SystemClock.uptimeMillis and is the base for setPerfLog offsets. mInitTime2
     * is wall-clock time and stays 0 when the long constructor is used.
     */
    private long mInitTime = 0;
    private long mInitTime2 = 0;

    public WMLPerfLog() {
        super();
        mInitTime = SystemClock.uptimeMillis();
        mInitTime2 = System.currentTimeMillis();
        perfMap.put(INITTIME_CURRENT, System.currentTimeMillis());
    }

    public WMLPerfLog(long initTime) {
        // Uses the given base for offsets without recording INITTIME_CURRENT or a wall-clock time.
        this.mInitTime = initTime;
    }

    public void setInitTime(long time) {
        // Moves the base for later setPerfLog offsets. Offsets already stored are not recomputed.
        mInitTime = time;
        perfMap.put(INITTIME, mInitTime);
    }

    public long getInitTime() {
        return mInitTime;
    }

    public long getInitTime2() {
        return mInitTime2;
    }

    public void setWmlid(String wmlid) {
        this.mWmlId = wmlid;
    }

    public void setWmlTemplateId(String templateId) {
        this.mWmlTemplateId = templateId;
    }

    public void setWmlVersion(String version) {
        this.mWmlVersion = version;
    }

    public void setWmlUrl(String url) {
        this.mWmlUrl = url;
    }

    public void setWmlStatus(String status) {
        this.mWmlStatus = status;
    }

    public void setWmlErrorMessage(String errorMessage) {
        this.mWmlErrorMessage = errorMessage;
    }

    public String getWmlId() {
        return mWmlId;
    }

    public String getWmlurl() {
        return mWmlUrl;
    }

    public String getWmltemplateid() {
        return mWmlTemplateId;
    }

    public String getWmlversion() {
        return mWmlVersion;
    }

    public String getWmlstatus() {
        return mWmlStatus;
    }

    public String getWmlerrormessage() {
        return mWmlErrorMessage;
    }

    public void setPerfLog(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Stores the time elapsed since mInitTime: a base of 1000 and a current time of 1350 store
        // 350. A repeat call overwrites the key. If the current time is not after the base,
        // nothing is stored and any earlier value stays.
        long current = SystemClock.uptimeMillis();
        if (current > 0 && current > mInitTime) {
            perfMap.put(key, current - mInitTime);
        }
    }

    public void setPageloaded(long pageloaded) {
        // Stored as given, not as an offset from the init time; the same holds for the other plain
        // setters.
        perfMap.put(PAGELOADED, pageloaded);
    }

    public void setInteractionTime(long interactionTime) {
        perfMap.put(INTERACTABLE, interactionTime);
    }


    public Map<String, Long> getPerfLogMap() {
        return perfMap;
    }

    public long getValueInPerfLogMap(String key) {
        // A missing key reads as 0, which cannot be told apart from a stored 0.
        if (perfMap.containsKey(key) && perfMap.get(key) != null) {
            return perfMap.get(key);
        }
        return 0l;
    }

    /**
     * Synchronized against concurrent adds to the ArrayList. getAvgMessageCostTime is
     * synchronized on the same lock, so it never iterates during an add.
     */
    public synchronized void setMessageCostTime(long startTime, long endTime) {
        // Stores the plain difference, so both times must come from the same clock.
        messageTime.add(endTime - startTime);
    }

    public synchronized long getAvgMessageCostTime() {
        long avgMessageTime = 0;
        // An empty list gives 0. Otherwise the mean uses integer division, so costs of 10 and 15
        // give 12.
        if (messageTime != null && messageTime.size() != 0) {
            long all = 0;
            for (long item : messageTime) {
                all += item;
            }
            avgMessageTime = all / messageTime.size();
        }
        return avgMessageTime;
    }

    public void setFps(long fps) {
        perfMap.put(AVG_FPS, fps);
    }

    public void setOversizeimgSize(long count) {
        perfMap.put(OVERSIZEIMG, count);
    }

    public void setDomDeep(long deep) {
        perfMap.put(MAX_DOM_DEEP, deep);
    }

    public String getTrackerData() {
        String trackerData = "";
        try {
            // Produces a JSON object keyed by metric name. If fastjson throws, an empty string is
            // returned instead.
            trackerData = JSON.toJSONString(perfMap);
        } catch (Exception e) {

        }
        return trackerData;
    }
}
