/*
 * Receives the result of AliMemberSDK initialization and only logs it under the tag
 * "AliMemberSDK.init", including the failure code and message.
 */
package com.lanvevio.android.core

import android.util.Log
import com.ali.user.open.core.callback.InitResultCallback

class AliMemberInitCallback : InitResultCallback {
    override fun onSuccess() {
        Log.d("AliMemberSDK.init", "InitResultCallback: success")
    }

    override fun onFailure(code: Int, msg: String?) {
        Log.d("AliMemberSDK.init", "InitResultCallback: fail: " + code + ", " + msg)
    }
}
