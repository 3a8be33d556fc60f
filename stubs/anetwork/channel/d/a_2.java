// Stand-in for the ANet network SDK's response Callback (anetwork.channel.interceptor.Callback).
package anetwork.channel.d;

import java.util.List;
import java.util.Map;

import anetwork.channel.aidl.DefaultFinishEvent;

public interface a_2 {
    void onResponseCode(int code, Map<String, List<String>> headers);

    void onDataReceiveSize(int index, int totalSize, anet.channel.c.a_2 data);

    void onFinish(DefaultFinishEvent finishEvent);
}
