/*
 * Reads a JSON message string from its intent when resumed, hands it to the core service found
 * through ARouter, and then finishes.
 */
package com.lanvevio.android.agoo

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvevio.android.log.Logger
import com.lanvevio.android.service.ICoreService

class AgooMsgDispatchActivity : Activity() {

    companion object {
        val INTENT_EXTRA_MSG: String = "intent_extra_msg"
    }

    override fun onResume() {
        super.onResume()
        dispatch()
        setResult(Activity.RESULT_OK)
    }

    private fun dispatch() {
        // Get the extra data passed, then dispatch that someone.
        val msgJson = intent.getStringExtra(INTENT_EXTRA_MSG)
        // A null or empty extra skips dispatch, but the activity still finishes below.
        if (!msgJson.isNullOrEmpty()) {
            Logger.getInstance().debug("AgooSetting: ", "dispatch: $msgJson")
            ARouter.getInstance().navigation(ICoreService::class.java).dispatchAgooMsg(msgJson, this@AgooMsgDispatchActivity)
        }
        finish()
    }
}
