// Stand-in for the Triver container's app-process activities (TriverSubActivity1..5, one for each app
// process :wml1..:wml5; one process here, so they start in this one). The main process made the app's
// node and record (RVMain) and chose the activity (AppManager); the activity takes them by the start
// token, shows the app as TriverMainActivity does (no render), and tells the main process over IPC
// ("AriverMsg_App") when the app started (1), went to the background (101) or came back (102), and
// ended (2).
package com.alibaba.triver.container;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.point.page.PageRealShowHidePoint;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.ipc.IpcClientKernelUtils;
import com.alibaba.triver.TriverActivity;
import com.alibaba.triver.extensions.AppLifecycleExtension;

public class TriverSubActivity extends TriverActivity {
    public static final String BIZ_TYPE = "AriverMsg_App";

    private long startToken;
    private AppNode app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startToken = getIntent().getLongExtra("startToken", 0);
        RVAppRecord record = RVMain.getAppRecord(startToken);
        if (record == null || !(record.getApp() instanceof AppNode)) {
            finish();
            return;
        }
        record.setActivity(this);
        app = (AppNode) record.getApp();
        app.setActivity(this);
        AppLifecycleExtension.onAppStart(app);
        setContentView(new FrameLayout(this));
        sendToMain(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (app != null) {
            PageRealShowHidePoint.DoPoint.doPageRealShow(app.getActivePage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (app != null) {
            PageRealShowHidePoint.DoPoint.doPageRealHide(app.getActivePage());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sendToMain(102);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!isFinishing()) {
            sendToMain(101);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (app != null) {
            RVMain.removeAppRecord(startToken);
            sendToMain(2);
        }
    }

    public AppNode getApp() {
        return app;
    }

    private void sendToMain(int what) {
        if (app == null) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("appId", app.getAppId());
        data.putLong("startToken", startToken);
        data.putBundle("startParams", app.getStartParams());
        IpcClientKernelUtils.sendMsgToServer(BIZ_TYPE, what, data);
    }

    public static class TriverSubActivityX extends TriverSubActivity {
    }

    public static class TriverSubActivity1 extends TriverSubActivity {
    }

    public static class TriverSubActivity2 extends TriverSubActivity {
    }

    public static class TriverSubActivity3 extends TriverSubActivity {
    }

    public static class TriverSubActivity4 extends TriverSubActivity {
    }

    public static class TriverSubActivity5 extends TriverSubActivity {
    }
}
