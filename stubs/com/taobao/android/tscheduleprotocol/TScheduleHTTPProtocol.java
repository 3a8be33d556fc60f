// Stand-in for the TSchedule SDK's HTTP protocol: the headers a scheduled prefetch request carries.
package com.taobao.android.tscheduleprotocol;

import android.content.Context;

import java.util.Map;

public interface TScheduleHTTPProtocol {
    Map<String, String> getHeaders(Context context, String bizCode, String requestId);
}
