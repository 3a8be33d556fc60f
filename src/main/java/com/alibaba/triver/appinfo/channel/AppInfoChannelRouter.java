/*
 * Chooses the request channel, such as an mtop or http endpoint, for an app-info request. A shared
 * instance holds the parsed RouterConfigModel and a device bucket from 0 to 9999 that is hashed
 * from the utdid. parseRouterConfig turns JSON into a channel map, a default channel and a list of
 * strategies sorted by descending weight, and replaces mConfig under mConfigLock.
 * getChannel(appId, url) loads the config from IConfigProxy when none is parsed yet, then walks
 * the strategies: an appId whitelist, a url substring plus a bucket range, or a bucket range
 * alone. If nothing matches, it returns the default channel. getChannel(name) looks a channel up
 * directly.
 */
package com.alibaba.triver.appinfo.channel;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * channel路由
 */
public class AppInfoChannelRouter {

    public static final String TAG = "AppInfoCenter";
    private static AppInfoChannelRouter mInstance;

    /**
     * Replaced as a whole by each successful parse; stays null until a config with at least one
     * valid channel has been parsed.
     */
    private RouterConfigModel mConfig;
    /**
     * Device bucket. It stays -1 when the utdid is empty, and then a ratio range can only match if
     * its start is below -1.
     */
    private int mCurrentHashCode = -1;

    /**
     * Guards mConfig while parseRouterConfig, both getChannel methods and getDeployVersion read or
     * replace it.
     */
    private final Object mConfigLock = new Object();

    /**
     * The constructor is public, so the instance is only shared among callers that go through this
     * method.
     */
    public static AppInfoChannelRouter getInstance() {
        if(mInstance == null) {
            synchronized (AppInfoChannelRouter.class) {
                if(mInstance == null) {
                    mInstance = new AppInfoChannelRouter();
                }
            }
        }
        return mInstance;
    }

    /**
     * The bucket is computed once here, so it stays fixed for the life of the instance even if the
     * config changes.
     */
    public AppInfoChannelRouter() {
        String utdid = Triver.getUtdid();
        if(!TextUtils.isEmpty(utdid)) {
            this.mCurrentHashCode = generateHashCode(utdid);
            if(mCurrentHashCode < 0) {
                mCurrentHashCode = generateHashCode(utdid);
            }
        }
    }

    public int getHashCode() {
        return mCurrentHashCode;
    }

    /**
     * Null until a parse has produced a config.
     */
    public String getDeployVersion() {
        synchronized (mConfigLock) {
            return mConfig != null ? mConfig.deployVersion : null;
        }
    }

    /**
     * Polynomial hash with base 131, kept in a long that wraps on overflow, then cut to its low 31
     * bits and taken modulo 10000, so the result is in 0 to 9999. For "ab": 131*97+98 = 12805, and
     * 12805 % 10000 = 2805.
     */
    private int generateHashCode(String utdid) {
        long hash = 0;
        int stringLen = utdid.length();
        if (stringLen > 0) {
            for (int i = 0; i < stringLen; i++) {
                hash = 131 * hash + utdid.charAt(i);
            }
        }
        return (int) Math.abs((hash & 0x7fffffffL) % 10000L);
    }

