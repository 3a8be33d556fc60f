/*
 * Background task that sends one invitation tracking GET built from the caller's two strings plus
 * the stored user credentials.
 */
package com.lanvevio.android.task;

import android.os.AsyncTask;

import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.util.PreferenceUtils;

import java.util.HashMap;

/**
 * Sends one invitation tracking record (utm_source = strings[0], utm_content = strings[1],
 * utm_medium mgm) to the server; the answer is not read.
 */
public class TrackingTask extends AsyncTask<String, Void, Void> {

    @Override
    protected Void doInBackground(String... strings) {
        // execute() must be given at least two strings, or strings[1] throws. The request is sent
        // from the AsyncTask worker thread, and the task has no result to hand back.
        HashMap<String, String> params = new HashMap<>();
        params.put("utm_source", strings[0]);
        params.put("utm_medium", "mgm");
        params.put("utm_content", strings[1]);
        params.put(ApiActions.CREDENTIAL, PreferenceUtils.getUserCredentials());
        RequestDispatcher.sendGet(ApiActions.createUrlParam("/invitation/track/v3", params), new ResponseListener());
        return null;
    }
}
