/*
 * Stores the response's helpUrl field under the "key_help_url" preference, which
 * PersonCenterFragment checks before requesting it again.
 */
package com.lanvevio.android.fragment

import com.lanvevio.android.http.ResponseListener
import com.lanvevio.android.util.PreferenceUtils
import org.json.JSONObject

class HelpUrlListener : ResponseListener() {
    override fun onJsonResponse(jsonObj: JSONObject) {
        super.onJsonResponse(jsonObj)
        PreferenceUtils.putString("key_help_url", jsonObj.optString("helpUrl"), true)
    }
}
