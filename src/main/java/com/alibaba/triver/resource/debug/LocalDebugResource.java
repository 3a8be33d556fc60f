/*
 * Resource package for local package debugging that loads resources from a tar file instead of a
 * normal package. parseContent takes the first ".tar" file in the temp package directory and reads
 * all its entries into memory. It then adds each entry to this package. On every path, the parse
 * lock is counted down and onPrepareDone is called: no tar file, success or failure. Waiting
 * readers are therefore always released. get() can prefix query URLs with the "onlineHost" start
 * param before the base lookup.
 */
package com.alibaba.triver.resource.debug;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.content.NormalResourcePackage;
import com.alibaba.ariver.resource.parser.PackageParseUtils;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.ariver.resource.parser.ParseFailedException;
import com.alibaba.ariver.resource.parser.tar.TarInputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Resource for local package debug.
 */
public class LocalDebugResource extends NormalResourcePackage {
    private ResourceContext mResourceContext;

    public LocalDebugResource(String appId, ResourceContext resourceContext) {
        super(appId, resourceContext);
        mResourceContext = resourceContext;
    }

    @Override
    public Resource get(@NonNull ResourceQuery query) {
        // Read from the start params on every query, so each lookup uses the current host value.
        String onlineHost = mResourceContext.getStartParams().getString("onlineHost");
        // Only queries that request host completion and only a non-empty host change the URL;
        // otherwise pureUrl is passed through unchanged.
        if (query.isNeedAutoCompleteHost() && !TextUtils.isEmpty(onlineHost)) {
            query.pureUrl = FileUtils.combinePath(onlineHost, query.pureUrl);
        }
        return super.get(query);
    }

    @Override
    protected void parseContent(final String tempUnpackPath, final String tempPackagePath) {
        String tarFilePath = null;
        File[] files = new File(tempPackagePath).listFiles();
        // The first file ending in ".tar" wins, in the order listFiles returns them.
        for (File f : files) {
            if (f.getAbsolutePath().endsWith(".tar")) {
                tarFilePath = f.getAbsolutePath();
                break;
            }
        }
        // Without a tar file, no resources are added, but waiters are still released.
        if (TextUtils.isEmpty(tarFilePath)) {
            getParseLock().countDown();
            onPrepareDone();
            return;
        }

        final ParseContext parseContext = new ParseContext();
        parseContext.appId = appId();
        // Entries are resolved against the app's vhost from its AppModel, not the onlineHost start
        // param used in get().
        parseContext.onlineHost = mResourceContext.getApp().getData(AppModel.class).getAppInfoModel().getVhost();
        parseContext.packagePath = tempPackagePath;

        Map<String, Resource> resources = new HashMap<>();

        TarInputStream is = null;
        try {
            FileInputStream fis = new FileInputStream(tarFilePath);
            BufferedInputStream bais = new BufferedInputStream(fis);
            is = new TarInputStream(bais);
            // Fills the map with every tar entry; each resource is then added to this package.
            PackageParseUtils.readTarStreamIntoMemory(resources, is, parseContext);
            for (String key : resources.keySet()) {
                Resource resource = resources.get(key);
                add(resource);
            }
        } catch (Throwable e) {
            RVLogger.e("LocalDebugResource", "readTarIntoMemory exception!", e);
            throw LocalDebugResource.<RuntimeException>sneakyThrow(
                    new ParseFailedException(7, "readIntoPackageException" + ":" + e.getMessage()));
        } finally {
            // The finally block runs even when the exception is thrown, so the stream is closed
            // and waiters are released on failure as well.
            IOUtils.closeQuietly(is);
            getParseLock().countDown();
            onPrepareDone();
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site, T is inferred as RuntimeException, so the compiler accepts the throw.
        // The cast is erased, and the original exception object is thrown unchanged; the return
        // type only lets callers write "throw".
        throw (T) thrown;
    }
}
