/*
 * Preload job that, once app info is known, gathers prefetch configs for a mini-app, rewrites them
 * into requests the scheduler can send, and passes them to the DataPreloadPoint extension. Configs
 * come from the launch params first and otherwise from a remote config group keyed by app id.
 * configProcessFilter handles each entry by type: http entries are checked against the app's
 * permitted domains, mtop entries get headers, app keys and a host added, and cloudFunc entries
 * are first rewritten into an mtop call and then handled the same way. A dropped entry never stops
 * the rest.
 */
package com.alibaba.triver.kit.alibaba.prefetch;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.jsapi.mtop.MtopHeadUtils;
import com.alibaba.ariver.jsapi.security.TBAccessToken;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.extension.auth.TRVOpenAuthHelper;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PermissionModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.point.DataPreloadPoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mtopsdk.common.util.StringUtils;
import mtopsdk.xstate.XState;

public class DataPreloadJob implements IPreloadJob<DataPreloadJob.DataPreloadResultModel> , Serializable {
    @Override
    public DataPreloadResultModel preLoad(Map<String, Object> params, PreloadScheduler.PointType pointType) {
        // Only the AFTER_APP_INFO point is handled, and it needs both appInfo and url; any other
        // point or a missing value gives null.
        if (pointType == PreloadScheduler.PointType.AFTER_APP_INFO && params != null && params.get("appInfo") != null && params.get("url") != null) {
            String url = params.get("url").toString();
            // The cast unboxes through Long, so params must hold a Long under "startToken"; a
            // missing value throws a NullPointerException here.
            long startToken = (long) params.get("startToken");
            AppModel appInfo = (AppModel) params.get("appInfo");
            Bundle bundle = (Bundle) params.get("startParams");

            JSONArray configs = getAvailableConfig(appInfo);
            if (configs != null) {
                DataPreloadResultModel result = configProcessFilter(appInfo, appInfo.getPermissionModel(), configs, startToken, bundle);
                List<JSONObject> realPreloadData = result.orgData;
                if (realPreloadData != null && !realPreloadData.isEmpty()) {
                    DataPreloadPoint dataPreloadPoint = ExtensionPoint.as(DataPreloadPoint.class).create();
                    // A result is returned only when the extension reports success; an empty
                    // filtered list or a false return gives null even if configs were found.
                    if (dataPreloadPoint.onPreload(url, startToken, realPreloadData)) {
                        return result;
                    }
                }
            }
        }
        return null;
    }

    private JSONArray getAvailableConfig(AppModel appInfo) {
        JSONArray availableConfig = null;

        // 从启动参数中获取配置
        if (appInfo.getContainerInfo() != null) {
            JSONObject launchParams = appInfo.getContainerInfo().getLaunchParams();
            if (launchParams != null) {
                // A preloadConfig array in the launch params wins outright, even when it is empty,
                // so the remote config is never consulted in that case.
                availableConfig = launchParams.getJSONArray("preloadConfig");
                if (availableConfig != null) {
                    return availableConfig;
                }
            }
        }

        // 从全局配置中查询
        Map<String, String> preloadConfigs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_data_prefetch_config");
        if (preloadConfigs != null) {
            // The remote group maps app id to a JSON array string; a parse failure is logged and
            // the method falls through to return null.
            String appConfigJson = preloadConfigs.get(appInfo.getAppId());
            if (!TextUtils.isEmpty(appConfigJson)) {
                try {
                    availableConfig = JSON.parseArray(appConfigJson);
                    if (availableConfig != null) {
                        return availableConfig;
                    }
                } catch (Exception e) {
                    RVLogger.e("Triver:DataPreloadJob", "getAvailableConfig() parseConfig error", e);
                }
            }
        }
        return availableConfig;
    }

    private DataPreloadResultModel configProcessFilter(AppModel appInfo, PermissionModel permissionModel, JSONArray preloadConfig, long startToken, Bundle bundle) {
        DataPreloadResultModel result = new DataPreloadResultModel();

        // Domain checks apply only when the app has a permission model; without one, every http
        // config passes unchecked.
        boolean hasDomainPermission = false;
        if (permissionModel != null) {
            hasDomainPermission = true;
        }

        List<JSONObject> realPreloadConfig = new ArrayList<JSONObject>();

        for (Object o : preloadConfig) {
            if (o != null) {
                // The cast sits outside the try, so an element that is not a JSONObject throws out
                // of configProcessFilter instead of being skipped.
                JSONObject config = (JSONObject) o;
                try {
                    String type = getPreloadType(config);
                    if ("http".equals(type)) {
                        // 检查接口权限
                        boolean passPermissionCheck = true;
                        if (hasDomainPermission) {
                            // A config that fails the domain check is skipped; the reason has
                            // already been recorded in result by hasHttpPermission.
                            passPermissionCheck = hasHttpPermission(permissionModel.getValidDomains(), config, result);
                            if (passPermissionCheck) {
                            } else {
                                continue;
                            }
                        }
                    } else if ("mtop".equals(type)) {
                        // 合并 mtop 头信息
                        config = transMtopConfig(appInfo, config, startToken, bundle);
                        if (config == null) {
                            continue;
                        }
                    } else if ("cloudFunc".equals(type)) {
                        // cloudFunc entries without params, name or handler are dropped before any
                        // header merging.
                        JSONObject mtopConfig = transCloudFuncConfig(config);
                        if (mtopConfig == null) {
                            continue;
                        }
                        // 合并 mtop 头信息
                        config = transMtopConfig(appInfo, mtopConfig, startToken, bundle);
                        if (config == null) {
                            continue;
                        }
                    } else {
                        // Missing or unrecognised types are dropped.
                        continue;
                    }
                } catch (Exception e) {
                    // An exception while converting one entry skips only that entry.
                    RVLogger.e("DataPreloadJob", "preload config merge error", e);
                    continue;
                }
                // http and mtop entries are the original config objects and are changed in place;
                // cloudFunc entries are new objects built by transCloudFuncConfig.
                config.put("trigger", "triver");
                config.put("bizCode", "miniApp");
                realPreloadConfig.add(config);
            }
        }
        result.orgData = realPreloadConfig;
        return result;
    }

