// Stand-in for the Windmill runtime's HTTP service: the listener of one download's progress and answer.
package com.taobao.windmill.service;

import java.util.List;
import java.util.Map;

public interface IWMLHttpService {
    interface OnHttpListener {
        void onHttpStart();

        void onHeadersReceived(int statusCode, Map<String, List<String>> headers);

        void onHttpResponseProgress(int loaded);

        void onHttpFinish(String response, byte[] bytes);
    }
}
