/*
 * Copies test-platform settings from a received intent's extras into DisguiserConfig, one extra
 * per setting. Only extras present on the intent are applied. A broadcast carrying just taskId
 * leaves the case, record and other ids unchanged. Device id and the capture-enabled switch are
 * never set here.
 */
package com.tmall.wireless.disguiser.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收测试平台下发的用例/任务配置
 */
public class MdsBroadcastReceiver extends BroadcastReceiver {

    /**
     * One shared receiver instance, handed out by getInstance.
     */
    private static final MdsBroadcastReceiver instance = new MdsBroadcastReceiver();

    public static MdsBroadcastReceiver getInstance() {
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("caseId")) {
            // getStringExtra yields null when the extra is present but not a String, and that null
            // is stored as is.
            DisguiserConfig.setCaseId(intent.getStringExtra("caseId"));
        }
        if (intent.hasExtra("taskId")) {
            DisguiserConfig.setTaskId(intent.getStringExtra("taskId"));
        }
        if (intent.hasExtra("recordId")) {
            DisguiserConfig.setRecordId(intent.getStringExtra("recordId"));
        }
        if (intent.hasExtra("requestId")) {
            DisguiserConfig.setRequestId(intent.getStringExtra("requestId"));
        }
        if (intent.hasExtra("targetApi")) {
            DisguiserConfig.setTargetApi(intent.getStringExtra("targetApi"));
        }
        if (intent.hasExtra("targetMockId")) {
            DisguiserConfig.setTargetMockId(intent.getStringExtra("targetMockId"));
        }
        if (intent.hasExtra("eagleEyeUserData")) {
            DisguiserConfig.setEagleEyeUserData(intent.getStringExtra("eagleEyeUserData"));
        }
        if (intent.hasExtra("captureResource")) {
            DisguiserConfig.setCaptureResourceFlag(intent.getStringExtra("captureResource"));
        }
        if (intent.hasExtra("mockServerHost")) {
            // A new host takes effect on the next MockServerClient call, since every endpoint
            // reads it afresh.
            DisguiserConfig.setMockServerHost(intent.getStringExtra("mockServerHost"));
        }
    }
}
