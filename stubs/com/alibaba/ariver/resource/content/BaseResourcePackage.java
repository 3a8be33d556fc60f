// Stand-in for the Ariver resource module's BaseResourcePackage: reads the tar of an installed package
// (where the resource manager installed it) into memory, keyed by url (the package's host + the path in
// the tar), with the parse hooks the subclasses use.
package com.alibaba.ariver.resource.content;

import android.net.Uri;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.OfflineResource;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.ariver.resource.parser.PackageParseUtils;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.ariver.resource.parser.ParseFailedException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public abstract class BaseResourcePackage implements ResourcePackage {
    private static final String TAG = "AriverRes:Package";

    private final String mAppId;
    protected final ResourceContext mResourceContext;
    private final Map<String, Resource> mResources = new ConcurrentHashMap<>();
    private CountDownLatch mParseLock = new CountDownLatch(1);
    private volatile boolean mReady;
    private boolean mSetup;
    private AppModel mAppModel;

    protected BaseResourcePackage(String appId, ResourceContext resourceContext) {
        mAppId = appId;
        mResourceContext = resourceContext;
    }

    @Override
    public String appId() {
        return mAppId;
    }

    @Override
    public String version() {
        AppModel appModel = getAppModel();
        return appModel == null ? null : appModel.getAppVersion();
    }

    /** The package's app info: the app's own, else the kept one for its id. */
    public AppModel getAppModel() {
        if (mAppModel == null) {
            if (mResourceContext != null && mResourceContext.getApp() != null
                    && mAppId != null && mAppId.equals(mResourceContext.getApp().getAppId())) {
                mAppModel = mResourceContext.getApp().getData(AppModel.class);
            }
            RVAppInfoManager appInfoManager = RVProxy.get(RVAppInfoManager.class);
            if (mAppModel == null && appInfoManager != null && mAppId != null) {
                mAppModel = appInfoManager.getAppModel(AppInfoQuery.make(mAppId));
            }
        }
        return mAppModel;
    }

    /** The host the package's files are served under ("" for bare paths). */
    protected String getOnlineHost() {
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getVhost() != null) {
            return appModel.getAppInfoModel().getVhost();
        }
        return "";
    }

    /** Where the package is installed (a folder holding its tar, or the tar). */
    protected String getInstallPath() {
        RVResourceManager resourceManager = RVProxy.get(RVResourceManager.class);
        AppModel appModel = getAppModel();
        return resourceManager == null || appModel == null ? null : resourceManager.getInstallPath(appModel);
    }

    @Override
    public synchronized void setup(boolean force) {
        if (mSetup && !force) {
            return;
        }
        mSetup = true;
        mReady = false;
        mParseLock = new CountDownLatch(1);
        String installPath = getInstallPath();
        if (installPath == null || !new File(installPath).exists()) {
            RVLogger.w(TAG, "package not installed: " + mAppId);
            mParseLock.countDown();
            onPrepareDone();
            return;
        }
        parseContent(installPath, installPath);
    }

    /** Reads the tar found at the package path, calling the parse hooks around it. */
    protected void parseContent(String tempUnpackPath, String tempPackagePath) {
        ParseContext parseContext = new ParseContext();
        parseContext.appId = appId();
        parseContext.onlineHost = getOnlineHost();
        parseContext.packagePath = tempPackagePath;
        try {
            beforeParsePackage(parseContext);
            String tarPath = findTar(tempPackagePath);
            Map<String, Resource> resources = new HashMap<>();
            if (tarPath != null) {
                PackageParseUtils.fastReadTarIntoMemory(resources, tarPath, parseContext);
            }
            if (parseContext.needVerify && resources.isEmpty()) {
                throw new ParseFailedException(2, "package has no file: " + tempPackagePath, parseContext);
            }
            for (Map.Entry<String, Resource> entry : resources.entrySet()) {
                OfflineResource resource = new OfflineResource(
                        FileUtils.combinePath(parseContext.onlineHost, entry.getKey()), entry.getValue().getBytes());
                resource.setBelongsPackage(appId());
                add(resource);
            }
            afterParsePackage(parseContext);
            onParsePackageSuccess(parseContext);
        } catch (ParseFailedException e) {
            onVerifyError(e);
        } catch (Exception e) {
            onVerifyError(new ParseFailedException(7, "readIntoPackageException:" + e.getMessage(), parseContext));
        } finally {
            mParseLock.countDown();
            onPrepareDone();
        }
    }

    private static String findTar(String packagePath) {
        File file = new File(packagePath);
        if (file.isFile()) {
            return file.getAbsolutePath();
        }
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().endsWith(".tar")) {
                    return f.getAbsolutePath();
                }
            }
        }
        return null;
    }

    protected void beforeParsePackage(ParseContext parseContext) {
    }

    protected void afterParsePackage(ParseContext parseContext) {
    }

    protected void onParsePackageSuccess(ParseContext parseContext) {
        RVLogger.d(TAG, "package parsed: " + mAppId + " files " + mResources.size());
    }

    protected void onVerifyError(ParseFailedException e) {
        RVLogger.w(TAG, "package parse failed: " + mAppId + " " + (e == null ? "" : e.getCode() + " " + e.getMessage()));
    }

    protected CountDownLatch getParseLock() {
        return mParseLock;
    }

    protected void onPrepareDone() {
        mReady = true;
    }

    @Override
    public boolean isReady() {
        return mReady;
    }

    @Override
    public Resource get(ResourceQuery query) {
        if (query == null || query.pureUrl == null) {
            return null;
        }
        String url = query.pureUrl;
        int cut = url.indexOf('?');
        if (cut >= 0) {
            url = url.substring(0, cut);
        }
        cut = url.indexOf('#');
        if (cut >= 0) {
            url = url.substring(0, cut);
        }
        Resource resource = mResources.get(url);
        if (resource == null && query.isNeedAutoCompleteHost()) {
            resource = mResources.get(FileUtils.combinePath(getOnlineHost(), url));
        }
        if (resource == null) {
            // a package read without a host keeps its files by their bare paths
            String path = Uri.parse(url).getPath();
            if (path != null) {
                resource = mResources.get(path.startsWith("/") ? path.substring(1) : path);
            }
        }
        return resource;
    }

    @Override
    public void add(Resource resource) {
        if (resource != null && resource.getUrl() != null) {
            mResources.put(resource.getUrl(), resource);
        }
    }

    @Override
    public void remove(String url) {
        if (url != null) {
            mResources.remove(url);
        }
    }

    @Override
    public Set<String> keySet() {
        return mResources.keySet();
    }
}
