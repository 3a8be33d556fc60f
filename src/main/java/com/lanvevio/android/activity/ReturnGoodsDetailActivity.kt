/*
 * Shows the detail of one return order: it keeps the return id passed in the intent, fetches the
 * return's feedback data and returned products from the server, and fills the inherited address,
 * courier and photo views plus one inflated row per product. initView binds both this class's
 * views and the parent's fields, and setViewStatus wires the click listeners and then starts the
 * fetch. The fetch's callback stores applyFeedBack and productList before calling updateUI, so
 * updateUI only reads data the callback has just set. The cancel, logistics and copy actions
 * resolve the return id the same way as the fetch, and a successful cancel closes the screen with
 * RESULT_OK.
 */
package com.lanvevio.android.activity

import com.lanvevio.android.R
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvevio.android.common.ApiActions
import com.lanvevio.android.entity.AfterSaleMerchandiseDetail
import com.lanvevio.android.entity.ApplyFeedBack
import com.lanvevio.android.http.RequestDispatcher
import com.lanvevio.android.http.ResponseListener
import com.lanvevio.android.ui.imageview.EnhancedImageView
import com.lanvevio.android.util.CommonUtils2
import com.lanvevio.android.util.DialogUtil
import com.lanvevio.android.util.ToastUtil
import com.lanvevio.android.view.ReturnGoodsImageView

import org.json.JSONObject

@Route(path = "/trade/ReturnGoodsDetailActivity")
class ReturnGoodsDetailActivity : SubmitInformationActivity() {

    private var mTvModifyLogistics: TextView? = null//修改物流
    private var mTvCancelOrder: TextView? = null//取消退货
    private var mTvOrderStatus: TextView? = null//退货状态
    private var mTvRmaId: TextView? = null//退货编号
    private var mTvRmaApplyDate: TextView? = null//申请时间
    private var mTvRmaIdCopy: TextView? = null//退货编号
    private var mLayoutGoods: LinearLayout? = null//退货商品
    /**
     * Container of the cancel-return button; updateUI shows it or collapses it from
     * applyFeedBack.showCancelBtn.
     */
    private var mLayoutBottom: ConstraintLayout? = null
    /**
     * Header area whose click opens the return logistics screen for this return id.
     */
    private var mLayoutReturnStatus: RelativeLayout? = null
    /**
     * Used only while afterSaleDetail is null, and stays null when the intent lacks the extra.
     */
    private var rmaId: String? = null // 退货单号
    /**
     * Replaced as a whole by each fetch response rather than appended to.
     */
    var productList: MutableList<AfterSaleMerchandiseDetail> = ArrayList() // 进行退货的商品

    override fun initToolBar() {
        super.initToolBar()
        setToolBar(R.id.toolbar, R.id.toolbar_title, "退货退款")//设置title
        m_vToolBar.setNavigationIcon(R.drawable.action_back)//设置返回按钮
    }

    /**
     * With a null intent, or no "intent_extra_rma_id" extra, rmaId keeps its null value and the
     * later requests receive null unless afterSaleDetail is set.
     */
    override fun initIntentParam(intent: Intent?) {
        super.initIntentParam(intent)
        if (intent != null) {
            rmaId = intent.getStringExtra("intent_extra_rma_id")
        }
    }

    /**
     * The explicit `as` casts assign the parent's fields and throw ClassCastException if the
     * layout holds a different view type under those ids; the later findViewById calls infer their
     * types from the nullable fields.
     */
    override fun initView() {
        setContentView(R.layout.layout_return_goods_detail_activity)
        mainLayout = findViewById<View>(R.id.submit_information_main_layout) as ScrollView
        extraLayout = findViewById<View>(R.id.submit_information_extra_layout) as LinearLayout
        extraPhotoGrid = findViewById<View>(R.id.submit_information_extra_photo_grid) as ReturnGoodsImageView
        expressCodeEt = findViewById<View>(R.id.submit_information_express_code_et) as EditText
        expressCompanyEt = findViewById<View>(R.id.submit_information_express_company_et) as TextView
        detailLayout = findViewById<View>(R.id.submit_information_detail_layout) as LinearLayout
        addresseeTv = findViewById<View>(R.id.submit_information_addressee_tv) as TextView
        addressTv = findViewById<View>(R.id.submit_information_address_tv) as TextView
        hotlineTv = findViewById<View>(R.id.submit_information_hotline_tv) as TextView
        postcodeTv = findViewById<View>(R.id.submit_information_postcode_tv) as TextView
        mTvRmaId = findViewById(R.id.tv_return_id)
        mTvRmaApplyDate = findViewById(R.id.tv_apply_time)
        mTvModifyLogistics = findViewById(R.id.tv_return_goods_modify_logistics)
        mTvCancelOrder = findViewById(R.id.tv_order_logistics_cancel_submit)
        mTvOrderStatus = findViewById(R.id.tv_order_header_order_status)
        mLayoutBottom = findViewById(R.id.layout_bottom)
        mLayoutReturnStatus = findViewById(R.id.rl_return_goods_header_status)
        mTvRmaIdCopy = findViewById(R.id.tv_return_id_copy)
        mLayoutGoods = findViewById(R.id.layout_goods)
    }