    /**
     * 解析通道路由配置
     */
    public void parseRouterConfig(String configStr) {
        // Empty input leaves any earlier config in place.
        if(TextUtils.isEmpty(configStr)) {
            return;
        }
        // The new mConfig is assigned before its fields are filled in, so the whole parse holds
        // the lock to keep locked readers from seeing a half-built config.
        synchronized (mConfigLock) {
            try {
                JSONObject jsonObject = JSON.parseObject(configStr);
                if (jsonObject != null && !jsonObject.isEmpty()) {
                    JSONObject channels = jsonObject.getJSONObject("channels");
                    // A config without channels is ignored and the earlier config is kept.
                    if (channels == null || channels.isEmpty()) {
                        return;
                    }
                    Map<String, RouterConfigModel.ChannelModel> channelModels = new HashMap<>();
                    for (String key : channels.keySet()) {
                        // Entries that are not objects, or are empty, are skipped; the map key
                        // becomes the channel name.
                        JSONObject channelObj = channels.getJSONObject(key);
                        if (channelObj == null || channelObj.isEmpty()) {
                            continue;
                        }
                        RouterConfigModel.ChannelModel channelModel = new RouterConfigModel.ChannelModel();
                        channelModel.name = key;
                        channelModel.type = channelObj.getString("type");
                        channelModel.api = channelObj.getString("api");
                        channelModel.version = channelObj.getString("version");
                        channelModel.preHost = channelObj.getString("preHost");
                        channelModel.onlineHost = channelObj.getString("onlineHost");
                        // A guard is attached only if it names a channel and lists at least one
                        // non-empty string code. A non-string item fails the cast and is skipped.
                        JSONObject guardConfigObj = channelObj.getJSONObject("guardConfig");
                        if (guardConfigObj != null) {
                            String guardChannelName = guardConfigObj.getString("channel");
                            if (!TextUtils.isEmpty(guardChannelName)) {
                                JSONArray guardArr = guardConfigObj.getJSONArray("errorCode");
                                if (guardArr != null) {
                                    List<String> guardList = new ArrayList<>();
                                    for (Object errorCode : guardArr) {
                                        String guard = null;
                                        try {
                                            guard = (String) errorCode;
                                        } catch (Exception e) {
                                            continue;
                                        }
                                        if (!TextUtils.isEmpty(guard)) {
                                            guardList.add(guard);
                                        }
                                    }
                                    if (!guardList.isEmpty()) {
                                        RouterConfigModel.GuardConfig guardConfig = new RouterConfigModel.GuardConfig();
                                        guardConfig.channel = guardChannelName;
                                        guardConfig.errorCode = guardList;
                                        channelModel.guardConfig = guardConfig;
                                    }
                                }
                            }
                        }
                        // Channels that fail isChannelValid are dropped, so strategies that point
                        // to them are dropped too.
                        if (isChannelValid(channelModel)) {
                            channelModels.put(key, channelModel);
                        }
                    }
                    // With no valid channel the earlier config survives; otherwise it is replaced
                    // whole. If the strategy parse below throws, the new config keeps its channels
                    // and default channel, but this method assigns it no strategy list.
                    if (!channelModels.isEmpty()) {
                        mConfig = new RouterConfigModel();
                        mConfig.channels = channelModels;
                        mConfig.deployVersion = jsonObject.getString("deployVersion");
                        mConfig.protocolVersion = jsonObject.getString("protocolVersion");
                        mConfig.defaultChannel = jsonObject.getString("defaultChannel");
                        // "mtop" is the default when the config names no default channel.
                        mConfig.defaultChannel = TextUtils.isEmpty(mConfig.defaultChannel) ? "mtop" : mConfig.defaultChannel;
                        List<RouterConfigModel.PriorityModel> routerStrategies = new ArrayList<>();
                        try {
                            JSONArray routerArr = jsonObject.getJSONArray("routerStrategies");
                            if (routerArr != null && !routerArr.isEmpty()) {
                                for (Object obj : routerArr) {
                                    JSONObject routerObj = null;
                                    try {
                                        routerObj = (JSONObject) obj;
                                    } catch (Exception e) {
                                        continue;
                                    }
                                    if (routerObj == null) {
                                        continue;
                                    }
                                    // The name decides how the data entries are read; an
                                    // unrecognised name still yields a strategy, but its data list
                                    // is empty.
                                    String name = routerObj.getString("name");
                                    if (TextUtils.isEmpty(name)) {
                                        continue;
                                    }
                                    JSONArray dataArr = routerObj.getJSONArray("data");
                                    if (dataArr == null || dataArr.isEmpty()) {
                                        continue;
                                    }
                                    List<RouterConfigModel.BasePriority> priorityList = new ArrayList<>();
                                    for (Object portObj : dataArr) {
                                        JSONObject dataObj = null;
                                        try {
                                            dataObj = (JSONObject) portObj;
                                        } catch (Exception e) {
                                            continue;
                                        }
                                        if (dataObj == null) {
                                            continue;
                                        }
                                        String channelName = dataObj.getString("channelName");
                                        if (TextUtils.isEmpty(channelName)) {
                                            continue;
                                        }
                                        // commonPriorities entries become ratio ranges, kept only
                                        // when end > start and the channel exists among the parsed
                                        // channels.
                                        if (TextUtils.equals(name, "commonPriorities")) {
                                            RouterConfigModel.RatioPriority ratioPriority = new RouterConfigModel.RatioPriority();
                                            ratioPriority.channelName = channelName;
                                            ratioPriority.ratioStart = dataObj.getInteger("ratioStart");
                                            ratioPriority.ratioEnd = dataObj.getInteger("ratioEnd");
                                            if (isPriorityValid(ratioPriority) && channelModels.containsKey(channelName)) {
                                                priorityList.add(ratioPriority);
                                            }
                                        } else if (TextUtils.equals(name, "appIdPriorities")) {
                                            RouterConfigModel.WhiteListPriority whiteListPriority = new RouterConfigModel.WhiteListPriority();
                                            whiteListPriority.channelName = channelName;
                                            JSONArray appIdArr = dataObj.getJSONArray("appIds");
                                            if (appIdArr == null || appIdArr.isEmpty()) {
                                                continue;
                                            }
                                            whiteListPriority.appIds = JSONUtils.toStringArray(appIdArr);
                                            if (channelModels.containsKey(channelName)) {
                                                priorityList.add(whiteListPriority);
                                            }
                                        } else if (TextUtils.equals(name, "urlParamsPriorities")) {
                                            RouterConfigModel.UrlParamsPriority urlParamsPriority = new RouterConfigModel.UrlParamsPriority();
                                            urlParamsPriority.channelName = channelName;
                                            urlParamsPriority.ratioStart = dataObj.getInteger("ratioStart");
                                            urlParamsPriority.ratioEnd = dataObj.getInteger("ratioEnd");
                                            urlParamsPriority.containsQuery = dataObj.getString("containsQuery");
                                            if (isPriorityValid(urlParamsPriority) && channelModels.containsKey(channelName)) {
                                                priorityList.add(urlParamsPriority);
                                            }
                                        }
                                    }
                                    RouterConfigModel.PriorityModel priorityModel = new RouterConfigModel.PriorityModel();
                                    priorityModel.name = name;
                                    priorityModel.data = priorityList;
                                    Integer weight = routerObj.getInteger("weight");
                                    // A strategy without a weight is dropped entirely, even if its
                                    // data is valid.
                                    if (weight != null) {
                                        priorityModel.weight = weight;
                                        sortAddByWeight(routerStrategies, priorityModel);
                                    }
                                }
                                // 删除不符合的快速通道后，routerStrategies可能为空，这样不影响逻辑
                                mConfig.routerStrategies = routerStrategies;
                            }
                        } catch (Exception e) {
                            RVLogger.e(TAG, "parse routerStrategies error", e);
                        }
                    }
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "parse config error", e);
            }
        }
    }

