/*
 * Shows the cancellation progress of one order in a recycler list. initIntentParam stores the
 * order number, and setViewStatus creates CancelStatusAdapter and then starts a GET request. The
 * response is parsed into a CancelStatus and pushed into the adapter. Creating the adapter before
 * loadCancelStatus ensures the lateinit mAdapter is set when the callback uses it.
 */
package com.lanvevio.android.activity

import android.content.Intent
import android.support.v7.widget.RecyclerView
import com.lanvevio.android.R
import com.lanvevio.android.entity.CancelStatus
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvevio.android.adapter.CancelStatusAdapter
import com.lanvevio.android.common.ApiActions
import com.lanvevio.android.http.RequestDispatcher
import com.lanvevio.android.http.ResponseListener
import org.json.JSONObject

/**
 * The router opens this screen by this path string, so the path must match what callers use.
 */
@Route(path = "/trade/MyOrderCancelStatusActivity")
class MyOrderCancelStatusActivity : BaseActivity() {
    internal lateinit var mRecyclerView: RecyclerView

    lateinit var mAdapter: CancelStatusAdapter
    private var orderNumber: String? = null

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_my_order_cancel_status)
        mRecyclerView = findViewById(R.id.my_order_cancel_status_recycler_view) as RecyclerView
    }

    override fun initIntentParam(intent: Intent?) {
        super.initIntentParam(intent)
        if (intent != null) {
            orderNumber = intent.getStringExtra("intent_extra_order_number")
        }
    }

    override fun setViewStatus() {
        super.setViewStatus()
        mAdapter = CancelStatusAdapter(this)
        mRecyclerView.adapter = mAdapter
        loadCancelStatus()
    }

    override fun initToolBar() {
        super.initToolBar()
        setToolBar(R.id.toolbar, R.id.toolbar_title, R.string.my_order_cancel_status_title)
    }

    fun loadCancelStatus() {
        // A missing order number becomes an empty string, so the request is still sent.
        RequestDispatcher.sendGet(ApiActions.ApiApp_MyAccountCancelTrack(orderNumber ?: ""), object : ResponseListener() {
            override fun onJsonResponse(jsonObj: JSONObject) {
                super.onJsonResponse(jsonObj)
                // optInt yields 0 when "errorNum" is absent, so a reply without that key takes the
                // success branch.
                if (jsonObj.optInt("errorNum") == 0) {
                    // The parsed status replaces the adapter's data, and notifyDataSetChanged
                    // redraws the whole list.
                    mAdapter.cancelStatus = CancelStatus.getCancelStatusFromJsonObj(jsonObj)
                    mAdapter.notifyDataSetChanged()
                } else {
                    // On failure the server's "errorInfo" text is shown, and the list keeps its
                    // previous contents.
                    showToast(jsonObj.optString("errorInfo"))
                }
            }
        })
    }
}