    /**
     * startApplyFeedBackTask runs last, after every listener is registered, and its response
     * writes into the views bound in initView, so initView must have run first.
     */
    override fun setViewStatus() {
        expressCompanyEt.setOnClickListener(this)
        mTvModifyLogistics?.setOnClickListener(this)
        mTvCancelOrder?.setOnClickListener(this)
        mLayoutReturnStatus?.setOnClickListener(this)
        mTvRmaIdCopy?.setOnClickListener(this)
        extraPhotoGrid.setReturnType(1)
        startApplyFeedBackTask()
    }

    fun startApplyFeedBackTask() {
        // The return id comes from afterSaleDetail once it is set and falls back to the id passed in the
        // intent; the cancel, logistics and copy actions use the same rule, so all of them act on
        // one return order.
        RequestDispatcher.sendGet(ApiActions.ApiApp_ApplyFeedback4Image(if (afterSaleDetail == null) rmaId else afterSaleDetail?.id), object : ResponseListener(this@ReturnGoodsDetailActivity) {
            override fun onJsonResponse(json: JSONObject?) {
                super.onJsonResponse(json)
                // Returns early if the activity is finishing, so no view is written after the
                // screen has closed.
                if (ToastUtil.isActivityFinishing(getActivity())) {
                    return
                }
                // A null body leaves applyFeedBack, productList and every view as they were, with no message
                // to the user.
                if (json != null) {
                    applyFeedBack = ApplyFeedBack.getApplyFeedBackFromJsonObj(json.optJSONObject("applyFeedback"))
                    // crossBorder is passed to the parser, and updateUI later uses it again to
                    // decide whether duties are shown.
                    productList = AfterSaleMerchandiseDetail.getAfterSaleMerchandiseDetailListFromJsonArray(json.optJSONArray("salRmaRefundDtoList"), crossBorder)
                    updateUI()
                }
            }
        })
    }