    private String getPreloadType(JSONObject config) {
        String type = null;
        // A null return here falls to the unknown-type branch in configProcessFilter.
        if (config != null && config.getString("type") != null) {
            type = config.getString("type");
        }
        return type;
    }

    private boolean hasHttpPermission(Set<String> validDomains, @NonNull JSONObject config, DataPreloadResultModel result) {
        if (validDomains != null && !validDomains.isEmpty()) {
            if (config.getJSONObject("params") != null) {
                String url = config.getJSONObject("params").getString("url");
                for (String domain : validDomains) {
                    Pattern pattern = Pattern.compile(domain);
                    Matcher matcher = pattern.matcher(url);
                    if (matcher.find()) {
                        return true;
                    } else {
                        result.addInvalidateConfig(url, "http", "NO_PERMISSION");
                    }
                }
            }
        }
        return false;
    }

    /**
     * 合并 mtop 头
     */
    private JSONObject transMtopConfig(AppModel appInfo, @NonNull JSONObject config, long startToken, Bundle bundle) {
        // Fills in params on the given config in place and returns that same config, or null to
        // drop it.
        if (appInfo == null) {
            return null;
        }
        JSONObject params = config.getJSONObject("params");
        if (params == null) {
            return null;
        } else {
            Map<String, String> header = MtopHeadUtils.genMtopHead(null, appInfo, null);
            // An empty generated header means no mtop header could be built for this app, so the
            // entry is dropped.
            if (header.isEmpty()) {
                return null;
            } else {
                AppManager appManager = RVProxy.get(AppManager.class);
                // The token storage key is built from an App, so when startToken has no running
                // app a temporary AppNode is initialised from the launch bundle and exited at the
                // end.
                App app = appManager.findAppByToken(startToken);
                boolean isCloseTemp = false;
                // app 不存在时临时创建，用完后退出
                if (app == null) {
                    app = new AppNode(appManager);
                    app.init(appInfo.getAppId(), bundle, new Bundle());
                    isCloseTemp = true;
                }

                // The stored token is read in the app id's namespace; when none is found the
                // request goes out without any access token fields.
                String tokenInfo = RVProxy.get(KVStorageProxy.class).getString(appInfo.getAppId(), TRVOpenAuthHelper.buildPermissionKey(app, appInfo.getAppInfoModel().getAppKey() + "token"));
                if (TextUtils.isEmpty(tokenInfo)) {
                } else {
                    TBAccessToken accessToken = new TBAccessToken(tokenInfo);
                    // The token is written to the x-extdata header, the KEY_ACT header, and an
                    // XState value keyed by "INNER" joined with the app key.
                    header.put("x-extdata", String.format("openappkey=%s;accesstoken=%s", appInfo.getAppInfoModel().getAppKey(), accessToken.accessToken));
                    header.put(MtopHeadUtils.KEY_ACT, accessToken.accessToken);
                    XState.setValue(StringUtils.concatStr("INNER", appInfo.getAppInfoModel().getAppKey()), "accessToken", accessToken.accessToken);
                }

                JSONObject headers = params.getJSONObject("headers");
                String appKey = appInfo.getAppInfoModel().getAppKey();
                if (headers != null) {
                    // putAll lets generated headers replace same-named headers from the config.
                    headers.putAll(header);
                } else {
                    params.put("headers", header);
                }
                // openAppKey is set only for apps with a permission model, while the other app key
                // fields are always set.
                if (appInfo.getPermissionModel() != null) {
                    params.put("openAppKey", appKey);
                }
                params.put("miniAppkey", appKey);
                params.put("requestAppkey", appKey);
                params.put("openBizCode", "mini-app");
                // Stays null when the generated header has no "x-open-biz-data" entry.
                params.put("openBizData", header.get("x-open-biz-data"));
                // The target host depends only on the app group reported by IEnvProxy.
                if ("AliApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())) {
                    params.put("customHost", "guide-acs4miniapp-inner.m.taobao.com");
                } else {
                    params.put("customHost", "acs4baichuan.m.taobao.com");
                }

                // 未指定 extParams.type 时默认使用 originaljson
                JSONObject extParams = params.getJSONObject("extParams");
                // An explicit extParams.type is kept; "originaljson" is filled in only when
                // extParams or its type is absent.
                if (extParams == null) {
                    extParams = new JSONObject();
                    extParams.put("type", "originaljson");
                    params.put("extParams", extParams);
                } else if (extParams.getString("type") == null) {
                    extParams.put("type", "originaljson");
                }

                // The temporary app is exited on the IDLE executor after all token work above; an
                // app found by startToken is never exited here.
                if (isCloseTemp) {
                    final App finalApp = app;
                    ExecutorUtils.execute(ExecutorType.IDLE, new Runnable() {
                        @Override
                        public void run() {
                            finalApp.exit();
                        }
                    });
                }
            }
        }
        return config;
    }