    /**
     * 获取appinfo请求通道
     */
    public RouterConfigModel.ChannelModel getChannel(String channelName) {
        synchronized (mConfigLock) {
            if(TextUtils.isEmpty(channelName) || mConfig == null) {
                return null;
            }
            return mConfig.findChannelByName(channelName);
        }
    }

    /**
     * 使用分流, 计算使用哪个通道
     */
    public RouterConfigModel.ChannelModel getChannel(String appId, String url) {
        // When nothing has been parsed yet, this reloads the config from the
        // miniapp-appinfo-router-config group. It returns null if that group is empty or if the
        // config yields no valid channel.
        if(mConfig == null) {
            // 配置为空时, 重新解析一下最新的config
            String configStr = RVProxy.get(IConfigProxy.class).getCustomConfigsByGroup("miniapp-appinfo-router-config");
            if(TextUtils.isEmpty(configStr)) {
                return null;
            }
            parseRouterConfig(configStr);
            if(mConfig == null) {
                return null;
            }
        }
        synchronized (mConfigLock) {
            List<RouterConfigModel.PriorityModel> routerStrategies = mConfig.routerStrategies;
            // A config with no strategies routes every request to the default channel.
            if(routerStrategies == null || routerStrategies.isEmpty()) {
                return mConfig.getDefaultChannel();
            }
            int strategiesLen = routerStrategies.size();
            for(int i=0; i<strategiesLen; i++) {
                RouterConfigModel.PriorityModel model = routerStrategies.get(i);
                if(model == null || model.data == null) {
                    continue;
                }
                // The first match wins, in weight order. A RatioPriority or UrlParamsPriority whose
                // range does not hold the device bucket is skipped, and later entries and
                // strategies are still checked.
                for(RouterConfigModel.BasePriority priority : model.data) {
                    // A whitelist hit returns its channel whatever the device bucket is.
                    if(priority instanceof RouterConfigModel.WhiteListPriority) {
                        RouterConfigModel.WhiteListPriority whiteListPriority = (RouterConfigModel.WhiteListPriority) priority;
                        if(whiteListPriority.appIds != null && whiteListPriority.appIds.contains(appId)) {
                            return mConfig.findChannelByName(whiteListPriority.channelName);
                        }
                    } else if(priority instanceof RouterConfigModel.UrlParamsPriority) {
                        RouterConfigModel.UrlParamsPriority urlParamsPriority = (RouterConfigModel.UrlParamsPriority) priority;
                        // Both bounds are exclusive: a range from 0 to 5000 matches bucket 2805
                        // but not 0 or 5000. A url without the substring simply moves on to the
                        // next entry.
                        if(urlParamsPriority.containsQuery != null && urlHasQuery(url, urlParamsPriority.containsQuery)) {
                            if(urlParamsPriority.ratioStart < mCurrentHashCode && urlParamsPriority.ratioEnd > mCurrentHashCode) {
                                return mConfig.findChannelByName(urlParamsPriority.channelName);
                            } else {
                                continue;
                            }
                        }
                    } else if(priority instanceof RouterConfigModel.RatioPriority) {
                        RouterConfigModel.RatioPriority ratioPriority = (RouterConfigModel.RatioPriority) priority;
                        // For example, a range from 0 to 10000 covers buckets 1 to 9999; bucket 0
                        // is never inside it.
                        if(ratioPriority.ratioStart < mCurrentHashCode && ratioPriority.ratioEnd > mCurrentHashCode) {
                            return mConfig.findChannelByName(ratioPriority.channelName);
                        } else {
                            continue;
                        }
                    }
                }
            }
            // Reached when no entry in any strategy matched.
            return mConfig.getDefaultChannel();
        }
    }

