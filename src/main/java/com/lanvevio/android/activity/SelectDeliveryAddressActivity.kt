/*
 * Shows the user's delivery addresses so one can be picked, and hands the picked AddressBean to
 * other screens through EventBus before closing. getAddressList fills mAddressList from the
 * server, and the adapter is given that same list instance. resetAddressChecked then sets the
 * adapter's checked id from the caller's id, the mBackUpdate flag and whether a delete triggered
 * it. A swipe menu deletes an entry on the server and then reloads or re-checks the list. Adding
 * or editing opens the edit screen with REQUEST_CODE, and an OK result posts the returned bean and
 * closes this screen.
 */
package com.lanvevio.android.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvevio.android.adapter.SelectDeliveryAddressAdapter
import com.lanvevio.android.common.ApiActions
import com.lanvevio.android.entity.AddressBean
import com.lanvevio.android.http.RequestDispatcher
import com.lanvevio.android.http.ResponseListener
import com.lanvevio.android.trade.R
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView
import com.lanvevio.android.util.ToastUtil
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Also serves as the adapter's click listener, receiving onCheck and onEdit with adapter
 * positions.
 */
@Route(path = "/trade/SelectDeliveryAddressActivity")
class SelectDeliveryAddressActivity : BaseActivity(), SelectDeliveryAddressAdapter.OnItemClickListener {

    private val mRecycleView by lazy { findViewById<SwipeMenuRecyclerView>(R.id.address_list_recycle_view) }
    private val mNoneTv by lazy { findViewById<TextView>(R.id.address_list_none_tv) }
    private val mAddButton by lazy { findViewById<Button>(R.id.address_list_add_btn) }


    /**
     * Id supplied by the caller. It can be null or empty, and both count as "no id" in hasExtraId.
     */
    private var mAddressId: String? = ""

    /**
     * The adapter's dataList is set to this same instance, so adapter positions index it directly
     * and removals here change what the adapter shows.
     */
    private var mAddressList: ArrayList<AddressBean> = ArrayList()

    /**
     * Becomes true only after a delete leaves no entry matching mAddressId. From then on, toolbar
     * navigation posts the adapter's checked address instead of a plain back press.
     */
    private var checkedDefault: Boolean = false

    private val mAdapter = SelectDeliveryAddressAdapter(this, act = this)

    // 是否回退更新
    private var mBackUpdate = true

    override fun initIntentParam(intent: Intent?) {
        super.initIntentParam(intent)
        intent?.let {
            mAddressId = it.getStringExtra("intent_extra_address_id")
            // Missing extra defaults to true, which makes resetAddressChecked fall back to the
            // first entry.
            mBackUpdate = it.getBooleanExtra("intent_extra_address_default_checked", true)
        }
    }

    override fun initView() {
        super.initView()
        // The lazy view fields look up ids in this layout, so it must be set before they are first
        // read.
        setContentView(R.layout.activity_select_delivery_address_list)

    }

    override fun setViewStatus() {
        super.setViewStatus()

        mAddButton.setOnClickListener {
            // Page flag 0 marks a new address. The default flag is true only when the adapter
            // currently has no entries.
            val postcard: Postcard = ARouter.getInstance()
                .build("/personal/EditAddressActivity")
                .withBoolean("intent_extra_address_default", mAdapter.dataList.isEmpty())
                .withInt("intent_extra_address_from_page", 3)
                .withInt("intent_extra_page_flag", 0)

            // The result comes back in onActivityResult under the same code that onEdit uses.
            postcard.navigation(this, REQUEST_CODE)
        }

        // 左滑删除菜单
        val swipeMenuCreator = SwipeMenuCreator { swipeLeftMenu, swipeRightMenu, _ ->
            val width = ToastUtil.dp2px(64)
            // Adds a single right-side item, 64dp wide and as tall as the row.
            val deleteItem = SwipeMenuItem(this)
            deleteItem.setWidth(width)
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            deleteItem.setText("删除")
            deleteItem.setTextColor(resources.getColor(R.color.white))
            deleteItem.setBackgroundColor(resources.getColor(R.color.primary_black))
            swipeRightMenu.addMenuItem(deleteItem)
        }
        mRecycleView.setSwipeMenuCreator(swipeMenuCreator)

        // 点击删除菜单
        mRecycleView.setSwipeMenuItemClickListener { menuBridge ->
            menuBridge.closeMenu()
            // adapterPosition is used as an index into mAddressList, which is valid because both
            // share one list.
            deleteAddress(menuBridge.adapterPosition)
        }


        mRecycleView.layoutManager = LinearLayoutManager(this)
        mRecycleView.addItemDecoration(SelectDeliveryAddressAdapter.ItemDecoration())
        mRecycleView.adapter = mAdapter
        // Requested after the adapter is attached, so the response's notifyDataSetChanged reaches
        // the view.
        getAddressList()
    }

    override fun initToolBar() {
        super.initToolBar()
        setToolBar(R.id.toolbar, R.id.toolbar_title, R.string.address_select_delivery_address,
                View.OnClickListener {

                    // Example: the caller passed id A, and the user deleted A. checkedDefault is
                    // now true, so this posts the bean for the first remaining entry, or nothing
                    // if the checked id is empty.
                    if (checkedDefault) {
                        if (mAdapter.checkedAddressId.isNotEmpty()) {
                            EventBus.getDefault()
                                    .post(getSelectAddressBean(mAdapter.checkedAddressId))
                        }
                        finish()
                    } else {
                        onBackPressed()
                    }
                })
    }

