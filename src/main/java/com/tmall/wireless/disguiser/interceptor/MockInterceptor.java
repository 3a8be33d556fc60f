/*
 * Answers matching requests with a mocked response in place of passing them on. Only mtop requests
 * and the path /pagedata/shop/index are checked, against a config string that FuzzConfigStore
 * matches by URL and path. With a config, the status and headers come from it. The body comes from
 * fuzz data for the current step when the path is fuzzed, otherwise from a real-time body fetched
 * by id, otherwise from the stored mockBody. The callback then receives the code, data and finish,
 * and null is returned. All other requests go to chain.a unchanged.
 */
package com.tmall.wireless.disguiser.interceptor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import anetwork.channel.aidl.DefaultFinishEvent;

import com.alibaba.fastjson.JSON;
import com.tmall.wireless.disguiser.fuzz.FuzzConfigStore;
import com.tmall.wireless.disguiser.fuzz.FuzzDataRecorder;
import com.tmall.wireless.disguiser.main.MockServerClient;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

public class MockInterceptor extends com.tmall.wireless.disguiser.interceptor.DisguiserBaseInterceptor {

    public MockInterceptor(Context context){
        super(context);
    }
    @Override
    public Future intercept(anetwork.channel.d.b_2.a_2 chain) {
      anet.channel.request.c request = chain.a();
      anetwork.channel.d.a_2 callback = chain.b();
      String url=request.c();
      String path=request.d().getPath();

      if(isMtopRequest(request)||path.equals("/pagedata/shop/index")){
          //mtop api  included
          boolean isApiMocked ;
          boolean isApiFuzzed;
          String id="";
          String api ="";

          String jsonStr = FuzzConfigStore.findMatchingConfig(context,url,path);
          // A non-empty config string is what marks the request as mocked. The fuzz flag is looked
          // up by path alone and matters only for mocked requests.
          isApiMocked = !TextUtils.isEmpty(jsonStr);
          isApiFuzzed = FuzzConfigStore.isApiFuzzed(context, path);

          if(isApiMocked){
              Log.d(TAG, "The request should be mocked: "+path);
              // Defaults of status 200 and an empty header map apply when the config omits them.
              int responseStaus = 200;
              Map<String, List<String>> responseHeaders = new HashMap<>();
              String mockData = FuzzConfigStore.getJsonValue(jsonStr, "mockBody");;
              String responseStatus = FuzzConfigStore.getJsonValue(jsonStr,"responseStatus");
              String responseHeader = FuzzConfigStore.getJsonValue(jsonStr,"responseHeader");
              id = FuzzConfigStore.getJsonValue(jsonStr,"id");;
              api = FuzzConfigStore.getJsonValue(jsonStr,"api");
              if(!TextUtils.isEmpty(responseStatus)){
                  // Non-numeric status text makes parseInt throw, and the exception is not caught
                  // here.
                  responseStaus = Integer.parseInt(responseStatus);
                  Log.d(TAG, "Mock status code has been set: "+path);
              }
              if(!TextUtils.isEmpty(responseHeader)){
                  responseHeaders.clear();
                  for(Map.Entry<String,Object> entry:JSON.parseObject(responseHeader).entrySet()){
                      // Each header value becomes a one-element list of its toString, so {"a":1}
                      // yields a -> ["1"].
                      responseHeaders.put(entry.getKey(),Arrays.asList(new String[]{entry.getValue().toString()}));
                  }
                  Log.d(TAG, "Mock headers have been set: "+path);
              }

              // The mocked response is sent to the callback and the request does not continue down
              // the chain.
              callback.onResponseCode(responseStaus, responseHeaders);
              byte[] bodyData;
              if (isApiFuzzed) {
                  Log.d(TAG, "The request should be fuzzed: "+path);
                  // The step is kept per id: a fetch at step 3 that succeeds stores 4, so the next
                  // request for that id asks for the next fuzz data.
                  int fuzzStep = FuzzConfigStore.getFuzzStep(context,id);
                  String fuzzData = MockServerClient.fetchFuzzData(id,fuzzStep);
                  Log.d(TAG, "fuzzData is: "+path+": "+fuzzData);
                  // Empty fuzz data, or data containing the text "-20", ends fuzzing. The stored
                  // mockBody is served and the fuzz config for this id and api is removed, so
                  // later requests take the non-fuzz branch.
                  if(!TextUtils.isEmpty(fuzzData)&&!fuzzData.contains("-20")){
                      FuzzDataRecorder.recordFuzzData(fuzzData);
                      bodyData = fuzzData.getBytes(Charset.forName("utf-8"));
                      FuzzConfigStore.setFuzzStep(context,id,fuzzStep+1);
                  } else {
                      bodyData=mockData.getBytes(Charset.forName("utf-8"));
                      FuzzConfigStore.removeFuzzConfig(context, id, api);
                  }
              } else {
                  Log.d(TAG, "getRealtimeMockdata: "+id);
                  // Fetched on every non-fuzzed mocked request, and preferred over the stored
                  // mockBody whenever it is non-empty.
                  String realtimeMockdata = MockServerClient.getMockBodyById(id);
                  Log.d(TAG, "realtimeMockdata: "+realtimeMockdata);
                  if(TextUtils.isEmpty(realtimeMockdata)){
                      bodyData=mockData.getBytes(Charset.forName("utf-8"));
                  }else {
                      bodyData=realtimeMockdata.getBytes(Charset.forName("utf-8"));
                  }
              }
              Log.d(TAG, "Mock data has been set: "+path);
              Log.d(TAG, "Mock data is: "+ new String(bodyData));
              // The whole body is delivered in one call starting at offset 0, then finish reports
              // the same status that was sent above.
              callback.onDataReceiveSize(0, bodyData.length, anet.channel.c.a_2.a(bodyData));
              callback.onFinish(new DefaultFinishEvent(responseStaus));
              return null;
          }
      }
        return chain.a(request, callback);
    }

}
