/*
 * Builds and starts the network calls that fetch item lists for floors and report items the user
 * is not interested in. cnxh, cnxhInCMS and getLabels send Mtop requests through the shared
 * request object and report to the caller's IRemoteBaseListener. cnxhBottom and addUninterested
 * queue Volley StringRequests on Httper's multiRequestQueue and report through Kotlin function
 * callbacks. getProductsForU adds a one-minute, single-floor throttle on top of cnxhInCMS, using a
 * copy of the raw data string saved in preferences.
 */
package com.lanvevio.android.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.core.AppSdkInitializer;
import com.lanvevio.android.entity.CNXH;
import com.lanvevio.android.http.Httper;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.ToastUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.ut.device.UTDevice;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideRequest {

    /**
     * Latest bottom request, kept so the next cnxhBottom call can cancel it; it is static, so one
     * slot is shared by every caller.
     */
    private static StringRequest cnxhBottomRequest = null;
    /**
     * Wall-clock milliseconds when getProductsForU last started a network fetch; starting at 0
     * makes the first call's elapsed time far above a minute, so it never hits the cache.
     */
    private static long lastedRequestTime = 0L;
    /**
     * Floor id of that last fetch; only a call for this same floor within 60 s is answered from
     * the preference cache.
     */
    private static String lastedFloorIds = "";

    /**
     * 猜你喜欢接口
     */
    public static MtopBusiness cnxh(String appId, int page, int pageSize, String floorId, IRemoteBaseListener listener) {
        // The request runs on the shared Mtop instance; the returned MtopBusiness is already
        // started, and results go only to the listener registered below.
        Mtop mtop = AppSdkInitializer.getInstance().getMtopInstance();
        String pageId = PreferenceUtils.getUserId();
        MtopTmallKangarooCoreServiceRouteAldLampServiceRequest arg = new MtopTmallKangarooCoreServiceRouteAldLampServiceRequest();
        arg.appId = appId;
        arg.page = page + "";
        arg.pageSize = pageSize + "";
        // extParam is a JSON object built by concatenation: the stored user id as mId, floorId as
        // resId, a fixed list of item fields, default descending sort, and the device utdid.
        arg.extParam = "{\"mId\":\"" + pageId + "\",\"resId\":\"" + floorId
                + "\",\"fields\": \"glsCode,tags,itemId,itemTitle,itemPic,itemUrl,reservePrice,promotionPrice,brandName,discountRate\",\"sort\":\"default\",\"sortType\":\"desc\",\"utdid\":\"" + UTDevice.getUtdid(AppDelegate.app) + "\"}";
        arg.backupParams = "biz";
        // biz joins floor, page and sort, e.g. floorId "123" and page 2 give "123_2_default_desc";
        // backupParams above names this field.
        arg.biz = floorId + "_" + page + "_default_desc";
        MtopBusiness mtopBusiness = MtopBusiness.build(mtop, arg);
        mtopBusiness.registerListener(listener).startRequest();
        return mtopBusiness;
    }


    /**
     * 专为猜你喜欢请求服务的接口，加了 inflate 字段
     */
    public static MtopBusiness cnxhInCMS(String appId, int page, int pageSize, String floorId, IRemoteBaseListener listener) {
        Mtop mtop = AppSdkInitializer.getInstance().getMtopInstance();
        String pageId = PreferenceUtils.getUserId();
        MtopTmallKangarooCoreServiceRouteAldLampServiceRequest arg = new MtopTmallKangarooCoreServiceRouteAldLampServiceRequest();
        arg.appId = appId;
        arg.page = page + "";
        arg.pageSize = pageSize + "";
        // Differs from cnxh only in extParam: it also asks for vipPrice and newPrice, adds
        // "inflate":"1" and sends no utdid.
        arg.extParam = "{\"mId\":\"" + pageId + "\",\"resId\":\"" + floorId + "\",\"fields\": \"glsCode,tags,itemId,itemTitle,itemPic,itemUrl,reservePrice,promotionPrice,brandName,discountRate,vipPrice,newPrice\",\"sort\":\"default\",\"sortType\":\"desc\",\"inflate\":\"1\"}";
        arg.backupParams = "biz";
        arg.biz = floorId + "_" + page + "_default_desc";
        MtopBusiness mtopBusiness = MtopBusiness.build(mtop, arg);
        mtopBusiness.registerListener(listener).startRequest();
        return mtopBusiness;
    }

    /*
     * 猜你喜欢 底部接口 请求
     */
    public static StringRequest cnxhBottom(String pageSuffix, String floorId, final Function2<List<CNXH>, Integer, Unit> callback) {
        // Any earlier bottom request is passed to cancel() and dropped before the new one is built. Its
        // callbacks may therefore never fire, and only the latest call's result reaches the
        // caller.
        if (cnxhBottomRequest != null) {
            cnxhBottomRequest.cancel();
            cnxhBottomRequest = null;
        }
        // The URL repeats the floor_page_default_desc pattern of biz with pageSuffix in the page
        // slot; the request is stored before it is queued so a later call can cancel it.
        cnxhBottomRequest = new StringRequest(
                "http://ald-lamp.alicdn.com/bottom/9755427/biz=" + floorId + "_" + pageSuffix + "_default_desc" + "/data.jsonp",
                response -> {
                    // strip the JSONP wrapper
                    String jsonStr = response.substring(response.indexOf("{"), response.lastIndexOf(")"));
                    try {
                        JSONObject obj = new JSONObject(jsonStr);
                        int totalPage = obj.optInt("totalPage", 0);

                        // Each element of the data array is handed to this function, which turns
                        // the JSONObject back into text and lets fastjson map it onto CNXH.
                        List list = ToastUtil.parseList(obj, "data", new Function1() {
                            @Override
                            public Object invoke(Object o) {
                                return toCnxh((JSONObject) o);
                            }

                            public CNXH toCnxh(JSONObject jsonObject) {
                                return JSON.parseObject(jsonObject.toString(), CNXH.class);
                            }
                        });
                        if (callback != null) {
                            Logger.getInstance().error("cnxh bottom data===> ", "silo: " + callback.getClass().getSimpleName() + ", pageIndex: " + obj.optString("currentPage") + ", listSize:" + list.size() + ", totalPage:" + totalPage);
                            callback.invoke(list, totalPage);
                        }
                    } catch (JSONException e) {
                        if (callback != null) {
                            // Unparseable JSON and network errors both give an empty list with
                            // total 0, so the caller sees the same result as an empty page.
                            callback.invoke(new ArrayList<CNXH>(), 0);
                        }
                    }

                }, (VolleyError error) -> {
                    if (callback != null) {
                        callback.invoke(new ArrayList<CNXH>(), 0);
                    }
                }
        );
        Httper.getInstance().multiRequestQueue.add(cnxhBottomRequest);
        return cnxhBottomRequest;
    }

    public static MtopBusiness getLabels(String glsCodes, String channel, IRemoteBaseListener listener) {
        Mtop mtop = AppSdkInitializer.getInstance().getMtopInstance();
        MtopTmallKangarooCoreServiceRouteAldLampServiceRequest arg = new MtopTmallKangarooCoreServiceRouteAldLampServiceRequest();
        arg.appId = "11590048";
        // extParam is built as a fastjson object and serialized, so glsCodes and channel are
        // written as JSON strings rather than pasted into text.
        com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
        param.put("glsCodes", glsCodes);
        param.put("channel", channel);
        arg.extParam = param.toJSONString();
        MtopBusiness mtopBusiness = MtopBusiness.build(mtop, arg);
        mtopBusiness.registerListener(listener).startRequest();
        return mtopBusiness;
    }

    public static MtopBusiness getProductsForU(final String floorId, final WeakReference<Function1<List<CNXH>, Unit>> callback) {
        // The weak reference is read once here; the listener below captures this strong local, so
        // the same function is invoked later from the asynchronous callbacks, and a null here
        // means nothing is ever called.
        final Function1<List<CNXH>, Unit> onResult = callback.get();
        // A call for the same floor less than 60,000 ms after the last fetch started skips the
        // network and parses the string saved under k_home_page_cnxh_str_ plus the floor id: floor
        // "A" at 0 s fetches, "A" at 30 s reads the cache, "B" at 30 s fetches and restarts the
        // window.
        if (System.currentTimeMillis() - lastedRequestTime < 1000 * 60 && lastedFloorIds.equals(floorId)) {
            String data = PreferenceUtils.getString("k_home_page_cnxh_str_" + floorId, "");
            List<CNXH> list = JSON.parseArray(data, CNXH.class);
            if (onResult != null)
                onResult.invoke(list);
            return null;
        } else if (!TextUtils.isEmpty(floorId)) {
            lastedFloorIds = floorId;
            lastedRequestTime = System.currentTimeMillis();
            // Asks for page 1 with 10 items under a fixed appId, which is also the key read from
            // resultValue below; only this branch returns the MtopBusiness, the others return
            // null.
            return cnxhInCMS("10579244", 1, 10, floorId, new IRemoteBaseListener() {
                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
                    String data = "";
                    try {
                        // Expected shape: resultValue, then the appId key, then a data string; any
                        // missing level throws JSONException, which leaves data empty.
                        JSONObject resultValue = dataJsonObject.getJSONObject("resultValue");
                        JSONObject res = resultValue.getJSONObject("10579244");
                        data = res.getString("data");
                    } catch (JSONException e) {
                    }
                    // Empty data reports null and leaves the saved string untouched; only a
                    // non-empty result overwrites the cache for this floor.
                    if (TextUtils.isEmpty(data)) {
                        if (onResult != null)
                            onResult.invoke(null);
                    } else {
                        if (onResult != null)
                            onResult.invoke(JSON.parseArray(data, CNXH.class));
                        PreferenceUtils.putString("k_home_page_cnxh_str_" + floorId, data);
                    }
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    // Business errors and system errors both report null, the same as empty data.
                    if (onResult != null)
                        onResult.invoke(null);
                }

                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    if (onResult != null)
                        onResult.invoke(null);
                }
            });
        } else {
            if (onResult != null)
                onResult.invoke(null);
        }
        return null;
    }

    /**
     * 设置不感兴趣接口
     */
    public static StringRequest addUninterested(final String floorId, final String glsCode, final WeakReference<Function1<Boolean, Unit>> callback) {
        String url = "https://api.shop.example/personalisePut/addUninterested";
        // 1 = POST
        StringRequest request = new StringRequest(1, url,
                response -> {
                    // Any successful response, whatever its body, reports true; only a Volley
                    // error reports false, and a cleared weak reference drops the result.
                    if (callback != null && callback.get() != null) {
                        callback.get().invoke(true);
                    }
                }, (VolleyError error) -> {
                    if (callback != null && callback.get() != null) {
                        callback.get().invoke(false);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("floorId", floorId);
                params.put("glsCode", glsCode);
                params.put("credential", PreferenceUtils.getUserCredentials());
                params.put("utdid", UTDevice.getUtdid(AppDelegate.app));
                return params;
            }

            @Override
            public String getBodyContentType() {
                // The content type matches the body that getBody() produces: JSON in the charset
                // returned by getParamsEncoding().
                return "application/json;charset=" + getParamsEncoding();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                String jsonString = JSON.toJSONString(getParams());
                try {
                    // The same charset getParamsEncoding() is used here as in the declared content type, keeping
                    // the header and body bytes consistent. If encoding fails, null is returned
                    // and the request goes out without a body.
                    return jsonString == null ? null : jsonString.getBytes(getParamsEncoding());
                } catch (UnsupportedEncodingException uee) {
                    uee.printStackTrace();
                    return null;
                }
            }
        };
        Httper.getInstance().multiRequestQueue.add(request);
        return request;
    }

}
