/*
 * Read-only once parsed: parseFromMessage is the only way to get one, and there are no setters.
 */
package com.alibaba.ariver.tools.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * A message from the IDE: its kind, the app it is for, and its data.
 */
public class BaseResponse {
    private MessageType messageType;
    private String appId;
    private JSONObject data;

    /** The message read; its data is an empty object when it has none. */
    public static BaseResponse parseFromMessage(String msg) {
        BaseResponse response = new BaseResponse();
        // Text that is not JSON throws here rather than giving an empty response.
        JSONObject json = JSON.parseObject(msg);
        if (json != null) {
            // The type is read by MessageHelper from the same text, parsed again; an unknown name
            // leaves it null.
            response.messageType = MessageHelper.parseMessageTypeFrom(msg);
            response.appId = json.getString("appId");
            response.data = json.getJSONObject("data");
        }
        // Also covers a null parse, so getData never returns null.
        if (response.data == null) {
            response.data = new JSONObject();
        }
        return response;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public String getAppId() {
        return appId;
    }

    public JSONObject getData() {
        return data;
    }
}
