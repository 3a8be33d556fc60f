/*
 * Keeps one application-wide Volley request queue that sends its requests through MultiPartStack.
 */
package com.lanvevio.android.http

import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.lanvevio.android.base.AppDelegate
import com.lanvevio.android.http.net.stack.MultiPartStack

class Httper private constructor() {

    companion object {
        @JvmStatic
        val instance: Httper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            Httper().also { httper ->
                httper.multiRequestQueue =
                    Volley.newRequestQueue(AppDelegate.app, MultiPartStack())
                httper.multiRequestQueue.start()
            }
        }

        @JvmStatic
        fun getInstance12(): Httper = instance
    }

    lateinit var multiRequestQueue: RequestQueue
}
