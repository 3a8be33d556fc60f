// Stand-in for the Ariver open-auth access token, as stored: JSON with the token and when it expires.
package com.alibaba.ariver.jsapi.security;

import com.alibaba.fastjson.JSONObject;

public class TBAccessToken {
    public String accessToken;
    /** When the token stops working, in ms since the epoch (0: unknown). */
    public long expireTime;

    public TBAccessToken(String json) {
        try {
            JSONObject object = JSONObject.parseObject(json);
            accessToken = object.getString("accessToken");
            Long expire = object.getLong("expireTime");
            expireTime = expire == null ? 0 : expire;
        } catch (Throwable e) {
            accessToken = null;
        }
    }

    /** A token that can't be used: none was read, or it has expired. */
    public boolean isFailure() {
        return accessToken == null || accessToken.isEmpty() || (expireTime > 0 && expireTime < System.currentTimeMillis());
    }
}
