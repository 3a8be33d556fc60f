// Stand-in for the TSchedule SDK's callback of a prefetched HTTP request.
package com.taobao.android.tschedule;

public abstract class TScheduleHttpCallback {
    public abstract void onSuccess(Object data);

    public abstract void onError();
}
