/*
 * Lets the user enter a new delivery address or change an existing one, and saves it to the
 * server. initIntentParam reads the mode (add or edit), the calling page and the checkout context
 * from the intent. setViewStatus then wires the listeners and fills in the fields. Picking a
 * region opens AddressSelectorDialog, which replaces mAddress; mAddress is the shared state that
 * supplies the region codes and names for the request. The store button validates the fields and
 * sends an add or update POST. On success the activity opens checkout, returns a result or simply
 * finishes, depending on the calling page.
 */
package com.lanvevio.android.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatCheckedTextView
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvevio.android.address.AddressSelectListener
import com.lanvevio.android.common.ApiActions
import com.lanvevio.android.dialog.AddressSelectorDialog
import com.lanvevio.android.entity.AddressBean
import com.lanvevio.android.http.RequestDispatcher
import com.lanvevio.android.http.ResponseListener
import com.lanvevio.android.http.UrlParams
import com.lanvevio.android.personal.R
import com.lanvevio.android.util.DialogUtil
import com.lanvevio.android.util.PreferenceUtils
import org.json.JSONObject

@Route(path = "/personal/EditAddressActivity")
class EditAddressActivity : BaseActivity() {

    /**
     * The lazy views are looked up on first read, so that read must come after setContentView in
     * initView; before that, findViewById returns null and the cast throws.
     */
    val mConsigneeEt: EditText by lazy { findViewById(R.id.edit_address_consignee_et) as EditText }

    val mPhoneEt: EditText by lazy { findViewById(R.id.edit_address_tel_et) as EditText }

    val mRegionEt: EditText by lazy { findViewById(R.id.edit_address_region_et) as EditText }

    val mDetailEt: EditText by lazy { findViewById(R.id.edit_address_detail_et) as EditText }

    val mDefaultCtv: AppCompatCheckedTextView by lazy { findViewById(R.id.edit_address_default_check_tv) as AppCompatCheckedTextView }

    val mStoreBtn: Button by lazy { findViewById(R.id.edit_address_store_btn) as Button }

    /**
     * Holds the address being edited. After a region pick it is replaced by the dialog's bean,
     * keeping the old id. Both add and update requests take their region codes and names from
     * here.
     */
    var mAddress: AddressBean? = null

    /**
     * When true, the caller requires this address to be the default: the checkbox is forced on and
     * hidden, clicks on it are ignored, and isDefault is always sent as "1".
     */
    var mDefault: Boolean = false

    /**
     * 编辑页面页面类型
     */
    var mType = TYPE_ADD

    /**
     * Chooses the toolbar back behaviour, the store button label and what happens after a
     * successful save.
     */
    var mFromPage = PAGE_FROM_NORMAL
    /**
     * Chooses between the cross-border and normal checkout screens after an add from the cart or
     * settle flow.
     */
    var mCrossBorder = false
    /**
     * This value and the three ids below are only forwarded to checkout after an add in the settle
     * flow.
     */
    var mSettleSum: String? = null

    var mCheckoutType: String? = null

    var mProductIds: String = ""

    var mEventId: String = ""

    var mGroupId: String = ""