    /**
     * The whole body is wrapped in one try block; if any step throws, the exception is only
     * printed and the views already filled keep their new values while the rest stay unchanged.
     */
    fun updateUI() {
        try {
            extraPhotoGrid.setReturnType(1)
            val feedback = applyFeedBack
            // With no feedback images the photo section is hidden; refreshData still runs in both
            // branches.
            if (feedback.feedBackImages.isEmpty()) {
                extraLayout.visibility = View.GONE
            } else {
                extraLayout.visibility = View.VISIBLE
                extraPhotoGrid.setData(feedback.feedBackImages)
            }
            extraPhotoGrid.refreshData()
            needsImageUpload = applyFeedBack.isUploadImg
            addresseeTv.text = applyFeedBack.personName
            addressTv.text = applyFeedBack.stockAddress
            hotlineTv.text = applyFeedBack.personPhone
            postcodeTv.text = applyFeedBack.postalCode

            // TextUtils.isEmpty is true for both null and "", so hasExpressNo is set only when a
            // courier number has characters.
            hasExpressNo = !TextUtils.isEmpty(applyFeedBack.courierNo)
            expressCodeEt.setText(applyFeedBack.courierNo)//物流单号
            expressCompanyEt.text = applyFeedBack.courierCompany//物流公司

            mTvRmaId?.text = applyFeedBack.rmaId//退货编号
            mTvRmaApplyDate?.text = applyFeedBack.apply_date//申请时间
            mTvOrderStatus?.text = applyFeedBack.returnStatusStr//退货状态

            // Any value other than 1 collapses the bottom bar by setting its height to 0 instead
            // of changing its visibility.
            if (applyFeedBack.showCancelBtn == 1) {//是否显示取消退货
                mLayoutBottom?.visibility = View.VISIBLE
            } else {
                mLayoutBottom?.layoutParams?.height = 0
            }

            for (afterSaleProductDetail in productList) {
                // Inflating with a null parent means the row root's own layout_ attributes are not
                // applied; rows are added to mLayoutGoods in productList order.
                val itemView = LayoutInflater.from(activity).inflate(R.layout.item_return_goods_details_product, null)
                val imageView = itemView.findViewById<EnhancedImageView>(R.id.item_after_sale_merchandise_iv)
                val brandTv = itemView.findViewById<TextView>(R.id.item_after_sale_merchandise_brand_tv)
                val priceTv = itemView.findViewById<TextView>(R.id.item_after_sale_merchandise_price_tv)
                val titleTv = itemView.findViewById<TextView>(R.id.item_after_sale_merchandise_title_tv)
                val tariffTv = itemView.findViewById<TextView>(R.id.item_after_sale_merchandise_tariff_tv)
                val countTv = itemView.findViewById<TextView>(R.id.item_after_sale_merchandise_count_tv)
                val colorTv = itemView.findViewById<TextView>(R.id.item_after_sale_merchandise_color_tv)
                val sizeTv = itemView.findViewById<TextView>(R.id.item_after_sale_merchandise_size_tv)

                val refundMoneyTv = itemView.findViewById<TextView>(R.id.submit_information_refund_money_tv)
                val refundAccountTv = itemView.findViewById<TextView>(R.id.submit_information_refund_account_tv)
                val detailedList = itemView.findViewById<LinearLayout>(R.id.submit_information_detail_manifest_layout)
                val actualPayment = itemView.findViewById<TextView>(R.id.submit_information_actual_payment_tv)
                val refundReasonTv = itemView.findViewById<TextView>(R.id.submit_information_refund_reason_tv)
                val refundTypeTv = itemView.findViewById<TextView>(R.id.submit_information_refund_type_tv)
                val refundDescribeTv = itemView.findViewById<TextView>(R.id.submit_information_refund_describe_tv)
                val countReturnGoodsTv = itemView.findViewById<TextView>(R.id.tv_return_number)

                imageView.setImageUrl(afterSaleProductDetail.fileUrl)
                brandTv.text = afterSaleProductDetail.brandName
                priceTv.text = mContext.getString(R.string.checkout_price_symbol, afterSaleProductDetail.productPrice)
                titleTv.text = afterSaleProductDetail.productName
                colorTv.text = afterSaleProductDetail.color
                sizeTv.text = afterSaleProductDetail.productSize
                refundMoneyTv.text = getString(R.string.common_price_symbol, CommonUtils2.formatDecimal(afterSaleProductDetail.price))
                refundAccountTv.text = applyFeedBack.refundKind
                // Example: with crossBorder true and productImportDuties 3.5 the text is "(" +
                // actual-payment text + "  商品税费" + tariff text + ")"; when crossBorder is false or
                // the duties are 0.0, only ")" follows the payment text.
                actualPayment.text = "(" + getString(R.string.submit_information_actual_payment, afterSaleProductDetail.shouldPayAmt.toDouble()) +
                        run { if (crossBorder && afterSaleProductDetail.productImportDuties != 0.0) "  商品税费" + getString(R.string.submit_information_tariff, afterSaleProductDetail.productImportDuties) + ")" else ")" }
                refundReasonTv.text = afterSaleProductDetail.returnReason
                refundTypeTv.text = afterSaleProductDetail.rmaFlagStr
                refundDescribeTv.text = afterSaleProductDetail.returnRemark
                // For example, a returnNum of 2 shows as "X2".
                countReturnGoodsTv.text = "X" + afterSaleProductDetail.returnNum
                mLayoutGoods?.addView(itemView)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Unlike the fetch, this listener gets no activity and does not check whether the screen is
     * finishing. A null body does nothing. org.json's optInt returns 0 for a missing key, so a
     * response without "errorNum" also counts as success and finishes the screen.
     */
    private fun startCancelTask() {
        RequestDispatcher.sendGet(ApiActions.ApiApp_CancelRmaApply(if (afterSaleDetail == null) rmaId else afterSaleDetail?.id), object : ResponseListener() {
            override fun onJsonResponse(json: JSONObject?) {
                super.onJsonResponse(json)
                if (json != null) {
                    if (json.optInt("errorNum") == 0) {
                        setResult(RESULT_OK)
                        finish()
                    } else {
                        showToast(json.optString("errorInfo"))
                    }
                }
            }
        })
    }

    /**
     * A null view gives a null id, which matches no branch and goes to super.onClick.
     */
    override fun onClick(v: View?) {
        val v_id = v?.id
        when (v_id) {
            R.id.submit_information_submit_btn -> {
                submit()
            }
            R.id.tv_order_logistics_cancel_submit -> {//取消退货
                // startCancelTask runs only when DialogUtil calls dismiss() on this object;
                // cancel() does nothing, so that path leaves the return untouched.
                DialogUtil.showConfirmDialog(getActivity(), getString(R.string.my_order_ruturn_goods_cacnel_tips), "确定", "再想想",
                        object : DialogInterface {
                            override fun cancel() {}
                            override fun dismiss() {
                                startCancelTask()
                            }
                        })
            }
            R.id.rl_return_goods_header_status -> {
                val model = Bundle()
                // Uses the same extra key that initIntentParam reads, so the logistics screen
                // receives the id under the name this screen expects.
                model.putString("intent_extra_rma_id", if (afterSaleDetail == null) rmaId else afterSaleDetail?.id)
                ActivityRouter.openReturnLogistic(activity, model)
            }
            R.id.tv_return_id_copy -> {//退货编号
                // With no afterSaleDetail and no intent id an empty string is copied, so the copy action
                // never gets a null.
                val rmaId: String = if (afterSaleDetail == null) this.rmaId ?: "" else afterSaleDetail.id
                // Copies the id resolved above, which is the same id the other actions use.
                ToastUtil.copyToClipboard(rmaId, activity)
            }
            else -> super.onClick(v)//物流公司等父类的控件
        }
    }
}
