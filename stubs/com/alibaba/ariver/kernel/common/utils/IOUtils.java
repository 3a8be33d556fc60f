// Stand-in for the Ariver kernel's IOUtils: reading streams and assets, closing quietly.
package com.alibaba.ariver.kernel.common.utils;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class IOUtils {
    public static byte[] readToByte(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            RVLogger.e("IOUtils", "read error", e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static String read(InputStream in) {
        byte[] bytes = readToByte(in);
        return bytes == null ? null : new String(bytes, Charset.forName("UTF-8"));
    }

    public static String readAsset(Resources resources, String name) {
        if (resources == null) {
            return null;
        }
        try {
            return read(resources.getAssets().open(name));
        } catch (IOException e) {
            RVLogger.e("IOUtils", "no asset " + name, e);
            return null;
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
