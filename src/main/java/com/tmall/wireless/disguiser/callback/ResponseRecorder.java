/*
 * Wraps a delegate reached through delegate.b(), records one response into a JSON request record,
 * and can replace that response with mock data from MockServerClient. onResponseCode records
 * headers and size. When the request's api has mock configs whose key=value pairs all match the
 * request's decoded data parameters, it fetches a mock and may swap in its status and headers.
 * onDataReceiveSize only buffers bytes and forwards nothing. onFinish is therefore where the body
 * reaches the delegate, as one chunk: the mock body when one is returned, else the real bytes.
 * onFinish also records size and time, uploads the record, and sends the finish event.
 */
package com.tmall.wireless.disguiser.callback;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import anet.channel.n.o;

import anetwork.channel.aidl.DefaultFinishEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tmall.wireless.disguiser.main.DisguiserConfig;
import com.tmall.wireless.disguiser.main.MockServerClient;
import com.tmall.wireless.disguiser.fuzz.ParsedUrl;
import com.tmall.wireless.disguiser.fuzz.UrlHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class ResponseRecorder implements anetwork.channel.d.a_2 {

    String tag = "TMDisguiser" + "_" + this.getClass().getSimpleName();

    /**
     * Every forwarded callback goes to the listener returned by delegate.b(), not to delegate
     * itself.
     */
    private anetwork.channel.d.b_2.a_2 delegate;

    private StringBuilder body;
    private ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
    // 是否做在此回调中计算流量
    private boolean contentLengthMissing;
    private JSONObject requestInfo;
    private long startTime;
    private boolean recordBody;
    private JSONObject mockResponse;
    /**
     * Raw JSON returned by MockServerClient.syncMockData. mockResponse holds its parsed form and
     * stays null when no mock is fetched.
     */
    String mockResult="";
    /**
     * Defaults to 200 and changes only when a mock supplies a status. onFinish reports this value
     * only when a mock supplies a status.
     */
    private int statusCode=200;
    public ResponseRecorder(anetwork.channel.d.b_2.a_2 delegate, JSONObject requestInfo,boolean recordBody, long startTime) {
        body = new StringBuilder();
        contentLengthMissing = false;
        this.delegate = delegate;
        this.requestInfo = requestInfo;
        this.startTime = startTime;
        this.recordBody=recordBody;

    }

    @Override
    public void onResponseCode(int code, Map<String, List<String>> headers) {

        Log.d(tag, "onResponseCode is invoked");
        // With Content-Length, the size is its first value. Without it, onFinish computes a size
        // from the gzip-compressed body instead.
        if (headers.containsKey("Content-Length")) {
            contentLengthMissing = false;
            requestInfo.put("responseSize", headers.get("Content-Length").get(0) + "B");
        } else {
            contentLengthMissing = true;
        }

        DisguiserConfig.loadMockApis();
        Map<String,List<String>> mockApis = DisguiserConfig.getMockApis();
        if (mockApis != null && mockApis.containsKey(requestInfo.getString("api"))) {
            boolean isExisted=true;
            JSONObject requestParams = new JSONObject();
            try {
                String url = requestInfo.getString("url");
                String oldApi = requestInfo.getString("api");
                // Parameters come from the JSON in the data query parameter. For GET it is read
                // from the url. Otherwise the request body is appended to the url as a query
                // string so the same parser reads it. A failure before syncMockData lands in the
                // catch below, and no mock is fetched.
                if ("GET".equals(requestInfo.getString("method"))) {

                    requestParams= JSON.parseObject(Uri.decode(ParsedUrl.extractQueryParams(url).get("data").toString()));
                } else {

                    requestParams= JSON.parseObject(Uri.decode(ParsedUrl.extractQueryParams(requestInfo.getString("url") + "?" + requestInfo.getString("requestBody")).get("data")));
                }
                List<String> mockAPIConfigs = mockApis.get(requestInfo.getString("api"));
                // Each config is an &-separated list of key=value pairs. The first config whose
                // pairs all equal the parameters' string values wins, and the api becomes
                // api?config. For example, type=1&page=2 matches data {"type":"1","page":2},
                // because getString turns 2 into "2". An empty config sets the flag but the loop
                // goes on. If the list is empty, or ends in an empty config after failing ones,
                // the flag stays true and a mock is fetched with the api unchanged.
                for (String config : mockAPIConfigs) {
                    // 空配置视为匹配，继续检查下一条
                    if(TextUtils.isEmpty(config)){
                        isExisted=true;
                        continue;
                    }
                    String[] strings = config.split("&");
                    isExisted=true;
                    for(String s:strings){
                        // A pair with nothing after '=' has no element at index 1. The exception
                        // is caught below, and no mock is fetched.
                        String key=s.split("=")[0];
                        String value=s.split("=")[1];
                        // An empty or missing parameter object fails every pair, so only empty
                        // configs can match it.
                        if(requestParams!=null&& requestParams.size()>0&& value.equals(requestParams.getString(key))){
                            continue;
                        }else{
                            isExisted=false;
                            break;
                        }
                    }
                    if(isExisted){
                        requestInfo.put("api", oldApi+"?"+config);

                        break;
                    }
                }
                if (isExisted) {
                    mockResult = MockServerClient.syncMockData(requestInfo.toJSONString());
                    mockResponse = JSON.parseObject(mockResult);
                    // A non-empty status replaces both the code forwarded below and statusCode,
                    // which onFinish later uses for the finish event.
                    String charlesHeader = mockResponse.getString("responseHeader");
                    String status = mockResponse.getString("status");
                    if (!TextUtils.isEmpty(status)) {
                        statusCode = Integer.parseInt(status);
                        code = statusCode;
                    }

                    // A non-empty header string replaces the caller's map contents in place. Each
                    // value becomes a one-element list holding its string form.
                    if (!TextUtils.isEmpty(charlesHeader)) {
                        headers.clear();
                        Map<String, Object> map = JSON.parseObject(charlesHeader);
                        for (Map.Entry<String, Object> entry : map.entrySet()) {
                            headers.put(entry.getKey(), Arrays.asList(entry.getValue().toString()));
                        }

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Headers and code are recorded after any mock substitution, so the record and the
        // delegate see the same values.
        requestInfo.put("responseHeader", UrlHelper.headersToJson(headers));
        requestInfo.put("responseCode", code);
        delegate.b().onResponseCode(code, headers);
    }

    @Override
    public void onDataReceiveSize(int id, int totalRead, anet.channel.c.a_2 data) {

        Log.d(tag, "onDataReceiveSize is invoked" + " index: " + id + " total: " + totalRead + " buffer: " + data.a().length);
        if (data != null && data.b() > 0) {
            // Only the first b() bytes of a() are valid. They are collected as raw bytes and
            // decoded once in onFinish.
            bodyBytes.write(data.a(), 0, data.b());
        }

    }


    @Override
    public void onFinish(DefaultFinishEvent finishEvent) {

        Log.d(tag, "onFinish is invoked");
        // Decoded as UTF-8, unlike ResourceResponseListener, which uses the platform default.
        body.append(new String(bodyBytes.toByteArray(), Charset.forName("utf-8")));
        requestInfo.put("responseTime", (System.currentTimeMillis() - this.startTime) + "ms");
        // Without Content-Length, the recorded size is the gzip-compressed length of the decoded
        // text. This includes the gzip header and trailer, so even an empty body reports a
        // non-zero size.
        if (contentLengthMissing) {
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                GZIPOutputStream zipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
                zipOutputStream.write(new String(body).getBytes());
                zipOutputStream.close();
                byte[] compressedBytes = byteArrayOutputStream.toByteArray();
                byteArrayOutputStream.flush();
                byteArrayOutputStream.close();
                requestInfo.put("responseSize", compressedBytes.length + "B");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        if(recordBody==true){
            requestInfo.put("responseBody", new String(body));

        }

        // info is serialised here with the full body, and the non-mock upload below sends exactly
        // this text.
        requestInfo.put("responseBody", new String(body));
        String info = requestInfo.toJSONString();
        // While o.c accepts the record id, the request is uploaded with an empty body and the real
        // body is forwarded to the delegate.
        if(o.c(DisguiserConfig.getRecordId())){
            Log.d("disguiserRequsetInfo", "mtop response Upload: " + requestInfo.getString("url"));
            requestInfo.put("responseBody", "");
            MockServerClient.uploadRequest(requestInfo.toJSONString());
            delegate.b().onDataReceiveSize(0, bodyBytes.size(), anet.channel.c.a_2.a(bodyBytes.toByteArray()));


        }else{
            // When o.c accepts the mock's body, that body replaces the real one. Its byte length
            // becomes responseSize, it goes to the delegate as one chunk, and the record is not
            // uploaded.
            if(mockResponse!=null&& o.c(mockResponse.getString("mockBody")) ){
                String responseBody=mockResponse.getString("mockBody");
                requestInfo.put("responseSize", (responseBody.getBytes().length) + "B");
                delegate.b().onDataReceiveSize(0, responseBody.length(), anet.channel.c.a_2.a(responseBody.getBytes()));
            }else {
                MockServerClient.uploadRequest(info);
                // The real body reaches the delegate as a single chunk, because
                // onDataReceiveSize does not forward it.
                delegate.b().onDataReceiveSize(0, bodyBytes.size(), anet.channel.c.a_2.a(bodyBytes.toByteArray()));
            }
        }
        // A mock status sends a new finish event carrying statusCode. Otherwise the original event
        // is forwarded unchanged.
        if(mockResponse!=null&& !TextUtils.isEmpty(mockResponse.getString("status"))){
            delegate.b().onFinish(new DefaultFinishEvent(statusCode));
        }else{
            delegate.b().onFinish(finishEvent);
        }

    }
}
