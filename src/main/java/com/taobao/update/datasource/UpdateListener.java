/*
 * Declares how a handler for one update type receives update info, performs the update and reports
 * per-stage progress through a PatchListener.
 */
package com.taobao.update.datasource;

import com.alibaba.fastjson.JSONObject;

/**
 * 某类更新（按类型注册到 UpdateDataSource）的处理方
 */
public interface UpdateListener {
    void onUpdate(boolean force, JSONObject updateInfo, String content);

    boolean doUpdate(JSONObject object, boolean force, String content);

    void patchProcessListener(PatchListener listener);

    /** 补丁处理进度 */
    interface PatchListener {
        void onProcess(String stage, boolean success);
    }
}
