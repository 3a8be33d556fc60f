/*
 * Holds, in static fields, the process-wide settings of the capture and mock tool: device
 * identity, capture switches, current case, task, record and request ids, the mock target, and the
 * mock server host. Other classes write these through setters (MdsBroadcastReceiver from intent
 * extras) and read them when building requests (MockServerClient takes its host from here). The
 * server's mock list arrives as raw JSON text and becomes usable only after loadMockApis parses it
 * into an api-to-configs map. Nothing here is synchronized, so the last writer wins.
 */
package com.tmall.wireless.disguiser.main;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 抓包/Mock 的运行配置：设备、用例、任务、录制与 Mock 目标
 */
public class DisguiserConfig {

    private static String deviceSerial = "";
    private static String deviceId = "unknown";
    private static boolean captureEnabled = false;
    /**
     * Kept as a string, not a boolean, and reported as-is under "captureResource" by getConfigs.
     */
    private static String captureResourceFlag = "false";
    private static String caseId = "";
    private static String requestId = "";
    private static String taskId = "";
    private static String recordId = "";
    private static String targetApi = "";
    private static String targetMockId = "";
    private static String eagleEyeUserData = "";
    /**
     * Base URL that every MockServerClient endpoint path is appended to; changing it redirects all
     * of them at once.
     */
    private static String mockServerHost = "https://mock-service.example";
    private static String onlineMockList = "";
    /**
     * Starts empty and is replaced only by loadMockApis.
     */
    private static Map<String, List<String>> mockApis = new HashMap<>();

    public static void setDeviceSerial(String serial) {
        deviceSerial = serial;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setDeviceId(String id) {
        deviceId = id;
    }

    public static boolean isCaptureEnabled() {
        return captureEnabled;
    }

    public static void setCaptureEnabled(boolean enabled) {
        captureEnabled = enabled;
    }

    public static String getCaptureResourceFlag() {
        return captureResourceFlag;
    }

    public static void setCaptureResourceFlag(String flag) {
        captureResourceFlag = flag;
    }

    public static String getCaseId() {
        return caseId;
    }

    public static void setCaseId(String id) {
        caseId = id;
    }

    public static String getRequestId() {
        return requestId;
    }

    public static void setRequestId(String id) {
        requestId = id;
    }

    public static String getTaskId() {
        return taskId;
    }

    public static void setTaskId(String id) {
        taskId = id;
    }

    public static String getRecordId() {
        return recordId;
    }

    public static void setRecordId(String id) {
        recordId = id;
    }

    public static String getTargetApi() {
        return targetApi;
    }

    public static void setTargetApi(String api) {
        targetApi = api;
    }

    public static String getTargetMockId() {
        return targetMockId;
    }

    public static void setTargetMockId(String id) {
        targetMockId = id;
    }

    public static String getEagleEyeUserData() {
        return eagleEyeUserData;
    }

    public static void setEagleEyeUserData(String data) {
        eagleEyeUserData = data;
    }

    public static String getMockServerHost() {
        return mockServerHost;
    }

    public static void setMockServerHost(String host) {
        mockServerHost = host;
    }

    /**
     * 保存服务端下发的 Mock 列表（JSON：api -> 配置数组）
     */
    public static void setOnlineMockList(String list) {
        // Null is stored as an empty string, so later parsing never sees null. This only stores
        // the text; getMockApis keeps its old content until loadMockApis runs.
        onlineMockList = list == null ? "" : list;
    }

    /**
     * 从已保存的 Mock 列表解析出 api -> 配置
     */
    public static void loadMockApis() {
        Map<String, List<String>> apis = new HashMap<>();
        JSONObject list = null;
        try {
            // A parse failure is printed and leaves list null, which yields an empty map below.
            list = JSON.parseObject(onlineMockList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list != null) {
            for (Map.Entry<String, Object> entry : list.entrySet()) {
                List<String> configs = new ArrayList<>();
                if (entry.getValue() instanceof JSONArray) {
                    for (Object config : (JSONArray) entry.getValue()) {
                        // Array elements become strings, and null elements are kept as empty
                        // strings so positions are preserved.
                        configs.add(config == null ? "" : config.toString());
                    }
                } else if (entry.getValue() != null) {
                    configs.add(entry.getValue().toString());
                }
                apis.put(entry.getKey(), configs);
            }
        }
        // The new map replaces the previous one in a single assignment rather than merging with
        // it, so APIs missing from the new list disappear.
        mockApis = apis;
    }

    public static Map<String, List<String>> getMockApis() {
        // Returns the held map itself, not a copy.
        return mockApis;
    }

    /**
     * 当前配置的 JSON 文本
     */
    public static String getConfigs() {
        // Only device id and serial, the capture switches, and the case, task and record ids go
        // into the JSON. Request id, mock targets, eagleEyeUserData and the host are left out.
        JSONObject configs = new JSONObject();
        configs.put("deviceId", deviceId);
        configs.put("deviceSerial", deviceSerial);
        configs.put("captureEnabled", captureEnabled);
        configs.put("captureResource", captureResourceFlag);
        configs.put("caseId", caseId);
        configs.put("taskId", taskId);
        configs.put("recordId", recordId);
        return configs.toJSONString();
    }
}
