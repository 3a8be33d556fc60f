// Stand-in for the TSchedule SDK's multi-process protocol: which process will open a url (so that the
// scheduler prefetches its data in that process).
package com.taobao.android.tscheduleprotocol;

import android.content.Context;

public interface MultiProcessScheduleProtocol {
    String getTargetProcessNameByUrl(Context context, String url);
}
