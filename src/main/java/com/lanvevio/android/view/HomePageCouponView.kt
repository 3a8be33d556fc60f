/*
 * Renders a home-page coupon tile in one of two modes: a grant image the user taps to claim, or a
 * check panel with content text, tag, action link and close button. bindData picks the mode from
 * flagKey, applies tile mode and wires the clicks; a grant tap needs stored user credentials,
 * otherwise it opens phone login instead of calling queryViewData. onDataCallback takes a returned
 * HomePageItemCoupon, copies display fields from the previously bound item onto it, rebinds it and
 * may open a coupon dialog. All outward events go through the one listener built by
 * setCouponViewListener.
 */
package com.lanvevio.android.view

import com.lanvevio.android.R
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.support.constraint.ConstraintSet
import android.support.v4.app.FragmentManager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import com.lanvevio.android.activity.ActivityRouter
import com.lanvevio.android.dialog.HomeCouponDialog
import com.lanvevio.android.entity.HomeBaseItem
import com.lanvevio.android.entity.HomePageItemCoupon
import com.lanvevio.android.tools.UrlDispatcher
import com.lanvevio.android.ui.imageview.DisplayCallback
import com.lanvevio.android.ui.imageview.EnhancedImageView
import com.lanvevio.android.util.PreferenceUtils
import com.lanvevio.android.util.ToastUtil
import com.lanvevio.android.view.helper.CouponViewHelper
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener

import java.io.Serializable

class HomePageCouponView : BaseItemView {
    private val couponGrantView: EnhancedImageView by lazy {
        findViewById<EnhancedImageView>(R.id.coupon_grant)
    }

    private val couponCheckView: View by lazy {
        findViewById<View>(R.id.coupon_check)
    }

    private val checkTagTv by lazy {
        findViewById<TextView>(R.id.tv_tag)
    }

    private val checkContentTv by lazy {
        findViewById<TextView>(R.id.tv_content)
    }

    private val checkActionTv by lazy {
        findViewById<TextView>(R.id.tv_action)
    }

    private val checkCloseBtn by lazy {
        findViewById<ImageButton>(R.id.check_close)
    }

    var homePageItemCoupon: HomePageItemCoupon? = null

    var supportFragmentManager: FragmentManager? = null
    /**
     * Holds the same values as TYPE_GRANT and TYPE_CHECK, but the code compares against the
     * literals.
     */
    private var currentType = 0 // 0 领取型, 1 查看型
    /**
     * Changed only while in grant mode; when true the grant image sizes itself through a display
     * callback, and onDataCallback skips the coupon dialog.
     */
    private var autoRatio = false
    /**
     * Despite its name this listener carries all four coupon events, not just the empty-content
     * one.
     */
    var onEmptyContentListener: OnCouponViewChangeListener? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun initView(): View {
        return inflateLayoutFromResId(getLayoutResId())
    }

    override fun setViewStates(container: View) {
        setDataHelper(CouponViewHelper())
    }

    /**
     * Any value other than 0 shows the check panel, though bindData only wires mode 1.
     */
    private fun setType(type: Int) {
        currentType = type
        if (currentType == 0) {
            couponGrantView.visibility = View.VISIBLE
            couponCheckView.visibility = View.GONE
        } else {
            couponGrantView.visibility = View.GONE
            couponCheckView.visibility = View.VISIBLE
        }
    }