    /**
     * With a null intent every field keeps its default. Missing string extras become "" through
     * orEmpty, so mSettleSum and mCheckoutType are "" rather than null afterwards.
     */
    override fun initIntentParam(intent: Intent?) {
        super.initIntentParam(intent)
        intent?.let {
            mAddress = it.getSerializableExtra("intent_extra_bean") as? AddressBean
            mProductIds = it.getStringExtra("intent_extra_product_id").orEmpty()
            mEventId = it.getStringExtra("intent_extra_event_id").orEmpty()
            mGroupId = it.getStringExtra("intent_extra_direct_settle_groupid").orEmpty()
            mSettleSum = it.getStringExtra("intent_extra_direct_settle_number").orEmpty()
            mCheckoutType = it.getStringExtra("intent_extra_direct_settle_checkout_type").orEmpty()
            // Values other than TYPE_ADD or TYPE_EDIT match neither branch in submit, so nothing
            // is sent after validation.
            mType = it.getIntExtra("intent_extra_page_flag", TYPE_ADD)
            mFromPage = it.getIntExtra("intent_extra_address_from_page", PAGE_FROM_NORMAL)
            mDefault = it.getBooleanExtra("intent_extra_address_default", false)
            mCrossBorder = it.getBooleanExtra("intent_extra_cross_border", false)
        }
    }

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_edit_address_layout)
    }

    override fun setViewStatus() {
        super.setViewStatus()
        // The dialog opens only on ACTION_UP. Returning true for every event keeps the EditText's
        // own touch handling from running, so the region is meant to be set through the dialog.
        mRegionEt.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_UP -> {
                        showDialogFragment()
                    }
                }
                return true
            }
        })
        mStoreBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                submit()
            }
        })

        mDefaultCtv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The toggle is skipped when mDefault is set, so the box stays checked, as
                // setCheckTextState left it.
                if (!this@EditAddressActivity.mDefault) {
                    mDefaultCtv.isChecked = !mDefaultCtv.isChecked
                }
            }
        })


        // Fields are prefilled only in edit mode. setCheckTextState runs afterwards so the
        // checkbox reflects mAddress.isDefault.
        if (mType == TYPE_EDIT) {
            setAddressContent()
        }
        setCheckTextState()
        if (mFromPage != PAGE_FROM_NORMAL) {
            mStoreBtn.text = getString(R.string.address_store_and_use)
        }
        // Any editor action on the phone field, such as the keyboard's next or done key, opens the
        // region dialog. Returning true marks the action as handled.
        mPhoneEt.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                showDialogFragment()
                return true
            }
        })
    }


    private fun setAddressContent() {
        // Does nothing when no address was passed in, leaving all fields empty.
        mAddress?.let {
            mConsigneeEt.setText(it.name)
            mPhoneEt.setText(it.mobile)
            updateRegionText()
            mDetailEt.setText(it.street)
        }
    }


    /**
     * There are three cases. If mDefault is true, the box is checked and hidden. If mDefault is
     * false but the address already has isDefault "1", the box is also checked and hidden, so an
     * existing default cannot be unset here. Any other address, including a null one, leaves the
     * box unchecked and visible.
     */
    private fun setCheckTextState() {
        if (mDefault) {
            mDefaultCtv.isChecked = true
            mDefaultCtv.visibility = View.GONE
        } else {
            if (mAddress?.isDefault == "1") {
                mDefaultCtv.isChecked = true
                mDefaultCtv.visibility = View.GONE
            } else {
                mDefaultCtv.isChecked = false
                mDefaultCtv.visibility = View.VISIBLE
            }
        }
    }

    private fun submit() {
        // Nothing is sent unless every field passes validateInput.
        if (validateInput()) {
            if (mType == TYPE_ADD) {
                addAddress()
            } else if (mType == TYPE_EDIT) {
                updateAddress()
            }
        }
    }

    private fun validateInput(): Boolean {
        // Fields are checked top to bottom, and only the first blank one gets a toast. Text made
        // only of whitespace counts as blank.
        if (mConsigneeEt.text.toString().isBlank()) {
            showToast("收货人不能为空")
            return false
        }
        if (mPhoneEt.text.toString().isBlank()) {
            showToast("手机不能为空")
            return false
        }
        if (mRegionEt.text.toString().isBlank()) {
            showToast("地区不能为空")
            return false
        }
        if (mDetailEt.text.toString().isBlank()) {
            showToast("详细地址不能为空")
            return false
        }
        return true
    }

    override fun initToolBar() {
        super.initToolBar()
        // The title follows mType. The back arrow asks for confirmation only for the normal
        // caller; other callers go straight back without the prompt.
        setToolBar(R.id.toolbar, R.id.toolbar_title, if (mType == TYPE_ADD) R.string.address_add else R.string.address_edit,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (mFromPage == PAGE_FROM_NORMAL) {
                            showBackConfirmDialog()
                        } else {
                            onBackPressed()
                        }
                    }

                })
    }

    private fun showBackConfirmDialog() {
        DialogUtil.showMessageDialog(this, "信息还未保存，确认返回吗？", false, object : DialogUtil.DialogConfirmListener {
            override fun onConfirm(dialog: Dialog) {
                // Only confirming closes the page; the unsaved input is then dropped.
                dialog.dismiss()
                finish()
            }

        })
    }

    /**
     * 创建更新请求的Params
     */
    fun ApiApp_MyAccountUpdateAddress(bean: AddressBean): UrlParams {
        // Sends the address id so the server knows which row to change. The region names are not
        // sent, only their codes, and the user credential comes from PreferenceUtils.
        val params = hashMapOf<String, String>()
        params.put("addressId", bean.addressId)
        params.put("name", bean.name)
        params.put("mobile", bean.mobile)
        params.put("regionCode", bean.regionCode)
        params.put("cityCode", bean.cityCode)
        params.put("districtCode", bean.districtCode)
        params.put("street", bean.street)
        params.put("isDefault", bean.isDefault)
        params.put("credential", PreferenceUtils.getUserCredentials())
        return ApiActions.createUrlParam("/myaccount/updateAddressNew/v3", params)
    }

    private fun updateAddress() {
        // A fresh bean is built from the text fields plus the region codes from mAddress.
        // isDefault is "1" if mDefault is set or the box is checked, for example mDefault false
        // with the box checked gives "1", and "0" otherwise.
        val newAddressBean = AddressBean()
        newAddressBean.addressId = mAddress?.addressId.orEmpty()
        newAddressBean.name = mConsigneeEt.text.toString()
        newAddressBean.mobile = mPhoneEt.text.toString()
        newAddressBean.street = mDetailEt.text.toString()
        newAddressBean.regionCode = this?.mAddress?.regionCode
        newAddressBean.cityCode = this?.mAddress?.cityCode
        newAddressBean.districtCode = this?.mAddress?.districtCode
        newAddressBean.setIsDefault(if (mDefault) "1" else if (mDefaultCtv.isChecked) "1" else "0")

        // The names are only used in the bean handed back to checkout, so that screen can show the
        // region text.
        newAddressBean.regionName = mAddress?.regionName
        newAddressBean.cityName = mAddress?.cityName
        newAddressBean.districtName = mAddress?.districtName
        RequestDispatcher.sendPost(ApiApp_MyAccountUpdateAddress(newAddressBean), object : ResponseListener() {
            override fun onJsonResponse(jsonObj: JSONObject) {
                super.onJsonResponse(jsonObj)
                // errorNum 0 means success. optInt also returns 0 when the key is missing, so such
                // a reply counts as success too.
                if (jsonObj.optInt("errorNum") == 0) {
                    if (mFromPage == PAGE_FROM_CHECKOUT) {
                        val intent = Intent()
                        intent.putExtra("intent_extra_address_id", getAddressId())
                        intent.putExtra("intent_extra_bean", newAddressBean)
                        // The result is set only when opened from checkout, other callers get the
                        // default result.
                        setResult(Activity.RESULT_OK, intent)
                    }
                    finish()
                } else {
                    showToast(jsonObj.optString("errorInfo"))
                }
            }
        });
    }

    /**
     * Returns "" when there is no address.
     */
    private fun getAddressId() = mAddress?.addressId.orEmpty()

    fun ApiApp_MyAccountAddAddress(bean: AddressBean): UrlParams {
        // Same parameters as the update request but without addressId, since the server assigns
        // the id.
        val params = hashMapOf<String, String>()
        params.put("name", bean.name)
        params.put("mobile", bean.mobile)
        params.put("regionCode", bean.regionCode)
        params.put("cityCode", bean.cityCode)
        params.put("districtCode", bean.districtCode)
        params.put("street", bean.street)
        params.put("isDefault", bean.isDefault)
        params.put("credential", PreferenceUtils.getUserCredentials())
        return ApiActions.createUrlParam("/myaccount/addAddressNew/v3", params)
    }

    private fun addAddress() {
        // Built the same way as in updateAddress, but without an id.
        val newAddressBean = AddressBean()
        newAddressBean.name = mConsigneeEt.text.toString()
        newAddressBean.mobile = mPhoneEt.text.toString()
        newAddressBean.street = mDetailEt.text.toString()
        newAddressBean.regionCode = this?.mAddress?.regionCode
        newAddressBean.cityCode = this?.mAddress?.cityCode
        newAddressBean.districtCode = this?.mAddress?.districtCode
        newAddressBean.setIsDefault(if (mDefault) "1" else if (mDefaultCtv.isChecked) "1" else "0")
        newAddressBean.regionName = mAddress?.regionName
        newAddressBean.cityName = mAddress?.cityName
        newAddressBean.districtName = mAddress?.districtName
        RequestDispatcher.sendPost(ApiApp_MyAccountAddAddress(newAddressBean), object : ResponseListener() {
            override fun onJsonResponse(jsonObj: JSONObject) {
                super.onJsonResponse(jsonObj)
                if (jsonObj.optInt("errorNum") == 0) {
                    val bundle = Bundle()
                    // From the cart, checkout opens with only the product ids. From the settle
                    // flow, it opens with all direct-settle extras. From checkout, a result is
                    // returned. The normal caller just finishes. Every success path ends in
                    // finish().
                    if (mFromPage == PAGE_FROM_CART) {
                        bundle.putString("intent_extra_product_id", mProductIds)
                        if (mCrossBorder) {
                            ActivityRouter.openCheckoutCrossBorder(this@EditAddressActivity, bundle)
                        } else {
                            ActivityRouter.openCheckoutNormal(this@EditAddressActivity, bundle)
                        }
                    } else if (mFromPage == PAGE_FROM_SETTLE) {
                        bundle.putBoolean("intent_extra_direct_settle", true)
                        bundle.putString("intent_extra_product_id", mProductIds)
                        bundle.putString("intent_extra_event_id", mEventId)
                        bundle.putString("intent_extra_direct_settle_number", mSettleSum)
                        bundle.putString("intent_extra_direct_settle_groupid", mGroupId)
                        bundle.putString("intent_extra_direct_settle_checkout_type", mCheckoutType)
                        if (mCrossBorder) {
                            ActivityRouter.openCheckoutCrossBorder(this@EditAddressActivity, bundle)
                        } else {
                            ActivityRouter.openCheckoutNormal(this@EditAddressActivity, bundle)
                        }
                    } else if (mFromPage == PAGE_FROM_CHECKOUT) {
                        val intent = Intent()
                        // The new id comes from the reply; optString gives "" if it is absent. It
                        // is set on the bean too, so the caller gets a complete address.
                        intent.putExtra("intent_extra_address_id", jsonObj.optString("addressId"))
                        newAddressBean.addressId = jsonObj.optString("addressId")
                        intent.putExtra("intent_extra_bean", newAddressBean)
                        setResult(Activity.RESULT_OK, intent)
                    }
                    finish()
                } else {
                    showToast(jsonObj.optString("errorInfo"))
                }
            }

        })
    }

    fun showDialogFragment() {
        // Any earlier dialog with the same tag is removed in the same transaction that shows the
        // new one, so only one dialog is ever on screen.
        val ft = supportFragmentManager.beginTransaction()
        val prev = supportFragmentManager.findFragmentByTag("dialogFragment")
        if (prev != null) {
            ft.remove(prev)
        }

        // The dialog starts from the current address when there is one, otherwise empty.
        val newFragment = mAddress?.let {
            AddressSelectorDialog(it)
        } ?: AddressSelectorDialog()
        newFragment.callback = object : AddressSelectListener {
            override fun onAddressSelected(addressBean: AddressBean) {
                // the selected region replaces the address but keeps its existing id
                val addressId = mAddress?.addressId
                mAddress = addressBean
                mAddress?.addressId = addressId
                updateRegionText()
            }
        }
        newFragment.show(ft, "dialogFragment")
    }

    private fun updateRegionText() {
        mAddress?.let {
            // Shows region, city and district names separated by single spaces, for example "A B
            // C". This non-blank text is what lets the region check in validateInput pass.
            mRegionEt.setText("${it.regionName} ${it.cityName} ${it.districtName}")
        }
    }

    companion object {
        /**
         * mType takes TYPE_ADD or TYPE_EDIT. mFromPage takes one of the four PAGE_FROM values,
         * which are compared in initToolBar, setViewStatus and the success handlers.
         */
        val TYPE_EDIT = 0x1
        val TYPE_ADD = 0x0
        val PAGE_FROM_NORMAL = 0x0
        val PAGE_FROM_SETTLE = 0x2
        val PAGE_FROM_CART = 0x1
        val PAGE_FROM_CHECKOUT = 0x3
    }
}
