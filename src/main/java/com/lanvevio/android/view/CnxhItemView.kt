/*
 * Renders one recommended-product card and wires its touch behaviour. initView inflates the layout
 * into this view and caches its child views, so it must finish before setViewStates reads the
 * lateinit fields. setViewStates binds the image, names, prices, discount and labels from a CNXH
 * item and sets up three interactions. A long press shows mCoverView with its remove button, which
 * asks GuideService to flag the item. A tap fetches product details by glscode, opens the
 * merchandise page and fires either a home or a cart analytics event. mCoverView's visibility is
 * the shared state: binding, tapping the cover, finishing a remove request and tapping the image
 * all hide it again.
 */
package com.lanvevio.android.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvevio.android.activity.ActivityRouter
import com.lanvevio.android.base.R
import com.lanvevio.android.base.AppDelegate
import com.lanvevio.android.base.service.AppService
import com.lanvevio.android.base.service.GuideService
import com.lanvevio.android.common.ApiActions
import com.lanvevio.android.common.PageEvent
import com.lanvevio.android.entity.CNXH
import com.lanvevio.android.http.RequestDispatcher
import com.lanvevio.android.http.ResponseListener
import com.lanvevio.android.image.ImageLoader2
import com.lanvevio.android.image.ImageOptions2
import com.lanvevio.android.tools.QueryParamParser
import com.lanvevio.android.ui.imageview.EnhancedImageView
import com.lanvevio.android.util.DeviceUtils
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.net.URI
import java.net.URISyntaxException
import java.text.DecimalFormat

/**
 * Card view for one recommended product; setViewStates must be called after construction to fill
 * it.
 */
