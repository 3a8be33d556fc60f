/*
 * Builds a launch-diagnosis screen for an app container: it reads the current app's log file,
 * matches its flow and error entries against event templates, groups the matches into launch
 * stages and shows them in an expandable list with a suggested cause. The error tips and the
 * templates each come from an optional remote config array followed by built-in entries, and both
 * must be loaded before the log is read. The log is parsed and matched on a background thread.
 * Grouping, tip search and the list refresh then run on the main thread in onPostExecute.
 */
package com.alibaba.triver.tools;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.ariver.commonability.file.MD5Util;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.utils.ErrorLogInfo;
import com.alibaba.triver.utils.FlowLogInfo;
import com.alibaba.triver.utils.LogInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 */
public class AppStartProcedureFragment extends Fragment {

    private static final String TAG = "AppStartProcedureFragment";

    /**
     * Every matched item in log order; filled on the main thread only after the background scan
     * finishes.
     */
    private List<ManifestItem> result = new ArrayList<>();
    /**
     * Event templates: config entries first, then built-ins. The background scan writes extraInfo
     * and time into these objects as it matches, so their values reflect the last match.
     */
    private ArrayList<ManifestItem> list = new ArrayList<>();
    /**
     * Candidate diagnoses searched in list order; the first tip that fits an item wins for that
     * item.
     */
    private List<ErrorTip> errorTipList = new ArrayList<>();

    /**
     * The stages in display order; each group's manifestItems holds copies of the matched items
     * whose stage equals its stage.
     */
    private List<ManifestGroup> groupList = new ArrayList<>();
    private MyBaseExpandableListAdapter adapter;

    /**
     * Red text for the diagnosis found in the log; hidden when no tip applies.
     */
    private TextView mPossibleResultView;

    public AppStartProcedureFragment() {
        // Required empty public constructor
    }

    /**
     * Returns an instance with an empty argument bundle; the fragment reads no arguments.
     */
    @SuppressWarnings("unused")
    public static AppStartProcedureFragment newInstance() {
        AppStartProcedureFragment fragment = new AppStartProcedureFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        // Track TriverTools use
        RVProxy.get(ITriverAppMonitorProxy.class).trackCounter("TriverAnalyzerTools", "launch", 1, "");
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflate = inflater.inflate(R.layout.triver_fragment_app_launch, container, false);
        mPossibleResultView = inflate.findViewById(R.id.result);
        // The fields outlive the view, so a second onCreateView on the same instance would append
        // duplicate tips, groups and items without these clears.
        errorTipList.clear();
        groupList.clear();
        list.clear();
        result.clear();
        // Tips and templates must exist before loadLogFromFile, because the background scan reads
        // the templates and onPostExecute reads groupList and errorTipList.
        setUpErrorTip();
        setUpCondition();
        loadLogFromFile();

        ExpandableListView listView = inflate.findViewById(R.id.expanded_list);
        listView.setGroupIndicator(null);

        // Assigning the adapter after starting the task is enough, because onPostExecute runs on
        // the main thread and so cannot run before this method returns.
        adapter = new MyBaseExpandableListAdapter();
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return inflate;
    }

    /**
     * Returns the raw JSON array text of extra error tips, or null when the config group is absent
     * or the key is empty; setUpErrorTip then reaches its catch and keeps only the built-ins.
     */
    public static String getTriverToolsErrorTip() {
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        Map<String, String> config = configProxy.getConfigsByGroup("triverToolsConfig");
        if ( config != null ) {
            String tip = config.get("appLaunchErrorTips");
            if (!TextUtils.isEmpty(tip)){
                return tip;
            }
        }
        return null;
    }

    /**
     * Returns the raw JSON array text of extra event templates, or null under the same conditions
     * as the error-tip lookup.
     */
    public static String getTriverToolsManifestItem() {
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        Map<String, String> config = configProxy.getConfigsByGroup("triverToolsConfig");
        if ( config != null ) {
            String tip = config.get("appLaunchManifestItem");
            if (!TextUtils.isEmpty(tip)){
                return tip;
            }
        }
        return null;
    }

