/*
 * Keeps a fixed table of five sub-process slots (":wml1" to ":wml5"), each a ProcessInfo wrapping
 * an ActivityInfo that names an activity class, an IPC service class and a process suffix, and
 * decides which slot a mini-app launch uses. A slot's status moves through the pool like this:
 * pre-starting a service turns DEAD into IDLE, binding an app turns it RUNNING, the moveTo methods
 * switch between RUNNING and BACKGROUND, and closing an app makes it LAST_USED, IDLE, WAIT_RELEASE
 * or DEAD. A CleanWorker on a dedicated HandlerThread checks these statuses against the processes
 * that are really alive and kills slots marked WAIT_RELEASE. Process limits come from the device
 * level and a remote config group, and memory-trim callbacks release idle slots. Most state
 * changes happen under the singleton's monitor, and the worker thread and memory watch start only
 * in the main process.
 */
package com.alibaba.triver.container;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.ipc.IpcServerUtils;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.api.IIpcChannel;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcChannelManager;
import com.alibaba.ariver.kernel.ipc.IpcClientKernelUtils;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.triver.Triver;
import com.alibaba.triver.ipc.client.IpcMsgClientService;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IDeviceInfoProxy;
import com.alibaba.triver.point.OnPreloadPoint;
import com.alibaba.triver.utils.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppManager {
    private static final String TAG = "AriverTriver:AppStarter";

    /**
     * Event names passed to RVMonitor.flowLog when a launch slot is chosen, when a slot's process
     * is released and when a slot is pre-started; other code can filter the flow log on these
     * strings.
     */
    private static final String MONITOR_CHOOSE_LAUNCH_ACTIVITY_FINISH = "CHOOSE_LAUNCH_ACTIVITY_FINISH";

    private static final String MONITOR_RELEASE_PROCESS_FINISH = "RELEASE_PROCESS_FINISH";

    private static final String MONITOR_PRELAUNCH_PROCESS_FINISH = "PRELAUNCH_PROCESS_FINISH";

    private static final String MONITOR_PROCESS_REBOOT_FINISH = "PROCESS_REBOOT_FINISH";

    /**
     * AppMonitor module and point name: initMonitor registers them, and every commit in this class
     * reports under the same pair.
     */
    private static final String KEY_MODULE = "Triver_Process";

    private static final String KEY_POINT = "LaunchProcess";
    /**
     * Dimension and measure names. Each one used by a commit must also be added in initMonitor,
     * which registers the full dimension and measure sets.
     */
    private static final String KEY_APM_IS_HIT_HOT_START = "IsHitHotStart";
    private static final String KEY_APM_APP_ID = "AppID";
    public static final String KEY_APM_PRELAUNCH_PROCESS = "PreLaunchProcess";
    public static final String KEY_APM_PRELAUNCH_PROCESS_PHASE = "PreLaunchProcessPhase";
    private static final String KEY_APM_PHONE_SCORE = "phoneScore";

    /**
     * KEY_PRE_LAUNCH is the boolean extra on the intent that only pre-starts a slot's service.
     * KEY_PROCESS_MESSAGE is the bundle key used both in the service intent and in the IPC request
     * that forwards a message to the next process.
     */
    public static final String KEY_PRE_LAUNCH = "preLaunch";
    public static final String KEY_PROCESS_MESSAGE = "processMessage";

    /**
     * Limits in force. updateConfig derives them from the device level, and preLaunchActivity can
     * overwrite sMaxProcessNum with 0 (stop all) or 1 (single mode) until the next updateConfig.
     * Zero means every launch is refused a sub-process slot.
     */
    private static int sMaxProcessNum, sMaxIdleProcessNum;

    /**
     * Per-tier defaults. They are public and non-final because the config listener overwrites them
     * with parsed values, and updateConfig then copies one tier into the two effective limits.
     */
    public static int TOP_MAX_PROCESS_NUM = 4;
    public static int MEDIUM_MAX_PROCESS_NUM = 3;
    public static int BOTTOM_MAX_PROCESS_NUM = 1;
    public static int TOP_MAX_IDLE_PROCESS_NUM = 2;
    public static int MEDIUM_MAX_IDLE_PROCESS_NUM = 1;
    public static int BOTTOM_MAX_IDLE_PROCESS_NUM = 1;

    /**
     * Keys read from the "triver_common_config" group. The process-count keys must parse as
     * integers, and arAppList is a comma-separated list of app ids.
     */
    private static final String ORANGE_KEY_TOP_MAX_PROCESS_NUM = "topMaxProcessNum";
    private static final String ORANGE_KEY_MEDIUM_MAX_PROCESS_NUM = "mediumMaxProcessNum";
    private static final String ORANGE_KEY_BOTTOM_MAX_PROCESS_NUM = "bottomMaxProcessNum";
    private static final String ORANGE_KEY_TOP_MAX_IDLE_PROCESS_NUM = "topMaxIdleProcessNum";
    private static final String ORANGE_KEY_MEDIUM_MAX_IDLE_PROCESS_NUM = "mediumMaxIdleProcessNum";
    private static final String ORANGE_KEY_BOTTOM_MAX_IDLE_PROCESS_NUM = "bottomMaxIdleProcessNum";
    private static final String ORANGE_KEY_AR_APPIDS = "arAppList";
    private static final String ORANGE_KEY_ENABLE_AR = "enableAr";

    /**
     * Placeholder returned by getProcessFullName when the package name cannot be read. No running
     * process has this name, so liveness checks on it report not alive.
     */
    public static final String UNKNOWN_PROCESS = "unknown process";

    /**
     * The periodic worker instance. startCleanWorker, resumeClean and the worker's own reschedule
     * all post this same object, so removeCallbacks(mCleanWorker) pauses the cycle; one-shot
     * CleanWorker(true) instances are separate and never reschedule.
     */
    private CleanWorker mCleanWorker = new CleanWorker();
    /**
     * Stays null until startCleanWorker succeeds in the main process. preLaunchProcess checks for
     * this, and memory-watch retries are only scheduled once it exists.
     */
    private Handler mWorkHandler;
    private HandlerThread mWorkerThread;

    /**
     * Static slot table filled once by the constructor. Its order carries meaning: every
     * first-match lookup prefers the lowest slot, the AR slot is the last entry, and single mode
     * always takes entry zero.
     */
    private static final List<ProcessInfo> sProcessInfos = new ArrayList<>();
    /**
     * App ids that must run in the AR slot. It is set only while AR is enabled and cleared when
     * the config turns AR off.
     */
    private String[] mArAppList;
    private boolean mEnableAr;

    /**
     * Proxy activities keyed by name (removeProxyAndFinish uses app ids). Weak references keep the
     * map from holding finished activities alive, and ConcurrentHashMap lets the UI and worker
     * threads touch it without the singleton lock.
     */
    private static Map<String, WeakReference<Activity>> sProxyMap = new ConcurrentHashMap<>();

    /**
     * Monitor for the AR handoff: preLaunchActivity waits on it for up to a second while
     * killForArProcess, running on the worker thread, releases the AR slot and then calls
     * notifyAll.
     */
    private Object mLock = new Object();

    /**
     * The order matters: the monitor must be registered before any commit, the five slots must
     * exist before the config listener or workers can read them, and the limits must be computed
     * before the first launch asks for a slot.
     */
    private AppManager() {
        initMonitor();

        ActivityInfo activityInfo1 = new ActivityInfo();
        activityInfo1.activityClazz = TriverSubActivity.TriverSubActivity1.class;
        activityInfo1.serviceClazz = IpcMsgClientService.IpcMsgClientService1.class;
        activityInfo1.mProcessName = ":wml1";

        ProcessInfo processInfo1 = new ProcessInfo(activityInfo1);
        sProcessInfos.add(processInfo1);

        ActivityInfo activityInfo2 = new ActivityInfo();
        activityInfo2.activityClazz = TriverSubActivity.TriverSubActivity2.class;
        activityInfo2.serviceClazz = IpcMsgClientService.IpcMsgClientService2.class;
        activityInfo2.mProcessName = ":wml2";

        ProcessInfo processInfo2 = new ProcessInfo(activityInfo2);
        sProcessInfos.add(processInfo2);

        ActivityInfo activityInfo3 = new ActivityInfo();
        activityInfo3.activityClazz = TriverSubActivity.TriverSubActivity3.class;
        activityInfo3.serviceClazz = IpcMsgClientService.IpcMsgClientService3.class;
        activityInfo3.mProcessName = ":wml3";

        ProcessInfo processInfo3 = new ProcessInfo(activityInfo3);
        sProcessInfos.add(processInfo3);

        ActivityInfo activityInfo4 = new ActivityInfo();
        activityInfo4.activityClazz = TriverSubActivity.TriverSubActivity4.class;
        activityInfo4.serviceClazz = IpcMsgClientService.IpcMsgClientService4.class;
        activityInfo4.mProcessName = ":wml4";

        ProcessInfo processInfo4 = new ProcessInfo(activityInfo4);
        sProcessInfos.add(processInfo4);

        ActivityInfo activityInfo5 = new ActivityInfo();
        activityInfo5.activityClazz = TriverSubActivity.TriverSubActivity5.class;
        activityInfo5.serviceClazz = IpcMsgClientService.IpcMsgClientService5.class;
        activityInfo5.mProcessName = ":wml5";

        ProcessInfo processInfo5 = new ProcessInfo(activityInfo5);
        sProcessInfos.add(processInfo5);

        // Registering the listener is optional. If the config proxy is missing or throws, the tier
        // defaults stay in force and only the message is logged.
        try {
            RVProxy.get(IConfigProxy.class).registerListener("triver_common_config", new IConfigProxy.ConfigListener() {
                @Override
                public void onConfigUpdate(Map<String, String> dataMap) {
                    try {
                        // The dataMap argument is not used; the whole group is read again, with
                        // one retry when the first read returns null. When both reads fail, every
                        // key below is treated as absent.
                        Map<String, String> tConfigDataMap = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
                        if (tConfigDataMap == null) {
                            tConfigDataMap = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
                        }
                        // Each tier value is applied only when present and non-empty. A
                        // non-numeric value makes Integer.valueOf throw, the outer catch logs it,
                        // and the keys after it, including the AR settings and updateConfig, are
                        // skipped for this update.
                        final String topMax = tConfigDataMap != null ? tConfigDataMap.get(ORANGE_KEY_TOP_MAX_PROCESS_NUM) : "";
                        RVLogger.d(TAG, "update max:" + topMax);
                        if (!TextUtils.isEmpty(topMax)) {
                            TOP_MAX_PROCESS_NUM = Integer.valueOf(topMax);
                        }
                        final String mediumMax = tConfigDataMap != null ? tConfigDataMap.get(ORANGE_KEY_MEDIUM_MAX_PROCESS_NUM) : "";
                        RVLogger.d(TAG, "update medium:" + mediumMax);
                        if (!TextUtils.isEmpty(mediumMax)) {
                            MEDIUM_MAX_PROCESS_NUM = Integer.valueOf(mediumMax);
                        }
                        final String bottomMax = tConfigDataMap != null ? tConfigDataMap.get(ORANGE_KEY_BOTTOM_MAX_PROCESS_NUM) : "";
                        RVLogger.d(TAG, "update bottom:" + bottomMax);
                        if (!TextUtils.isEmpty(bottomMax)) {
                            BOTTOM_MAX_PROCESS_NUM = Integer.valueOf(bottomMax);
                        }
                        final String topIdle = tConfigDataMap != null ? tConfigDataMap.get(ORANGE_KEY_TOP_MAX_IDLE_PROCESS_NUM) : "";
                        RVLogger.d(TAG, "update max idle:" + topIdle);
                        if (!TextUtils.isEmpty(topIdle)) {
                            TOP_MAX_IDLE_PROCESS_NUM = Integer.valueOf(topIdle);
                        }
                        final String mediumIdle = tConfigDataMap != null ? tConfigDataMap.get(ORANGE_KEY_MEDIUM_MAX_IDLE_PROCESS_NUM) : "";
                        RVLogger.d(TAG, "update medium idle:" + mediumIdle);
                        if (!TextUtils.isEmpty(mediumIdle)) {
                            MEDIUM_MAX_IDLE_PROCESS_NUM = Integer.valueOf(mediumIdle);
                        }
                        final String bottomIdle = tConfigDataMap != null ? tConfigDataMap.get(ORANGE_KEY_BOTTOM_MAX_IDLE_PROCESS_NUM) : "";
                        RVLogger.d(TAG, "update bottom idle:" + bottomIdle);
                        if (!TextUtils.isEmpty(bottomIdle)) {
                            BOTTOM_MAX_IDLE_PROCESS_NUM = Integer.valueOf(bottomIdle);
                        }
                        RVLogger.d(TAG, "update ar config");
                        // The AR switch comes from the controller and not from the group map.
                        // Turning it off also clears mArAppList, so later launches and closes stop
                        // treating any app id as AR.
                        mEnableAr = TROrangeController.enableAr();
                        if (mEnableAr) {
                            String arAppIds = tConfigDataMap != null ? tConfigDataMap.get(ORANGE_KEY_AR_APPIDS) : "";
                            if (!TextUtils.isEmpty(arAppIds)) {
                                try {
                                    // A value like "a,b" gives ["a","b"]. An empty or missing
                                    // value leaves the previous list unchanged while AR stays
                                    // enabled.
                                    mArAppList = arAppIds.split(",");
                                } catch (Exception ex) {}
                            }
                        } else {
                            mArAppList = null;
                        }
                        // Recomputes the effective limits from the tiers that were just updated.
                        // Slots that are already running are not touched; the new limits only
                        // affect later decisions.
                        updateConfig();
                    } catch (Exception ex) {
                        RVLogger.e(TAG, "onConfigUpdate exception:", ex);
                    }
                }
            });
        } catch (Throwable ex) {
            RVLogger.d(TAG, ex.getMessage());
        }
        // Sets the limits once from the compiled-in tiers, so launches have limits even before any
        // config update arrives.
        updateConfig();
        // Must run before registerMemoryWatch because the memory watch retry is posted on
        // mWorkHandler, which startCleanWorker creates.
        startCleanWorker();
        registerMemoryWatch(true);
    }

    private static AppManager sInstance = null;

    /**
     * Lazy double-checked singleton. Many methods synchronize on sInstance, so they can only run
     * after this has created it.
     */
    public static AppManager getInstance() {
        if (sInstance == null) {
            synchronized (AppManager.class) {
                if (sInstance == null) {
                    sInstance = new AppManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Maps the device level to one tier. For example, a device reporting Level0's ordinal gets a
     * limit of 4 processes and 2 idle ones with the defaults. Level1, Level2 and UNKNOWN use the
     * medium tier, and any other value uses the bottom tier.
     */
    private static void updateConfig() {
        try {
            int deviceLevel = RVProxy.get(IDeviceInfoProxy.class).getDeviceLevel();
            if (deviceLevel == CommonUtils.DeviceLevel.Level0.ordinal()) {
                sMaxProcessNum = TOP_MAX_PROCESS_NUM;
                sMaxIdleProcessNum = TOP_MAX_IDLE_PROCESS_NUM;
            } else if (deviceLevel == CommonUtils.DeviceLevel.Level1.ordinal() ||
                    deviceLevel == CommonUtils.DeviceLevel.Level2.ordinal() ||
                    deviceLevel == CommonUtils.DeviceLevel.UNKNOWN.ordinal()) {
                sMaxProcessNum = MEDIUM_MAX_PROCESS_NUM;
                sMaxIdleProcessNum = MEDIUM_MAX_IDLE_PROCESS_NUM;
            } else {
                sMaxProcessNum = BOTTOM_MAX_PROCESS_NUM;
                sMaxIdleProcessNum = BOTTOM_MAX_IDLE_PROCESS_NUM;
            }
        } catch (Throwable t) {
            // Any failure, such as a missing device-info proxy, falls back to the medium tier
            // rather than leaving both limits at zero.
            sMaxProcessNum = MEDIUM_MAX_PROCESS_NUM;
            sMaxIdleProcessNum = MEDIUM_MAX_IDLE_PROCESS_NUM;
        }
    }


    /**
     * Creates the worker thread only in the main process with an application context available.
     * Otherwise it polls again every 5 seconds on the main looper, indefinitely, so a sub-process
     * never gets a worker thread.
     */
    private void startCleanWorker() {
        Context context = RVProxy.get(RVEnvironmentService.class) == null ? null : (RVProxy.get(RVEnvironmentService.class)).getApplicationContext();
        if (context == null || !ProcessUtils.isMainProcess()) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCleanWorker();
                }
            }, 5000);
            return;
        }
        // A single HandlerThread serializes all clean runs, AR kills and statistic commits. The
        // first periodic clean is delayed 10 seconds.
        mWorkerThread = new HandlerThread("AppManagerThread");
        mWorkerThread.start();
        mWorkHandler = new Handler(mWorkerThread.getLooper());
        mWorkHandler.removeCallbacks(mCleanWorker);
        mWorkHandler.postDelayed(mCleanWorker, 10000);
    }

    /**
     * Watches memory trim events in the main process only. When the context is not ready, one
     * retry is posted 5 seconds later on the worker handler, with once=false so that the retry
     * does not schedule another; if the handler is still null, no retry happens.
     */
    private void registerMemoryWatch(final boolean once) {
        Context mainContext = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        if (mainContext == null || !ProcessUtils.isMainProcess()) {
            if (once && mWorkHandler != null) {
                mWorkHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        registerMemoryWatch(false);
                    }
                }, 5000);
            }
            return;
        }
        RVLogger.d(TAG, "registerMemoryWatch in");
        mainContext.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onLowMemory() {

            }

            // Higher pressure releases more. RUNNING_LOW and MODERATE release every idle and
            // last-used slot. RUNNING_CRITICAL and COMPLETE also release background slots and
            // start an immediate clean. RUNNING_MODERATE and BACKGROUND only trim idle slots down
            // to the limit. Other levels are ignored.
            @Override
            public void onTrimMemory(int level) {
                RVLogger.e(TAG, "onTrimMemory:" + level);
                // Trim callbacks can arrive before the singleton exists, and the clear methods
                // synchronize on sInstance, so they are skipped until it exists.
                if (sInstance == null) return;
                switch (level) {
                    case TRIM_MEMORY_RUNNING_LOW:
                    case TRIM_MEMORY_MODERATE:
                        clearIdleProcess(true);
                        break;
                    case TRIM_MEMORY_RUNNING_CRITICAL:
                    case TRIM_MEMORY_COMPLETE:
                        clearIdleProcess(true);
                        clearBackgroundListProcess();
                        break;
                    case TRIM_MEMORY_RUNNING_MODERATE:
                    case TRIM_MEMORY_BACKGROUND:
                        clearIdleProcess(false);
                        break;
                }
            }
        });
    }


    /**
     * Reports which slot the next launch would use without changing any state, in the order
     * LAST_USED, IDLE, DEAD (only while RUNNING slots are under the limit), BACKGROUND, RUNNING.
     * It returns the full process name, such as the package name plus ":wml3", or null when the
     * limit is zero or every slot is WAIT_RELEASE.
     */
    public String predictNextProcess() {
        String processName = null;
        if (sMaxProcessNum == 0) return processName;
        //判断顺序 : LAST -> IDLE -> DEAD -> BACKGROUND -> RUNNING
        ProcessInfo lastProcessInfo = getFirstLastUsedProcess();
        if (lastProcessInfo != null) {
            //there is already a last wait process
            processName = getProcessFullName(lastProcessInfo);
            return processName;
        }
        ProcessInfo idleProcessInfo = getFirstIdleProcess();
        if (idleProcessInfo != null) {
            //there is already a process preLaunched
            processName = getProcessFullName(idleProcessInfo);
            return processName;
        }
        // A dead slot counts only while there is room. For example, with a limit of 3 and three
        // RUNNING slots, a free DEAD slot is skipped and a BACKGROUND or RUNNING slot is returned
        // instead.
        if (getCurrentRunningProcessNum() < getMaxProcessNum()) {
            ProcessInfo deadProcessInfo = getFirstDeadProcess();
            if (deadProcessInfo != null) {
                //new process
                processName = getProcessFullName(deadProcessInfo);
                return processName;
            }
        }
        ProcessInfo backgroundProcessInfo = getFirstBackgroundProcess();
        if (backgroundProcessInfo != null) {
            processName = getProcessFullName(backgroundProcessInfo);
            return processName;
        }
        //just return a running process
        ProcessInfo runningProcessInfo = getFirstRunningProcess();
        if (runningProcessInfo != null) {
            processName = getProcessFullName(runningProcessInfo);
            return processName;
        }
        return processName;
    }

    /**
     * Marks the start of a pre-launch in the launch statistic; commitPreLaunchProcessSucc reports
     * the matching "succ" phase under the same module and point.
     */
    public void commitPreLaunchProcessStart() {
        DimensionValueSet dimensionValues = DimensionValueSet.create();
        dimensionValues.setValue(KEY_APM_PRELAUNCH_PROCESS, "1");
        dimensionValues.setValue(KEY_APM_PRELAUNCH_PROCESS_PHASE, "start");
        AppMonitor.Stat.commit(KEY_MODULE, KEY_POINT,
                dimensionValues, null);
    }

    public void commitPreLaunchProcessSucc() {
        DimensionValueSet dimensionValues = DimensionValueSet.create();
        dimensionValues.setValue(KEY_APM_PRELAUNCH_PROCESS, "1");
        dimensionValues.setValue(KEY_APM_PRELAUNCH_PROCESS_PHASE, "succ");
        AppMonitor.Stat.commit(KEY_MODULE, KEY_POINT,
                dimensionValues, null);
    }

    /**
     * Records for each launch whether the chosen slot's process was already alive (a hot start),
     * along with the app id and the device score. A null activityInfo leaves the hot-start
     * dimension unset. It runs on the worker thread because the liveness check queries the system.
     */
    private void commitStartActivityInfo(ActivityInfo activityInfo, String appId) {
        try {
            DimensionValueSet dimensionValues = DimensionValueSet.create();
            if (activityInfo != null) {
                Context context = (RVProxy.get(RVEnvironmentService.class)).getApplicationContext();
                String processFullName = getProcessFullName(activityInfo);
                // Liveness is checked at commit time. Because preLaunchActivity posts this at the
                // front of the worker queue, it usually runs before the newly started service
                // process appears.
                boolean isHit = Triver.isProcessAlive(context, processFullName);
                if (isHit) {
                    dimensionValues.setValue(KEY_APM_IS_HIT_HOT_START, String.valueOf(true));
                } else {
                    dimensionValues.setValue(KEY_APM_IS_HIT_HOT_START, String.valueOf(false));
                }
            }
            dimensionValues.setValue(KEY_APM_PRELAUNCH_PROCESS, "1");
            dimensionValues.setValue(KEY_APM_APP_ID, appId);

            MeasureValueSet measureValues = MeasureValueSet.create();
            measureValues.setValue(KEY_APM_PHONE_SCORE, RVProxy.get(IDeviceInfoProxy.class).getDeviceScore());
            AppMonitor.Stat.commit(KEY_MODULE, KEY_POINT, dimensionValues, measureValues);
        } catch (Exception e) {
            RVLogger.e(TAG, "commitStartActivityInfo exception:", e);
        }
    }

    /**
     * Registers the dimension and measure sets once per instance. The commits above set only these
     * names, so a new dimension must be added here as well.
     */
    private void initMonitor() {
        try {
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension(KEY_APM_IS_HIT_HOT_START);
            dimensionSet.addDimension(KEY_APM_APP_ID);
            dimensionSet.addDimension(KEY_APM_PRELAUNCH_PROCESS);
            dimensionSet.addDimension(KEY_APM_PRELAUNCH_PROCESS_PHASE);

            MeasureSet measureSet = MeasureSet.create();
            measureSet.addMeasure(new Measure(KEY_APM_PHONE_SCORE));
            AppMonitor.register(KEY_MODULE, KEY_POINT, measureSet, dimensionSet);
        } catch (Throwable t) {
            RVLogger.e(TAG, "initMonitor exception:", t);
        }
    }

    private ProcessInfo getFirstRunningProcess() {
        return getFirstProcessByStatus(ProcessInfo.STATUS_PROCESS_RUNNING);
    }

    private ProcessInfo getFirstBackgroundProcess() {
        return getFirstProcessByStatus(ProcessInfo.STATUS_PROCESS_BACKGROUND);
    }

    private ProcessInfo getFirstDeadProcess() {
        return getFirstProcessByStatus(ProcessInfo.STATUS_PROCESS_DEAD);
    }

    public ProcessInfo getFirstIdleProcess() {
        return getFirstProcessByStatus(ProcessInfo.STATUS_PROCESS_IDLE);
    }

    public ProcessInfo getFirstLastUsedProcess() {
        return getFirstProcessByStatus(ProcessInfo.STATUS_PROCESS_LAST_USED);
    }

    private ProcessInfo getFirstWaitReleaseProcess() {
        return getFirstProcessByStatus(ProcessInfo.STATUS_PROCESS_WAIT_RELEASE);
    }

    /**
     * Linear first-match scan in table order, so the lowest-numbered slot with the status wins;
     * null when none has it.
     */
    private ProcessInfo getFirstProcessByStatus(int status) {
        for (ProcessInfo processInfo : sProcessInfos) {
            if (processInfo.mStatus == status) {
                return processInfo;
            }
        }
        return null;
    }

    private static int getCurrentDeadProcessNum() {
        return getCurrentProcessNumByStatus(ProcessInfo.STATUS_PROCESS_DEAD);
    }

    /**
     * LAST_USED slots count as idle, so the idle limit covers both statuses. For example, one IDLE
     * and one LAST_USED slot give 2.
     */
    private static int getCurrentIdleProcessNum() {
        return getCurrentProcessNumByStatus(ProcessInfo.STATUS_PROCESS_IDLE) + getCurrentProcessNumByStatus(ProcessInfo.STATUS_PROCESS_LAST_USED);
    }

    private static int getCurrentRunningProcessNum() {
        return getCurrentProcessNumByStatus(ProcessInfo.STATUS_PROCESS_RUNNING);
    }

    private static int getCurrentProcessNumByStatus(int status) {
        int num = 0;
        for (ProcessInfo processInfo : sProcessInfos) {
            if (processInfo.mStatus == status) {
                num++;
            }
        }
        return num;
    }

    //ArService always the last one of the sProcessInfos
    public static ProcessInfo getArProcessInfo() {
        // This is the ":wml5" slot. The table always holds five entries once the constructor has
        // run, so the index is never negative.
        return sProcessInfos.get(sProcessInfos.size() - 1);
    }

    /**
     * From the main process, resolves the next slot and delivers the bundle by starting that
     * slot's service with the bundle as an extra. From a sub-process, the bundle is wrapped and
     * sent to the main process over IPC instead. A null bundle does nothing.
     */
    public void sendPrelaunchMsgToNextProcess(final Context context, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        if (ProcessUtils.isMainProcess()) {
            // getNextLaunchActivityInfo is not a pure query: besides choosing a slot it can tag an
            // app record's scene params and post a one-shot clean, and when it returns null the
            // message is dropped.
            ActivityInfo info = getNextLaunchActivityInfo();
            if (info != null) {
                if (info.serviceClazz != null) {
                    Intent intent = new Intent(context, info.serviceClazz);
                    intent.putExtra(KEY_PROCESS_MESSAGE, bundle);
                    context.startService(intent);
                }
            } else {
                RVLogger.e(TAG, "Next Activity is null?");
            }
        } else {
            Bundle requestBundle = new Bundle();
            requestBundle.putBundle(KEY_PROCESS_MESSAGE, bundle);
            // The channel name and message code must match what the main-process server handles
            // for forwarded process messages.
            IpcClientKernelUtils.sendMsgToServer("AriverMsg_App", 105, requestBundle);
        }
    }

    /**
     * Pre-starts one dead slot's service after a delay, so that the next launch finds an IDLE
     * process. All checks run later on the worker thread under the singleton lock, so they see the
     * state at run time rather than at call time.
     */
    public void preLaunchProcess(final Context context, long delay) {
        if (mWorkHandler == null) {
            RVLogger.e(TAG, "workerHandler is null");
            return;
        }
        mWorkHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    RVLogger.d(TAG, "preLaunchProcess in");
                    // Slot statuses live in the main process's static table, so running this
                    // elsewhere would change a table no launch reads.
                    if (!ProcessUtils.isMainProcess()) {
                        RVLogger.e(TAG, "preLaunchProcess can't be invoked in sub process!");
                        return;
                    }
                    synchronized (sInstance) {
                        // At most one warm spare is kept: a LAST_USED or IDLE slot already serves
                        // the next launch, and the limit counts only RUNNING slots.
                        ProcessInfo lastUsedProcessInfo = getFirstLastUsedProcess();
                        if (lastUsedProcessInfo != null) {
                            RVLogger.e(TAG, "There is already a last used process waiting");
                            return;
                        }
                        ProcessInfo idleProcessInfo = getFirstIdleProcess();
                        if (idleProcessInfo != null) {
                            RVLogger.e(TAG, "There is already a process ready for pre-start");
                            return;
                        }
                        if (getCurrentRunningProcessNum() >= sMaxProcessNum) {
                            RVLogger.e(TAG, "Reach the max process num :" + sMaxProcessNum);
                            return;
                        }
                        if (getCurrentDeadProcessNum() > 0) {
                            ProcessInfo processInfo = getFirstDeadProcess();
                            ActivityInfo activityInfo = processInfo.mActivityInfo;
                            // The slot becomes IDLE only after startService returns without
                            // throwing; if it throws, the slot stays DEAD and the next run can try
                            // again.
                            if (preLaunchService(context, activityInfo)) {
                                RVLogger.d(TAG, "Pre launch process:" + getProcessFullName(processInfo));
                                try {
                                    Map<String, Object> commonParams = new HashMap<>();
                                    commonParams.put("targetProcess", getProcessFullName(processInfo));
                                    RVProxy.get(RVMonitor.class).flowLog(MONITOR_PRELAUNCH_PROCESS_FINISH, "preLaunch process finish",
                                            "process", "", "", commonParams);
                                } catch (Exception ex) {

                                }
                                resetProcessInfoToStatus(processInfo, ProcessInfo.STATUS_PROCESS_IDLE);
                            }
                        } else {
                            RVLogger.w(TAG, "There is no process can be pre launch");
                        }
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, "preLaunchProcess exception:", e);
                } finally {
                    RVLogger.d(TAG, "preLaunchProcess finish");
                    printStatus();
                }
            }
        }, delay);
    }

    /**
     * Same checks and state change as preLaunchProcess, but run at once on the shared NORMAL
     * executor instead of the worker thread, so it works even before mWorkHandler exists. Both
     * paths hold the singleton lock while deciding.
     */
    public void preLaunchProcessImmediate(final Context context) {
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NORMAL).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    RVLogger.d(TAG, "preLaunchProcess in");
                    if (!ProcessUtils.isMainProcess()) {
                        RVLogger.e(TAG, "preLaunchProcess can't be invoked in sub process!");
                        return;
                    }
                    synchronized (sInstance) {
                        ProcessInfo lastUsedProcessInfo = getFirstLastUsedProcess();
                        if (lastUsedProcessInfo != null) {
                            RVLogger.e(TAG, "There is already a last used process waiting");
                            return;
                        }
                        ProcessInfo idleProcessInfo = getFirstIdleProcess();
                        if (idleProcessInfo != null) {
                            RVLogger.e(TAG, "There is already a process ready for pre-start");
                            return;
                        }
                        if (getCurrentRunningProcessNum() >= sMaxProcessNum) {
                            RVLogger.e(TAG, "Reach the max process num :" + sMaxProcessNum);
                            return;
                        }
                        if (getCurrentDeadProcessNum() > 0) {
                            ProcessInfo processInfo = getFirstDeadProcess();
                            ActivityInfo activityInfo = processInfo.mActivityInfo;
                            if (preLaunchService(context, activityInfo)) {
                                RVLogger.d(TAG, "Pre launch process:" + getProcessFullName(processInfo));
                                try {
                                    Map<String, Object> commonParams = new HashMap<>();
                                    commonParams.put("targetProcess", getProcessFullName(processInfo));
                                    RVProxy.get(RVMonitor.class).flowLog(MONITOR_PRELAUNCH_PROCESS_FINISH, "preLaunch process finish",
                                            "process", "", "", commonParams);
                                } catch (Exception ex) {

                                }
                                resetProcessInfoToStatus(processInfo, ProcessInfo.STATUS_PROCESS_IDLE);
                            }
                        } else {
                            RVLogger.w(TAG, "There is no process can be pre launch");
                        }
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, "preLaunchProcess exception:", e);
                } finally {
                    RVLogger.d(TAG, "preLaunchProcess finish");
                    printStatus();
                }
            }
        });
    }

    /**
     * Builds the full process name as the package name plus the slot suffix, for example the
     * package name followed by ":wml2". If anything fails, it returns UNKNOWN_PROCESS.
     */
    private String getProcessFullName(ProcessInfo processInfo) {
        ActivityInfo activityInfo = processInfo.mActivityInfo;
        return getProcessFullName(activityInfo);
    }

    private String getProcessFullName(ActivityInfo activityInfo) {
        String fullName = UNKNOWN_PROCESS;
        try {
            fullName = (RVProxy.get(RVEnvironmentService.class)).getApplicationContext().getPackageName() + activityInfo.mProcessName;
        } catch (Exception exception) {
            //ignore
        }
        return fullName;
    }

    /**
     * Returns true when the slot already has a live binder, in which case nothing is started, or
     * when startService returns without throwing. A true result therefore means a start was
     * requested, not that the process is up. A null activityInfo gives false.
     */
    private boolean preLaunchService(Context context, ActivityInfo activityInfo) {
        boolean preLaunchSucc = false;
        if (activityInfo != null) {
            try {
                if (activityInfo.mConnection != null && activityInfo.mConnection.isBinderAlive()) {
                    //already preLaunched
                    return true;
                }
                Intent intent = new Intent();
                // The extra lets the service tell a pre-start apart from a start for a real
                // launch.
                intent.putExtra(KEY_PRE_LAUNCH, true);
                intent.setClass(context, activityInfo.serviceClazz);
                context.startService(intent);
                commitPreLaunchProcessStart();
                preLaunchSucc = true;
            } catch (Exception e) {
                RVLogger.e(TAG, "preLaunchService exception:", e);
            } finally {
                RVLogger.d(TAG, "preLaunchService finish");
                printStatus();
            }
        } else {
            RVLogger.d(TAG, "preLaunchService finish");
            printStatus();
        }
        return preLaunchSucc;
    }

    /**
     * Only marks the slot for release. The process is stopped later by CleanWorker, or by
     * killForArProcess for the AR slot. Unlike resetProcessInfoToStatus, this keeps mAppId and
     * mAppToken, so the slot can still be found by app id until it is cleaned. The method locks
     * this, which is the same object as sInstance.
     */
    private synchronized void releaseProcess(ProcessInfo info) {
        info.mStatus = ProcessInfo.STATUS_PROCESS_WAIT_RELEASE;
    }

    /**
     * Chooses the slot for a real launch in the order LAST_USED, IDLE, DEAD (while under the
     * limit), then RUNNING. BACKGROUND slots are never chosen here, so the result can differ from
     * predictNextProcess. A null result tells the caller to run the app in the main process.
     */
    private ActivityInfo getNextLaunchActivityInfo() {
        ActivityInfo targetActivityInfo = null;
        synchronized (sInstance) {
            try {
                if (sMaxProcessNum == 0) return targetActivityInfo;
                ProcessInfo processInfo = getFirstLastUsedProcess();
                if (processInfo != null) {
                    //use related processInfo for next launch
                    targetActivityInfo = processInfo.mActivityInfo;
                    RVLogger.d(TAG, "Use last process: " + getProcessFullName(processInfo));
                    return targetActivityInfo;
                }
                processInfo = getFirstIdleProcess();
                if (processInfo != null) {
                    //use related processInfo for next launch
                    RVLogger.d(TAG, "Use idle process: " + getProcessFullName(processInfo));
                    return processInfo.mActivityInfo;
                }
                processInfo = getFirstDeadProcess();
                // Empty branch: with no room or no dead slot, control falls through to reusing a
                // running slot.
                if (getCurrentRunningProcessNum() >= sMaxProcessNum || processInfo == null) {
                } else {
                    //use new process
                    RVLogger.d(TAG, "Use new process: " + getProcessFullName(processInfo));
                    // When this switch is on, a new process is not started cold at launch time.
                    // The record found by the dead slot's token is tagged "subProcessPreloadMiss",
                    // and null is returned so the app runs in the main process. Because
                    // resetProcessInfoToStatus sets dead slots' tokens to 0, that lookup uses
                    // token 0.
                    if (TROrangeController.enableUseMainProcessWhenSubProcessNotReady()) {
                        RVAppRecord rvAppRecord = RVMain.getAppRecord(processInfo.mAppToken);
                        if (rvAppRecord != null && rvAppRecord.getSceneParams() != null) {
                            rvAppRecord.getSceneParams().putString("processModel", "subProcessPreloadMiss");
                        }
                        return targetActivityInfo;
                    }
                    return processInfo.mActivityInfo;
                }
                processInfo = getFirstRunningProcess();
                if (processInfo != null) {
                    targetActivityInfo = processInfo.mActivityInfo;
                    if (targetActivityInfo != null) {
                        RVLogger.d(TAG, "Reuse background info: " + getProcessFullName(processInfo));
                        return targetActivityInfo;
                    }
                }
                // Control reaches here only when no RUNNING slot was returned above, so
                // processInfo is null and rvAppRecord is null as well.
                RVAppRecord rvAppRecord = processInfo != null ? RVMain.getAppRecord(processInfo.mAppToken) : null;
                if (TROrangeController.enableUseMainProcessWhenSubProcessNotReady()) {
                    if (rvAppRecord != null && rvAppRecord.getSceneParams() != null) {
                        rvAppRecord.getSceneParams().putString("processModel", "subProcessPreloadMiss");
                    }
                    return targetActivityInfo;
                }
                processInfo = getFirstRunningProcess();
                if (processInfo != null) {
                    if (rvAppRecord != null) {
                        rvAppRecord.finishClient();
                    }
                    // fallback to running process if can't get one
                    RVLogger.d(TAG, "Fallback: Reuse info:" + getProcessFullName(processInfo));
                    return processInfo.mActivityInfo;
                }
                // With no slot usable, a one-shot clean is posted to reconcile the statuses with
                // the real processes before the next attempt, and null is returned.
                mWorkHandler.post(new CleanWorker(true));
                RVLogger.e(TAG, "Error, Can't find container to launch, please Check");
            } finally {
                RVLogger.d(TAG, "getNextLaunchActivityInfo finish");
                printStatus();
            }
        }
        return targetActivityInfo;
    }

    public int getMaxProcessNum() {
        return sMaxProcessNum;
    }

    /**
     * Matches by reference, not with equals, so the argument must be one of the ActivityInfo
     * objects held in sProcessInfos; an equal copy gives null, and callers that dereference the
     * result then throw.
     */
    private ProcessInfo getProcessInfoByActivityInfo(ActivityInfo activityInfo) {
        ProcessInfo targetProcessInfo = null;
        for (ProcessInfo processInfo : sProcessInfos) {
            if (processInfo.mActivityInfo == activityInfo) {
                targetProcessInfo = processInfo;
                break;
            }
        }
        return targetProcessInfo;
    }

    /**
     * First slot whose current app id equals the argument. An empty or null appId always gives
     * null, as do slots whose id was cleared by resetProcessInfoToStatus.
     */
    private ProcessInfo getProcessInfoByAppId(String appId) {
        ProcessInfo targetProcessInfo = null;
        for (ProcessInfo processInfo : sProcessInfos) {
            if (!TextUtils.isEmpty(appId) && appId.equals(processInfo.mAppId)) {
                targetProcessInfo = processInfo;
                break;
            }
        }
        return targetProcessInfo;
    }

    /**
     * Undoes a slot assignment after a launch fails. If the slot's process is alive it becomes
     * IDLE and can be reused as a spare; otherwise it becomes DEAD. Either way its app id and
     * token are cleared. A null info or the main activity does nothing.
     */
    public void revertLaunchSetting(final ActivityInfo activityInfo) {
        synchronized (sInstance) {
            try {
                if (activityInfo == null || activityInfo.activityClazz.equals(TriverMainActivity.class)) {
                    return;
                }
                Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                ProcessInfo processInfo = getProcessInfoByActivityInfo(activityInfo);
                boolean isRunning = Triver.isProcessAlive(context, getProcessFullName(processInfo));
                if (!isRunning) {
                    resetProcessInfoToStatus(processInfo, ProcessInfo.STATUS_PROCESS_DEAD);
                } else {
                    resetProcessInfoToStatus(processInfo, ProcessInfo.STATUS_PROCESS_IDLE);
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "revertLaunchSetting exception:", e);
            } finally {
                RVLogger.d(TAG, "revertLaunchSetting finish");
                printStatus();
            }
        }
    }

    /**
     * Keeps at most one death recipient and one service connection per slot. The old recipient is
     * unlinked and its connection unbound before the new ones are stored. Failures in either step
     * are swallowed, and if linkToDeath throws, mDeathCallback still points at the new callback.
     */
    private void rebindDeathCallback(Context context, final RVAppRecord rvAppRecord, final ActivityInfo activityInfo, IBinder binder, ServiceConnection connection) {
        DeathCallback tTemp = null;
        try {
            if (activityInfo.mDeathCallback != null) {
                binder.unlinkToDeath(activityInfo.mDeathCallback, 0);
                tTemp = activityInfo.mDeathCallback;
                if (tTemp.mConnection != null) {
                    context.unbindService(tTemp.mConnection);
                }
            }
        } catch (Exception e) {
            //ignore
        }
        try {
            tTemp = new DeathCallback(context, activityInfo, rvAppRecord, connection);
            activityInfo.mDeathCallback = tTemp;
            binder.linkToDeath(activityInfo.mDeathCallback, 0);
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * With a next app record, the new app reuses the slot already holding that record's start
     * token, so both share one process; if none matches, or no next record is given, the normal
     * slot choice applies.
     */
    public ActivityInfo preLaunchActivityInCurrentProcess(final Context context, final RVAppRecord rvAppRecord, RVAppRecord nextAppRecord) {
        if (nextAppRecord == null) {
            return preLaunchActivity(context, rvAppRecord);
        } else {
            long appToken = nextAppRecord.getStartToken();
            ProcessInfo tProcessInfo = null;
            // This locks the list itself, not the singleton, so it does not exclude the methods
            // that lock sInstance.
            synchronized (sProcessInfos) {
                for (ProcessInfo processInfo : sProcessInfos) {
                    if (processInfo != null && processInfo.mActivityInfo != null && processInfo.mAppToken == appToken) {
                        tProcessInfo = processInfo;
                        break;
                    }
                }
                if (tProcessInfo == null) {
                    return preLaunchActivity(context, rvAppRecord);
                }
                try {
                    bindIPC(context, rvAppRecord, tProcessInfo.mActivityInfo);
                } catch (Exception e) {
                    RVLogger.e(TAG, "preLaunchActivity exception:", e);
                } finally {
                    RVLogger.d(TAG, "preLaunchActivity finish");
                    printStatus();
                }
                // The slot is returned even when bindIPC threw, in which case the slot may not
                // have been marked RUNNING.
                return tProcessInfo.mActivityInfo;
            }
        }
    }

    /**
     * Picks a slot for rvAppRecord, binds to its IPC service and marks it RUNNING. Config switches
     * first: "triverStopAllMultiProcess" set to "true" sets the limit to 0 and returns null; an
     * app id in "triverStopMultiProcessAppId" returns null; "triverSingleMultiProcessMode" set to
     * "true" forces a limit of 1 and slot zero. A null result means run in the main process.
     */
    public ActivityInfo preLaunchActivity(final Context context, final RVAppRecord rvAppRecord) {
        ActivityInfo activityInfo = null;
        boolean tTemp = false;
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        Map<String, String> tConfigDataMap = configProxy.getConfigsByGroup("triver_common_config");
        if (tConfigDataMap != null) {
            try {
                String appId = rvAppRecord.getAppId();
                String stopAll = tConfigDataMap.get("triverStopAllMultiProcess");
                if ("true".equalsIgnoreCase(stopAll)) {
                    // This limit stays at 0 for every later launch until updateConfig runs again
                    // on a config update.
                    sMaxProcessNum = 0;
                    return activityInfo;
                }

                stopAll = tConfigDataMap.get("triverStopMultiProcessAppId");
                if (!TextUtils.isEmpty(stopAll)) {
                    // Exact match against each comma-separated entry. For example, "a,b" stops
                    // apps "a" and "b" but not "ab".
                    String[] tArAppList = stopAll.split(",");
                    for (String tempAppId : tArAppList) {
                        if (appId.equals(tempAppId)) {
                            return activityInfo;
                        }
                    }
                }
                String singleMode = tConfigDataMap.get("triverSingleMultiProcessMode");
                tTemp = "true".equals(singleMode);
                if (tTemp) {
                    sMaxProcessNum = 1;
                }
            } catch (Exception ex) {
                RVLogger.e(TAG, "getNextLaunchActivityInfo error", ex);
            }
        }

        try {
            synchronized (sInstance) {
                final String appId = rvAppRecord.getAppId();
                try {
                    // AR apps always get the last slot. If that slot is still waiting for release,
                    // the kill is pushed to the front of the worker queue and this thread waits on
                    // mLock for up to one second. The singleton lock stays held while waiting;
                    // killForArProcess does not take it, so it can proceed.
                    if (mEnableAr && !TextUtils.isEmpty(appId)) {
                        if (mArAppList != null) {
                            for (String tempAppId : mArAppList) {
                                if (appId.equals(tempAppId)) {
                                    ProcessInfo processInfo = getArProcessInfo();
                                    if (processInfo.mStatus == ProcessInfo.STATUS_PROCESS_WAIT_RELEASE) {
                                        synchronized (mLock) {
                                            RVLogger.d(TAG, "AR process is in wait list, we need to wait");
                                            mWorkHandler.postAtFrontOfQueue(new Runnable() {
                                                @Override
                                                public void run() {
                                                    killForArProcess(context);
                                                }
                                            });
                                            // After the wait, the slot is used whether or not it
                                            // was notified, so after a timeout the new launch can
                                            // reach a process that is still being torn down.
                                            mLock.wait(1000);
                                        }
                                    }
                                    RVLogger.d(TAG, "Ready to start Ar mimiapp");
                                    activityInfo = processInfo.mActivityInfo;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, "AR launch exception:", e);
                }
                if (activityInfo == null) {
                    // In single mode the slot is always :wml1, taken from sProcessInfos.
                    if (tTemp) {
                        activityInfo = sProcessInfos.get(0).mActivityInfo;
                    } else {
                        activityInfo = getNextLaunchActivityInfo();
                    }
                }
                final ActivityInfo finalActivityInfo = activityInfo;
                if (finalActivityInfo != null) {
                    // Posted at the front of the queue so the statistic goes out before any
                    // pending clean run.
                    mWorkHandler.postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                commitStartActivityInfo(finalActivityInfo, appId);
                            } catch (Exception e) {

                            }
                        }
                    });
                }
                if (activityInfo != null) {
                    // Binding marks the slot RUNNING, and resumeClean restarts the periodic clean,
                    // which pauses when nothing is running or waiting for release.
                    bindIPC(context, rvAppRecord, activityInfo);
                    resumeClean();
                    return activityInfo;
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "preLaunchActivity exception:", e);
        } finally {
            RVLogger.d(TAG, "preLaunchActivity finish");
            printStatus();
        }
        // Reached only after an exception once a slot was chosen; the slot is returned to IDLE or
        // DEAD so it is not left in a half-launched state.
        if (activityInfo != null) {
            revertLaunchSetting(activityInfo);
        }
        return null;
    }

    /**
     * The service is both started and bound. The binder arrives asynchronously in
     * onServiceConnected, but addStack marks the slot RUNNING immediately, so the slot is RUNNING
     * before its IPC channel exists.
     */
    private void bindIPC(Context context, final RVAppRecord rvAppRecord, final ActivityInfo insideInfo) {
        Intent intent = new Intent();
        intent.setClass(context, insideInfo.serviceClazz);
        context.startService(intent);
        context.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, final IBinder connection) {
                RVLogger.d(TAG, "onServiceConnected " + name);
                // The client channel is keyed by the app's start token, the same token addStack
                // stores on the slot, which lets token lookups reach this process.
                IpcChannelManager.getInstance().registerClientChannel(rvAppRecord.getStartToken(), IIpcChannel.Stub.asInterface(connection));
                insideInfo.mConnection = connection;
                // The death recipient keeps this connection, so a later release or process death
                // can unbind exactly this binding.
                rebindDeathCallback(context, rvAppRecord, insideInfo, insideInfo.mConnection, this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                RVLogger.d(TAG, "onServiceDisconnected " + name);
            }
        }, Context.BIND_AUTO_CREATE);
        addStack(rvAppRecord.getAppId(), rvAppRecord.getStartToken(), insideInfo);
        RVLogger.d(TAG, "preLaunchActivity: " + insideInfo.activityClazz);
        try {
            Map<String, Object> commonParams = new HashMap<>();
            commonParams.put("targetProcess", getProcessFullName(insideInfo));
            RVProxy.get(RVMonitor.class).flowLog(MONITOR_CHOOSE_LAUNCH_ACTIVITY_FINISH, "choose launch activity finish",
                    "process", rvAppRecord.getAppId(), rvAppRecord.getAppModel() != null && rvAppRecord.getAppModel().getAppInfoModel() != null ?
                            rvAppRecord.getAppModel().getAppInfoModel().getMainUrl() : "", commonParams);
        } catch (Exception ex) {
            RVLogger.e(TAG, "bindIPC ", ex);
        }
    }

    /**
     * Marks the slot RUNNING and records the app id and start token used by later app-id and token
     * lookups. A slot that is not in the table makes getProcessInfoByActivityInfo return null; the
     * exception that follows is logged and nothing changes.
     */
    private void addStack(String appId, long appToken, ActivityInfo info) {
        if (info == null) {
            RVLogger.d(TAG, "addStack finish");
            printStatus();
            return;
        }
        try {
            RVLogger.d(TAG, "addStack:" + info.activityClazz + " " + appId);
            ProcessInfo processInfo = getProcessInfoByActivityInfo(info);
            processInfo.mStatus = ProcessInfo.STATUS_PROCESS_RUNNING;
            processInfo.mAppId = appId;
            processInfo.mAppToken = appToken;
        } catch (Exception e) {
            RVLogger.e(TAG, "addStack exception:", e);
        } finally {
            RVLogger.d(TAG, "addStack finish");
            printStatus();
        }
    }

    /**
     * Handles an app closing. With force, the slot becomes DEAD at once. Otherwise an AR app's
     * slot is released and killed after 500 ms. Any other slot becomes LAST_USED if none exists,
     * becomes IDLE or WAIT_RELEASE if a different slot is already LAST_USED, and keeps its status
     * if it is itself the LAST_USED slot; idle slots are then trimmed.
     */
    public void removeFromStack(String appId, boolean force) {
        synchronized (sInstance) {
            try {
                RVLogger.d(TAG, "removeFromStack:" + appId);
                ProcessInfo processInfo = getProcessInfoByAppId(appId);
                if (processInfo == null) return;
                //get activity info
                final String processFullName = getProcessFullName(processInfo);
                final ActivityInfo targetActivityInfo = processInfo.mActivityInfo;
                if (TextUtils.isEmpty(processFullName) || targetActivityInfo == null) {
                    RVLogger.e(TAG, "removeFromStack:Can't find target in sActivityStack?");
                    return;
                }
                RVLogger.d(TAG, "removeFromStack:" + processFullName);
                final Class clazz = targetActivityInfo.activityClazz;
                // The recent-tasks entry is removed in every case, including the forced one, so a
                // closed app leaves no card behind.
                removeFromRecentTasksList(clazz);
                if (force) {
                    resetProcessInfoToStatus(processInfo, ProcessInfo.STATUS_PROCESS_DEAD);
                } else {
                    if (mEnableAr && !TextUtils.isEmpty(appId)) {
                        if (mArAppList != null) {
                            for (String tempAppId : mArAppList) {
                                if (appId.equals(tempAppId)) {
                                    RVLogger.d(TAG, "release ar process:" + getProcessFullName(processInfo));
                                    releaseProcess(processInfo);
                                    clearIdleProcess(false);
                                    // The delay lets the close finish before the AR process is
                                    // stopped; killForArProcess runs only while the slot is still
                                    // WAIT_RELEASE.
                                    mWorkHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            killForArProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
                                        }
                                    }, 500);
                                    return;
                                }
                            }
                        }
                    }
                    ProcessInfo lastProcessInfo = getFirstLastUsedProcess();
                    if (lastProcessInfo != null && !lastProcessInfo.mActivityInfo.equals(targetActivityInfo)) {
                        // For example, with an idle limit of 1 and another slot already LAST_USED
                        // (idle count 1), this slot is released, because 1 >= 1; with a limit of 2
                        // it would stay as a spare IDLE.
                        if (getCurrentIdleProcessNum() >= sMaxIdleProcessNum) {
                            releaseProcess(processInfo);
                        } else {
                            resetProcessInfoToStatus(processInfo, ProcessInfo.STATUS_PROCESS_IDLE);
                        }
                    } else if ((lastProcessInfo == null || !lastProcessInfo.mActivityInfo.equals(targetActivityInfo)) && lastProcessInfo == null) {
                        resetProcessInfoToStatus(processInfo, ProcessInfo.STATUS_PROCESS_LAST_USED);
                    }
                    clearIdleProcess(false);
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "removeFromStack exception:", e);
            } finally {
                RVLogger.d(TAG, "removeFromStack finish");
                printStatus();
            }
        }
    }

    /**
     * Aggressive mode releases every IDLE slot and then every LAST_USED slot. Otherwise slots are
     * released while the combined count exceeds the limit, re-counting after each release, and
     * IDLE slots go first so the LAST_USED slot survives longest. For example, with a limit of 1,
     * two IDLE slots and one LAST_USED slot: count 3 releases the first, count 2 releases the
     * second, and count 1 keeps the LAST_USED slot.
     */
    private void clearIdleProcess(boolean aggressive) {
        synchronized (sInstance) {
            for (ProcessInfo processInfo : sProcessInfos) {
                if (processInfo.mStatus == ProcessInfo.STATUS_PROCESS_IDLE) {
                    if (aggressive || getCurrentIdleProcessNum() > sMaxIdleProcessNum) {
                        releaseProcess(processInfo);
                    }
                }
            }
            for (ProcessInfo processInfo : sProcessInfos) {
                if (processInfo.mStatus == ProcessInfo.STATUS_PROCESS_LAST_USED) {
                    if (aggressive || getCurrentIdleProcessNum() > sMaxIdleProcessNum) {
                        releaseProcess(processInfo);
                    }
                }
            }
        }
    }

    /**
     * Marks every background slot for release and then runs a one-shot clean at once rather than
     * waiting for the next periodic run.
     */
    private void clearBackgroundListProcess() {
        synchronized (sInstance) {
            for (ProcessInfo processInfo : sProcessInfos) {
                if (processInfo.mStatus == ProcessInfo.STATUS_PROCESS_BACKGROUND) {
                    releaseProcess(processInfo);
                }
            }
            mWorkHandler.post(new CleanWorker(true));
        }
    }

    /**
     * Clearing the app id and token means app-id and token lookups no longer find the slot, so its
     * old app is treated as gone.
     */
    private static void resetProcessInfoToStatus(ProcessInfo processInfo, int status) {
        processInfo.mAppId = null;
        processInfo.mAppToken = 0;
        processInfo.mStatus = status;
    }

    /**
     * Restarts the periodic clean 15 seconds later if the worker thread is alive; the worker
     * pauses itself when nothing is running or waiting for release.
     */
    private void resumeClean() {
        if (mWorkerThread != null && mWorkerThread.isAlive()) {
            RVLogger.d(TAG, "resume clean");
            mWorkHandler.postDelayed(mCleanWorker, 15000);
        }
    }

    /**
     * Reconciles the slot table with the real processes and stops slots marked WAIT_RELEASE. The
     * periodic instance reschedules itself every 15 seconds while work remains; a one-shot
     * instance runs once.
     */
    class CleanWorker implements Runnable {
        boolean mUseOnce = false;

        public CleanWorker(boolean useOnce) {
            super();
            mUseOnce = useOnce;
        }

        public CleanWorker() {
            super();
            mUseOnce = false;
        }

        /**
         * Clears the binder and death callback along with the app id, so a later launch in this
         * slot binds afresh and a stale callback is not reused.
         */
        private void afterProcessDead(ProcessInfo processInfo) {
            processInfo.mActivityInfo.mConnection = null;
            processInfo.mActivityInfo.mDeathCallback = null;
            resetProcessInfoToStatus(processInfo, ProcessInfo.STATUS_PROCESS_DEAD);
        }

        @Override
        public void run() {
            try {
                RVLogger.d(TAG, "CleanWorker in");
                // Trims idle slots first, so any slots released by the trim are handled in the
                // same run.
                if (getCurrentIdleProcessNum() > sMaxIdleProcessNum) {
                    RVLogger.d(TAG, "ready clear idle");
                    AppManager.this.clearIdleProcess(false);
                }
                Context mainContext = (RVProxy.get(RVEnvironmentService.class)).getApplicationContext();
                if (mainContext == null) {
                    return;
                }
                //Step1: Update status if process is dead
                for (ProcessInfo info : sProcessInfos) {
                    String fullName = getProcessFullName(info);
                    if (info.mStatus == ProcessInfo.STATUS_PROCESS_DEAD && Triver.isProcessAlive(mainContext, fullName)) {
                        //dead -> update status
                        info.mStatus = ProcessInfo.STATUS_PROCESS_WAIT_RELEASE;
                    } else if (!Triver.isProcessAlive(mainContext, fullName) && info.mStatus != ProcessInfo.STATUS_PROCESS_DEAD) {
                        //mProcessActivityInfo -> dead
                        resetProcessInfoToStatus(info, ProcessInfo.STATUS_PROCESS_DEAD);
                    }
                }
                Map<String, ProcessInfo> shouldWaitPair = new HashMap<>();
                List<ProcessInfo> shouldWaitList = new ArrayList<>();
                for (ProcessInfo info : sProcessInfos) {
                    if (info.mStatus == ProcessInfo.STATUS_PROCESS_WAIT_RELEASE) {
                        shouldWaitPair.put(getProcessFullName(info), info);
                        shouldWaitList.add(info);
                    }
                }
                ActivityManager manager = (ActivityManager) mainContext.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = manager.getRunningAppProcesses();
                // Indexed by process name so a slot's pid can be looked up directly when killing
                // it.
                Map<String, ActivityManager.RunningAppProcessInfo> runningAppProcessInfoMap = new HashMap<>();
                for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfoList) {
                    if (!TextUtils.isEmpty(runningAppProcessInfo.processName)) {
                        runningAppProcessInfoMap.put(runningAppProcessInfo.processName, runningAppProcessInfo);
                    }
                }

                //Step2: Release WAIT_DIE process
                for (ProcessInfo info : shouldWaitList) {
                    // skip the AR process
                    if (mEnableAr && info.mActivityInfo.equals(getArProcessInfo().mActivityInfo)) {
                        continue;
                    }
                    // Already gone: the slot only needs its bookkeeping cleared.
                    if (!runningAppProcessInfoMap.containsKey(getProcessFullName(info))) {
                        RVLogger.d(TAG, "remove dead process: " + info.mActivityInfo.mProcessName);
                        afterProcessDead(info);
                    } else {
                        try {
                            RVLogger.d(TAG, "release process: " + info.mActivityInfo.mProcessName);
                            try {
                                // Unlinking first means the coming kill does not fire binderDied,
                                // which would also run removeFromStack and mark the slot again.
                                RVLogger.d(TAG, "Try to unlinkToDeath");
                                if (info != null && info.mActivityInfo.mDeathCallback != null && info.mActivityInfo.mConnection != null) {
                                    info.mActivityInfo.mConnection.unlinkToDeath(info.mActivityInfo.mDeathCallback, 0);
                                }
                            } catch (Throwable t) {
                                //ignore
                            }
                            try {
                                RVLogger.d(TAG, "Try to release resource");
                                String appId = "";
                                // Asks the client holding the slot's start token to release its
                                // resources before the kill. A slot with no death callback makes
                                // this throw, and the throw is swallowed.
                                IpcServerUtils.sendMsgToClient(appId, info.mActivityInfo.mDeathCallback.mAppRecord.getStartToken(), 201, "triver_process", null);
                            } catch (Throwable t) {
                                //ignore
                            }
                            try {
                                if (info.mActivityInfo.mDeathCallback != null && info.mActivityInfo.mDeathCallback.mConnection != null) {
                                    mainContext.unbindService(info.mActivityInfo.mDeathCallback.mConnection);
                                }
                                Intent intent = new Intent();
                                intent.setClass(mainContext, info.mActivityInfo.serviceClazz);
                                mainContext.stopService(intent);
                            } catch (Exception e) {
                                //ignore
                            }

                            try {
                                removeFromRecentTasksList(info.mActivityInfo.activityClazz);
                                // Finishes the proxy activity kept for the app. The app id is read
                                // from the death callback's record because the slot's own app id
                                // may already have been cleared.
                                removeProxyAndFinish(info.mActivityInfo.mDeathCallback.mAppRecord.getAppId());
                            } catch (Exception e) {
                                //ignore
                            }
                            try {
                                if (isH5Process(info)) {
                                    // the wml1 process is kept alive, the clean run ends here
                                    RVLogger.d(TAG, "Skip wml1 release, because H5 may run in this process");
                                    info.mActivityInfo.mConnection = null;
                                    info.mActivityInfo.mDeathCallback = null;
                                    resetProcessInfoToStatus(info, ProcessInfo.STATUS_PROCESS_IDLE);
                                    break;
                                }
                                // The pid comes from the snapshot taken at the start of this run.
                                int pid = runningAppProcessInfoMap.get(getProcessFullName(info)).pid;
                                RVLogger.d(TAG, "kill process: " + info.mActivityInfo.mProcessName + " " + pid);
                                android.os.Process.killProcess(pid);
                            } catch (Exception ex) {
                                RVLogger.w(Log.getStackTraceString(ex));
                            }
                            try {
                                Map<String, Object> commonParams = new HashMap<>();
                                commonParams.put("targetProcess", getProcessFullName(info));
                                RVProxy.get(RVMonitor.class).flowLog(MONITOR_RELEASE_PROCESS_FINISH, "releaseProcess finish",
                                        "process", "", "", commonParams);
                            } catch (Exception ex) {
                                //ignore
                            }
                        } finally {
                            // Runs for each released slot, even after the ":wml1" break. After a
                            // one-second pause, a process that is still alive keeps its slot
                            // status unless the limit is 1; otherwise the slot is marked DEAD. The
                            // pause blocks the worker thread for a second per released slot.
                            Thread.sleep(1000);
                            synchronized (sInstance) {
                                if (Triver.isProcessAlive(mainContext, getProcessFullName(info)) && sMaxProcessNum != 1) {
                                    //unable to disconnect the process
                                    if (!isH5Process(info)) {
                                        RVLogger.e(TAG, "Try to kill " + info.mActivityInfo.mProcessName + " but we fail");
                                    }
                                } else {
                                    afterProcessDead(info);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "CleanWorker exception:", e);
            } finally {
                // Rescheduling is decided here in finally, so an exception during the run still
                // keeps or pauses the cycle correctly.
                if (mUseOnce) {
                    RVLogger.d(TAG, "use once");
                } else {
                    //Pause or Resume
                    if (getFirstRunningProcess() == null
                            && getFirstWaitReleaseProcess() == null) {
                        //dispose work handler
                        RVLogger.d(TAG, "pause clean");
                        mWorkHandler.removeCallbacks(mCleanWorker);
                    } else {
                        mWorkHandler.postDelayed(mCleanWorker, 15000);
                    }
                }
            }
        }
    }

    /**
     * Marks the app's slot BACKGROUND, which lets the launch order and a critical memory trim
     * release it. An app id with no slot makes the lookup return null; the exception that follows
     * is logged and nothing changes.
     */
    public void moveToBackground(String appId) {
        synchronized (sInstance) {
            try {
                RVLogger.d(TAG, "moveToBackground:" + appId);
                ProcessInfo targetProcessInfo = getProcessInfoByAppId(appId);
                if (targetProcessInfo.mActivityInfo != null) {
                    targetProcessInfo.mStatus = ProcessInfo.STATUS_PROCESS_BACKGROUND;
                } else {
                    RVLogger.e(TAG, "moveToBackground:Can't find target in sActivityStack?");
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "moveToBackground exception:", e);
            } finally {
                RVLogger.d(TAG, "moveToBackground finish");
                printStatus();
            }
        }
    }

    /**
     * The reverse of moveToBackground: the slot becomes RUNNING again, so it counts against the
     * process limit and keeps the periodic clean active.
     */
    public void moveToForeground(String appId) {
        synchronized (sInstance) {
            try {
                RVLogger.d(TAG, "moveToForeground:" + appId);
                ProcessInfo targetProcessInfo = getProcessInfoByAppId(appId);
                if (targetProcessInfo.mActivityInfo != null) {
                    targetProcessInfo.mStatus = ProcessInfo.STATUS_PROCESS_RUNNING;
                } else {
                    RVLogger.e(TAG, "moveToForeground:Can't find target in sActivityStack?");
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "moveToForeground exception:", e);
            } finally {
                RVLogger.d(TAG, "moveToForeground finish");
                printStatus();
            }
        }
    }

    /**
     * On API 21 and above, finishes and removes the first app task whose base intent targets the
     * given activity class, comparing the canonical name case-insensitively. It returns true only
     * when a task was removed; on older versions, or when no task matches, it returns false.
     */
    private boolean removeFromRecentTasksList(final Class activityClazz) {
        // Remove from recent list
        if (activityClazz == null) return false;
        final Context context = (RVProxy.get(RVEnvironmentService.class)).getApplicationContext();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.AppTask> tasks = am.getAppTasks();
                for (final ActivityManager.AppTask task : tasks) {
                    final ActivityManager.RecentTaskInfo taskInfo = task.getTaskInfo();
                    if (taskInfo != null && taskInfo.baseIntent != null &&
                            taskInfo.baseIntent.getComponent() != null &&
                            activityClazz.getCanonicalName().equalsIgnoreCase(
                                    taskInfo.baseIntent.getComponent().getClassName())) {
                        task.finishAndRemoveTask();
                        return true;
                    }
                }
            }
        } catch (Throwable t) {
            RVLogger.e(TAG, "removeFromRecentTasksList exception", t);
        }
        return false;
    }


    private void printStatus() {
        try {
            RVLogger.d(TAG, "=========printStatus start==========");
            for (ProcessInfo info : sProcessInfos) {
                RVLogger.d(TAG, info.toString());
            }
            RVLogger.d(TAG, "=========printStatus end==========");
        } catch (Exception e) {
            RVLogger.e(TAG, "printStatus exception:", e);
        }
    }

    /**
     * Start token of the slot running appId, or -1 when the id is empty or no slot holds it,
     * including after the slot was reset.
     */
    public long getStartToken(String appId) {
        RVLogger.d(TAG, "getStartToken:" + appId);
        for (ProcessInfo info : sProcessInfos) {
            if (!TextUtils.isEmpty(appId) && appId.equals(info.mAppId)) {
                return info.mAppToken;
            }
        }
        return -1;
    }

    /**
     * Stores the task id on every slot whose app id matches, so isTriverTask can recognize the
     * app's task later.
     */
    public static void updateTaskIdByAppId(String appId, int taskId) {
        for (ProcessInfo info : sProcessInfos) {
            if (!TextUtils.isEmpty(appId) && appId.equals(info.mAppId)) {
                info.taskId = taskId;
            }
        }
    }

    /**
     * Slots that never received a task id hold 0, so an argument of 0 matches them; -1 is rejected
     * up front.
     */
    public static boolean isTriverTask(int taskId) {
        try {
            if (taskId == -1) return false;
            for (ProcessInfo info : sProcessInfos) {
                if (info.taskId == taskId) {
                    return true;
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "isTriverTask error", e);
        }
        return false;
    }

    /**
     * Counts only RUNNING slots; BACKGROUND and idle slots are not part of this count.
     */
    public static int getBackStackCount() {
        return getCurrentRunningProcessNum();
    }

    /**
     * Only one proxy activity is kept per name: an earlier one under the same name is finished
     * before the new one is stored.
     */
    static void addProxy(String name, Activity startProxyActivity) {
        try {
            WeakReference<Activity> weakOld = sProxyMap.remove(name);
            if (weakOld != null && weakOld.get() != null) {
                weakOld.get().finish();
            }
            WeakReference<Activity> weakReference = new WeakReference(startProxyActivity);
            sProxyMap.put(name, weakReference);
        } catch (Exception e) {
            RVLogger.e(TAG, "addProxy error", e);
        }
    }

    /**
     * If the activity has already been collected, get() returns null; the resulting exception is
     * caught and logged, and the entry is already removed.
     */
    public static void removeProxyAndFinish(String appId) {
        try {
            WeakReference<Activity> weak = sProxyMap.remove(appId);
            if (weak != null) {
                weak.get().finish();
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "removeProxyAndFinish error", e);
        }
    }

    /**
     * Start tokens of RUNNING slots in table order, or null rather than an empty list when none is
     * running.
     */
    public List<Long> getAllOpenedAppRecord() {
        List<Long> ret = new ArrayList<>();
        for (ProcessInfo info : sProcessInfos) {
            if (info.mStatus == ProcessInfo.STATUS_PROCESS_RUNNING) {
                ret.add(info.mAppToken);
            }
        }
        if (ret.size() == 0) {
            ret = null;
        }
        return ret;
    }

    /**
     * One slot's fixed identity (activity class, service class, process suffix) plus its current
     * IPC binder and death recipient. The latter two are volatile because binding callbacks set
     * them on the main thread while the worker thread reads and clears them.
     */
    public static class ActivityInfo {

        //Specified for TriverSubActivity
        public Class<? extends TriverSubActivity> activityClazz;
        public Class<? extends IpcMsgClientService> serviceClazz;
        public String mProcessName;
        public volatile IBinder mConnection;
        public volatile DeathCallback mDeathCallback;

        /**
         * Compares only the three fixed fields, not the binder or callback, so two records for the
         * same slot are equal even when their binding state differs.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj != null && obj instanceof ActivityInfo) {
                return (activityClazz.equals(((ActivityInfo) obj).activityClazz)) && (serviceClazz.equals(((ActivityInfo) obj).serviceClazz)) && mProcessName.equals(((ActivityInfo) obj).mProcessName);
            }
            return false;
        }
    }

    /**
     * Mutable state of one slot: status, current app id and start token, and task id. It starts
     * DEAD with token 0.
     */
    static class ProcessInfo {
        /**
         * Status codes are plain ints compared with ==. BACKGROUND and WAIT_RELEASE are not
         * counted as idle or running by the counting helpers.
         */
        public static int STATUS_PROCESS_DEAD = 0;
        public static int STATUS_PROCESS_IDLE = 1;
        public static int STATUS_PROCESS_RUNNING = 2;
        public static int STATUS_PROCESS_BACKGROUND = 3;
        public static int STATUS_PROCESS_WAIT_RELEASE = 4;
        public static int STATUS_PROCESS_LAST_USED = 5;

        public ProcessInfo(ActivityInfo activityInfo) {
            mActivityInfo = activityInfo;
        }

        public int mStatus = STATUS_PROCESS_DEAD;
        public ActivityInfo mActivityInfo;
        public String mAppId;
        public long mAppToken;

        public int taskId;

        @Override
        public String toString() {
            return "ProcessInfo:" + mActivityInfo.mProcessName + ",status:" + mStatus + ",appId:" + mAppId + ",apptoken:"+mAppToken;
        }
    }

    /**
     * ":wml1" is never killed by CleanWorker; a release resets it to IDLE instead.
     */
    private static boolean isH5Process(ProcessInfo info) {
        return info.mActivityInfo.mProcessName.equals(":wml1");
    }

    /**
     * Fires when a slot's service binder dies. It releases the app's proxy activity, IPC channel
     * and slot, and unbinds the saved connection. Each binding owns one instance, created by
     * rebindDeathCallback.
     */
    public class DeathCallback implements IBinder.DeathRecipient {
        private Context mContext;
        private ServiceConnection mConnection;
        private ActivityInfo mActivityInfo;
        private RVAppRecord mAppRecord;

        public DeathCallback(Context context, ActivityInfo insideInfo, RVAppRecord appRecord, ServiceConnection connection) {
            // Keeps the application context, so the callback does not hold on to the activity that
            // started the binding.
            mContext = context.getApplicationContext();
            mConnection = connection;
            mActivityInfo = insideInfo;
            mAppRecord = appRecord;
        }

        @Override
        public void binderDied() {
            synchronized (sInstance) {
                try {
                    RVLogger.d(TAG, "binderDied in: " + mActivityInfo.serviceClazz);
                    // A binder death while the process is still alive is not treated as process
                    // death. Even then, the finally block below still marks the slot for release.
                    if (Triver.isProcessAlive(mContext, getProcessFullName(mActivityInfo))) {
                        return;
                    }
                    if (mContext == null || mConnection == null) return;
                    if (mAppRecord != null) {
                        //Release app record here, important!
                        removeProxyAndFinish(mAppRecord.getAppId());
                        IpcChannelManager.getInstance().unRegisterClientChannel(mAppRecord.getStartToken());
                        // A forced removal resets the slot to DEAD. The finally block then marks
                        // it WAIT_RELEASE, and the next clean run sets it back to DEAD once it
                        // sees no live process.
                        getInstance().removeFromStack(mAppRecord.getAppId(), true);
                    }
                    try {
                        if (mConnection != null) {
                            mContext.unbindService(mConnection);
                        }
                    } catch (Throwable t) {
                        //ignore
                    }
                    // Preload recovery runs on the UI executor, outside this binder thread and the
                    // singleton lock.
                    RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                        @Override
                        public void run() {
                            ((OnPreloadPoint) ExtensionPoint.as(OnPreloadPoint.class).create()).processDiedPreload();
                        }
                    });
                } catch (Exception e) {
                    RVLogger.e(TAG, "binderDied exception:", e);
                } finally {
                    releaseProcess(getProcessInfoByActivityInfo(mActivityInfo));
                }
            }
        }
    }

    /**
     * Stops the AR slot's process for a waiting AR launch and wakes it. It proceeds only when AR
     * is enabled and the slot is WAIT_RELEASE. It runs on the worker thread and takes mLock only,
     * never the singleton lock, so it can run while preLaunchActivity holds that lock.
     */
    private void killForArProcess(Context context) {
        if (context == null) return;
        RVLogger.d(TAG, "killForArProcess");
        if (!mEnableAr || getArProcessInfo().mStatus != ProcessInfo.STATUS_PROCESS_WAIT_RELEASE) {
            return;
        }
        if (getArProcessInfo().mStatus == ProcessInfo.STATUS_PROCESS_DEAD) {
            try {
                RVLogger.d(TAG, "notify ar dead");
                synchronized (mLock) {
                    mLock.notifyAll();
                }
            } catch (Exception ex) {

            }
            return;
        }
        ProcessInfo processInfo = getArProcessInfo();
        int pid = 0;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = manager.getRunningAppProcesses();
        // Scans the running processes for the AR slot's full name; a pid of 0 means no match.
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfoList) {
            if (!TextUtils.isEmpty(runningAppProcessInfo.processName) && runningAppProcessInfo.processName.equals(getProcessFullName(processInfo))) {
                pid = runningAppProcessInfo.pid;
            }
        }
        // Returns before the try block, so no notifyAll is sent and a waiting launch resumes only
        // on its one-second timeout, with the slot still WAIT_RELEASE.
        if (pid == 0) {
            //can't find arservice
            RVLogger.e("Can't find AR process pid");
            return;
        }
        try {
            RVLogger.d(TAG, "release ar process: " + processInfo.mActivityInfo.mProcessName);
            try {
                RVLogger.d(TAG, "Try to unlinkToDeath");
                // The same release steps as CleanWorker, in the same order, but with no liveness
                // re-check afterwards: the slot is marked DEAD right after the kill.
                if (processInfo != null && processInfo.mActivityInfo.mDeathCallback != null && processInfo.mActivityInfo.mConnection != null) {
                    processInfo.mActivityInfo.mConnection.unlinkToDeath(processInfo.mActivityInfo.mDeathCallback, 0);
                }
            } catch (Throwable t) {
                //ignore
            }
            try {
                RVLogger.d(TAG, "Try to release resource");
                String appId = "";
                IpcServerUtils.sendMsgToClient(appId, processInfo.mActivityInfo.mDeathCallback.mAppRecord.getStartToken(), 201, "triver_process", null);
            } catch (Throwable t) {
                //ignore
            }
            try {
                if (processInfo.mActivityInfo.mDeathCallback != null && processInfo.mActivityInfo.mDeathCallback.mConnection != null) {
                    context.unbindService(processInfo.mActivityInfo.mDeathCallback.mConnection);
                }
                Intent intent = new Intent();
                intent.setClass(context, processInfo.mActivityInfo.serviceClazz);
                context.stopService(intent);
            } catch (Exception e) {
                //ignore
            }
            try {
                removeFromRecentTasksList(processInfo.mActivityInfo.activityClazz);
                removeProxyAndFinish(processInfo.mActivityInfo.mDeathCallback.mAppRecord.getAppId());
            } catch (Exception e) {
                //ignore
            }
            try {
                RVLogger.d(TAG, "kill ar process: " + processInfo.mActivityInfo.mProcessName + " " + pid);
                android.os.Process.killProcess(pid);
            } catch (Exception ex) {
                RVLogger.w(Log.getStackTraceString(ex));
            }
            try {
                Map<String, Object> commonParams = new HashMap<>();
                commonParams.put("targetProcess", getProcessFullName(processInfo));
                RVProxy.get(RVMonitor.class).flowLog(MONITOR_RELEASE_PROCESS_FINISH, "releaseProcess finish",
                        "process", "", "", commonParams);
            } catch (Exception ex) {
                //ignore
            }
        } finally {
            // Always resets the slot and wakes the waiter under mLock, even when a step above
            // threw, so the AR launch can continue with a DEAD slot.
            try {
                synchronized (mLock) {
                    RVLogger.d(TAG, "AR killed, notify ar dead");
                    processInfo.mActivityInfo.mConnection = null;
                    processInfo.mActivityInfo.mDeathCallback = null;
                    resetProcessInfoToStatus(processInfo, ProcessInfo.STATUS_PROCESS_DEAD);
                    mLock.notifyAll();
                }
            } catch (Exception ex) {

            }
        }
    }
}