    /**
     * Every channel needs a type. An mtop channel also needs an api and an http channel needs an
     * onlineHost; any other type needs only the type.
     */
    private boolean isChannelValid(RouterConfigModel.ChannelModel channelModel) {
        return !TextUtils.isEmpty(channelModel.type)
                && !(TextUtils.equals(channelModel.type, "mtop") && TextUtils.isEmpty(channelModel.api))
                && !(TextUtils.equals(channelModel.type, "http") && TextUtils.isEmpty(channelModel.onlineHost));
    }

    private boolean isPriorityValid(RouterConfigModel.RatioPriority ratioPriority) {
        return ratioPriority.ratioEnd > ratioPriority.ratioStart;
    }

    private boolean isPriorityValid(RouterConfigModel.UrlParamsPriority urlParamsPriority) {
        // A url rule also needs a non-empty substring to look for.
        return urlParamsPriority.ratioEnd > urlParamsPriority.ratioStart && !TextUtils.isEmpty(urlParamsPriority.containsQuery);
    }

    /**
     * Insertion keeps the list in descending weight order, and a new model goes after existing
     * ones of equal weight. Inserting 3 into [5,3] gives [5,3,3]; inserting 4 into [5,3] finds
     * index 1 and gives [5,4,3].
     */
    private void sortAddByWeight(List<RouterConfigModel.PriorityModel> container, RouterConfigModel.PriorityModel priorityModel) {
            if(container.size() == 0) {
                container.add(priorityModel);
                return;
            }
            RouterConfigModel.PriorityModel headModel = container.get(0);
            if(priorityModel.weight > headModel.weight) {
                container.add(0, priorityModel);
                return;
            }
            int destIndex = -1;
            int listSize = container.size();
            for(int i=1; i<listSize; i++) {
                RouterConfigModel.PriorityModel currentModel = container.get(i);
                if(priorityModel.weight > currentModel.weight) {
                    destIndex = i;
                    break;
                }
            }
            // destIndex is never 0 here, because a model heavier than the head was already placed
            // at index 0 above.
            if(destIndex > 0) {
                container.add(destIndex, priorityModel);
            } else {
                container.add(priorityModel);
            }
    }

    /**
     * This is a plain substring test, not a parse of query parameters, so "a=1" also matches
     * "aa=10"; an empty url never matches.
     */
    private boolean urlHasQuery(String url, String queryStr) {
        return !TextUtils.isEmpty(url) && url.contains(queryStr);
    }

}
