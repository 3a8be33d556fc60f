// Stand-in for Taobao's PersistentStore: byte arrays stored under (prefix, key) as files in the app's
// files folder.
package com.taobao.persistentstore;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PersistentStore {
    private static PersistentStore instance;
    private final File root;

    private PersistentStore(Context context) {
        root = new File(context.getFilesDir(), "persistentstore");
    }

    public static synchronized PersistentStore getInstance(Context context) {
        if (instance == null) {
            instance = new PersistentStore(context.getApplicationContext());
        }
        return instance;
    }

    private File file(String prefix, String key) {
        return new File(new File(root, prefix), Integer.toHexString(key.hashCode()) + "_" + key.length());
    }

    public byte[] load(String prefix, String key) {
        File f = file(prefix, key);
        if (!f.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(f)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public boolean store(String prefix, String key, byte[] data) {
        File f = file(prefix, key);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
