/*
 * Asks the server for a support chat URL and opens the screen that shows it, but only behind a
 * login gate. onGetAlimeUrl first runs checkLogin. That check stops when the network is
 * unavailable, and it opens phone login with TYPE_ALIME_URL as the login success target when no
 * credentials are stored. Otherwise a GET is sent, and the "alimeUrl" value from the JSON reply is
 * put in a Bundle and passed to ActivityRouter.openAlime.
 */
package com.lanvevio.android.util

import android.app.Activity
import android.os.Bundle
import com.lanvevio.android.activity.ActivityRouter
import com.lanvevio.android.activity.BaseJaqActivity
import com.lanvevio.android.common.ApiActions
import com.lanvevio.android.http.RequestDispatcher
import com.lanvevio.android.http.ResponseListener
import org.json.JSONObject

class AlimeHelp {
    companion object {
        /**
         * 统一处理 请求阿里客服 后 的url
         */
        fun onGetAlimeUrl(activity: Activity) {
            // No request is sent when checkLogin returns false; in the missing-credentials case
            // checkLogin has already opened login.
            if (checkLogin(activity)) {
                RequestDispatcher.sendGet(ApiActions.ApiApp_GetAlimeUrl(), object : ResponseListener() {
                    override fun onJsonResponse(jsonObj: JSONObject?) {
                        super.onJsonResponse(jsonObj)
                        // A null response skips routing; a missing key gives the "" default, which
                        // is still passed on as the URL.
                        jsonObj?.run {
                            optString("alimeUrl", "")?.let {
                                val bundle = Bundle()
                                bundle.putString("intent_extra_alime_url", it)
                                ActivityRouter.openAlime(activity, bundle)
                            }
                        }
                    }
                })
            }
        }

        private fun checkLogin(activity: Activity): Boolean {
            // Being offline is checked first, so an offline user with no credentials is not sent
            // to login.
            if (ToastUtil.isNetworkUnavailable(activity)) return false
            val credentials = PreferenceUtils.getUserCredentials()
            // Null and empty credentials are both treated as logged out.
            if (credentials.isNullOrEmpty()) {
                ActivityRouter.openPhoneLoginWithArgs(activity, Bundle().apply {
                    putSerializable("intent_extra_login_success_target", BaseJaqActivity.LoginSuccessTarget.TYPE_ALIME_URL)
                })
                return false
            }
            return true
        }
    }
}
