/*
 * Shows the shipping records of one order in a recycler list. The order number comes from the
 * intent, and setViewStatus attaches a LogisticsAdapter before loadLogistics fires a GET request.
 * The JSON reply is turned into Logistics and handed to the adapter. Because of that order, the
 * lateinit mAdapter is already set when the response callback runs.
 */
package com.lanvevio.android.activity

import android.content.Intent
import android.support.v7.widget.RecyclerView
import com.lanvevio.android.R
import com.lanvevio.android.entity.Logistics
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvevio.android.adapter.LogisticsAdapter
import com.lanvevio.android.common.ApiActions
import com.lanvevio.android.http.RequestDispatcher
import com.lanvevio.android.http.ResponseListener
import org.json.JSONObject

/**
 * Path under which the router can launch this screen.
 */
@Route(path = "/trade/MyOrderLogisticsActivity")
class MyOrderLogisticsActivity : BaseActivity() {
    internal lateinit var mRecyclerView: RecyclerView

    lateinit var mAdapter: LogisticsAdapter
    private var orderNumber: String? = null

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_my_order_logistics)
        mRecyclerView = findViewById(R.id.my_order_logistics_recycler_view) as RecyclerView
    }

    override fun initIntentParam(intent: Intent?) {
        super.initIntentParam(intent)
        if (intent != null) {
            orderNumber = intent.getStringExtra("intent_extra_order_number")
        }
    }

    override fun setViewStatus() {
        super.setViewStatus()
        mAdapter = LogisticsAdapter(this)
        mRecyclerView.adapter = mAdapter
        loadLogistics()
    }

    override fun initToolBar() {
        super.initToolBar()
        setToolBar(R.id.toolbar, R.id.toolbar_title, R.string.my_order_operation_find_logistics)
    }

    fun loadLogistics() {
        // A null order number is sent as an empty string rather than skipping the request.
        RequestDispatcher.sendGet(ApiActions.ApiApp_MyAccountOrderShipping(orderNumber ?: ""), object : ResponseListener() {
            override fun onJsonResponse(jsonObj: JSONObject) {
                super.onJsonResponse(jsonObj)
                // A missing "errorNum" reads as 0 through optInt, which counts as success.
                if (jsonObj.optInt("errorNum") == 0) {
                    // The whole logistics model is swapped in at once, so a full data-set change
                    // notification is used.
                    mAdapter.logistics = Logistics.getLogisticsFromJsonObj(jsonObj)
                    mAdapter.notifyDataSetChanged()
                } else {
                    // Errors only surface as a toast with the server message, and the list is left
                    // untouched.
                    showToast(jsonObj.optString("errorInfo"))
                }
            }
        })
    }
}
