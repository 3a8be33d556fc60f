/*
 * Parses the text on its own, so any string may be passed; every runtime failure, from bad JSON to
 * an unknown name in valueOf, ends as null.
 */
package com.alibaba.ariver.tools.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Reads the kind of a message from the IDE.
 */
public class MessageHelper {
    /** The message's type, or null when it is not JSON or names no known type. */
    public static MessageType parseMessageTypeFrom(String msg) {
        try {
            JSONObject json = JSON.parseObject(msg);
            String type = json == null ? null : json.getString("messageType");
            // valueOf is case-sensitive, so "heartbeat" gives null.
            return type == null ? null : MessageType.valueOf(type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
