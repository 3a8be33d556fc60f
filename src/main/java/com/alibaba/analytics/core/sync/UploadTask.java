package com.alibaba.analytics.core.sync;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.analytics.core.Variables;
import com.alibaba.analytics.core.config.SystemConfigMgr;
import com.alibaba.analytics.core.config.UTBaseConfMgr;
import com.alibaba.analytics.core.config.UTStreamConfBiz;
import com.alibaba.analytics.core.logbuilder.LogAssemble;
import com.alibaba.analytics.core.model.Log;
import com.alibaba.analytics.core.network.NetworkUtil;
import com.alibaba.analytics.core.selfmonitor.SelfMonitorEvent;
import com.alibaba.analytics.core.selfmonitor.SelfMonitorEventDispather;
import com.alibaba.analytics.core.store.LogStoreMgr;
import com.alibaba.analytics.utils.ApiResponseParse;
import com.alibaba.analytics.utils.GzipUtils;
import com.alibaba.analytics.utils.HttpUtils;
import com.alibaba.analytics.utils.Logger;
import com.alibaba.analytics.utils.MutiProcessLock;
import com.alibaba.analytics.utils.ReflectUtils;
import com.alibaba.analytics.utils.TnetUtils;
import com.alibaba.analytics.utils.UrlWrapper;
import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

// 处理上传过程的控制参数的类
public abstract class UploadTask implements Runnable {
    public enum NetworkStatus {
        ALL,
        WIFI,
        TWO_GENERATION,
        THRID_GENERATION,
        FOUR_GENERATION,
        NONE,
    }

    public static final SelfMonitorEventDispather mMonitor = new SelfMonitorEventDispather();
    private static final String TAG = "Upload";
    private static final int Default_WIN_SIZE = 4;                  // 缺省
    private static final int MAX_LOG_COUNT = 350;                   // 最大350个
    private static final int SING_EVENTID_POST_SIZE = 1024 * 1024;

    private static volatile boolean bRunning = false;
    private static boolean hasError = false;

    private static int mFactor = 0;

    private static boolean hasSuccess = false;

    private static int mFailTimes = 0;
    private static int mTNetFailTimes = 0;

    private static boolean bTestFlowGenterClsExist = false;
    private static Class flowClz = null;

    public static String mErrorCode = "";

    private int MAX_TIMES = 3;

    private int mWinSize = -1;                                  // 上传多少条log based on 网络情况

    private float mAveragePackageSize = 200f;                   // 初始化200

    private int mUploadByteSize = 0;                            // 发出的包的流量大小

    private long mUploadCount = 0;

    private int TOTAL_MAX_POST_SIZE = (5 * 1024 * 1024);        // 一次最大上传5M

    private int mReceivedDataLen = 0;

    private NetworkStatus mAllowedNetworkStatus = NetworkStatus.ALL;

    public UploadTask(int maxretryTimes, NetworkStatus networkStatus) {
        MAX_TIMES = maxretryTimes;
        mAllowedNetworkStatus = networkStatus;
    }

    public static boolean hasSuccess() {
        return hasSuccess;
    }

    public static boolean isRunning() {
        return bRunning;
    }

    private void _reduceWindowSize() {
        mWinSize /= 2;

        if (mWinSize < 1) {
            mWinSize = 1;
            mFactor = 0;
        } else if (mWinSize > MAX_LOG_COUNT) {
            mWinSize = MAX_LOG_COUNT;
        }
        Logger.d(TAG, null, "winsize", mWinSize);
    }

