/*
 * Wraps another listener of the same interface, records details of one response into a shared JSON
 * request record, and forwards every callback to the wrapped delegate. onResponseCode stores the
 * headers, the code and a requestType chosen from the content type. onDataReceiveSize copies each
 * chunk into a byte buffer. onFinish decodes that buffer, adds size, time and body, and uploads
 * the record through MockServerClient. It then clears both buffers and forwards the finish event.
 */
package com.tmall.wireless.disguiser.callback;

import android.util.Log;

import anet.channel.n.o;

import anetwork.channel.aidl.DefaultFinishEvent;

import com.alibaba.fastjson.JSONObject;
import com.tmall.wireless.disguiser.main.DisguiserConfig;
import com.tmall.wireless.disguiser.main.MockServerClient;
import com.tmall.wireless.disguiser.fuzz.UrlHelper;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 模拟对线上数据进行录制归档触发反馈的集中处理类
 *
 */
public class ResourceResponseListener implements anetwork.channel.d.a_2 {

    private anetwork.channel.d.a_2 delegate;

    private StringBuilder body;
    private ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
    private JSONObject requestInfo;
    private long  startTime;

    public ResourceResponseListener(anetwork.channel.d.a_2 delegate, JSONObject requestInfo,long startTime) {
        body = new StringBuilder();
        this.delegate = delegate;
        this.requestInfo = requestInfo;
        this.startTime=startTime;

    }
    @Override
    public void onResponseCode(int code, Map<String, List<String>> headers) {

        // A null header map is recorded as an empty JSON header set, and the content-type checks
        // below are skipped for null.
        requestInfo.put("responseHeader", UrlHelper.headersToJson(headers != null ? headers : new HashMap<String, List<String>>()));
        // The three checks run in order, and each reads only the first value of the lower-case or
        // capitalised header name. A later match overwrites an earlier one, so a type containing
        // both application/json and text/plain ends as html.
        if(headers!=null&&(headers.get("content-type")!=null&&headers.get("content-type").get(0).contains("application/json")||headers.get("Content-Type")!=null&&headers.get("Content-Type").get(0).contains("application/json"))){
            requestInfo.put("requestType","json");
        }
        //content-type": "text/plain", "text/html"
        if(headers!=null&&(headers.get("content-type")!=null&&(headers.get("content-type").get(0).contains("text/html")||headers.get("content-type").get(0).contains("text/plain")) ||headers.get("Content-Type")!=null&&(headers.get("Content-Type").get(0).contains("text/html")||headers.get("Content-Type").get(0).contains("text/plain")))){
            requestInfo.put("requestType","html");
        }
        if(headers!=null&&(headers.get("content-type")!=null&&headers.get("content-type").get(0).contains("application/javascript")||headers.get("Content-Type")!=null&&headers.get("Content-Type").get(0).contains("application/javascript"))){
            requestInfo.put("requestType","js");
        }
        requestInfo.put("responseCode", code);

        delegate.onResponseCode(code,headers);

    }

    @Override
    public void onDataReceiveSize(int index, int totalSize, anet.channel.c.a_2 data) {
        if (data != null && data.b() > 0) {
            // Copies the first data.b() bytes of data.a(). The delegate still receives the
            // original chunk unchanged.
            byte[] values = new byte[data.b()];
            System.arraycopy(data.a(), 0, values, 0, values.length);
            // Bytes are collected and decoded once the response finishes.
            bodyBytes.write(values, 0, values.length);
        }
        delegate.onDataReceiveSize(index, totalSize, data);

    }
    @Override
    public void onFinish(DefaultFinishEvent finishEvent) {
        // No charset is passed, so the platform default decodes the bytes. responseSize then
        // counts decoded characters, and a multi-byte character counts once.
        body.append(new String(bodyBytes.toByteArray()));
        requestInfo.put("responseSize", body.length() + "B");
        requestInfo.put("responseTime", (System.currentTimeMillis() - this.startTime) + "ms");
        /**
         * body 太大要截取
         */
        if(body.length()<112000){
            requestInfo.put("responseBody", body.toString());
        }else{
            requestInfo.put("responseBody", "");
        }
        // When o.c accepts the record id, the record is uploaded with its body emptied. Otherwise
        // it is uploaded only when one of the three content-type checks set requestType, so other
        // responses are not uploaded.
        if(o.c(DisguiserConfig.getRecordId())){
            Log.d("disguiserRequsetInfo", "resource response Upload: " + requestInfo.getString("url"));
            requestInfo.put("responseBody", "");
            MockServerClient.uploadRequest(requestInfo.toJSONString());
        }else{
                if(requestInfo.getString("requestType")==null||requestInfo.getString("requestType").equals("null")){
                }else{
                    MockServerClient.uploadRequest(requestInfo.toJSONString());
                }

        }
        // Clearing here keeps this body out of any later response handled by the same instance.
        // The delegate is notified only after the upload.
        body.setLength(0);
        bodyBytes.reset();

        delegate.onFinish(finishEvent);


    }
}
