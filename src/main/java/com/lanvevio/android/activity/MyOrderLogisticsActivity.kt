package com.lanvevio.android.activity

import android.content.Intent
import android.support.v7.widget.RecyclerView
import com.lanvevio.android.R
import com.lanvevio.android.entity.Logistics
import com.lanvevio.android.update.adapter.LogisticsAdapter
import com.lanvevio.android.update.common.ApiUrls
import com.lanvevio.android.update.callback.JsonResponseListener
import com.lanvevio.android.update.network.HttpRequester
import org.json.JSONObject

class MyOrderLogisticsActivity : BaseActivity() {
    internal lateinit var mRecyclerView: RecyclerView

    lateinit var mAdapter: LogisticsAdapter
    private var orderNumber: String? = null

    override fun setUpViews() {
        super.setUpViews()
        setContentView(R.layout.activity_my_order_logistics)
        mRecyclerView = findViewById(R.id.my_order_logistics_recycler_view) as RecyclerView
    }

    override fun readIntentExtras(intent: Intent?) {
        super.readIntentExtras(intent)
        if (intent != null) {
            orderNumber = intent.getStringExtra("intent_extra_order_number")
        }
    }

    override fun setUpAdapter() {
        super.setUpAdapter()
        // Created before loading because the callback fills this adapter.
        mAdapter = LogisticsAdapter(this)
        mRecyclerView.adapter = mAdapter
        loadLogistics()
    }

    override fun setUpToolbar() {
        super.setUpToolbar()
        initToolbar(R.id.toolbar, R.id.toolbar_title, R.string.my_order_operation_find_logistics)
    }

    fun loadLogistics() {
        // Without an order number the request still goes out with an empty string.
        HttpRequester.request(ApiUrls.logisticsUrl(orderNumber ?: ""), object : JsonResponseListener() {
            override fun onJsonResponse(jsonObj: JSONObject) {
                super.onJsonResponse(jsonObj)
                // Success is errorNum equal to 0; an absent key also reads as 0.
                if (jsonObj.optInt("errorNum") == 0) {
                    mAdapter.setLogistics(Logistics.getLogisticsFromJsonObj(jsonObj))
                    // Full refresh, since the whole logistics record is replaced.
                    mAdapter.notifyDataSetChanged()
                } else {
                    // On failure the server text is shown and existing rows stay.
                    showError(jsonObj.optString("errorInfo"))
                }
            }
        })
    }
}