    private int _calPackPackageWindowSize(Boolean isSuccess, long cost) {
        if (cost < 0) {
            return mWinSize;
        }

        final int upperLimit = 350;
        float speedPerMS = (float) mUploadByteSize / cost;

        if (isSuccess) {
            long midValue = 45 * 1000;
            if (cost > midValue) {
                // reach the max waiting time, end
                return mWinSize;
            }

            mWinSize = (int) ((double) (speedPerMS * midValue) / mAveragePackageSize - mFactor);
        } else {
            mWinSize /= 2;
            mFactor = mFactor + 1;
        }

        if (mWinSize < 1) {
            mWinSize = 1;
            mFactor = 0;
        } else if (mWinSize > upperLimit) {
            mWinSize = upperLimit;
        }

        Logger.d(TAG, "winsize", mWinSize);
        return mWinSize;
    }

    private ApiResponseParse.BizResponse _reqServer(String path, Map<String, Object> postDatas) {
        byte[] result = null;
        ApiResponseParse.BizResponse bizResponse = ApiResponseParse.BizResponse.defaultResponse;

        if (path != null) {
            HttpUtils.HttpResponse httpResponse = HttpUtils.sendRequest(2, path, postDatas,
                false);

            result = httpResponse.data;

            Logger.d(TAG, "url", path);

            if (result != null) {
                // 解析
                String resultString = null;
                try {
                    resultString = new String(result, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (resultString != null) {
                    Logger.d(TAG, "result", resultString);
                    bizResponse = ApiResponseParse.parseResult(resultString);
                    bizResponse.rt = httpResponse.rt;

                    //废弃字段清理
                    if (!TextUtils.isEmpty(bizResponse.bizCode)) {
                        bizResponse.errCode = bizResponse.bizCode;
                    }

                    bizResponse.receiveLen = resultString.length();
                }
            } else {
                bizResponse.rt = httpResponse.rt;
                bizResponse.errCode = "timeout";
            }
        }
        mErrorCode = bizResponse.errCode;
        return bizResponse;
    }

    private List<Log> addToDelayList(List<Log> delayList, Log log) {
        if (delayList == null) {
            delayList = new ArrayList<Log>();
        }
        delayList.add(log);
        return delayList;
    }

    private Map<String, String> buildEventRequestMap(List<Log> logs) {
        Map<String, String> eventRequestMap = null;
        if (logs == null || logs.size() == 0) {
            return null;
        }

        Map<String/* eventId */, StringBuilder> eventMap = new HashMap<String, StringBuilder>();

        // 放入延迟队列里的内容
        List<Log> delayLogList = null;
        List<Log> highPriLogList = null;
        int totalSize = 0;

        for (int i = 0; i < logs.size(); i++) {

            Log cLog = logs.get(i);

            if (totalSize > TOTAL_MAX_POST_SIZE) {
                delayLogList = addToDelayList(delayLogList, cLog);
                Logger.d("log delay to upload because totalUploadSize Exceed", "log", cLog, "totalUploadSize", totalSize);
                continue;
            }

            // 判断SystemConfig中是否有对应的配置，如有则延迟该条日志.
            if (SystemConfigMgr.getInstance().checkDelayLog(LogAssemble.disassemble(cLog.getContent()))) {
                delayLogList = addToDelayList(delayLogList, cLog);

                if (logs.get(i).priority.compareToIgnoreCase("3") >= 0) {
                    if (highPriLogList == null) {
                        highPriLogList = new ArrayList<Log>();
                    }
                    highPriLogList.add(logs.get(i));
                }
                Logger.d("log delay to upload because delay config", "log", cLog);
                continue;
            }

            StringBuilder builder = eventMap.get(cLog.eventId);
            if (builder == null) {
                builder = new StringBuilder();
                eventMap.put(cLog.eventId, builder);
            } else {
                totalSize += 1;
                builder.append('\u0001');
            }
            String content = logs.get(i).getContent();

            builder.append(content);
            totalSize += content.length();
        }

        if (delayLogList != null) {
            logs.removeAll(delayLogList);
        }
        // 处理高优先级的日志
        if (highPriLogList != null) {
            for (int i = 0; i < highPriLogList.size(); i++) {
                highPriLogList.get(i).priority = "2";
            }
            LogStoreMgr.getInstance().updateLogPriority(highPriLogList);
        }

        eventRequestMap = new HashMap<String, String>();
        mUploadByteSize = totalSize;
        for (String key : eventMap.keySet()) {
            eventRequestMap.put(key, eventMap.get(key).toString());
        }
        mAveragePackageSize = (float) mUploadByteSize / logs.size();
        Logger.d(TAG, "averagePackageSize", mAveragePackageSize, "mUploadByteSize", mUploadByteSize, "count", logs.size());

        return eventRequestMap;
    }

    private Map<String, Object> buildPostRequestMap(List<Log> logs) {
        Map<String, Object> postRequestMap = null;
        if (logs == null || logs.size() == 0) {
            return null;
        }

        Map<String/* streamId */, StringBuilder> arrayMap = new HashMap<String, StringBuilder>();

        List<Log> delayLogList = null;
        int totalSize = 0;

        for (int i = 0; i < logs.size(); i++) {
            if (totalSize > TOTAL_MAX_POST_SIZE) {
                // 超过最大上传大小，放入下一次发送
                if (delayLogList == null) {
                    delayLogList = new ArrayList<Log>();
                }
                delayLogList.add(logs.get(i));
                continue;
            }

            List<String> streamIds = getStreamId(logs.get(i));
            if (streamIds != null && streamIds.contains("delay")) {
                if (delayLogList == null) {
                    delayLogList = new ArrayList<Log>();
                }
                // 放入延迟队列里的内容
                delayLogList.add(logs.get(i));
                continue;
            }

            if (streamIds == null) {
                continue;
            } else {
                for (int j = 0; j < streamIds.size(); j++) {
                    StringBuilder builder = arrayMap.get(streamIds.get(j));
                    if (builder == null) {
                        builder = new StringBuilder();
                        arrayMap.put(streamIds.get(j), builder);
                    } else {
                        builder.append("\n");
                    }
                    String content = logs.get(i).getContent();

                    builder.append(content);

                    totalSize += content.length();
                }
            }
        }
        if (delayLogList != null) {
            logs.removeAll(delayLogList);
        }
        postRequestMap = new HashMap<String, Object>();
        mUploadByteSize = 0;
        for (String key : arrayMap.keySet()) {
            byte[] output = GzipUtils.gzipAndRc4Bytes(arrayMap.get(key).toString());
            postRequestMap.put(key, output);
            mUploadByteSize += output.length;
        }
        mAveragePackageSize = (float) mUploadByteSize / logs.size();
        Logger.d(TAG, "averagePackageSize", mAveragePackageSize);
        return postRequestMap;
    }

    private int get6005LogCount(List<Log> logs) {
        int count = 0;
        if (logs != null) {
            for (int i = 0; i < logs.size(); i++) {
                String eventId = logs.get(i).eventId;
                if (eventId != null && "6005".equalsIgnoreCase(eventId)) {
                    count++;
                }
            }
        }
        return count;
    }

    private int getLogCount() {
        // network
        if (mWinSize == -1) {
            String nettype = NetworkUtil.getNetworkType();

            if ("Wi-Fi".equalsIgnoreCase(nettype)) {
                mWinSize = 20;
            } else if ("4G".equalsIgnoreCase(nettype)) {
                mWinSize = 16;
            } else if ("3G".equalsIgnoreCase(nettype)) {
                mWinSize = 12;
            } else {
                mWinSize = 8;
            }
        }
        return mWinSize;
    }

    private NetworkStatus getNetworkStatus() {
        String nettype = NetworkUtil.getNetworkType();

        if ("2G".equalsIgnoreCase(nettype)) {
            return NetworkStatus.TWO_GENERATION;
        } else if ("3G".equalsIgnoreCase(nettype)) {
            return NetworkStatus.THRID_GENERATION;
        } else if ("4G".equalsIgnoreCase(nettype)) {
            return NetworkStatus.FOUR_GENERATION;
        } else if ("Wi-Fi".equalsIgnoreCase(nettype)) {
            return NetworkStatus.WIFI;
        }
        return NetworkStatus.NONE;
    }

    private List<String> getStreamId(Log log) {
        Map<String, String> logMap = LogAssemble.disassemble(log.getContent());
        String streamId = UTStreamConfBiz.getInstance().getStreamName(logMap);
        List<String> list = new ArrayList<String>(1);
        if (!TextUtils.isEmpty(streamId)) {
            list.add(streamId);
        }
        return list;
    }

    private void recordTraffic() {
        try {
            Context context = Variables.getInstance().getContext();
            if (context != null) {
                if (!bTestFlowGenterClsExist && flowClz == null) {
                    flowClz = (Class.forName("com.taobao.analysis.FlowCenter"));
                    bTestFlowGenterClsExist = true;
                }

                if (flowClz != null) {
                    Object flowCenter = ReflectUtils.invokeStaticMethod(flowClz, "getInstance");
                    if (flowCenter != null) {
                        ReflectUtils.invokeMethod(flowCenter, "commitFlow", new Object[] { context, "ut",
                                Boolean.TRUE, "ut", (long) mUploadByteSize, (long) mReceivedDataLen }, Context.class,
                            String.class, boolean.class, String.class, long.class, long.class);
                    }
                }
            }
        } catch (Throwable e) {
            // ignore
        } finally {
            mReceivedDataLen = 0;
            mUploadByteSize = 0;
        }
    }

    /**
     * 传统的直接通过http 发送logs 上报(可以用来屏蔽tnet)
     */
    private void upload() {
        Logger.d();
        if (!NetworkUtil.isConnectInternet(Variables.getInstance().getContext())) {
            return;
        }

        if (hasError) {
            return;
        }

        if (NetworkStatus.ALL != mAllowedNetworkStatus
            && mAllowedNetworkStatus != getNetworkStatus()) {
            // not match
            Logger.w("network not match,return", "current networkstatus", getNetworkStatus(), "mAllowedNetworkStatus", mAllowedNetworkStatus);

            return;
        }

        if (bRunning) {
            return;
        }
        bRunning = true;

        try {
            // 最多重试MAX_TIMES次
            mUploadCount = 0;
            for (int retryCount = 0; retryCount < MAX_TIMES; retryCount++) {
                if (!MutiProcessLock.lock(Variables.getInstance().getContext())) {
                    // 获取锁失败
                    Logger.d(TAG, "Other Process is Uploading, break");
                    break;
                }

                List<Log> logs = null;

                logs = LogStoreMgr.getInstance().get(getLogCount());
                if (logs == null || logs.size() == 0) {
                    bRunning = false;
                    break;
                }
                get6005LogCount(logs);

                // 组装post String
                Map<String, Object> postDatas = buildPostRequestMap(logs);

                if (postDatas == null || postDatas.size() == 0) {
                    bRunning = false;
                    break;
                }

                try {
                    long start = SystemClock.elapsedRealtime();

                    // server
                    String lTransferUrl = UrlWrapper.getSignedTransferUrl(Variables.getInstance().getTransferUrl(), null, postDatas);
                    Logger.d(TAG, "lTransferUrl", lTransferUrl);

                    ApiResponseParse.BizResponse response = _reqServer(lTransferUrl, postDatas);

                    boolean isSendSuccess = response.isSuccess;

                    mReceivedDataLen = response.receiveLen;

                    long end = SystemClock.elapsedRealtime();

                    _calPackPackageWindowSize(isSendSuccess, end - start);

                    if (isSendSuccess) {
                        hasSuccess = true;
                        mFailTimes = 0;
                        int deleteCount = LogStoreMgr.getInstance().delete(logs);
                        mUploadCount += deleteCount;
                        mMonitor.onEvent(SelfMonitorEvent.buildCountEvent(
                            SelfMonitorEvent.UPLOAD_TRAFFIC, null, mUploadByteSize));
                    } else {

                        mFailTimes++;
                        if (response.isSignError()) {
                            break;
                        }

                        if (response.isNotFoundSecret()) {
                            hasError = true;
                            break;
                        }

                        //上报失败事件
                        if (hasSuccess && mFailTimes <= 10) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("rt", response.rt);
                            map.put("pSize", mUploadByteSize);
                            map.put("errCode", response.errCode);

                            mMonitor.onEvent(SelfMonitorEvent.buildCountEvent(
                                SelfMonitorEvent.UPLOAD_FAILED, JSON.toJSONString(map), 1));
                        }

                    }
                    long deleteEnd = SystemClock.elapsedRealtime();
                    Logger.i("UploadTask", "isSendSuccess", isSendSuccess, "upload log count", logs.size(),
                        "upload consume", (end - start), "delete consume", deleteEnd - end);

                    try {
                        Thread.sleep(new Random().nextInt(5000));
                    } catch (Throwable e) {
                        Logger.w(null, "thread sleep interrupted", e);
                    }

                    recordTraffic();

                } catch (Throwable e) {
                    Logger.e(null, e.toString());
                } finally {
                    MutiProcessLock.release();
                }

            }
            bRunning = false;

        } finally {
            bRunning = false;
            MutiProcessLock.release();
        }
    }

    /**
     * 通过tnet 上传事件日志
     */
    private void uploadEventLog() {
        Logger.d();
        if (!NetworkUtil.isConnectInternet(Variables.getInstance().getContext())) {
            return;
        }

        if (hasError) {
            return;
        }

        if (NetworkStatus.ALL != mAllowedNetworkStatus
            && mAllowedNetworkStatus != getNetworkStatus()) {
            // not match
            Logger.w("network not match,return", "current networkstatus", getNetworkStatus(), "mAllowedNetworkStatus", mAllowedNetworkStatus);
            return;
        }

        if (bRunning) {
            return;
        }
        bRunning = true;
        try {
            // 最多重试MAX_TIMES次
            mUploadCount = 0;
            for (int retryCount = 0; retryCount < MAX_TIMES; retryCount++) {
                if (!MutiProcessLock.lock(Variables.getInstance().getContext())) {
                    // 获取锁失败
                    Logger.d(TAG, "Other Process is Uploading, break");
                    break;
                }

                List<Log> logs = null;
                logs = LogStoreMgr.getInstance().get(getLogCount());
                if (logs == null || logs.size() == 0) {
                    bRunning = false;
                    break;
                }

                // 组装post String
                Map<String, String> postDatas = buildEventRequestMap(logs);

                if (postDatas == null || postDatas.size() == 0) {
                    bRunning = false;
                    break;
                }
                byte[] resultData = null;
                try {
                    resultData = TnetUtils.getTnetPackRequest(postDatas);
                } catch (Exception e) {
                    Logger.e(null, e.toString());
                }
                if (resultData == null) {
                    _reduceWindowSize();
                    continue;
                }

                try {
                    long start = SystemClock.elapsedRealtime();
                    TnetUtils.TnetBizResponse response = TnetUtils.sendRequest(resultData);
                    boolean isSendSuccess = response.isSuccess();
                    long end = SystemClock.elapsedRealtime();

                    _calPackPackageWindowSize(isSendSuccess, end - start);

                    if (isSendSuccess) {
                        Variables.getInstance().turnOnSelfMonitor();
                        hasSuccess = true;
                        mTNetFailTimes = 0;
                        int deleteCount = LogStoreMgr.getInstance().delete(logs);
                        mUploadCount += deleteCount;
                        mMonitor.onEvent(SelfMonitorEvent.buildCountEvent(
                            SelfMonitorEvent.UPLOAD_TRAFFIC, null, mUploadByteSize));

                        // parse config
                        parserConfig(response.data);
                    } else {
                        mTNetFailTimes++;
                        if (response.isDenyService() || mTNetFailTimes > 10) {
                            Variables.getInstance().setDenyService(true);
                            break;
                        }

                        // 上报成功后才发送自监控数据

                        if (Variables.getInstance().isSelfMonitorTurnOn()) {
                            //上报失败事件
                            if (hasSuccess && mTNetFailTimes <= 10) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("rt", String.valueOf(response.rt));
                                map.put("pSize", String.valueOf(mUploadByteSize));
                                map.put("errCode", String.valueOf(response.errCode));

                                mMonitor.onEvent(SelfMonitorEvent.buildCountEvent(
                                    SelfMonitorEvent.UPLOAD_FAILED, JSON.toJSONString(map), 1));
                            } else {
                                Variables.getInstance().turnOffSelfMonitor();
                            }
                        }
                    }
                    long deleteEnd = SystemClock.elapsedRealtime();
                    Logger.i("UploadTask", "isSendSuccess", isSendSuccess, "upload log count", logs.size(),
                        "upload consume", (end - start), "delete consume", deleteEnd - end);

                    try {
                        Thread.sleep(new Random().nextInt(5000));
                    } catch (Throwable e) {
                        Logger.w(null, "thread sleep interrupted", e);
                    }

                } catch (Throwable e) {
                    Logger.e(null, e.toString());
                } finally {
                    MutiProcessLock.release();
                }

            }
            bRunning = false;

        } finally {
            bRunning = false;
            MutiProcessLock.release();
        }
    }

