/*
 * Serves canned JSON for a request path from the app's assets. setContext must run first.
 * loadTestData then turns the path into a file name under testData/ and returns the file's
 * content, or "" when the path, context or file is missing.
 */
package com.lanvevio.android.testdata;

import android.content.Context;
import android.content.res.AssetManager;

import com.lanvevio.android.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LocalTestDataManager {

    private static Context context;

    public static void setContext(Context context) {
        LocalTestDataManager.context = context;
    }

    public static String loadTestData(String urlPath) {
        if (null == urlPath || urlPath.isEmpty()) {
            // Input urlPath can't  be null or empty
            return "";
        }
        return readFile(buildFileName(urlPath));
    }

    private static String readFile(String testDataFileName) {
        if (null == context) {
            Logger.getInstance().error("LocalTestDataManager", "LocalTestDataManager is not init.");
            return "";
        }
        StringBuffer jsonData = new StringBuffer();
        String tempData;
        AssetManager assetManager = context.getAssets();
        try {
            InputStream inputStream = assetManager.open("testData/" + testDataFileName);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            // Lines are appended without separators, so the JSON comes back as a single line; on a
            // read error, whatever was read so far is returned.
            while ((tempData = bufferedReader.readLine()) != null) {
                jsonData.append(tempData);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jsonData.toString();
    }

    private static String buildFileName(String urlPath) {
        // Slashes are replaced after concatenation, so "/user/info" first gives
        // "test_data/user/info.json" and then "test_data_user_info.json".
        return "test_data".concat(urlPath).concat(".json").replaceAll("/", "_");
    }
}