    /**
     * Each config entry needs errorId, a conditions array of strings and tip. Any exception,
     * including null config text, ends the config part, keeps the entries already added and falls
     * through to the built-ins.
     */
    private void setUpErrorTip() {
        try {
            String json = getTriverToolsErrorTip();
            JSONArray objects = JSON.parseArray(json);
            for (int i = 0; i < objects.size(); i++) {
                JSONObject jsonObject = objects.getJSONObject(i);
                String errorId = jsonObject.getString("errorId");
                String[] keyWords = jsonObject.getJSONArray("conditions").toArray(new String[0]);
                String tip = jsonObject.getString("tip");
                errorTipList.add(ErrorTip.from(errorId, keyWords, tip));
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        // Built-ins are added after config tips, so a config tip with the same event and matching
        // conditions takes precedence.
        errorTipList.add(ErrorTip.from("START_APP_FAIL", new String[]{"appid is null"}, "容器启动失败，请检查投放链接中appid是否为空"));
        errorTipList.add(ErrorTip.from("START_APP_FAIL", new String[]{"StartClient exception"}, "容器启动失败，发生Crash,请联系容器侧同学排查"));
        // The specific error-code tips come before the bare "get appInfo from net" tip, because
        // the first fitting tip wins. Extra info holding both that phrase and the code 200 text
        // stops at the 200 tip and never reaches the generic one.
        errorTipList.add(ErrorTip.from("APP_INFO_FAIL", new String[]{"get appInfo from net", "\"errorCode\":\"144\""}, "查询AppInfo出错:请检查联系应用开发者，确认是否有预览权限"));
        errorTipList.add(ErrorTip.from("APP_INFO_FAIL", new String[]{"get appInfo from net", "\"errorCode\":\"200\""}, "查询AppInfo出错:线上包信息不存在，请确认：\n" +
                "1.投放链接的appId是否正确 \n" +
                "2.该AppId的小程序是否发布到线上"));
        errorTipList.add(ErrorTip.from("APP_INFO_FAIL", new String[]{"get appInfo from net", "\"errorCode\":\"140\""}, "developerVersion包不存在,稍等几分钟重试一下. \n仍然报错的话，请反馈错误信息到接入群"));
        errorTipList.add(ErrorTip.from("APP_INFO_FAIL", new String[]{"\"errorCode\":\"ANDROID_SYS_LOGIN_CANCEL\""}, "查询AppInfo出错,账号未登录,请登录后查看"));
        errorTipList.add(ErrorTip.from("APP_INFO_FAIL", new String[]{"\"errorCode\":\"ANDROID_SYS_NETWORK_ERROR\""}, "查询AppInfo出错,网络出错，请检查网络连接"));
        errorTipList.add(ErrorTip.from("APP_INFO_FAIL", new String[]{"get appInfo from net"}, "查询AppInfo出错,请反馈错误信息到接入群"));
        errorTipList.add(ErrorTip.from("DOWNLOAD_APP_FAILED", new String[]{"three times over"}, "小程序包下载失败，请反馈错误信息到接入群"));
        errorTipList.add(ErrorTip.from("INSTALL_APP_FAILED", new String[]{"use http cannot get packageUrl"}, "获取小程序包地址失败，请反馈错误信息到接入群"));
        // An empty keyword matches any text, since contains("") is true, so every JSError item
        // gets this tip.
        errorTipList.add(ErrorTip.from("JSError", new String[]{""}, "页面JSError，请检测报错信息，确认是否有影响"));
        errorTipList.add(ErrorTip.from("PermissionFailed", new String[]{"page permission deny"}, "要访问的页面地址无权限打开，请检查是否配置了域名白名单"));
    }

    private void setUpCondition() {
        //ui相关数据的初始化
        groupList.add(ManifestGroup.from("AppStart", "识别Url&容器启动"));
        groupList.add(ManifestGroup.from("AppInfo", "AppInfo获取"));
        groupList.add(ManifestGroup.from("Package", "包加载"));
        groupList.add(ManifestGroup.from("Render", "Render创建"));
        groupList.add(ManifestGroup.from("Worker", "Worker创建"));
        groupList.add(ManifestGroup.from("AppLoad", "App加载"));
        groupList.add(ManifestGroup.from("PageLoad", "Page加载"));
        groupList.add(ManifestGroup.from("FirstScreen", "首屏渲染"));
        groupList.add(ManifestGroup.from("DataPrefetch", "数据预取"));

        //预置模板数据的初始化
        try {
            String json = getTriverToolsManifestItem();
            JSONArray objects = JSON.parseArray(json);
            for (int i = 0; i < objects.size(); i++) {
                JSONObject jsonObject = objects.getJSONObject(i);
                String stage = jsonObject.getString("stage");
                String eventId = jsonObject.getString("eventId");
                String desc = jsonObject.getString("desc");
                // getInteger yields an Integer that is unboxed here, so an entry without status
                // throws. The loop stops at that entry; earlier entries are kept.
                int status = jsonObject.getInteger("status");
                list.add(ManifestItem.from(stage, eventId, desc, status));
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }

        // Built-in templates follow the config ones. Matching takes the first template with an
        // equal eventId, so a config template shadows a built-in with the same eventId.
        list.add(ManifestItem.from("AppStart", "START_APP_BEGIN", "开始执行容器启动", 0));
        list.add(ManifestItem.from("AppStart", "START_APP_SUCCESS", "容器启动成功", 1));
        list.add(ManifestItem.from("AppStart", "START_APP_FAIL", "容器启动失败", -1));
        list.add(ManifestItem.from("AppStart", "RESTART_APP_BEGIN", "容器保活启动开始", 0));
        list.add(ManifestItem.from("AppStart", "RESTART_APP_SUCCESS", "容器保活启动成功", 1));

        list.add(ManifestItem.from("AppInfo", "APP_INFO_FAIL", "AppInfo获取失败", -1));
        list.add(ManifestItem.from("AppInfo", "APP_INFO_SUCCESS", "AppInfo获取成功", 1));
        list.add(ManifestItem.from("AppInfo", "APP_INFO_DESC", "本次使用的AppInfo信息 ", 0));

        list.add(ManifestItem.from("Package", "START_DOWNLOAD_APP", "开始下载包", 0));
        list.add(ManifestItem.from("Package", "DOWNLOAD_APP_SUCCESS", "下载包成功", 1));
        list.add(ManifestItem.from("Package", "DOWNLOAD_APP_FAILED", "下载包失败", -1));
        list.add(ManifestItem.from("Package", "EXIST_IN_CACHE", "包位于缓存中", 1));
        list.add(ManifestItem.from("Package", "START_INSTALL_APP", "开始解压包", 1));
        list.add(ManifestItem.from("Package", "INSTALL_APP_SUCCESS", "安装解压包成功", 1));
        list.add(ManifestItem.from("Package", "INSTALL_APP_FAILED", "安装解压包失败", -1));

        list.add(ManifestItem.from("Render", "CREATE_RENDER_FINISH", "Render创建完成", 1));
        list.add(ManifestItem.from("Render", "LOAD_URL_FINISH", "Render开始Load html", 1));
        list.add(ManifestItem.from("Render", "renderFrameworkLoaded", "RenderAppx框架加载完成", 1));
        list.add(ManifestItem.from("Render", "PAGE_FINISH", "onPageFinished", 1));

        list.add(ManifestItem.from("Worker", "register_work_success", "registerWorker成功", 1));

        list.add(ManifestItem.from("AppLoad", "APP_LOADED", "App加载成功", 1));

        list.add(ManifestItem.from("PageLoad", "PAGE_LOADED", "页面加载成功", 1));

        list.add(ManifestItem.from("FirstScreen", "JSError", "页面JS执行出错", -1));
        // Two templates share one description so that either event id is shown as a JS error.
        list.add(ManifestItem.from("FirstScreen", "RV_JS_ERROR", "页面JS执行出错", -1));
        list.add(ManifestItem.from("FirstScreen", "PermissionFailed", "页面无权限打开", -1));


        list.add(ManifestItem.from("DataPrefetch", "PREFETCH_HIT", "数据预取已命中", 1));
        list.add(ManifestItem.from("DataPrefetch", "PREFETCH_MISS", "数据预取未命中", -1));
        list.add(ManifestItem.from("DataPrefetch", "PREFETCH_START", "数据预取开始执行", 1));
        list.add(ManifestItem.from("DataPrefetch", "PREFETCH_ERROR", "数据预取执行失败", -1));
    }


    @SuppressLint("StaticFieldLeak")
    private void loadLogFromFile() {
        // doInBackground returns the copies of the matched templates in log order; onPostExecute
        // places them into groups.
        AsyncTask<Object, Object, List<ManifestItem>> task = new AsyncTask<Object, Object, List<ManifestItem>>() {
            @Override
            protected List<ManifestItem> doInBackground(Object[] params) {
                List<LogInfo> logList = new ArrayList<>();
                List<ManifestItem> found = new ArrayList<>();
                // The log lives in the cache dir under a folder named by the MD5 of "currentApp",
                // in a file named LOG. A missing file is logged and yields an empty result,
                // leaving every group empty.
                File cache = new File(getContext().getCacheDir() + File.separator + MD5Util.getMD5String("currentApp"));
                File log_file = new File(cache, "LOG");
                BufferedReader reader = null;
                // -1 means the start time is not yet known; it is set by a marker line or by the
                // first matched begin event.
                long startTime = -1;
                try {
                    reader = new BufferedReader(new FileReader(log_file));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (line.contains("toolStartTime#")) {
                            // marker line carrying the tool start time
                            String startTimeText = line.split("#")[1];
                            startTime = Long.parseLong(startTimeText);
                        }
                        int index_flowLog = line.indexOf("flowLog");
                        int index_errorLog = line.indexOf("errorLog");
                        // flowLog is checked first, so a line containing both markers is parsed as
                        // a flow entry.
                        if (index_flowLog >= 0) {
                            try {
                                // The JSON starts after the marker plus the two characters that
                                // follow it and runs to the end of the line; a line that fails to
                                // parse is logged and skipped.
                                FlowLogInfo logInfo = JSON.parseObject(line.substring(index_flowLog + "flowLog".length() + 2), FlowLogInfo.class);
                                logList.add(logInfo);
                            } catch (Exception e) {
                                RVLogger.e(TAG, "run: " + line.replace("flowLog", ""), e);
                            }
                        } else if (index_errorLog >= 0) {
                            try {
                                // Unlike flow lines, the JSON is cut at the last '}' so trailing
                                // text after the object is dropped.
                                ErrorLogInfo errorLogInfo = JSON.parseObject(line.substring(index_errorLog + "errorLog".length() + 2, line.lastIndexOf("}") + 1), ErrorLogInfo.class);
                                logList.add(errorLogInfo);
                            } catch (Exception e) {
                                RVLogger.e(TAG, "run: " + line.replace("flowLog", ""), e);
                            }
                        }
                    }
                } catch (FileNotFoundException e) {
                    RVLogger.w(Log.getStackTraceString(e));
                } catch (IOException e) {
                    RVLogger.w(Log.getStackTraceString(e));
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            RVLogger.w(Log.getStackTraceString(e));
                        }
                    }
                }
                // Each log entry matches at most one template, the first in template order, while
                // a template can match many entries. Every match adds its own copy to found.
                for (LogInfo info : logList) {
                    for (ManifestItem item : list) {
                        if (info instanceof FlowLogInfo) {
                            if (((FlowLogInfo) info).eventId.equalsIgnoreCase(item.eventId)) {
                                item.extraInfo = info.appId + " : " + ((FlowLogInfo) info).info;
                                // Without a marker line, the first matched START_APP_BEGIN or
                                // RESTART_APP_BEGIN supplies the start time. Because this runs
                                // before the time is computed, that event gets time 0.
                                if (startTime == -1 && (TextUtils.equals(((FlowLogInfo) info).eventId, "START_APP_BEGIN") || TextUtils.equals(((FlowLogInfo) info).eventId, "RESTART_APP_BEGIN"))) {
                                    startTime = ((FlowLogInfo) info).timeStamp;
                                }

                                // For APP_INFO_DESC the entry's ext text is appended to the usual
                                // "appId : info" extra info.
                                if (((FlowLogInfo) info).eventId.equalsIgnoreCase("APP_INFO_DESC")) {
                                    item.extraInfo = item.extraInfo + ((FlowLogInfo) info).ext;
                                }

                                // An EXIST_IN_CACHE event for this one appId is dropped: the break
                                // leaves the template loop before any copy is added.
                                if (((FlowLogInfo) info).eventId.equalsIgnoreCase("EXIST_IN_CACHE") && TextUtils.equals(info.appId, "66666692")) {
                                    break;
                                }
                                // While the start time is unknown, time keeps its earlier value, 0
                                // unless an earlier match set it. For example, a start of 1000 and
                                // a timestamp of 1350 give 350.
                                if (startTime != -1) {
                                    item.time = ((FlowLogInfo) info).timeStamp - startTime;
                                }
                                // A copy is stored because the template item is reused and
                                // its extraInfo and time change on later matches; the
                                // copy keeps this match's values.
                                found.add(ManifestItem.from(item));
                                break;
                            }
                        } else if (info instanceof ErrorLogInfo) {
                            // An error entry matches when either its subType or its errorCode
                            // equals the template eventId, ignoring case.
                            if (((ErrorLogInfo) info).subType.equalsIgnoreCase(item.eventId) ||
                                    ((ErrorLogInfo) info).errorCode.equalsIgnoreCase(item.eventId)) {
                                item.extraInfo = info.appId + " : " + ((ErrorLogInfo) info).errorMsg + info.ext;
                                // A timestamp of 0 or less leaves time unchanged, as does an
                                // unknown start time.
                                if (startTime != -1 && info.timeStamp > 0) {
                                    item.time = ((ErrorLogInfo) info).timeStamp - startTime;
                                }
                                found.add(ManifestItem.from(item));
                                break;
                            }
                        }
                    }
                }
                // The matches are added to the groups and to result on the main thread in
                // onPostExecute.
                return found;
            }

            @Override
            protected void onPostExecute(List<ManifestItem> resultItems) {
                // Each item goes into the first group with the same stage. Items whose stage
                // matches no group are not listed but still count for the tip search.
                for (ManifestItem item : resultItems) {
                    for (ManifestGroup group : groupList) {
                        if (TextUtils.equals(group.stage, item.stage)) {
                            group.manifestItems.add(ManifestItem.from(item));
                            break;
                        }
                    }
                }
                result.addAll(resultItems);
                findPossibleErrorInfo(resultItems);
                adapter.notifyDataSetChanged();
                super.onPostExecute(resultItems);
            }
        };

        // Runs on the shared thread pool, so the scan does not wait behind other serial tasks.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * For each item the first tip with the same eventId whose keywords all occur in extraInfo is
     * taken. The outer loop keeps going, so the last item that finds a tip sets the text. With
     * items START_APP_FAIL "appid is null" and then JSError, the JSError tip is shown.
     */
    private void findPossibleErrorInfo(List<ManifestItem> result) {
        String tip = null;
        for (ManifestItem item : result) {
            for (ErrorTip errorTip : errorTipList) {
                if (TextUtils.equals(item.eventId, errorTip.eventId)) {
                    boolean contains = true;
                    if (errorTip.keyWords != null && errorTip.keyWords.length > 0) {
                        for (String keyword : errorTip.keyWords) {
                            // A null extraInfo skips the keyword test, so the tip counts as
                            // matching on eventId alone.
                            if (item.extraInfo != null && !item.extraInfo.contains(keyword)) {
                                contains = false;
                                break;
                            }
                        }
                    }
                    if (contains) {
                        tip = errorTip.tip;
                    } else {
                        // A tip with the same event but missing keywords does not stop the search;
                        // later tips for the same event are still tried.
                        continue;
                    }
                    break;
                }
            }
        }
        if (tip != null) {
            mPossibleResultView.setText(tip);
            mPossibleResultView.setTextColor(Color.RED);
            mPossibleResultView.setVisibility(View.VISIBLE);
            // Each diagnosis shown is counted with its tip text as the label.
            RVProxy.get(ITriverAppMonitorProxy.class).trackCounter("TriverAnalyzerTools", "launch_tip", 1, tip);
        } else {
            mPossibleResultView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * One stage row: stage is the key that matched items are grouped by, and stageDesc is the
     * header text.
     */
    static class ManifestGroup {
        public String stage; //类型(启动/初始化/页面加载等)
        public String stageDesc; //阶段描述
        public List<ManifestItem> manifestItems = new ArrayList<>(); //日志列表

        static ManifestGroup from(String stageType, String stageDesc) {
            ManifestGroup group = new ManifestGroup();
            group.stage = stageType;
            group.stageDesc = stageDesc;
            return group;
        }
    }

    /**
     * One event row; the status value also decides the group icon and the child icon.
     */
    static class ManifestItem {

        public static final ManifestItem EMPTY = new ManifestItem();

        public long time;//此事件时间相对于app启动起始时间的时间差
        public String eventDesc; //事件描述
        public String extraInfo; //此事件的额外展示信息，形式是 appId : 具体事件内容
        public int status; //当前事件状态 -1表示失败, 0 表示正常, 1表示成功
        public String stage; //阶段
        public String eventId; //事件ID

        static ManifestItem from(String stage, String eventId, String eventDesc, int status) {
            ManifestItem item = new ManifestItem();
            item.eventId = eventId;
            item.stage = stage;
            item.eventDesc = eventDesc;
            item.status = status;
            return item;
        }

        /**
         * Copies all six fields, so changes to the template during later matches do not reach the
         * stored copy.
         */
        public static ManifestItem from(ManifestItem item) {
            ManifestItem res = ManifestItem.from(item.stage, item.eventId, item.eventDesc, item.status);
            res.extraInfo = item.extraInfo;
            res.time = item.time;
            return res;
        }
    }

    /**
     * Holds the group row's views. It is kept in the row's tag so recycled rows skip the view
     * lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        public View topLine;
        public View bottomLine;
        public ImageView collapseActionView;
        public TextView content;
        public ImageView status;
        public TextView subContent;

        public MyViewHolder(View itemView) {
            super(itemView);
            topLine = itemView.findViewById(R.id.top_line);
            bottomLine = itemView.findViewById(R.id.bottom_line);
            collapseActionView = itemView.findViewById(R.id.collapseActionView);
            content = itemView.findViewById(R.id.content);
            status = itemView.findViewById(R.id.status);
            subContent = itemView.findViewById(R.id.sub_content);
        }

    }

    /**
     * Holds the child row's views, reused through the row's tag in the same way as the group
     * holder.
     */
    class MyViewItemHolder extends RecyclerView.ViewHolder {

        public View line;
        public TextView content;
        public ImageView status;
        public TextView subContent;

        public MyViewItemHolder(View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.line);
            content = itemView.findViewById(R.id.content);
            status = itemView.findViewById(R.id.status);
            subContent = itemView.findViewById(R.id.sub_content);
        }

    }

    /**
     * Serves groupList directly, so it shows the scan results only after notifyDataSetChanged in
     * onPostExecute.
     */
    class MyBaseExpandableListAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return groupList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groupList.get(groupPosition).manifestItems.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            ManifestGroup group = groupList.get(groupPosition);
            return group.manifestItems.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // The ids stay distinct only while a group has fewer than 100 children: group 2, child
            // 5 gives 205, but group 0, child 100 and group 1, child 0 both give 100.
            return groupPosition * 100 + childPosition;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            MyViewHolder holder;
            // A recycled row keeps its holder in the tag, so every field set below must be set on
            // each call to clear what the row showed before.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.triver_analyzer_start_group_item, parent, false);
                holder = new MyViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }

            // The connector lines are hidden above the first stage and below the last, so the
            // stages draw as one timeline.
            if (groupPosition == 0) {
                holder.topLine.setVisibility(View.INVISIBLE);
            } else {
                holder.topLine.setVisibility(View.VISIBLE);
            }

            if (groupPosition == groupList.size() - 1) {
                holder.bottomLine.setVisibility(View.INVISIBLE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }

            if (isExpanded) {
                holder.collapseActionView.setImageResource(R.drawable.triver_tools_unfold);
            } else {
                holder.collapseActionView.setImageResource(R.drawable.triver_tools_fold);
            }

            // The header shows the time of the stage's first match in log order; an empty stage
            // shows only its description.
            if (!groupList.get(groupPosition).manifestItems.isEmpty()) {
                ManifestItem item = groupList.get(groupPosition).manifestItems.get(0);
                if (item != null) {
                    holder.content.setText(groupList.get(groupPosition).stageDesc + " @" + item.time + "ms");
                } else {
                    holder.content.setText(groupList.get(groupPosition).stageDesc);
                }
            } else {
                holder.content.setText(groupList.get(groupPosition).stageDesc);
            }
            holder.status.setVisibility(View.VISIBLE);
            boolean hasFail = false;
            boolean hasSuccess = false;
            // A single failing item marks the stage failed. Otherwise any successful item marks it
            // successful, and a stage with no items or only neutral ones gets the normal icon.
            for (ManifestItem item : groupList.get(groupPosition).manifestItems) {
                if (item.status < 0) {
                    hasFail = true;
                    break;
                } else if (item.status > 0) {
                    hasSuccess = true;
                }
            }
            if (hasFail) {
                holder.status.setImageResource(R.drawable.triver_fail_icon);
            } else if (hasSuccess) {
                holder.status.setImageResource(R.drawable.triver_success_icon);
            } else {
                holder.status.setImageResource(R.drawable.triver_normal_icon);
            }
            return holder.itemView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                View convertView,
                ViewGroup parent) {
            MyViewItemHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.triver_analyzer_start_child_item, parent, false);
                holder = new MyViewItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MyViewItemHolder) convertView.getTag();
            }
            // The text is "description @ time ms", and extraInfo holds "appId : detail", which may
            // be null when the template never matched.
            ManifestItem item = groupList.get(groupPosition).manifestItems.get(childPosition);
            holder.content.setText(item.eventDesc + " @ " + item.time + "ms");
            holder.subContent.setText(item.extraInfo);
            holder.status.setVisibility(View.VISIBLE);

            //动态控制图标的显隐
            switch (item.status) {
                // Success and neutral items clear the icon, and only failures show one. Any other
                // status leaves the recycled row's previous image in place.
                case 1:
                    holder.status.setImageResource(0);
                    break;
                case -1:
                    holder.status.setImageResource(R.drawable.triver_fail_icon);
                    break;
                case 0:
                    holder.status.setImageResource(0);
                    break;
                default:
                    break;
            }
            return holder.itemView;
        }

    }

    /**
     * A diagnosis: it applies to an item with the same eventId when every keyword occurs in the
     * item's extraInfo. A null or empty keyword array matches on eventId alone.
     */
    static class ErrorTip {
        public String eventId;
        public String tip;

        public String[] keyWords;

        static ErrorTip from(String eventId, String[] keyWords, String tip) {
            ErrorTip errorTip = new ErrorTip();
            errorTip.eventId = eventId;
            errorTip.keyWords = keyWords;
            errorTip.tip = tip;

            return errorTip;
        }
    }
}
