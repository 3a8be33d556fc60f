// Stand-in for the Ariver engine's embed view callback: the render's answer to an event the view sent.
package com.alibaba.ariver.engine.api.embedview;

import com.alibaba.fastjson.JSONObject;

public interface IEmbedCallback {
    void onResponse(JSONObject result);
}