    fun bindData(homePageItemCoupon: HomePageItemCoupon?) {
        // A null item falls back to grant mode; setType must run before enableTileMode because
        // that method reads currentType.
        setType(homePageItemCoupon?.flagKey ?: 0)
        this.homePageItemCoupon = homePageItemCoupon
        // Tile mode is on only when isShowList is 0; a null item turns it off.
        enableTileMode(homePageItemCoupon != null && homePageItemCoupon.isShowList == 0)
        when (currentType) {
            0 -> {
                // In tile mode the image loads without a fixed ratio; otherwise the 750:184 ratio
                // set by enableTileMode governs its height.
                if (autoRatio)
                    couponGrantView.loadImage(homePageItemCoupon?.imageUrl, callback = CouponGrantDisplayCallback())
                else
                    couponGrantView.setImageUrl(homePageItemCoupon?.imageUrl)
                couponGrantView.setOnClickListener {
                    // The listener is told of the click before the login check, so it fires even
                    // when the user is then sent to login.
                    onEmptyContentListener?.onCouponClick()
                    val uc = PreferenceUtils.getUserCredentials()
                    if (uc.isEmpty()) {
                        if (context is Activity) {
                            ActivityRouter.openPhoneLoginWithArgs(context as Activity, Bundle())
                        }
                        return@setOnClickListener
                    }
                    queryViewData()
                }
            }
            1 -> {
                checkContentTv.text = homePageItemCoupon?.couponWrapper?.content
                checkActionTv.setOnClickListener {
                    if (context is Activity) {
                        onEmptyContentListener?.onCheckMoreClick()
                        // A missing url is dispatched as an empty string rather than skipped.
                        UrlDispatcher.dispatchUrl(context as Activity, homePageItemCoupon?.couponWrapper?.url ?: "")
                    }
                }

                // Colors, tag and action are applied only in check mode.
                resetTheme()
            }
        }
    }

    /**
     * Does nothing in check mode, so autoRatio keeps its earlier value. Disabled gives
     * "h,750:184", so the height follows the width: a 1080px-wide image gets about 265px of
     * height; enabled clears the ratio.
     */
    fun enableTileMode(enable: Boolean) {
        if (currentType == 0) {
            autoRatio = enable
            setGrantRatio(if (autoRatio) "" else "h,750:184")
        }
    }

