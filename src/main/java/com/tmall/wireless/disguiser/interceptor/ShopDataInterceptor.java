/*
 * Changes or answers requests according to DisguiserConfig settings, in order. For paths
 * containing the target api, it adds the EagleEye-UserData header and, when a target mock id
 * passes o.c, answers from that mock and returns null. While the device id is "unknown", it takes
 * the id from the x-utdid header. Detail requests with "mockId" in the URL get data from the mock
 * service queried with the same parameters. Shop fetch requests with a negative sellerId get a
 * stored mock body. Both of these last branches feed the callback and still fall through to
 * chain.a.
 */
package com.tmall.wireless.disguiser.interceptor;

import android.content.Context;
import android.text.TextUtils;

import anet.channel.n.o;

import anetwork.channel.aidl.DefaultFinishEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tmall.wireless.disguiser.fuzz.ParsedUrl;
import com.tmall.wireless.disguiser.main.DisguiserConfig;
import com.tmall.wireless.disguiser.main.MdsBroadcastReceiver;
import com.tmall.wireless.disguiser.main.MockServerClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

public class ShopDataInterceptor extends DisguiserBaseInterceptor {

    MdsBroadcastReceiver receiver = MdsBroadcastReceiver.getInstance();
    private boolean pendingMock = false;
    public ShopDataInterceptor(Context context){
        super(context);
    }
    @Override
    public Future intercept(anetwork.channel.d.b_2.a_2 chain) {
        anet.channel.request.c request = chain.a();
        anetwork.channel.d.a_2 callback = chain.b();
        String url=request.c();
        String path=request.d().getPath();
        boolean isShopPage = path.contains("mtop.taobao.wireless.shop.fetch");
        boolean mockDetailPrice = path.contains("mtop.taobao.detail.getdetail")&&url.contains("mockId");
        // Device id counts as missing only while it equals the literal "unknown".
        boolean hasDeviceId = !DisguiserConfig.getDeviceId().equals("unknown");

        if(path.contains(DisguiserConfig.getTargetApi())&& o.c(DisguiserConfig.getEagleEyeUserData())){
            // Replacing the local request means every later step and the final chain.a call use
            // the rebuilt request carrying the header.
            request = request.a().a("EagleEye-UserData", DisguiserConfig.getEagleEyeUserData()).a();
        }

      if(path.contains(DisguiserConfig.getTargetApi())&&o.c(DisguiserConfig.getTargetMockId())){
          String mockData =MockServerClient.getMockBodyById(DisguiserConfig.getTargetMockId());
          byte[] bodyData=mockData.getBytes(Charset.forName("utf-8"));
          Map<String, List<String>> responseHeaders = new HashMap<>();
          // A null key holds the status line "200 OK" next to the 200 code.
          responseHeaders.put(null,Arrays.asList(new String[]{"200 OK"}));
          callback.onResponseCode(200, responseHeaders);
          callback.onDataReceiveSize(0, bodyData.length, anet.channel.c.a_2.a(bodyData));
          callback.onFinish(new DefaultFinishEvent(200));
          return null;
        }

        if(!hasDeviceId){
            if(request.h().containsKey("x-utdid")){
                // This runs until a device id is set, and the single-argument URLDecoder.decode
                // uses the platform default charset.
                DisguiserConfig.setDeviceId(URLDecoder.decode(request.h().get("x-utdid")));
            }
        }


        if(mockDetailPrice){
          // The segment after the first '?' of the request URL is copied as the query of the mock
          // service call.
          String paramMock = "https://mock-service.example/fastmock/api/openAPI/getMockResponse.do?"+request.c().split("[?]")[1];
          String mockData =MockServerClient.httpsGet(paramMock);
          // Only data and finish are sent, with no response code first, and an empty result leaves
          // the callback untouched.
          if(!TextUtils.isEmpty(mockData)){
              byte[] bodyData = mockData.getBytes(Charset.forName("utf-8"));
              callback.onDataReceiveSize(0, bodyData.length, anet.channel.c.a_2.a(bodyData));
              callback.onFinish(new DefaultFinishEvent(200));
          }

        }
        if(isShopPage){
          try {

              // The "data" query parameter is parsed as JSON. Only UnsupportedEncodingException is
              // caught, so a non-numeric sellerId makes Long.valueOf throw out of intercept.
              JSONObject jsonObject = JSON.parseObject(ParsedUrl.parse(url).parseQuery().getParam("data"));
              String sellerId = jsonObject.getString("sellerId");
              if(o.c(sellerId)){
                  Long longSellerId = Long.valueOf(sellerId);
                  // a negative seller id selects the mock body stored under its positive value
                  if(longSellerId<0){
                      // The sign is dropped to form the mock id, so sellerId "-123" looks up mock
                      // "123".
                      String mockData =MockServerClient.getMockBodyById(String.valueOf(0-longSellerId));
                      if(o.c(mockData)){
                          byte[] bodyData = mockData.getBytes(Charset.forName("utf-8"));
                          callback.onDataReceiveSize(0, bodyData.length, anet.channel.c.a_2.a(bodyData));
                          callback.onFinish(new DefaultFinishEvent(200));
                      }
                  }
              }
          } catch (UnsupportedEncodingException e) {
              e.printStackTrace();
          }
        }

        // Reached by every request not answered by the target mock branch, including those whose
        // callback already got mocked data above.
        return chain.a(request, callback);
    }
}