    /**
     * 云函数特殊处理
     */
    private JSONObject transCloudFuncConfig(@NonNull JSONObject config) {
        // Builds a new mtop config that calls the cloud function through a fixed api and returns
        // it in place of the original. For name "f" and handler "main" the alias becomes "f.main"
        // and apiParams.fcName is "f".
        JSONObject params = config.getJSONObject("params");
        if (params != null) {
            String name = params.getString("name");
            String handler = params.getString("handler");
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(handler)) {
                String timeout = params.getString("timeout");
                String env = params.getString("env");
                Object data = params.get("data");

                JSONObject apiParams = new JSONObject();
                apiParams.put("handler", handler);
                apiParams.put("fcName", name);
                // Absent data is sent as the string "null" rather than left out; present data is
                // sent as its toString.
                if (data == null) {
                    apiParams.put("data", "null");
                } else {
                    apiParams.put("data", data.toString());
                }
                JSONObject protocols = new JSONObject();
                protocols.put("mc-env", env);
                protocols.put("Content-Type", "application/json");
                // The timestamp is taken when the config is converted, not when the request is
                // sent.
                protocols.put("mc-timestamp", System.currentTimeMillis());
                apiParams.put("protocols", protocols.toJSONString());

                JSONObject ret = new JSONObject();
                ret.put("type", "mtop");
                ret.put("version", "1");
                JSONObject mtorParams = new JSONObject();
                mtorParams.put("api", "mtop.miniapp.cloud.invoke.fc");
                mtorParams.put("version", "1.0");
                mtorParams.put("requestType", "get");
                mtorParams.put("timeout", timeout);
                mtorParams.put("apiParams", apiParams);
                JSONArray mtopIgnore = new JSONArray();
                mtopIgnore.add("protocols");
                mtorParams.put("mtopIgnore", mtopIgnore);
                ret.put("params", mtorParams);
                ret.put("alias", name + "." + handler);
                return ret;
            }
        }
        return null;
    }

    @Override
    public Class<DataPreloadResultModel> getResultClazz() {
        return DataPreloadResultModel.class;
    }

    @Override
    public String getJobName() {
        return "data-prefetch";
    }

    /**
     * A non-static inner class, so each instance holds a reference to the enclosing job, which is
     * also Serializable.
     */
    public class DataPreloadResultModel implements Serializable {
        /**
         * Both maps are created lazily and keyed by name, so a later entry with the same name
         * replaces the earlier one.
         */
        public Map<String, DataPreloadResultItemModel> successConfig;
        public Map<String, DataPreloadResultItemModel> invalidateConfig;
        public List<JSONObject> orgData;

        public void addSuccessConfig(String name, String type, boolean hit) {
            if (successConfig == null) {
                successConfig = new HashMap<>();
            }
            successConfig.put(name, new DataPreloadResultItemModel(name, type, hit));
        }

        public void addInvalidateConfig(String name, String type, String errorCode) {
            if (invalidateConfig == null) {
                invalidateConfig = new HashMap<>();
            }
            invalidateConfig.put(name, new DataPreloadResultItemModel(name, type, errorCode));
        }

        /**
         * Keeps the entry's type and hit but replaces its errorCode; does nothing when name is not
         * in successConfig.
         */
        public void moveSuccessConfig2Invalidate(String name, String errorCode) {
            if (successConfig != null) {
                DataPreloadResultItemModel configModel = successConfig.remove(name);
                if (configModel != null) {
                    if (invalidateConfig == null) {
                        invalidateConfig = new HashMap<>();
                    }
                    configModel.errorCode = errorCode;
                    invalidateConfig.put(name, configModel);
                }
            }
        }
    }

    /**
     * errorCode stays null for entries made as successes, and hit stays false for entries made as
     * invalid.
     */
    public class DataPreloadResultItemModel implements Serializable {
        public String name;
        public String type;
        public String errorCode;
        public boolean hit = false;

        public DataPreloadResultItemModel(String name, String type, String errorCode) {
            this.name = name;
            this.type = type;
            this.errorCode = errorCode;
        }

        public DataPreloadResultItemModel(String name, String type, boolean hit) {
            this.name = name;
            this.type = type;
            this.hit = hit;
        }

        public void setHit(boolean hit) {
            this.hit = hit;
        }
    }

}