    public abstract void onUploadExcuted(long deleteCount);

    // 解析上传返回的配置并分发更新
    public void parserConfig(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                UTBaseConfMgr mConfMgr = Variables.getInstance().getConfMgr();
                if (mConfMgr != null) {
                    JSONObject jsonObj = new JSONObject(result);

                    if (jsonObj != null) {
                        // 格式 {"rid":"409","config":{"d":{"t1":"0","s":"203.0.113.5:9090"}},"et":"config","st":"1523269293","s":""}
                        JSONObject config = jsonObj.getJSONObject("config");
                        if (config != null) {
                            Iterator namespaceKeyIterator = config.keys(); // namespace key
                            if (namespaceKeyIterator != null && namespaceKeyIterator.hasNext()) {

                                while (namespaceKeyIterator.hasNext()) {
                                    Map<String/*key*/, String/*value*/> outerMapValue = null;
                                    // 解析出namespace
                                    String key = (String) namespaceKeyIterator.next();
                                    if (!TextUtils.isEmpty(key)) {
                                        // value
                                        outerMapValue = new HashMap<String, String>();
                                        JSONObject outerObject = config.getJSONObject(key);
                                        if (outerObject != null) {
                                            // key map
                                            Iterator kkeyiterator = outerObject.keys();
                                            if (kkeyiterator != null) {
                                                while (kkeyiterator.hasNext()) {
                                                    String ikey = (String) kkeyiterator.next();
                                                    outerMapValue.put(ikey,
                                                        outerObject.get(ikey) == null ? null : ""
                                                                                               + outerObject.get(ikey));
                                                }
                                            }
                                        }

                                        Logger.d("Config Update", "namespace", key, "configs", outerMapValue);

                                        // update config
                                        mConfMgr.updateAndDispatch(key, outerMapValue);
                                    }
                                }
                            } else {
                                // 没有配置更新
                                Logger.i(null, "No Config Update");
                            }
                        }
                    }

                }
            } catch (Throwable e) {
                Logger.e(TAG, e);
            }
        } else {
            Logger.w(null, "Config Is Empty");
        }
    }

    @Override
    public void run() {
        try {
            if (Variables.getInstance().isDenyService()) {
                upload();
            } else {
                uploadEventLog();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            onUploadExcuted(mUploadCount);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void setAllowedNetworkStatus(NetworkStatus status) {
        mAllowedNetworkStatus = status;
    }
}
