/*
 * Lets the user pick a three-level address (region, city, district) in a popup whose pager holds
 * one SelectListFragment per level, under a TabLayout that names each chosen level. Tabs and pages
 * follow each other: selecting a tab moves the pager, and a page change selects the matching tab.
 * If the starting AddressBean carries all three ids, the three lists are requested one after
 * another without waiting, and restoreAddressStates marks the stored choices, refreshing the UI
 * after the third answer. Each pick returns through onSelectedChanged or onReselected, which
 * advance to the next level or, at the last, report the result and close.
 */
package com.lanvevio.android.dialog

import com.lanvevio.android.R
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanvevio.android.address.AddressSelectListener
import com.lanvevio.android.common.ApiActions
import com.lanvevio.android.entity.AddressBean
import com.lanvevio.android.entity.AddressInfo
import com.lanvevio.android.fragment.SelectListFragment
import com.lanvevio.android.http.RequestDispatcher
import com.lanvevio.android.http.ResponseListener
import com.lanvevio.android.util.ToastUtil
import com.lanvevio.android.view.CustomViewPager
import org.json.JSONObject

/**
 * address supplies the ids to restore. The dialog registers itself as the selection listener of
 * every level's SelectListFragment.
 */
class AddressSelectorDialog(val address : AddressBean = AddressBean()) : PopupDialogFragment(), SelectListFragment.OnSelectedChangedListener {
    companion object {
        /**
         * Number of levels, of pages and the most tabs shown; also the number of restore answers
         * awaited before the UI refresh.
         */
        val LEVEL_COUNT = 3
    }

    private var mContentView: View? = null
    private var mPager: CustomViewPager? = null
    private var mSlidingTab: TabLayout? = null
    /**
     * The three level fragments are made lazily by the adapter (the region one possibly earlier,
     * in onActivityCreated). City and district take their parent from the level above, so they
     * must be made in page order.
     */
    private var mRegionFragment: SelectListFragment? = null
    private var mCityFragment: SelectListFragment? = null
    private var mDistrictFragment: SelectListFragment? = null

    /**
     * Counts restoreAddressStates calls. When it reaches LEVEL_COUNT, all three restored lists are
     * in place.
     */
    private var increase = 0
    var callback: AddressSelectListener? = null

    override fun onCreateContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mContentView = inflater?.inflate(R.layout.dialog_address_selector, container, false)
        return mContentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        mContentView?.findViewById<View>(R.id.address_selector_close_btn)?.setOnClickListener { dismiss()   }

        mPager = mContentView?.findViewById<View>(R.id.address_selector_list_pager) as CustomViewPager
        mPager?.setScrollEnable(false)
        // A limit of 3 with 3 pages keeps every page alive, so all level fragments exist and keep
        // their state while the user moves between tabs.
        mPager?.offscreenPageLimit = AddressSelectorDialog.LEVEL_COUNT
        mPager?.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment? {
                var fragment: Fragment? = null

                when (position) {
                    0 -> {
                        if (mRegionFragment == null) {
                            mRegionFragment = SelectListFragment.newInstance(level = 0)
                            mRegionFragment!!.selectedChangedListener = this@AddressSelectorDialog
                        }

                        fragment = mRegionFragment!!
                    }
                    1 -> {
                        if (mCityFragment == null) {
                            // The city page starts from the region's current choice, or an empty
                            // AddressInfo when none is chosen yet.
                            mCityFragment = SelectListFragment.newInstance(mRegionFragment!!.mSelectAddress ?: AddressInfo(), position)
                            mCityFragment!!.selectedChangedListener = this@AddressSelectorDialog
                        }

                        fragment = mCityFragment!!
                    }
                    2 -> {
                        if (mDistrictFragment == null) {
                            mDistrictFragment = SelectListFragment.newInstance(mCityFragment!!.mSelectAddress ?: AddressInfo(), position)
                            mDistrictFragment!!.selectedChangedListener = this@AddressSelectorDialog
                        }

                        fragment = mDistrictFragment!!
                    }
                }

                return fragment
            }

