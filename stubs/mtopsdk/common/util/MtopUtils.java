// Stand-in for the MTOP SDK's MtopUtils: Java-serialised objects kept in files.
package mtopsdk.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class MtopUtils {
    public static Serializable readObject(File dir, String fileName) {
        File file = new File(dir, fileName);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (Serializable) in.readObject();
        } catch (Exception e) {
            TBSdkLog.e("mtopsdk.MtopUtils", "readObject error. file=" + file, e);
            return null;
        }
    }

    public static boolean writeObject(Serializable object, File dir, String fileName) {
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, fileName)))) {
                out.writeObject(object);
            }
            return true;
        } catch (Exception e) {
            TBSdkLog.e("mtopsdk.MtopUtils", "writeObject error. fileName=" + fileName, e);
            return false;
        }
    }
}
