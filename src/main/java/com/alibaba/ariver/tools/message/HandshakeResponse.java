/*
 * Built on BaseResponse, so a message without data still reads, giving null fields.
 */
package com.alibaba.ariver.tools.message;

/**
 * The IDE's answer to the handshake: the app it took, and the id it gave this device.
 */
public class HandshakeResponse {
    private String appId;
    private String deviceId;

    public static HandshakeResponse parseFrom(String msg) {
        BaseResponse base = BaseResponse.parseFromMessage(msg);
        HandshakeResponse response = new HandshakeResponse();
        // The top-level appId wins and the one inside data is the fallback, so
        // {"data":{"appId":"a"}} gives a.
        response.appId = base.getAppId() != null ? base.getAppId() : base.getData().getString("appId");
        // Read only from data, and null when absent.
        response.deviceId = base.getData().getString("deviceId");
        return response;
    }

    public String getAppId() {
        return appId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
