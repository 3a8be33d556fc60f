// Stand-in for ARouter (com.alibaba.android:arouter-api). The real router finds its routes in
// tables generated into the dex, which a JVM test run has none of; this one builds the table once
// by reading the @Route annotation of the compiled classes next to it (class-path directories and
// the jar that holds this class). A path opens the Activity routed there (or hands out a routed
// service); navigation(Service.class) hands out the one instance of the routed class implementing
// that service interface, created and init()-ed on first use.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class ARouter {
    private static final String TAG = "ARouter";
    private static final byte[] ROUTE_DESC =
            "Lcom/alibaba/android/arouter/facade/annotation/Route;".getBytes(StandardCharsets.US_ASCII);
    private static final ARouter INSTANCE = new ARouter();
    private static Context appContext;

    private Map<String, Class<?>> routes;            // path -> routed class
    private Map<String, Class<?>> providersByName;   // service interface (or class) name -> routed class
    private final Map<Class<?>, IProvider> providers = new HashMap<>();

    private ARouter() {
    }

    /**
     * Answers even before init has run; ARouter's own getInstance throws InitException until
     * ARouter.init has been called.
     */
    public static ARouter getInstance() {
        return INSTANCE;
    }

    /**
     * Only keeps the application; ARouter's own init also loads the generated route tables, which
     * this stub reads lazily in loadRoutes instead.
     */
    public static synchronized void init(Application application) {
        appContext = application;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    @SuppressWarnings("unchecked")
    public <T> T navigation(Class<? extends T> service) {
        loadRoutes();
        Class<?> cls = providersByName.get(service.getName());
        return cls == null ? null : (T) provider(cls);
    }

    /** Opens what the postcard's path is routed to; a service path hands out the service. */
    public Object navigation(Context context, final Postcard postcard, final int requestCode) {
        loadRoutes();
        Class<?> cls = routes.get(postcard.getPath());
        if (cls == null) {
            // Only a warning here; ARouter itself also calls a callback's onLost or a registered
            // DegradeService (and shows a toast in debug mode) before it returns null.
            Log.w(TAG, "There is no route match the path [" + postcard.getPath() + "]");
            return null;
        }
        if (IProvider.class.isAssignableFrom(cls)) {
            return provider(cls);
        }
        // No interceptors run before the start, unlike ARouter, which passes each postcard that is
        // not a green channel through its InterceptorService first.
        final Context current = context != null ? context : context();
        final Intent intent = new Intent(current, cls);
        intent.putExtras(postcard.getExtras());
        if (postcard.getFlags() != 0) {
            intent.setFlags(postcard.getFlags());
        }
        if (!(current instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Runnable start = new Runnable() {
            @Override
            public void run() {
                if (requestCode >= 0 && current instanceof Activity) {
                    ((Activity) current).startActivityForResult(intent, requestCode);
                } else {
                    current.startActivity(intent);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            new Handler(Looper.getMainLooper()).post(start);
        }
        return null;
    }

    private synchronized IProvider provider(Class<?> cls) {
        IProvider provider = providers.get(cls);
        if (provider == null) {
            try {
                provider = (IProvider) cls.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("ARouter: cannot create " + cls.getName(), e);
            }
            providers.put(cls, provider);
            provider.init(context());
        }
        return provider;
    }

    private static Context context() {
        if (appContext == null) {
            try {
                appContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return appContext;
    }

    // ---- the route table ----

    private synchronized void loadRoutes() {
        if (routes != null) {
            return;
        }
        Map<String, Class<?>> paths = new HashMap<>();
        Map<String, Class<?>> services = new HashMap<>();
        ClassLoader loader = ARouter.class.getClassLoader();
        for (String name : routedClassNames(loader)) {
            Class<?> cls;
            try {
                cls = Class.forName(name, false, loader);
            } catch (Throwable e) {
                continue;
            }
            Route route = cls.getAnnotation(Route.class);
            if (route == null) {
                continue;
            }
            paths.put(route.path(), cls);
            if (IProvider.class.isAssignableFrom(cls)) {
                services.put(cls.getName(), cls);
                addInterfaces(cls, cls, services);
            }
        }
        providersByName = services;
        routes = paths;
    }

    private static void addInterfaces(Class<?> type, Class<?> cls, Map<String, Class<?>> services) {
        for (Class<?> i : type.getInterfaces()) {
            if (i != IProvider.class && IProvider.class.isAssignableFrom(i)) {
                services.put(i.getName(), cls);
                addInterfaces(i, cls, services);
            }
        }
        if (type.getSuperclass() != null) {
            addInterfaces(type.getSuperclass(), cls, services);
        }
    }

    /** Names of the classes whose class file names the @Route annotation. */
    private static Set<String> routedClassNames(ClassLoader loader) {
        Set<String> names = new LinkedHashSet<>();
        Set<String> roots = new LinkedHashSet<>();
        try {
            URL self = loader.getResource(ARouter.class.getName().replace('.', '/') + ".class");
            if (self != null) {
                roots.add(rootOf(self, ARouter.class.getName()));
            }
            Enumeration<URL> dirs = loader.getResources("");
            while (dirs.hasMoreElements()) {
                roots.add(dirs.nextElement().toString());
            }
        } catch (IOException e) {
            Log.w(TAG, "class path", e);
        }
        for (String root : roots) {
            try {
                if (root.startsWith("jar:")) {
                    URL url = new URL(root);
                    try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                        Enumeration<JarEntry> entries = jar.entries();
                        while (entries.hasMoreElements()) {
                            JarEntry entry = entries.nextElement();
                            if (entry.getName().endsWith(".class")) {
                                try (InputStream in = jar.getInputStream(entry)) {
                                    if (namesRoute(in)) {
                                        names.add(className(entry.getName()));
                                    }
                                }
                            }
                        }
                    }
                } else if (root.startsWith("file:")) {
                    File dir = new File(new URL(root).toURI());
                    scanDir(dir, "", names);
                }
            } catch (Exception e) {
                Log.w(TAG, "cannot scan " + root, e);
            }
        }
        return names;
    }

    private static String rootOf(URL classUrl, String className) {
        String s = classUrl.toString();
        String suffix = className.replace('.', '/') + ".class";
        return s.substring(0, s.length() - suffix.length());
    }

    private static void scanDir(File dir, String prefix, Set<String> names) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                scanDir(f, prefix + f.getName() + "/", names);
            } else if (f.getName().endsWith(".class")) {
                try (InputStream in = new java.io.FileInputStream(f)) {
                    if (namesRoute(in)) {
                        names.add(className(prefix + f.getName()));
                    }
                }
            }
        }
    }

    private static String className(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }

    private static boolean namesRoute(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        byte[] b = out.toByteArray();
        outer:
        for (int i = 0; i <= b.length - ROUTE_DESC.length; i++) {
            for (int j = 0; j < ROUTE_DESC.length; j++) {
                if (b[i + j] != ROUTE_DESC[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }
}
