/*
 * Turns a "cmd" update push into a deferred reset: onUpdate flags a restart when any command holds
 * the value "reset", and the next onBackground or onExit call wipes the files directory and kills
 * the app.
 */
package com.taobao.update.cmd;

import android.taobao.atlas.framework.Framework;
import android.taobao.atlas.runtime.ActivityTaskMgr;
import android.taobao.atlas.runtime.RuntimeVariables;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.datasource.UpdateListener;
import com.taobao.update.framework.UpdateLifeCycle;
import com.taobao.update.utils.UpdateUtils;

public class CmdAction extends UpdateLifeCycle implements UpdateListener{
    private boolean needRestart = false;
    public CmdAction(){
        // Registering in the constructor means "cmd" pushes reach onUpdate as soon as an instance
        // exists.
        UpdateDataSource.getInstance().registerListener("cmd",this);
    }

    @Override
    public void onUpdate(boolean force, JSONObject updateInfo, String content) {
        // Invalidated before parsing, so this still happens when parsing throws; a missing cmds
        // array or a non-object entry ends in the catch and is only printed.
        UpdateDataSource.getInstance().invalidUpdateInfo("cmd");
        try {
            JSONArray cmds = updateInfo.getJSONArray("cmds");
            for (Object cmd : cmds) {

                JSONObject jo = (JSONObject) cmd;
                // containsValue matches any field whose value is "reset", whatever its key; the
                // first match stops the scan.
                if(jo.containsValue("reset")){
                    this.needRestart = true;
                    return;
                }

            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean doUpdate(JSONObject object, boolean force, String content) {
        return false;
    }

    @Override
    public void patchProcessListener(PatchListener listener) {

    }

    @Override
    public void onBackground() {
        killAppIfNeedReset();
    }

    private void killAppIfNeedReset(){
        if(needRestart){
            needRestart = false;
            Framework.deleteDirectory(RuntimeVariables.androidApplication.getFilesDir());
            ActivityTaskMgr.getInstance().clearActivityStack();
            UpdateUtils.killChildProcesses(RuntimeVariables.androidApplication);
            // Killing this process comes last, since no code runs after it.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public void onExit() {
        killAppIfNeedReset();
    }
}