class CnxhItemView : LinearLayout {
    lateinit var commonImageIv: EnhancedImageView
    lateinit var brandNameTv: TextView
    lateinit var productNameTv: TextView
    lateinit var productPriceTv: TextView
    lateinit var marketPriceTv: MidLineTextView
    lateinit var productDiscountTv: TextView
    lateinit var mTopLabelView: LabelView
    lateinit var mLabelView: LabelView
    lateinit var mCoverView: View
    lateinit var label360: View
    lateinit var mRemoveBtn: LinearLayout
    /**
     * Kept only to format price strings; if it is null, both price texts become null instead of a
     * formatted value.
     */
    var mContext: Context? = null

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Both shorter constructors delegate here, so initView runs exactly once per instance
     * whichever constructor is used.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }

    private fun initView(context: Context?) {
        mContext = context
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // the card's own children.
        val mView = LayoutInflater.from(context).inflate(
                R.layout.item_cart_recommend_item,
                this,
                true
        )

        commonImageIv = mView.findViewById<View>(R.id.item_common_product_list_image_iv) as EnhancedImageView
        brandNameTv = mView.findViewById<View>(R.id.item_common_product_list_brand_name_tv) as TextView
        productNameTv = mView.findViewById<View>(R.id.item_common_product_list_product_name_tv) as TextView
        productPriceTv = mView.findViewById<View>(R.id.item_common_product_list_product_price_tv) as TextView
        marketPriceTv = mView.findViewById<View>(R.id.item_common_product_list_product_market_price_tv) as MidLineTextView
        productDiscountTv = mView.findViewById<View>(R.id.item_common_product_list_product_discount_tv) as TextView
        mTopLabelView = mView.findViewById(R.id.top_label_view)
        mLabelView = mView.findViewById(R.id.labelView)
        mCoverView = mView.findViewById(R.id.cover_view)
        mRemoveBtn = mView.findViewById(R.id.remove_btn)

        // Applies to the card root, which is what mView refers to after attaching inflation.
        mView.isFocusable = true;
        mView.isFocusableInTouchMode = true;

    }

    /**
     * Listeners are replaced on every call, so a recycled card acts only on the latest item. A
     * null item only hides the cover and leaves the previous item's text and image in place.
     */
    fun setViewStates(item: CNXH?, activity: Activity?, pageName: String, isIndex: Boolean = false) {
        mCoverView.setVisibility(GONE)
        if (item != null) {
            commonImageIv.getLayoutParams().height =
                    DeviceUtils.dpToPx(AppDelegate.app, 220f)
            // Appends image-processing parameters so the server returns a 450px-wide, quality-80
            // copy instead of the full-size picture.
            val itemPic: String = "${item.itemPic}?x-oss-process=image/resize,w_450/quality,q_80"
            ImageLoader2.loadImage(
                    itemPic,
                    commonImageIv,
                    ImageOptions2.loginBgOptions3
            )

            // Returning true consumes the long press, so the image's click listener does not also
            // fire and open the product.
            commonImageIv.setOnLongClickListener(object :View.OnLongClickListener{
                override fun onLongClick(v: View?): Boolean {

                    mCoverView.setVisibility(View.VISIBLE)
                    return true
                }

            })
            // Tapping the overlay itself dismisses it without any request.
            mCoverView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    mCoverView.setVisibility(GONE)
                }

            })
            mRemoveBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {


                    // An empty tag means the activity is not tracked by GuideService; nothing is
                    // requested and the cover stays visible.
                    val tag = ARouter.getInstance().navigation(GuideService::class.java)
                            .getActivityTag(WeakReference<Activity>(activity))
                    if (!TextUtils.isEmpty(tag)) {
                        // The callback hides the cover whether or not the request succeeded; only
                        // on success is the item's distinctId bound to the activity.
                        ARouter.getInstance().navigation(GuideService::class.java).requestFlag(tag, item.glsCode){ isSuccess ->
                            mCoverView.setVisibility(GONE)
                            if (isSuccess) {
                                ARouter.getInstance().navigation(GuideService::class.java).bindGuideActivity(item.distinctId,WeakReference<Activity>(activity))
                            }
                        }
                    }
                }

            })
            commonImageIv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    mCoverView.setVisibility(GONE)
                    // If itemUrl cannot be parsed, the map stays empty and the detail request
                    // below is still sent without a glsCode.
                    val glsCodeMap: HashMap<String,String> = HashMap<String,String>()
                    try {
                        // Reads the glscode parameter from the URL's query string and stores it
                        // under the key glsCode.
                        val glsCode = QueryParamParser(URI(item.itemUrl).query).getParam("glscode")
                        glsCodeMap.put("glsCode",glsCode);
                    } catch (e : URISyntaxException) {
                        e.printStackTrace()
                    }

                    RequestDispatcher.sendGet(
                            ApiActions.ApiApp_ProductGetAppProductDetailUrl(glsCodeMap),
                            object : ResponseListener() {
                                override fun onResponse(response: String) {
                                    super.onResponse(response)
                                    try {
                                        val jsonObject = JSONObject(response)
                                        // Only errorNum "0" leads to navigation; any other value
                                        // is ignored without feedback, and a missing key throws
                                        // JSONException, which is caught and logged.
                                        if (jsonObject.getString("errorNum") == "0") {
                                            // The response's eventId becomes the category id extra
                                            // and its productId becomes the product id extra.
                                            val bundle = Bundle()
                                            bundle.putString(
                                                    "intent_extra_category_id",
                                                    jsonObject.getString("eventId")
                                            )
                                            bundle.putString(
                                                    "intent_extra_product_id",
                                                    jsonObject.getString("productId")
                                            )
                                            ActivityRouter.openMerchandise(
                                                activity,
                                                bundle
                                            )

                                            // isIndex chooses the path: the home page shows a
                                            // guide dialog and logs a home click, while the cart
                                            // page calls openApp and logs a cart-recommend click.
                                            if(isIndex){
                                                ARouter.getInstance().navigation(GuideService::class.java) .showGuideDialog(activity,"RecommendForU","0")
                                                PageEvent.onHomeCnxhItemClick(pageName,item.itemId,item.itemUrl)

                                            }else{
                                                ARouter.getInstance().navigation(AppService::class.java).openApp( activity,"RecommendForU", "0")
                                                PageEvent.onCartRecommendClick(pageName,item.itemId,item.itemUrl)
                                            }
                                        }
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                    )
                }
            })
            brandNameTv.text = item.brandName
            productNameTv.text = item.itemTitle
            // An empty or null promotionPrice shows nothing; otherwise the value is formatted
            // through the checkout_price_symbol string resource.
            val productPrice = if (TextUtils.isEmpty(item.promotionPrice)) "" else mContext?.getString(
                    R.string.checkout_price_symbol,
                    item.promotionPrice
            )
            productPriceTv.text = productPrice
            val reservePrice = if (TextUtils.isEmpty(item.reservePrice)) "" else mContext?.getString(
                    R.string.checkout_price_symbol,
                    item.reservePrice
            )
            marketPriceTv.text = reservePrice
            // For example, discountRate "0.3" is shown as 7.0折.
            productDiscountTv.text = getDiscountTxt(item.discountRate)

            // Tags come as a comma-separated string, so "a,b" becomes two labels, null tags give
            // an empty list, and an empty string gives one empty label.
            mTopLabelView.setTags(item.tags?.top?.split(",") ?: emptyList<String>())
            mLabelView.setTags(item.tags?.below?.split(",") ?: emptyList<String>())
        }
    }

    /**
     * Treats discount as the fraction taken off and converts it to tenths of the full price:
     * "0.35" gives 10 × 0.65 = 6.5, shown as "6.5折". Because the pattern ".0" has no required
     * integer digit, "0.95" gives ".5折".
     */
    private fun getDiscountTxt(discount: String?): String? {
        if(TextUtils.isEmpty(discount)) return ""
        val f = discount?.toFloat() ?: return ""
        val df = DecimalFormat(".0")
        return df.format(10 * (1 - f)) + "折"
    }


}
