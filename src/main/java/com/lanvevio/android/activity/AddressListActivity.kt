/*
 * Shows the user's saved addresses in a list and lets them add, edit, delete or pick a default
 * address. loadAddressList fetches the list when the views are set up and again on every page
 * resume. Each fetch replaces addressList and hands that same instance to the adapter, so the
 * click callbacks edit it in place and then call a notify method to redraw. Choosing a default
 * flips the flags locally before posting an update, and canSwitchDefault blocks further switches
 * until that response arrives.
 */
package com.lanvevio.android.activity

import com.lanvevio.android.R
import android.app.Dialog
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvevio.android.adapter.AddressListAdapter
import com.lanvevio.android.common.ApiActions
import com.lanvevio.android.entity.AddressBean
import com.lanvevio.android.http.RequestDispatcher
import com.lanvevio.android.http.UrlParams
import com.lanvevio.android.http.ResponseListener
import com.lanvevio.android.util.DialogUtil
import com.lanvevio.android.util.PreferenceUtils
import com.lanvevio.android.util.ToastUtil
import org.json.JSONObject

@Route(path = "/personal/AddressListActivity")
class AddressListActivity : BaseActivity(), AddressListAdapter.OnItemClickListener {

    private val noneTv: TextView by lazy { findViewById(R.id.address_list_none_tv) as TextView }
    private val recycleView: RecyclerView by lazy { findViewById(R.id.address_list_recycle_view) as RecyclerView }
    /**
     * Built eagerly with this activity as listener, so adapter row events come back through
     * onDefaultChecked, onDeleteClicked and onEditClicked.
     */
    private val adapter = AddressListAdapter(this, listener = this)
    private val addButton: Button by lazy { findViewById(R.id.address_list_add_btn) as Button }
    // default address before the last switch, restored when the server rejects a change
    private var defaultAddressId = ""
    // blocks further default switches while an update request is pending
    private var canSwitchDefault = true
    /**
     * After each load this is the same object as adapter.dataList, so a position from an adapter
     * callback indexes straight into it.
     */
    private var addressList = ArrayList<AddressBean>()

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_address_list)
    }

    override fun setViewStatus() {
        super.setViewStatus()
        addButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val bundle = Bundle()
                // The first address added to an empty list is marked for the editor as the default
                // one.
                bundle.putBoolean("intent_extra_address_default", adapter.dataList.isEmpty())
                bundle.putInt("intent_extra_page_flag", EditAddressActivity.TYPE_ADD)
                ActivityRouter.openEditAddress(this@AddressListActivity, bundle)
            }
        })

        recycleView.layoutManager = LinearLayoutManager(this)
        recycleView.addItemDecoration(AddressListAdapter.ItemDecoration())
        recycleView.adapter = adapter

        // This is the first fetch; onPageResume fetches again, for example after returning from
        // the editor.
        loadAddressList()
    }

    override fun initToolBar() {
        super.initToolBar()
        setToolBar(R.id.toolbar, R.id.toolbar_title, R.string.glamour_address)
    }

    private fun loadAddressList() {
        RequestDispatcher.sendGet(ApiActions.ApiApp_MyAccountAddressList(), object : ResponseListener() {
            override fun onJsonResponse(jsonObj: JSONObject) {
                super.onJsonResponse(jsonObj)
                if (ToastUtil.isActivityFinished(activity)) return
                val array = jsonObj.optJSONArray("lists")
                // The cast throws if the parsed list is not an ArrayList.
                addressList = AddressBean.getAddressBeanListFromJsonArray(array) as ArrayList<AddressBean>
                adapter.dataList = addressList
                adapter.notifyDataSetChanged()
                // The empty-state text shows only when the list has zero items.
                noneTv.visibility = if (adapter.itemCount > 0) View.GONE else View.VISIBLE
            }
        })
    }

    /**
     * Sends every field of bean plus the stored credentials, with isDefault passed as it stands,
     * so the caller must set the flag before calling.
     */
    fun createUpdateAddressParams(bean: AddressBean): UrlParams {
        val map = HashMap<String, String>()
        map["addressId"] = bean.addressId
        map["name"] = bean.name
        map["mobile"] = bean.mobile
        map["regionCode"] = bean.regionCode
        map["cityCode"] = bean.cityCode
        map["districtCode"] = bean.districtCode
        map["street"] = bean.street
        map["isDefault"] = bean.isDefault
        map["credential"] = PreferenceUtils.getUserCredentials()
        return ApiActions.createUrlParam("/myaccount/updateAddressNew/v3", map)
    }

    private fun updateDefaultAddress(position: Int) {
        // Cleared before the request and set back only inside the JSON response callback.
        canSwitchDefault = false
        val currentBean = addressList[position]
        RequestDispatcher.sendPost(createUpdateAddressParams(currentBean), object : ResponseListener() {
            override fun onJsonResponse(jsonObj: JSONObject) {
                super.onJsonResponse(jsonObj)
                if (ToastUtil.isActivityFinished(activity)) return
                // The local flags already hold the new state, so success needs only a redraw.
                if (jsonObj.optInt("errorNum") == 0) {
                    adapter.notifyDataSetChanged()
                } else {
                    showToast(jsonObj.optString("errorInfo"))
                }
                canSwitchDefault = true
            }
        })
    }

    private fun deleteAddress(position: Int) {
        val currentBean = addressList[position]
        RequestDispatcher.sendPost(ApiActions.ApiApp_MyAccountDeleteAddress(currentBean.addressId), object : ResponseListener() {
            override fun onJsonResponse(jsonObj: JSONObject) {
                super.onJsonResponse(jsonObj)
                if (ToastUtil.isActivityFinished(activity)) return
                if (jsonObj.optInt("errorNum") == 0) {
                    // The list and the adapter must drop the same index; deleting index 2 of 4
                    // leaves 3 rows, with the old index 3 moving to 2.
                    addressList.removeAt(position)
                    adapter.notifyItemRemoved(position)
                    // the default address was removed: promote the first remaining one
                    if (!hasDefaultAddress() && addressList.isNotEmpty()) {
                        val defaultBean = addressList[0]
                        defaultBean.isDefault = "1"
                        // This posts the promoted bean with isDefault "1" and does not check
                        // canSwitchDefault first.
                        updateDefaultAddress(0)
                    }
                } else {
                    showToast(jsonObj.optString("errorInfo"))
                    // Restores the flags to the default recorded at the last switch in
                    // onDefaultChecked.
                    resetAddressDefault()
                }
                noneTv.visibility = if (adapter.itemCount > 0) View.GONE else View.VISIBLE
            }
        })
    }

    /**
     * Returns false for an empty list, and true as soon as any address has isDefault "1".
     */
    private fun hasDefaultAddress(): Boolean = (0 until addressList.size).any { addressList[it].isDefault == "1" }

    private fun showDeleteDialog(position: Int) {
        DialogUtil.showMessageDialog(this, "确认删除该地址吗？", false, object : DialogUtil.DialogConfirmListener {
            override fun onConfirm(dialog: Dialog) {
                dialog.dismiss()
                deleteAddress(position)
            }
        })
    }

    private fun resetAddressDefault() {
        for (i in 0 until addressList.size) {
            // With defaultAddressId matching B in addresses A, B, C, the flags become "0", "1",
            // "0".
            addressList[i].isDefault = if (addressList[i].addressId == defaultAddressId) "1" else "0"
        }
        adapter.notifyDataSetChanged()
    }

    override fun onDefaultChecked(position: Int) {
        // Taps are ignored while an earlier update is still waiting for its response.
        if (canSwitchDefault) {
            for (index in 0 until addressList.size) {
                if (addressList[index].isDefault == "1") {
                    // Records the old default before the flags are overwritten; with the default
                    // at index 0 and a tap on index 2, the id at index 0 is saved and the flags
                    // become "0", "0", "1".
                    defaultAddressId = addressList[index].addressId
                }
                addressList[index].isDefault = if (index == position) "1" else "0"
            }
            updateDefaultAddress(position)
        }
    }

    override fun onDeleteClicked(position: Int) {
        showDeleteDialog(position)
    }

    override fun onEditClicked(position: Int) {
        val bundle = Bundle()
        // The edited address is marked as default only when the list holds fewer than two
        // addresses, that is, when it is the only one.
        bundle.putBoolean("intent_extra_address_default", adapter.dataList.size < 2)
        bundle.putInt("intent_extra_page_flag", EditAddressActivity.TYPE_EDIT)
        bundle.putSerializable("intent_extra_bean", addressList[position])
        ActivityRouter.openEditAddress(this, bundle)
    }

    override fun onPageResume() {
        super.onPageResume()
        // Reloads on every resume, replacing addressList and discarding any flag changes made
        // locally.
        loadAddressList()
    }

}
