/*
 * One level of an address picker. The fragment takes its parent address and level from its
 * arguments and shows a list of addresses through AddressAdapter. Tapping an entry marks it
 * selected and fetches that entry's children for the next level. Those children are handed to
 * OnSelectedChangedListener rather than placed in this fragment's list, so only level 0 fills its
 * own list, through getAddressList. initView must run before setViewStatus, because the adapter is
 * attached to the RecyclerView found in initView.
 */
package com.lanvevio.android.fragment

import com.lanvevio.android.R
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.android.volley.VolleyError
import com.lanvevio.android.adapter.AddressAdapter
import com.lanvevio.android.common.ApiActions
import com.lanvevio.android.dialog.AddressSelectorDialog
import com.lanvevio.android.entity.AddressInfo
import com.lanvevio.android.http.RequestDispatcher
import com.lanvevio.android.http.ResponseListener
import org.json.JSONObject

class SelectListFragment : BaseFragment() {
    var mRecyclerView: RecyclerView? = null
    var mAdapter: AddressAdapter? = null
    var mProgressBar: ProgressBar? = null
    /**
     * Zero-based depth of this list. Level 0 is the only level that loads its own entries, and
     * LEVEL_COUNT - 1 is the last level.
     */
    var mLevel: Int = 0
    var mParentAddress: AddressInfo? = null
    /**
     * The entry currently marked selected. The click handler clears the old entry's flag before
     * setting the new one, so taps leave at most one entry marked.
     */
    var mSelectAddress: AddressInfo? = null
    companion object {
        /**
         * Defaults give an empty AddressInfo and level 0. getIntent reads both values back with
         * the same keys.
         */
        fun newInstance(parentAddress: AddressInfo = AddressInfo(), level: Int = 0): SelectListFragment {
            val bundle = Bundle()
            bundle.putSerializable("intent_extra_serializable_object", parentAddress)
            bundle.putInt("intent_extra_address_level", level)
            val fragment = SelectListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
    var selectedChangedListener: OnSelectedChangedListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_address_list, container, false)
        return mView
    }

    override fun getIntent(bundle: Bundle?) {
        super.getIntent(bundle)
        // The nullable cast leaves mParentAddress null when the key is missing. The level line
        // uses !!, so a null bundle throws there.
        mParentAddress = bundle?.getSerializable("intent_extra_serializable_object") as AddressInfo?
        mLevel = bundle?.getInt("intent_extra_address_level", 0)!!
    }

    override fun initView() {
        super.initView()
        mRecyclerView = mView?.findViewById(R.id.address_list_recycle_view) as RecyclerView
        mProgressBar = mView?.findViewById(R.id.address_list_progressbar) as ProgressBar
    }

    override fun setViewStatus() {
        super.setViewStatus()
        mAdapter = AddressAdapter(activity!!)
        mAdapter!!.setOnAddressClickListener(object : AddressAdapter.OnAddressClickListener {
            override fun onAddressClick(info: AddressInfo, position: Int) {
                // For example, with A selected, tapping B clears A, marks B, requests B's children
                // and redraws the list. Tapping A again only reports onReselected.
                if (!info.isSelected) {
                    mSelectAddress?.setSelected(false)
                    mSelectAddress = info
                    mSelectAddress?.setSelected(true)
                    getChildAddressList(info)
                    mAdapter?.notifyDataSetChanged()
                } else {
                    selectedChangedListener?.onReselected(mLevel, info)
                }
            }
        })
        mRecyclerView?.adapter = mAdapter
    }

    /**
     * Returns a fixed placeholder text until an entry has been chosen.
     */
    fun getAddressName(): String = if (mSelectAddress == null) "请选择" else mSelectAddress!!.addressName

    fun updateUI() {
        // A non-root level with no parent has nothing valid to show, so its list is emptied.
        // Otherwise the current entries are redrawn.
        if (mParentAddress == null && mLevel != 0) {
            reset()
        } else {
            mAdapter?.notifyDataSetChanged()
        }
    }

    fun reset() {
        mParentAddress = null
        mSelectAddress = null
        mAdapter?.clearAddresses()
        mAdapter?.notifyDataSetChanged()
    }

    fun showProgress() {
        mProgressBar?.setVisibility(View.VISIBLE)
    }

    fun hideProgress() {
        mProgressBar?.setVisibility(View.GONE)
    }

    fun getAddressList() {
        // Deeper levels get their entries from the listener, so they never load themselves.
        if (mLevel != 0) {
            return
        }
        showProgress()
        // Asks for entries at this level, using the parent's id, or an empty id when there is no
        // parent.
        RequestDispatcher.sendGet(
                ApiActions.ApiApp_AddressList(mLevel, mParentAddress?.addressId ?: ""),
                object : ResponseListener() {
                    override fun onJsonResponse(jsonObj: JSONObject) {
                        super.onJsonResponse(jsonObj)
                        mAdapter?.setAddresses(AddressInfo.getAddressInfoListFromJsonArray(jsonObj.optJSONArray("data")))
                        mAdapter?.notifyDataSetChanged()
                        hideProgress()
                    }

                    override fun onErrorResponse(error: VolleyError?) {
                        super.onErrorResponse(error)
                        hideProgress()
                    }
                })
    }

    fun getChildAddressList(address: AddressInfo) {
        // If LEVEL_COUNT were 3, levels 0 and 1 would fetch children at level + 1, while level 2
        // would report its choice directly.
        if (mLevel != AddressSelectorDialog.LEVEL_COUNT - 1) {
            showProgress()
            RequestDispatcher.sendGet(
                    ApiActions.ApiApp_AddressList(mLevel + 1, address.addressId ?: ""),
                    object : ResponseListener() {
                        override fun onJsonResponse(jsonObj: JSONObject) {
                            super.onJsonResponse(jsonObj)
                            // Passes this level, the tapped address and its children, so the
                            // listener can fill the next level.
                            selectedChangedListener?.onSelectedChanged(mLevel, address, AddressInfo.getAddressInfoListFromJsonArray(jsonObj.optJSONArray("data")))
                            hideProgress()
                        }

                        override fun onErrorResponse(error: VolleyError?) {
                            super.onErrorResponse(error)
                            // Clears the tapped entry's flag so the list shows it unselected. A
                            // later tap then takes the first branch and retries the request.
                            address.setSelected(false)
                            mAdapter?.notifyDataSetChanged()
                            hideProgress()
                        }
                    })
        } else {
            // Last level: report the selection without loading children
            selectedChangedListener?.onSelectedChanged(mLevel, address)
        }
    }

    interface OnSelectedChangedListener {
        /**
         * childAddressList is null when the call comes from the last level, because no children
         * are loaded there.
         */
        fun onSelectedChanged(level: Int, parentAddress: AddressInfo, childAddressList: List<AddressInfo>? = null)

        /**
         * Called when the user taps the entry that is already selected at this level.
         */
        fun onReselected(level: Int, parentAddress: AddressInfo)
    }

}