            override fun getCount() = AddressSelectorDialog.LEVEL_COUNT
        }
        mPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Selecting a tab that is already selected does not fire onTabSelected, so this and
            // the tab listener below do not loop.
            override fun onPageSelected(position: Int) {
                mSlidingTab?.getTabAt(position)?.select()
            }
        })

        mSlidingTab = mContentView?.findViewById<View>(R.id.pager_sliding_tab) as TabLayout
        mSlidingTab?.tabMode = TabLayout.MODE_SCROLLABLE
        mSlidingTab?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                mPager?.setCurrentItem(mSlidingTab?.selectedTabPosition!!, true)
            }
        })
        // With no level chosen yet, getTabShowCount is 1, so a single placeholder tab is added.
        initTab()

        if (!isEmptyAddress()) {
            // Each level is asked for with its parent's id: the region with an empty parent, the
            // city under regionId, the district under cityId. Each answer marks the stored id.
            loadAddress(address.regionId, "", 0)
            loadAddress(address.cityId, address.regionId, 1)
            loadAddress(address.districtId, address.cityId, 2)
        } else {
            if (mRegionFragment == null) {
                mRegionFragment = SelectListFragment.newInstance(level = 0)
                mRegionFragment!!.selectedChangedListener = this
            }

            // once the pager has made the region page's list: an answer coming before it would be dropped
            mPager?.post { mRegionFragment!!.getAddressList() }
        }
    }

    /**
     * True when any of the three ids is null or empty. A partial address is treated as no address,
     * so only a complete one is restored.
     */
    fun isEmptyAddress(): Boolean {
        return ((address.regionId.isNullOrEmpty() || address.regionId.isEmpty())
                || (address.cityId.isNullOrEmpty() || address.cityId.isEmpty())
                || (address.districtId.isNullOrEmpty() || address.districtId.isEmpty()))
    }

    /**
     * Requests the list for one level under parentAddressId. A successful answer goes to
     * restoreAddressStates with that level's fragment and the one below. Any failure clears all
     * three levels and starts over from the region list.
     */
    fun loadAddress(addressId: String, parentAddressId: String, level: Int) {
        RequestDispatcher.sendGet(ApiActions.ApiApp_AddressList(level, parentAddressId), object : ResponseListener() {
            override fun onJsonResponse(jsonObj: JSONObject) {
                super.onJsonResponse(jsonObj)

                // optInt gives 0 when errorNum is absent, so an answer without that key also
                // counts as success.
                if (jsonObj.optInt("errorNum") == 0) {
                    when(level) {
                        0 -> {
                            restoreAddressStates(mRegionFragment, mCityFragment, AddressInfo.getAddressInfoListFromJsonArray(jsonObj.optJSONArray("data")), addressId)
                        }
                        1 -> {
                            restoreAddressStates(mCityFragment, mDistrictFragment, AddressInfo.getAddressInfoListFromJsonArray(jsonObj.optJSONArray("data")), addressId)
                        }
                        2 -> {
                            restoreAddressStates(mDistrictFragment, list = AddressInfo.getAddressInfoListFromJsonArray(jsonObj.optJSONArray("data")), id = addressId)
                        }
                    }
                } else {
                    ToastUtil.show(jsonObj.optString("errorInfo"))
                    mRegionFragment?.reset()
                    mCityFragment?.reset()
                    mDistrictFragment?.reset()
                    mRegionFragment?.getAddressList()
                }
            }
        })
    }

    /**
     * Fills fragment's list, marks the entry whose id matches, and hands that entry to child as
     * its parent. If nothing matches, child gets a null parent. The district level has no child.
     */
    fun restoreAddressStates(fragment: SelectListFragment?, child: SelectListFragment? = null, list: List<AddressInfo>, id: String) {
        fragment?.mAdapter?.setAddresses(list)
        val selectedAddress = setSelectAddress(fragment, list, id)
        child?.mParentAddress = selectedAddress
        increase++
        // Refresh everything once every level has finished loading
        if (increase == LEVEL_COUNT) {
            mRegionFragment?.updateUI()
            mCityFragment?.updateUI()
            mDistrictFragment?.updateUI()
            // Jumps straight to the district page without animation; updateTab(2) then selects the
            // third tab.
            mPager?.setCurrentItem(LEVEL_COUNT - 1, false)
            updateTab(LEVEL_COUNT - 1)
        }
    }

    /**
     * Returns the first entry whose id equals id, after flagging it and storing it as the
     * fragment's selection. With no match, for example a stored id absent from the list, it
     * returns null and leaves the fragment unchanged.
     */
    fun setSelectAddress(fragment: SelectListFragment?, list: List<AddressInfo>, id: String): AddressInfo? {
        for (addressInfo in list) {
            if (addressInfo.getAddressId() == id) {
                addressInfo.isSelected = true
                fragment?.mSelectAddress = addressInfo

                return addressInfo
            }
        }
        return null
    }

    /**
     * Adds placeholder tabs up to getTabShowCount, capped at LEVEL_COUNT. A count of 1 adds one
     * tab; a count of 4 stops at 3.
     */
    fun initTab() {
        if (1 <= getTabShowCount()) {
            for (i in 1..(LEVEL_COUNT)) {
                mSlidingTab?.let {
                    it.addTab(it.newTab().setText("请选择"), i - 1)
                }

                if (i == getTabShowCount()) {
                    break
                }
            }
        }
    }

    fun updateTab(selectPos: Int = -1) {
        // The tab row grows or shrinks to match getTabShowCount, up to LEVEL_COUNT tabs. If the region and city are
        // selected, the count is 3, so any tab past index 2 is removed from the end.
        if (getTabShowCount() > getCurrentTabShowCount()) {
            // For example, 1 tab shown and a count of 2 adds one empty tab at index 1. Its text is
            // set by the loop below.
            for (i in getCurrentTabShowCount()..(minOf(getTabShowCount(), LEVEL_COUNT) - 1)) {
                mSlidingTab?.let {
                    it.addTab(it.newTab(), i)
                }
            }
        } else if (getTabShowCount() < getCurrentTabShowCount()) {
            if (getCurrentTabShowCount() >= (getTabShowCount() + 1)) {
                // Removes from the end. For example, 3 tabs and a count of 1 removes index 2, then
                // index 1.
                for (i in getCurrentTabShowCount() downTo (getTabShowCount() + 1)) {
                    mSlidingTab?.removeTabAt(i - 1)
                }
            }
        }

        // Each existing tab shows the name of its level's current choice.
        for (i in 0..(getCurrentTabShowCount() - 1)) {
            when(i) {
                0 -> mSlidingTab?.getTabAt(i)?.text = mRegionFragment?.getAddressName()
                1 -> mSlidingTab?.getTabAt(i)?.text = mCityFragment?.getAddressName()
                2 -> mSlidingTab?.getTabAt(i)?.text = mDistrictFragment?.getAddressName()
            }
        }

        // With the default -1, no tab is selected.
        if (selectPos >= 0 && ((getCurrentTabShowCount() - 1) >= selectPos)) {
            mSlidingTab?.getTabAt(selectPos)?.select()
        }

    }

    fun getCurrentTabShowCount() = mSlidingTab?.tabCount!!

    /**
     * One more than the number of levels chosen in order from the region down, so the next level
     * gets its own tab. With region and city chosen this is 3; with all chosen it is 4, which
     * updateTab caps at 3 tabs.
     */
    fun getTabShowCount(): Int {
        if (mRegionFragment?.mSelectAddress == null) {
            return 1
        } else if (mCityFragment?.mSelectAddress == null) {
            return 2
        } else if (mDistrictFragment?.mSelectAddress == null) {
            return 3
        }

        return 4
    }

    /**
     * A new region choice loads its cities, clears the city choice, and empties the district
     * level. A new city choice does the same for the district. A district choice (level 2) changes
     * no other level before the result is reported.
     */
    override fun onSelectedChanged(level: Int, parentAddress: AddressInfo, childAddressList: List<AddressInfo>?) {
        when(level) {
            0 -> {
                mCityFragment!!.mParentAddress = parentAddress
                mCityFragment!!.mSelectAddress = null
                mCityFragment!!.mAdapter?.setAddresses(childAddressList)
                mCityFragment!!.updateUI()

                mDistrictFragment!!.mParentAddress = null
                mDistrictFragment!!.mSelectAddress = null
                mDistrictFragment!!.updateUI()
            }
           1 -> {
                mDistrictFragment!!.mParentAddress = parentAddress
                mDistrictFragment!!.mSelectAddress = null
                mDistrictFragment!!.mAdapter?.setAddresses(childAddressList)
                mDistrictFragment!!.updateUI()
            }
        }

        updateTab()
        if (level != (LEVEL_COUNT - 1)) {
            mPager?.setCurrentItem(level + 1, true)
        } else {
            // The callback below runs at once, while the dismissal waits 250 ms.
            Handler().postDelayed({
                dismiss()
            }, 250)
            callback?.onAddressSelected(getAddressResult())
        }
    }

    /**
     * Picking the already chosen entry leaves the lower levels as they are; it only moves on or
     * finishes.
     */
    override fun onReselected(level: Int, parentAddress: AddressInfo) {
        updateTab()
        if (level != (LEVEL_COUNT - 1)) {
            mPager?.setCurrentItem(level + 1, true)
        } else {
            Handler().postDelayed({
                dismiss()
            }, 250)
            callback?.onAddressSelected(getAddressResult())
        }
    }

    /**
     * Copies name, id and code from each level's current choice. A level with no choice passes
     * null for all three.
     */
    private fun getAddressResult(): AddressBean {
        return AddressBean().apply {
            setRegionName(mRegionFragment?.mSelectAddress?.getAddressName())
            setRegionId(mRegionFragment?.mSelectAddress?.getAddressId())
            setRegionCode(mRegionFragment?.mSelectAddress?.getAddressCode())

            setCityName(mCityFragment?.mSelectAddress?.getAddressName())
            setCityId(mCityFragment?.mSelectAddress?.getAddressId())
            setCityCode(mCityFragment?.mSelectAddress?.getAddressCode())

            setDistrictName(mDistrictFragment?.mSelectAddress?.getAddressName())
            setDistrictId(mDistrictFragment?.mSelectAddress?.getAddressId())
            setDistrictCode(mDistrictFragment?.mSelectAddress?.getAddressCode())
        }
    }
}
