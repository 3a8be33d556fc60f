/*
 * Writes a fuzz data string to fuzzData.txt in a "disguiser" folder at the root of external
 * storage, replacing earlier contents. Nothing happens when external storage is not mounted.
 */
package com.tmall.wireless.disguiser.fuzz;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class FuzzDataRecorder {

    public static void recordFuzzData(String fuzzData) {
        String dirName = Environment.getExternalStorageDirectory().toString()
                + File.separator
                + "disguiser";
        File file;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Log.d("TMDisguiser", "Start to record fuzzData");
            file = new File(dirName + File.separator + "fuzzData.txt");
            File dirs = file.getParentFile();
            // Creates the folder on first use; if it cannot be made, opening the stream throws,
            // and that exception is only printed.
            if (!dirs.exists()) {
                dirs.mkdirs();
                file = new File(file.getParentFile().getPath(), "fuzzData.txt");
            }

            PrintStream print = null;
            try {
                // false opens the file in overwrite mode, so only the latest data is kept.
                print = new PrintStream(new FileOutputStream(file, false));
                print.println(fuzzData);
                Log.d("TMDisguiser", "End to record fuzzData");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (print != null) {
                    print.close();
                }
            }
        }
    }

}
