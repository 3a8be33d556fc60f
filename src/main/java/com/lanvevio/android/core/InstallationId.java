/*
 * Gives each app installation a stable random identifier. The first call writes a random UUID
 * string to a file named INSTALLATION in the app's files directory, then reads it back and caches
 * it in a static field, so later calls never touch the disk. The class-level lock makes concurrent
 * first calls create the file only once.
 */
package com.lanvevio.android.core;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationId {
    /**
     * Stays null until a read succeeds, so a failed first call is retried on the next call.
     */
    private static String cachedId = null;

    public synchronized static String getInstallationId(Context context) {
        if (cachedId == null) {
            File installation = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!installation.exists())
                    writeInstallationId(installation);
                cachedId = readInstallationId(installation);
            } catch (Exception e) {
                // Any I/O failure is rethrown unchecked to the caller.
                throw new RuntimeException(e);
            }
        }
        return cachedId;
    }

    private static String readInstallationId(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        // The whole file content is the id, decoded with the default charset, the same one
        // getBytes uses when writing.
        return new String(bytes);
    }

    private static void writeInstallationId(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }
}
