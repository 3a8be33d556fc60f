// Stand-in for the Triver render's ResourceUtils: a picture of the app package (through the resource-load
// extensions) or from the network, decoded to a Bitmap.
package com.alibaba.triver.triver_render.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ResourceUtils {
    public interface ImageCallback {
        void onFinish(Bitmap bitmap);
    }

    /** The app package's picture at path, or null. */
    public static Bitmap getInternalBitmap(App app, String path) {
        ResourceLoadPoint point = ExtensionPoint.as(ResourceLoadPoint.class).node(app).nullable().create();
        if (point == null) {
            return null;
        }
        Resource resource = point.load(ResourceLoadContext.newBuilder().originUrl(path).build());
        byte[] bytes = resource == null ? null : resource.getBytes();
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Downloads the picture at url off the calling thread; callback gets null on failure. */
    public static void loadImage(App app, final String url, final ImageCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    String full = url.startsWith("//") ? "https:" + url : url;
                    HttpURLConnection connection = (HttpURLConnection) new URL(full).openConnection();
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    connection.disconnect();
                    byte[] bytes = out.toByteArray();
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                } catch (Throwable ignored) {
                }
                callback.onFinish(bitmap);
            }
        }, "TriverImageLoad").start();
    }
}