    /**
     * Clones this layout's current constraints, changes only the grant view's ratio and writes
     * them all back, so other constraints stay as they were.
     */
    private fun setGrantRatio(ratio: String) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        constraintSet.setDimensionRatio(couponGrantView.id, ratio)
        constraintSet.applyTo(this)
    }

    fun resetTheme() {
        setTextColor(homePageItemCoupon?.textColor)
        setCouponBackground(homePageItemCoupon?.bgColor)
        setCouponTag(homePageItemCoupon?.couponTag)
        setAction(homePageItemCoupon?.couponAction)
    }

    private fun setTextColor(textColor: String?) {
        checkContentTv.setTextColor(ToastUtil.parseColor(textColor, Color.BLACK))
    }

    private fun setCouponBackground(bgColor: String?) {
        setBackgroundColor(ToastUtil.parseColor(bgColor, Color.TRANSPARENT))
    }

    /**
     * A null tag leaves the view as it is; an empty one restores the default text and drawable at
     * wrap-content size; any other value clears the text and loads it as a background image.
     */
    private fun setCouponTag(image: String?) {
        if (image != null) {
            if (image.isEmpty()) {
                val params = checkTagTv.layoutParams
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                checkTagTv.setText(R.string.new_home_page_item_coupon_tag)
                checkTagTv.setBackgroundResource(R.drawable.icon_coupon_tag_bg)
            } else {
                checkTagTv.text = ""
                setViewBackgroundImage(checkTagTv, image)
            }
        }
    }

    /**
     * Follows the same null, empty and image rules as the tag, adding or removing a red triangle
     * on the right.
     */
    private fun setAction(image: String?) {
        if (image != null) {
            if (image.isEmpty()) {
                val params = checkActionTv.layoutParams
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                checkActionTv.setText(R.string.new_home_page_item_coupon_check)
                checkActionTv.setBackgroundColor(ToastUtil.getAppContext().getColor(R.color.transparent))
                val drawable = ToastUtil.getAppContext().getDrawable(R.drawable.icon_triangle_red)
                // setCompoundDrawables draws with the drawable's existing bounds, so they are set
                // to its natural size first.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                checkActionTv.setCompoundDrawables(null, null, drawable, null)
            } else {
                checkActionTv.text = ""
                checkActionTv.setCompoundDrawables(null, null, null, null)
                setViewBackgroundImage(checkActionTv, image)
            }
        }
    }

    /**
     * The background changes only once the load completes, so a view can briefly show its earlier
     * background.
     */
    private fun setViewBackgroundImage(view: View, image: String) {
        ImageLoader.getInstance().loadImage(image, object : SimpleImageLoadingListener() {
            override fun onLoadingComplete(imageUri: String?, loadedView: View?, loadedImage: Bitmap?) {
                view.background = BitmapDrawable(view.resources, loadedImage)
            }
        })
    }

    /**
     * Each call replaces the close button's previous click listener.
     */
    fun setOnCloseListener(action: () -> Unit) {
        checkCloseBtn.setOnClickListener {
            action.invoke()
        }
    }

    fun setCouponViewListener(action1: () -> Unit, action2: (HomePageItemCoupon) -> Unit,
                              action3: () -> Unit, action4: () -> Unit) {
        // Each call replaces the previous listener. The four actions map in order to empty
        // content, coupon update, coupon click and check-more click.
        onEmptyContentListener = object : OnCouponViewChangeListener {
            override fun onEmptyContent() {
                action1.invoke()
            }

            override fun onUpdateCoupon(coupon: HomePageItemCoupon) {
                action2.invoke(coupon)
            }

            override fun onCheckMoreClick() {
                action4.invoke()
            }

            override fun onCouponClick() {
                action3.invoke()
            }
        }
    }

    /**
     * Layout inflated by initView.
     */
    private fun getLayoutResId(): Int {
        return R.layout.view_coupon
    }

    override fun getViewType(): Int {
        return 3
    }

    /**
     * Handles data delivered to this view; only HomePageItemCoupon results are acted on.
     */
    override fun <T : HomeBaseItem> onDataCallback(data: T) {
        super.onDataCallback(data)
        if (data is HomePageItemCoupon) {
            when {
                // Empty content only raises onEmptyContent; nothing is rebound and no dialog
                // appears.
                data.couponWrapper.content.isEmpty() -> onEmptyContentListener?.onEmptyContent()
                else -> {
                    // Must precede bindData and the isShowList check so both see the previously
                    // bound item's image, colors and isShowList instead of those on the new data.
                    cloneParams(data)
                    if (data.isShowList == 0)
                        // The success toast appears only in tile mode.
                        ToastUtil.showToast("领取成功")
                    bindData(data)
                    // Only check-mode data is reported as an updated coupon.
                    if (data.flagKey == 1)
                        onEmptyContentListener?.onUpdateCoupon(data)
                    // autoRatio was just set by bindData, so grant data with isShowList 0 never
                    // opens the dialog; for check data it keeps its earlier value.
                    if (!data.couponWrapper.couponList.isEmpty() && !autoRatio && supportFragmentManager != null) {
                        val grantDialog = HomeCouponDialog()
                        val transaction = supportFragmentManager?.beginTransaction()
                        // Any dialog already shown under the same tag is removed in the same
                        // transaction, so only one stays open.
                        val fragment = supportFragmentManager?.findFragmentByTag(grantDialog.javaClass.simpleName)
                        if (fragment != null && transaction != null) {
                            transaction.remove(fragment)
                        }
                        val arguments = Bundle()
                        arguments.putSerializable("intent_extra_ticket_list", data.couponWrapper.couponList as Serializable?)
                        grantDialog.arguments = arguments
                        // show commits the transaction, which also applies the removal above.
                        grantDialog.show(transaction, grantDialog.javaClass.simpleName)
                    }
                }
            }
        }
    }

    /**
     * With no previously bound item the new data keeps its own display fields.
     */
    private fun cloneParams(coupon: HomePageItemCoupon) {
        if (homePageItemCoupon != null) {
            coupon.imageUrl = homePageItemCoupon!!.imageUrl
            coupon.couponsCode = homePageItemCoupon!!.couponsCode
            coupon.channelCode = homePageItemCoupon!!.channelCode
            coupon.isShowList = homePageItemCoupon!!.isShowList
            coupon.bgColor = homePageItemCoupon!!.bgColor
            coupon.couponTag = homePageItemCoupon!!.couponTag
            coupon.couponAction = homePageItemCoupon!!.couponAction
            coupon.textColor = homePageItemCoupon!!.textColor
        }
    }

    /**
     * Passed to loadImage in tile mode; it adds no members of its own.
     */
    private class CouponGrantDisplayCallback : DisplayCallback

    interface OnCouponViewChangeListener {
        fun onEmptyContent()
        fun onUpdateCoupon(coupon: HomePageItemCoupon)
        fun onCheckMoreClick()
        fun onCouponClick()
    }

    /**
     * Public names for the two modes held in currentType.
     */
    companion object {
        const val TYPE_GRANT = 0
        const val TYPE_CHECK = 1
    }
}
