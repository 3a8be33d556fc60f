/*
 * Reads and updates fuzz and mock settings kept in SharedPreferences. findMatchingConfig walks the
 * selected configuration IDs, each stored as a JSON string under its own key, and returns the
 * first whose "api" matches the request URL and whose "parameters" all appear in it. isApiFuzzed
 * checks the URL against the set of open paths. A second preferences file holds a step counter for
 * each ID through getFuzzStep and setFuzzStep, and removeFuzzConfig clears an ID from both files.
 */
package com.tmall.wireless.disguiser.fuzz;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashSet;
import java.util.Set;

public class FuzzConfigStore {
    /**
     * Parses with fastjson and returns the value under key as a string; the result is null for
     * null or empty input, a missing key, or text that throws JSONException.
     */
    public static String getJsonValue(String jsonString, String key) {
        String res = null;

        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject jsonObject;
            try {
                jsonObject = JSON.parseObject(jsonString);
                if (jsonObject != null) {
                    res = jsonObject.getString(key);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return res;
    }

    /**
     * 查找满足此 URL 的配置，为了避免复杂的 URL 归一化，只使用 API 部分对比
     */
    public static String findMatchingConfig(Context context, String url, String traceId) {
        SharedPreferences configStore = context.getSharedPreferences(
                "com.tmall.wireless_disguiser_preference", Context.MODE_PRIVATE);
        // Several configurations may match; the first one met while iterating the stored set is
        // returned, and that order is not defined.
        Set<String> fuzzConfigSelectedIds = configStore.getStringSet("key_mock_configurations_selected_id", null);

        if (fuzzConfigSelectedIds != null && fuzzConfigSelectedIds.size() > 0) {
            Log.d("TMDisguiser", "Selected IDs number is " + fuzzConfigSelectedIds.size());
            for (String tmpId : fuzzConfigSelectedIds) {
                String tmpJson = configStore.getString(tmpId, null);
                String params = getJsonValue(tmpJson, "parameters");
                String api = getJsonValue(tmpJson, "api");

                String url_noQuery_array[] = url.split("\\?");
                String url_noQuery = url_noQuery_array[0];
                String urlApi_array[] = url_noQuery.split("\\/");
                String urlApi = urlApi_array[urlApi_array.length - 2];
                // A configuration with no api value is skipped.
                if (urlApi.equalsIgnoreCase(api) || (api != null && api.contains(traceId))) {
                    if (TextUtils.isEmpty(params)) {
                        return tmpJson;
                    } else {
                        // 解码失败时视为参数匹配
                        boolean paramsCheck = true;

                        try {
                            // Both sides are decoded, and each '&'-separated parameter must appear
                            // as a substring of the URL: 'a=1&b=2' matches '...?b=2&a=1' but not
                            // '...?a=1'. Because this is substring matching, 'a=1' also matches
                            // 'aa=10'.
                            String[] paramsArray = URLDecoder.decode(params, "UTF-8").split("&");
                            String urlString = URLDecoder.decode(url, "UTF-8");
                            Log.d("TMDisguiser", "UrlString is " + urlString);

                            for (String param : paramsArray) {
                                if (!urlString.contains(param)) {
                                    paramsCheck = false;
                                    break;
                                }
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        if (paramsCheck) {
                            return tmpJson;
                        }
                    }
                }
            }
        }
        return null;
    }

    public static boolean isApiFuzzed(Context context, String url) {
        SharedPreferences configStore = context.getSharedPreferences(
                "com.tmall.wireless_disguiser_preference", Context.MODE_PRIVATE);
        Set<String> fuzzOpenSet = configStore.getStringSet("key_disguiser_fuzz_open", null);

        if (fuzzOpenSet != null && fuzzOpenSet.size() > 0) {
            Log.d("TMDisguiser", "Fuzzed APIs number is " + fuzzOpenSet.size());
            for (String api : fuzzOpenSet) {
                // An open entry of '/' matches every URL; any other entry matches when it occurs
                // anywhere in the URL.
                if (api.equals("/") || url.contains(api)) {
                    Log.d("TMDisguiser", "Current fuzzed API is " + api);
                    return true;
                }
            }
        }

        return false;
    }

    public static int getFuzzStep(Context context, String fuzzId) {
        SharedPreferences fuzzRecordStore = context.getSharedPreferences(
                "com.tmall.wireless_fuzz_step_record_preference", Context.MODE_PRIVATE);

        Log.d("TMDisguiser", "Fuzz record is get");
        // IDs with no record start at step 1.
        return fuzzRecordStore.getInt(fuzzId, 1);
    }

    public static void setFuzzStep(Context context, String fuzzId, int fuzzStep) {
        SharedPreferences fuzzRecordStore = context.getSharedPreferences(
                "com.tmall.wireless_fuzz_step_record_preference", Context.MODE_PRIVATE);
        // apply() writes to disk asynchronously, but a following getFuzzStep sees the new value at
        // once.
        fuzzRecordStore.edit().putInt(fuzzId, fuzzStep).apply();
        Log.d("TMDisguiser", "Fuzz record is set");
    }

    /**
     * 删除配置信息和执行记录
     */
    public static void removeFuzzConfig(Context context, String fuzzId, String url) {
        SharedPreferences configStore = context.getSharedPreferences(
                "com.tmall.wireless_disguiser_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = configStore.edit();
        // The stored set is copied before editing, because a set returned by getStringSet must not
        // be modified. The open-set key must already exist, or the HashSet constructor receives null.
        Set<String> fuzzConfigSelectedIds = new HashSet<>(configStore.getStringSet("key_mock_configurations_selected_id", new HashSet<String>()));
        fuzzConfigSelectedIds.remove(fuzzId);
        editor.putStringSet("key_mock_configurations_selected_id", fuzzConfigSelectedIds);

        Set<String> fuzzOpenSet = new HashSet<>(configStore.getStringSet("key_disguiser_fuzz_open", null));
        // Only an entry equal to the normalized path is removed, e.g. 'api/x' removes '/api/x/'.
        fuzzOpenSet.remove(UrlHelper.normalizeUrlPath(url));
        editor.putStringSet("key_disguiser_fuzz_open", fuzzOpenSet);
        // Both set changes are committed together in one apply.
        editor.apply();

        SharedPreferences fuzzRecordStore = context.getSharedPreferences(
                "com.tmall.wireless_fuzz_step_record_preference", Context.MODE_PRIVATE);
        fuzzRecordStore.edit().remove(fuzzId).apply();

        Log.d("TMDisguiser", "Fuzz ID " + fuzzId + " is removed");
    }
}
