/*
 * Builds a JSON record of each mtop request (as judged by isMtopRequest) and, unless the capture
 * resource flag is exactly "false", of other requests too, provided capture is enabled and the
 * path is not in ignoredPaths. The record holds request fields plus the device, case, request and
 * task ids from DisguiserConfig. The callback is wrapped in a ResourceResponseListener that shares
 * the record and the start time. When a task id is set, the record is uploaded at once with
 * responseCode -1. Non-mtop requests continue with that listener, while mtop requests switch to a
 * ResponseRecorder and trigger a fetch of the online mock list.
 */
package com.tmall.wireless.disguiser.interceptor;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tmall.wireless.disguiser.callback.ResourceResponseListener;
import com.tmall.wireless.disguiser.callback.ResponseRecorder;
import com.tmall.wireless.disguiser.main.DisguiserConfig;
import com.tmall.wireless.disguiser.main.MockServerClient;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Future;

import mtopsdk.common.util.StringUtils;

public class CaptureInterceptor extends DisguiserBaseInterceptor{
    public CaptureInterceptor(Context context){
        super(context);
    }

    /**
     * Paths are matched by exact string equality through List.contains, so a path that differs
     * only in version or trailing slash is still captured.
     */
    static ArrayList<String> ignoredPaths = new ArrayList<String>();
    static{
        ignoredPaths.add("/gw/mtop.taobao.qa.image.memory.track.upload/1.0/");
        ignoredPaths.add("/gw/com.tmall.wireless.minsk.status.putstatus/1.0/");
        ignoredPaths.add("/gw/mtop.tmall.wireless.minsk.pull/1.0/");
        ignoredPaths.add("/gw/mtop.tmall.coldsteel.abtest.abtestdevicefilterservice/1.0/");
        ignoredPaths.add("/gw/mtop.taobao.etest.walletmqtask.resultsubmit/1.0/");
    }

    @Override
    public Future intercept(anetwork.channel.d.b_2.a_2 chain) {
        anet.channel.request.c request = chain.a();
        anetwork.channel.d.a_2 callback = chain.b();
        String api= request.d().getPath();
        boolean isMtop = isMtopRequest(request);
        // Taken before any record building so that both listeners measure time from the moment of
        // interception.
        long startTime = System.currentTimeMillis();
        JSONObject jsonData = null;

        // Mtop requests always pass this gate, and other requests pass unless the flag equals
        // "false". Requests that fail this gate or the inner one keep the original callback
        // unchanged.
        if(isMtop||!DisguiserConfig.getCaptureResourceFlag().equals("false")){
            jsonData = new JSONObject();
            if(DisguiserConfig.isCaptureEnabled()&&!ignoredPaths.contains(api)){
                Log.d(TAG, "The request needs be captured: "+api);
                jsonData.put("url",request.c());
                // Keeps only the text before the first '?', so "a/b.json?x=1" is stored as
                // "a/b.json".
                jsonData.put("api",request.c().split("\\?")[0]);
                if(jsonData.getString("api").contains("https://ad-host.example/ifs")){
                    Log.d(TAG, jsonData.getString("api"));
                }

                if(!isMtop){
                    // getRequestType returns null for unrecognised extensions, so requestType can
                    // be stored as null.
                    jsonData.put("requestType", getRequestType(request.c().split("\\?")[0]));
                }else {
                    jsonData.put("requestType", "mtop");
                }

                jsonData.put("requestHeader", JSON.toJSONString(request.h()));

                // Local device time with second precision, formatted by a new formatter on each
                // call.
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Long(new Date().getTime()));
                jsonData.put("time",time);
                // The body is recorded only for POST requests with a non-empty byte array, and it
                // is decoded with the platform default charset.
                if(request.g().equals("POST")&&request.m()!=null&&request.m().length>0){
                    jsonData.put("requestBody", new String(request.m()));
                }
                jsonData.put("method", request.g());
                jsonData.put("deviceId", DisguiserConfig.getDeviceId());
                jsonData.put("testCase", DisguiserConfig.getCaseId());
                jsonData.put("reqId", DisguiserConfig.getRequestId());
                jsonData.put("taskId", DisguiserConfig.getTaskId());
                Log.d(TAG, "jsonData is created: "+api);
                Log.d(TAG, "Current caseId is : "+DisguiserConfig.getCaseId());
                // The listener holds this same jsonData instance, so fields added below, such as
                // responseCode, are visible to it.
                callback = new ResourceResponseListener(callback, jsonData, startTime);
                if(StringUtils.isNotBlank(DisguiserConfig.getTaskId())){
                    // -1 is written before the upload because no response exists yet at this
                    // point.
                    jsonData.put("responseCode", -1);
                    if(!isMtop){
                        Log.d("disguiserRequsetInfo", "resource request Upload: "+request.c());
                    }else {
                        Log.d("disguiserRequsetInfo", "mtop request Upload: "+request.c());
                    }
                    MockServerClient.uploadRequest(jsonData.toJSONString());
                }
                // Non-mtop requests leave here with the ResourceResponseListener and skip both the
                // ResponseRecorder and the mock list fetch.
                if(!isMtop){
                    return chain.a(request, callback);
                }
                // This overwrites the callback variable, so for mtop requests the
                // ResourceResponseListener is not passed on. ResponseRecorder is given the chain
                // rather than a callback.
                callback = new ResponseRecorder(chain,jsonData,isMtop,startTime);
                Log.d(TAG, "Capture callback has been created: "+api);
                if(isMtop){
                    // The single-argument URLEncoder.encode uses the platform default encoding.
                    MockServerClient.fetchOnlineMockList(URLEncoder.encode(DisguiserConfig.getDeviceId()));
                }
            }
        }
        return chain.a(request,callback);
    }
    /**
     * Compares the text after the last '.' exactly and case-sensitively: "a/b.png" gives "pic",
     * while "a/b.PNG" and "a/b" give null. The array is empty only for input made entirely of
     * dots, such as "...", which also returns null.
     */
    public String getRequestType(String url){
        String[] strings = url.split("\\.");
        if(strings.length>0){
            if(strings[strings.length-1].equals("jpg")||strings[strings.length-1].equals("png")||strings[strings.length-1].equals("heic")){
                return "pic";
            }else if(strings[strings.length-1].equals("json")){
                return "json";
            }else if(strings[strings.length-1].equals("xml")){
                return "xml";
            }else if(strings[strings.length-1].equals("zip")){
                return "zip";
            }else if(strings[strings.length-1].equals("mp4")){
                return "mp4";
            }else if(strings[strings.length-1].equals("html")||strings[strings.length-1].equals("htm")){
                return "html";
            }

        }
        return null;
    }
}
