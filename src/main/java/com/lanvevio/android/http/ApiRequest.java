/*
 * Wraps a Volley string request built from RequestParams2 and a ResponseListener, which serves as
 * both the success and the error listener. Each request sends a fixed set of device and user
 * headers and takes its form body from the params map. After a success is delivered, the raw text
 * may be stored twice: under the MD5 cache key when the listener is in cache mode and errorNum is
 * 0, and under the request path when it is in JSON cache mode. After an error, JSON cache mode
 * replays the text stored under the path through the listener's onResponse.
 */
package com.lanvevio.android.http;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.cache.JsonCacheConfig;
import com.lanvevio.android.cache.LocalJsonCacheManager;
import com.lanvevio.android.common.GlobalSetting;
import com.lanvevio.android.http.cache.CacheModeListener;
import com.lanvevio.android.util.PreferenceUtils;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络访问类
 */

public class ApiRequest extends StringRequest {

    private RequestParams2 params;
    /**
     * The same object is passed to super as both listeners; it is kept here so the cache steps can
     * read its cache-mode flags.
     */
    private ResponseListener a;

    public ApiRequest(int method, RequestParams2 params, ResponseListener responseListener) {
        // The URL is read from params at this point, so it must be set before construction;
        // RequestDispatcher does this with setUrl.
        super(method, params.getUrl(), responseListener, responseListener);

        // Volley's DefaultRetryPolicy: 10000 ms initial timeout, one retry and a backoff
        // multiplier of 1.
        setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000, 1, 1));
        this.params = params;
        this.a = responseListener;
    }

    public ApiRequest(int method, RequestParams2 params, int socketTimeout, ResponseListener responseListener) {
        super(method, params.getUrl(), responseListener, responseListener);

        setRetryPolicy(new com.android.volley.DefaultRetryPolicy(socketTimeout, 1, 1));
        this.params = params;
        this.a = responseListener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", GlobalSetting.getInstance().getUserAgent());
        headers.put("app-version", "v" + GlobalSetting.getInstance().getAppVersion());
        headers.put("utdid", UTDevice.getUtdid(AppDelegate.app));
        headers.put("credential", PreferenceUtils.getUserCredentials());
        // Width and height joined by an asterisk, e.g. "1080*1920".
        headers.put("mobile-dpi", GlobalSetting.getInstance().getScreenWidth() + "*" + GlobalSetting.getInstance().getScreenHeight());
        headers.put("mobile-os", GlobalSetting.getInstance().getDevice());
        headers.put("mobile-version", "android");
        headers.put("mobile-id", GlobalSetting.getInstance().getInstallId());
        headers.put("mobile-downappstore", GlobalSetting.getInstance().getMarketChannel());
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley sends these pairs as the form body for POST. For GET the same pairs are already
        // in the URL built by buildGetUrl.
        return params.getParams();
    }

    @Override
    protected void deliverResponse(String response) {
        // The listener gets the text first and caching runs after, so the listener sees the fresh
        // reply even if a cache write fails.
        super.deliverResponse(response);
        cacheResponse(response);
        cacheJsonResponse(response);
    }

    @Override
    public void deliverError(VolleyError volleyError) {
        super.deliverError(volleyError);

        fallbackToJsonCache();
    }

    private boolean cacheResponse(String response) {
        if (a != null && params != null && response != null) {
            if (a instanceof CacheModeListener && ((CacheModeListener) a).isCacheMode()) {
                try {
                    JSONObject json = new JSONObject(response);
                    // optInt gives 0 when errorNum is absent, so a reply without that field is
                    // cached as a success.
                    int error = json.optInt("errorNum");
                    if (error == 0) {
                        return LocalJsonCacheManager.writeJson(response, params.getCacheKey());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }


    private boolean cacheJsonResponse(String response) {
        if (a != null && params != null && response != null) {
            if (a instanceof JsonCacheConfig && ((JsonCacheConfig) a).isJsonCacheMode()) {
                // Unlike cacheResponse, this writes whatever the errorNum. It is keyed by the
                // plain path, which is the key fallbackToJsonCache reads.
                return LocalJsonCacheManager.writeJson(response, params.getPath());
            }
        }

        return false;
    }

    private boolean fallbackToJsonCache() {
        if (a != null && params != null) {
            if (a instanceof JsonCacheConfig) {
                if (((JsonCacheConfig) a).isJsonCacheMode()) {
                    String cacheJson = LocalJsonCacheManager.readJson(params.getPath());
                    // The cached text goes through the same onResponse handling as a live reply,
                    // after the error callback has already run.
                    a.onResponse(cacheJson);
                }
            }
        }

        return false;
    }
}