    private fun getAddressList() {
        RequestDispatcher.sendGet(ApiActions.ApiApp_MyAccountAddressList(),
                object : ResponseListener(this@SelectDeliveryAddressActivity) {


                    override fun onJsonResponse(jsonObj: JSONObject) {
                        super.onJsonResponse(jsonObj)
                        val jsonArray = jsonObj.optJSONArray("lists")
                        // Replaces the list instance, so the adapter is re-pointed to it on the
                        // next line.
                        mAddressList = AddressBean.getAddressBeanListFromJsonArray(jsonArray) as
                                ArrayList<AddressBean>
                        mAdapter.dataList = mAddressList
                        // Passing false means that, with mBackUpdate false and no matching caller
                        // id, no entry is checked.
                        resetAddressChecked(false)
                        mAdapter.notifyDataSetChanged()
                        mNoneTv.visibility = if (mAdapter.itemCount > 0) View.GONE else View.VISIBLE
                    }
                })
    }

    private fun deleteAddress(position: Int) {
        // The bean is captured before the request, because positions can shift before the response
        // arrives.
        val addressBean = mAddressList[position]
        RequestDispatcher.sendPost(ApiActions.ApiApp_MyAccountDeleteAddress(addressBean.addressId),
                object : ResponseListener(this@SelectDeliveryAddressActivity) {

                    override fun onJsonResponse(jsonObj: JSONObject) {
                        super.onJsonResponse(jsonObj)
                        val errorNum = jsonObj.optInt("errorNum")
                        if (errorNum == 0) {
                            // The address is looked up again by identity, since the list may have
                            // changed; removal happens only after the server reports errorNum 0.
                            val index = mAddressList.indexOfFirst { it === addressBean }
                            if (index >= 0) {
                                mAddressList.removeAt(index)
                                mAdapter.notifyItemRemoved(index)
                            }
                            // When the list is now empty, the string event is posted and the
                            // screen closes, but the later steps still run.
                            if (mAddressList.isEmpty()) {
                                EventBus.getDefault().post("event_empty_address_list")
                                finish()
                            }

                            // A refetch happens when no remaining entry has isDefault "1", and it
                            // resets the checked state again through resetAddressChecked(false).
                            if (!hasDefaultAddress()) {
                                getAddressList()
                            }

                            // 如果没有选中的地址，重新选中
                            if (!hasCheckedAddress()) {
                                // Calls resetAddressChecked with delete true. The caller id no
                                // longer matches any entry, so the first entry is checked.
                                checkedDefault = true
                                resetAddressChecked()
                                mAdapter.notifyDataSetChanged()
                            }

                        } else {
                            // On failure the list is left unchanged, and the server's errorInfo is
                            // shown.
                            showToast(jsonObj.optString("errorInfo"))
                        }

                        mNoneTv.visibility = if (mAdapter.itemCount > 0) View.GONE else View.VISIBLE
                    }

                })
    }

    private fun hasCheckedAddress(): Boolean {
        // Compares against the caller's id, not the adapter's checked id. An empty mAddressId
        // matches only entries whose id is empty.
        return mAddressList.any { it.addressId == mAddressId }
    }

    private fun hasDefaultAddress(): Boolean {
        return mAddressList.any { it.isDefault == "1" }
    }

    private fun hasExtraId(): Boolean {
        return !mAddressId.isNullOrEmpty()
    }

    /**
     * Order matters here. A caller id present in the list wins. Otherwise, mBackUpdate or a delete
     * checks index 0, or sets "" when the list is empty. Any other case clears the check.
     */
    private fun resetAddressChecked(delete: Boolean = true) {
        when {
            hasExtraId() && hasCheckedAddress() ->
                // 外部有信息传递进来
                mAdapter.checkedAddressId = mAddressId!!
            mBackUpdate || delete ->
                // 选择的数据直接回退更新
                // 删除地址的时候，重置首个地址为选中的内容
                mAdapter.checkedAddressId = if (mAddressList.isNotEmpty()) mAddressList[0].addressId else ""
            else ->
                mAdapter.checkedAddressId = ""
        }

    }

    private fun getSelectAddressBean(selectId: String): AddressBean? {
        // Returns null when no entry has that id.
        return mAddressList.firstOrNull { selectId == it.addressId }
    }

    /**
     * The bean is posted only if its id is non-empty, but the screen closes in either case.
     */
    override fun onCheck(position: Int) {
        mAdapter.checkedAddressId = mAddressList[position].addressId
        mAdapter.notifyDataSetChanged()
        if (!mAddressList[position].addressId.isNullOrEmpty()) {
            EventBus.getDefault().post(mAddressList[position])
        }
        finish()
    }

    /**
     * Page flag 1 marks an edit and sends the bean itself. The default flag is true when at most
     * one address exists.
     */
    override fun onEdit(position: Int) {
        val postcard:Postcard = ARouter.getInstance()
        .build("/personal/EditAddressActivity")
        .withBoolean("intent_extra_address_default", mAdapter.dataList.size < 2)
        .withInt("intent_extra_address_from_page", 3)
        .withInt("intent_extra_page_flag", 1)
        .withSerializable("intent_extra_bean", mAddressList[position])
        postcard.navigation(this,
                REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only OK results for REQUEST_CODE are handled. The screen finishes even when no bean is
        // returned.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {

                REQUEST_CODE -> {
                    val bean = data?.getSerializableExtra("intent_extra_bean")
                    if (bean != null) {
                        EventBus.getDefault().post(bean)
                    }
                    finish()
                }
            }
        }
    }

    private companion object {
        /**
         * Shared by the add and edit launches, so onActivityResult cannot tell them apart.
         */
        const val REQUEST_CODE = 4112
    }
}
