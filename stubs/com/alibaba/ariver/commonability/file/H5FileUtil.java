// Stand-in for the Ariver common-ability file utilities: copies a stream into a file.
package com.alibaba.ariver.commonability.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class H5FileUtil {
    public static boolean copyToFile(InputStream in, File target) {
        if (in == null || target == null) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Throwable e) {
            return false;
        } finally {
            try {
                in.close();
                if (out != null) {
                    out.close();
                }
            } catch (Throwable ignored) {
            }
        }
    }
}
