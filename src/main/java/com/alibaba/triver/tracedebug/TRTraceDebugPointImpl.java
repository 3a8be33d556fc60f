/*
 * Delivers startup times, custom trace entries and audit results to a TraceDataReporter; the other
 * callbacks are inert defaults. The reporter is held only from onStart until onFinalized. Custom
 * and audit data that arrive outside that window are dropped, while startup times are cached in
 * outset and fsp and sent once on the first onStart.
 */
package com.alibaba.triver.tracedebug;

import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.ariver.tracedebug.core.TraceDebugMode;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TRTraceDebugPointImpl implements TraceDebugPoint, TRTraceDebug {
    private static String clientType = "TB";
    private static String customDataTag = "TCD";
    private static String defaultDataTag = "P";
    private static String auditDataName = "AUDIT";
    private TraceDataReporter traceDataReporter;
    /**
     * Starts true so the first onStart sends the startup times, and is cleared by that send and by
     * onFinalized, so later onStart calls send nothing.
     */
    private boolean needUploadRecordedInfo = true;
    private long outset;
    private long fsp;

    @Override
    public boolean disableNativePerfCollector(String category) {
        return false;
    }

    @Override
    public boolean filterWebViewResource(String s) {
        return false;
    }

    @Override
    public List<TraceDebugMode> enableDumpTinyPage() {
        return null;
    }

    @Override
    public void onDumpTinyPage(long time, byte[] bytes, JSONArray jsonArray) {

    }

    @Override
    public long getNativePerfCollectorBeatTime() {
        return 0;
    }

    @Override
    public long getTinyAppStartupBaseTime() {
        return 0;
    }

    @Override
    public boolean supportTraceDebug(String appId) {
        return false;
    }

    @Override
    public void onInit(TraceDataReporter reporter, TraceDebugMode debugMode) {

    }

    @Override
    public void onStart(TraceDataReporter reporter, TraceDebugMode debugMode) {
        traceDataReporter = reporter;
        // If no times were cached before this first onStart, outset and fsp still hold their field
        // defaults of 0, and those zeros are sent.
        if (needUploadRecordedInfo) {
            traceDataReporter.sendStartupTime(clientType, outset, fsp);
            needUploadRecordedInfo = false;
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {
        traceDataReporter = null;
        outset = 0;
        fsp = 0;
        // Because the flag is also cleared here, a later onStart does not resend the zeroed times.
        needUploadRecordedInfo = false;
    }


    @Override
    public void receiveStartUpTime(long outset, long fsp) {
        // With a live reporter the times go straight out; otherwise they overwrite any earlier
        // cached pair and wait for onStart.
        if (traceDataReporter != null) {
            traceDataReporter.sendStartupTime(clientType, outset, fsp);
        } else {
            this.outset = outset;
            this.fsp = fsp;
        }
    }

    @Override
    public void receiveCustomData(String name, long level, String value) {
        // Dropped silently when no reporter is attached; each entry carries the client type and
        // the custom-data tag.
        if (traceDataReporter != null) {
            traceDataReporter.sendTraceData(
                    TraceDataBean.obtain(clientType, customDataTag, name, level, value));
        }
    }

    @Override
    public void receiveCustomData(String name, long time, long level, String value) {
        if (traceDataReporter != null) {
            traceDataReporter.sendTraceData(
                    TraceDataBean.obtain(clientType, customDataTag, name, time, level, value));
        }
    }

    @Override
    public void receiveAuditData(String auditName, String measure, String suggestion) {
        // The payload is built before the reporter check, so it is discarded when no reporter is
        // attached.
        JSONObject resultObject = new JSONObject();
        resultObject.put("name", auditName);
        resultObject.put("measure", measure);
        resultObject.put("suggestion", suggestion);
        // result is true here and false in the overload below, which also carries titles and
        // values.
        resultObject.put("result", true);
        if (traceDataReporter != null) {
            // Audit entries use an empty client type and the default tag under the AUDIT name,
            // stamped with the current wall-clock time in milliseconds.
            traceDataReporter.sendTraceData(
                    TraceDataBean.obtain("", defaultDataTag, auditDataName, System.currentTimeMillis(), JSON.toJSONString(resultObject)));
        }
    }

    @Override
    public void receiveAuditData(
            String auditName, String measure, String suggestion, ArrayList<String> titles, ArrayList<ArrayList<String>> dataTable
    ) {
        JSONObject resultObject = new JSONObject();
        resultObject.put("name", auditName);
        resultObject.put("measure", measure);
        resultObject.put("suggestion", suggestion);
        resultObject.put("result", false);
        // The given lists are stored as they are and become JSON arrays when the object is
        // serialized below.
        resultObject.put("titles", titles);
        resultObject.put("values", dataTable);
        if (traceDataReporter != null) {
            traceDataReporter.sendTraceData(
                    TraceDataBean.obtain("", defaultDataTag, auditDataName, System.currentTimeMillis(), JSON.toJSONString(resultObject)));
        }
    }
}
