/*
 * Gives TSchedule HTTP prefetches a single User-Agent header built from a fixed prefix, the device
 * model twice, the Android release, a channel id taken from the biz code, and the request id.
 */
package com.alibaba.triver.kit.alibaba.prefetch;

import android.content.Context;
import android.os.Build;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.taobao.android.tscheduleprotocol.TScheduleHTTPProtocol;

import java.util.HashMap;
import java.util.Map;

public class HeaderGetter implements TScheduleHTTPProtocol{
    @Override
    public Map<String, String> getHeaders(Context context, String bizCode, String requestId) {
        try{
            Map<String, String> presetHeaders = null;
            StringBuilder result = new StringBuilder();

            // The channel id keeps its underscore: bizCode "x_ab" gives "_ab", so the header ends
            // "_abID/" plus the request id. A bizCode without an underscore makes substring(-1)
            // throw, which is logged and gives null.
            String channelId = bizCode.substring(bizCode.lastIndexOf("_"));
            result.append("Rajax/").append("1 ");

            String model = Build.MODEL;
            result.append(model).append("/").append(model).append(" ");

            result.append("Android/").append(Build.VERSION.RELEASE).append(" ");
            result.append(channelId).append("ID/").append(requestId);

            RVLogger.d("HeaderGetter", "final result : " + result.toString());
            presetHeaders = new HashMap<>();
            presetHeaders.put("User-Agent", result.toString());
            return presetHeaders;
        }catch (Exception e){
            RVLogger.e("HeaderGetter", "getHeaders exception:", e);
        }
        return null;
    }
}
