/*
 * Shows a purchase dialog for one merchandise item, with colour and size pickers, price, tax, a
 * quantity stepper and buy or add-to-cart buttons. The caller first supplies the product, its
 * colour variants (each with its own size list), the flat colour and size lists and a price table
 * through setParams; initView then lays everything out through updateView. getCurrentType reduces
 * the selection to one of four modes (colour and size, size only, colour only, or neither), and
 * every branch of updateContentView, updateCount and onClick depends on that mode. onSelect
 * records a picked colour or size, passes it back to the hosting MerchandiseActivity and resets
 * the count, while the buttons check network and login before asking that activity to act. All the
 * dialog's own state goes into the instance-state bundle and is read back in onCreateView.
 */
package com.lanvevio.android.dialog

import com.lanvevio.android.R
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.lanvevio.android.activity.ActivityRouter
import com.lanvevio.android.activity.BaseJaqActivity
import com.lanvevio.android.activity.MerchandiseActivity
import com.lanvevio.android.entity.ItemPrice
import com.lanvevio.android.entity.Merchandise
import com.lanvevio.android.entity.MerchandiseColor
import com.lanvevio.android.entity.MerchandisePrice
import com.lanvevio.android.entity.MerchandiseSize
import com.lanvevio.android.util.CommonUtils2
import com.lanvevio.android.util.NetworkUtil2
import com.lanvevio.android.util.PreferenceUtils
import com.lanvevio.android.util.ToastUtil
import com.nostra13.universalimageloader.core.ImageLoader

/**
 * Fields such as colorIndex, sizeIndex, productId, sizeId, sizeValue and the m_* views are not
 * declared here but are read and written throughout, so the base dialog must provide them.
 */
class MerchandiseDetailDialog : BaseShoppingCartDialog() {
    /**
     * Replaced by setParams or by a restore from the bundle; the default instance only stands
     * until one of those runs.
     */
    private var merchandise: Merchandise = Merchandise()
    /**
     * Colour variants, each carrying its own sizeList, quantity limits and item price; these feed
     * the pickers, and their entries are indexed by colorIndex.
     */
    private var detailColors: ArrayList<MerchandiseColor> = ArrayList()
    /**
     * Only the emptiness of colorList and sizeList is used, through hasColor and hasSize, to
     * decide the selection mode; the picker contents come from detailColors.
     */
    private var colorList: ArrayList<MerchandiseColor> = ArrayList()
    private var sizeList: ArrayList<MerchandiseSize> = ArrayList()
    /**
     * Per-product price rows, searched by productId for prices, deposits, tax and price level.
     */
    private var priceList: ArrayList<MerchandisePrice> = ArrayList()
    /**
     * Written when a size is picked and kept across recreation through the bundle.
     */
    private var productTag = ""
    private var sizeTag = ""
    private var isAddWish = false
    private var isSecKill = false
    private var isPrepay = false
    /**
     * Only read when both isSecKill and isAddWish are set, where a value of 1 changes which button
     * is shown.
     */
    private var eventStatus: Int = 0

    /**
     * Visibility and picker data must be in place before the content is drawn, because
     * updateContentView reads the selection indices that the pickers reflect.
     */
    override fun updateView() {
        updateSizeColor()
        updateContentView()
    }

    /**
     * The four visibility cases are checked in order: neither list means no pickers, both lists
     * means both pickers, no sizes means the colour picker only, and the last branch is reached
     * only when sizes exist but colours do not, so only the size picker shows.
     */
    override fun updateSizeColor() {
        if (!hasSize() && !hasColor()) {
            m_tvColorTitle.visibility = View.GONE
            m_tvSizeCountry.visibility = View.GONE
            m_sizeView.visibility = View.GONE
            m_colorView.visibility = View.GONE
        } else if (hasSize() && hasColor()) {
            m_tvColorTitle.visibility = View.VISIBLE
            m_tvSizeCountry.visibility = View.VISIBLE
            m_colorView.visibility = View.VISIBLE
            m_sizeView.visibility = View.VISIBLE
        } else if (sizeList.isEmpty()) {
            m_tvColorTitle.visibility = View.VISIBLE
            m_colorView.visibility = View.VISIBLE
            m_tvSizeCountry.visibility = View.GONE
            m_sizeView.visibility = View.GONE
        } else if (colorList.isEmpty() || colorList.size < 2) {
            m_tvColorTitle.visibility = View.GONE
            m_colorView.visibility = View.GONE
            m_tvSizeCountry.visibility = View.VISIBLE
            m_sizeView.visibility = View.VISIBLE
        }
        // The size block sits flush at the top when there is no colour row; otherwise it gets a
        // top margin of 40 converted through ToastUtil.dp2px so that it clears the colour row.
        val params = layout_size.layoutParams as LinearLayout.LayoutParams
        if (!hasColor()) {
            params.setMargins(0, ToastUtil.dp2px(0f), 0, 0)
        } else {
            params.setMargins(0, ToastUtil.dp2px(40f), 0, 0)
        }
        // Picker data comes from detailColors, not colorList. With one colour variant the colour
        // picker is hidden even if the branch above showed it. The size picker gets the sizes of
        // the variant at colorIndex, so colorIndex must be a valid index here.
        if (detailColors.isNotEmpty()) {
            if (detailColors.size == 1) {
                m_colorView.visibility = View.GONE
            }
            m_sizeView.setHasChineseCode(merchandise.hasChineseCode)
            m_sizeView.setData(detailColors[colorIndex].sizeList)
            m_colorView.setIndex(colorIndex)
            m_colorView.setData(detailColors)
        }
    }

    /**
     * Copies each list into the dialog's own ArrayList after clearing it, so later changes to the
     * caller's list objects do not alter these lists. A colorIndex of -1 becomes 0 so that index
     * lookups land on the first variant, while a sizeIndex of -1 is kept and means no size is
     * chosen yet. Call this before the dialog is shown, since initView reads all of these fields.
     */
    fun setParams(merchandise: Merchandise, detailColors: List<MerchandiseColor>, colors: List<MerchandiseColor>,
                  colorIndex: Int, sizes: List<MerchandiseSize>, sizeIndex: Int, prices: List<MerchandisePrice>
            , isAddWish: Boolean, isSecKill: Boolean, isPrepay: Boolean, status: Int) {
        this.merchandise = merchandise
        this.detailColors.clear()
        this.detailColors.addAll(detailColors)
        this.colorList.clear()
        this.colorList.addAll(colors)
        this.sizeList.clear()
        this.sizeList.addAll(sizes)
        this.colorIndex = if (colorIndex == -1) 0 else colorIndex
        this.sizeIndex = sizeIndex
        this.priceList.clear()
        this.priceList.addAll(prices)
        this.isAddWish = isAddWish
        this.isSecKill = isSecKill
        this.isPrepay = isPrepay
        this.eventStatus = status
    }

    /**
     * Order matters: the base setup and setContentViewStates run before updateView fills in the
     * views.
     */
    override fun initView() {
        super.initView()
        setContentViewStates()
        updateView()
    }

    /**
     * Only stores the flags. Nothing changes on screen until updateBottomView or updateContentView
     * runs again.
     */
    fun updateStatus(isAddWish: Boolean, isSecKill: Boolean, isPrepay: Boolean, status: Int) {
        this.isAddWish = isAddWish
        this.isSecKill = isSecKill
        this.isPrepay = isPrepay
        this.eventStatus = status
    }

    /**
     * Button choice goes by precedence: prepay, then flash sale together with wish, then flash
     * sale alone, then wish alone, then the default pair of buy and add to cart. For example,
     * isSecKill and isAddWish with eventStatus 1 show only the confirm button in the red colour,
     * while any other status shows only the buy button.
     */
    fun updateBottomView() {
        // Upcoming items hide the quantity row, and the confirm action then goes through
        // handleUpcoming in onClick.
        m_llCountLayout.visibility = if (merchandise.isUpcoming) View.GONE else View.VISIBLE
        m_llCartBottomLayout.visibility = View.VISIBLE
        if (isPrepay) {
            m_btnBuy.text = "立即付定金"
            m_btnBuy.visibility = View.VISIBLE
            m_btnConfirm.visibility = View.GONE
        } else if (isSecKill && isAddWish) {
            if (eventStatus == 1) {
                m_btnBuy.visibility = View.GONE
                m_btnConfirm.text = "确定"
                m_btnConfirm.setTextColor(mContext.resources.getColor(R.color.primary_red_tomato))
                m_btnConfirm.visibility = View.VISIBLE
            } else {
                m_btnBuy.text = "立即购买"
                m_btnBuy.visibility = View.VISIBLE
                m_btnConfirm.visibility = View.GONE
            }
        } else if (isSecKill) {
            m_btnBuy.text = "立即购买"
            m_btnBuy.visibility = View.VISIBLE
            m_btnConfirm.visibility = View.GONE
        } else if (isAddWish) {
            m_btnBuy.visibility = View.GONE
            m_btnConfirm.text = "确定"
            m_btnConfirm.setTextColor(mContext!!.resources.getColor(R.color.primary_red_tomato))
            m_btnConfirm.visibility = View.VISIBLE
        } else {
            m_btnConfirm.visibility = View.VISIBLE
            m_btnConfirm!!.setTextColor(mContext!!.resources.getColor(R.color.primary_black))
            m_btnBuy.visibility = View.VISIBLE
            m_btnBuy.text = "立即购买"
            m_btnConfirm.text = "加入购物车"
        }

    }

    /**
     * Starts from the given default. With first set and a first price row that
     * ToastUtil.isPrepayPrice accepts, that row's down payment is used. Otherwise the row for
     * productId is searched, and a non-empty match replaces the default. An empty priceList always
     * returns the default.
     */
    fun getPrepayPrice(first: Boolean = false, productId : String = "", default:String) : String {
        var itemPrice = default
        if (priceList.isNotEmpty()) {
            if (first && ToastUtil.isPrepayPrice(priceList[0])) {
                itemPrice = priceList[0].prepayAmount!!.downPayment.toString()

            } else {
                var price = matchPrepayPrice(productId)
                if (price.isNotEmpty()) {
                    itemPrice = price
                }
            }
        }
        return itemPrice
    }

    /**
     * Returns the down payment of the first row whose productId matches and which is a prepay
     * price. It returns an empty string when none matches, which getPrepayPrice treats as "keep
     * the default".
     */
    fun matchPrepayPrice(productId: String): String {
        if (priceList.isNotEmpty()) {
            priceList.forEach {
                if (productId == it.productId && ToastUtil.isPrepayPrice(it)) {
                    return it.prepayAmount!!.downPayment.toString()
                }
            }
        } else {
            return ""
        }
        return ""
    }

        /**
         * Works like getPrepayPrice, including the down payment when first is set and the first
         * row is a prepay price. Otherwise it uses matchPrice, which takes any row with the
         * matching productId whatever its prepay state.
         */
        fun getPrice(first: Boolean = false, productId : String = "", default:String) : String {
        var itemPrice = default
        if (priceList.isNotEmpty()) {
            if (first && ToastUtil.isPrepayPrice(priceList[0])) {
                itemPrice = priceList[0].prepayAmount!!.downPayment.toString()

            } else {
                var price = matchPrice(productId)
                if (price.isNotEmpty()) {
                    itemPrice = price
                }
            }
        }
        return itemPrice
    }
    /**
     * Returns the price of the first row with a matching productId. No match, an empty list or any
     * exception thrown inside all give an empty string.
     */
    fun matchPrice(productId: String): String {
        try {
            if (priceList.isNotEmpty()) {
                priceList.forEach {
                    if (productId == it.productId) {
                        return it.price
                    }
                }
                return ""
            }
        } catch (e: Exception) {
        }
        return ""
    }

    /**
     * Returns the tax of the first row with a matching productId, or the default when nothing
     * matches or the list is empty.
     */
    fun getTax(default:String, productId: String) : String {
        var tax = default
        if (priceList.isNotEmpty()) {
            priceList.forEach {
                if (productId == it.productId) {
                    return it.tax
                }
            }
        }
        return tax
    }

    /**
     * The matched row supplies priceLevel for the price prefix in updateContentView; null means no
     * row, and the prefix then comes from the item price type.
     */
    fun getMerchandisePrice(productId: String) : MerchandisePrice?{
        if (priceList.isNotEmpty()) {
            priceList.forEach {
                if (productId == it.productId) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * Stops after the base refresh if the fragment is not attached, because everything below
     * touches views and mContext. It then redraws the buttons, the prepay tip, the size heading,
     * and the image, price and selection text for the current mode, followed by the tariff line,
     * price prefix, quantity buttons and brand size.
     */
    override fun updateContentView() {
        super.updateContentView()
        if (!isAdded || isDetached) {
            return
        }
        updateBottomView()
        if (isPrepay) {
            m_tvPrepayTip.visibility = View.VISIBLE
            m_llOperationLayout.visibility = View.GONE
        } else {
            m_tvPrepayTip.visibility = View.GONE
            m_llOperationLayout.visibility = View.VISIBLE
        }
        // With Chinese codes and a known size country, the heading names China. Without Chinese
        // codes, the merchandise's own sizeCountry is inserted. An empty sizeCountry gives the
        // plain heading in both cases.
        m_tvSizeCountry.text = if (merchandise.hasChineseCode) {
            if (TextUtils.isEmpty(merchandise.sizeCountry)) {
                mContext.getString(R.string.merchandise_detail_window_select_size)
            } else {
                mContext!!.getString(R.string.merchandise_detail_window_select_size_chinese_code,
                    mContext!!.getString(R.string.merchandise_detail_size_country_china))
            }
        } else {
            if (TextUtils.isEmpty(merchandise.sizeCountry)) {
                mContext!!.getString(R.string.merchandise_detail_window_select_size)
            } else {
                mContext!!.getString(R.string.merchandise_detail_window_select_size_chinese_code,
                    merchandise.sizeCountry)
            }
        }
        // Each mode branch fills these three values from the variant it shows, and the tariff and
        // prefix logic further down reads them.
        var tax = ""
        var priceTag: MerchandisePrice? = null
        var itemPrice = ItemPrice()
        when (getCurrentType()) {
            // With no pickers there is one variant, so index 0 supplies the image, price,
            // selection text and tax. The deposit uses the first price row and falls back to the
            // merchandise price.
            TYPE_NULL -> {
                ImageLoader.getInstance().displayImage(colorDetailList!![0].productImageUrl, m_ivImage, mOptions)
                if (isPrepay) {
                    m_tvPrice.text = "定金: \u00A5" + getPrepayPrice(true, default = merchandise!!.price)
                } else {
                    m_tvPrice.text = "\u00A5" +getPrice(false, productId = colorDetailList!![0].productId, default = colorDetailList!![0].itemPrice.getItemPrice(colorDetailList!![0].price))
                }
                m_tvSelected.text = checkEmpty(mContext!!.getString(R.string.merchandise_detail_window_select_content)
                        + quoteContent(colorDetailList!![0].color))
                itemPrice = colorDetailList!![0].itemPrice
                priceTag = getMerchandisePrice(colorDetailList!![0].productId)
                tax = getTax(itemPrice.getItemTax(""), colorDetailList!![0].productId)
            }

            // Colour-only mode shows the variant at colorIndex. The -1 checks route price and tax
            // lookups to variant 0, although setParams already turns an incoming -1 into 0.
            TYPE_COLOR -> {
                ImageLoader.getInstance().displayImage(
                    colorDetailList!![colorIndex].productImageUrl, m_ivImage, mOptions)
                if (isPrepay) {
                    m_tvPrice.text = "定金: \u00A5" + if (colorIndex == -1) getPrepayPrice(true, default = merchandise!!.price) else getPrepayPrice(false, colorDetailList!![colorIndex].productId, colorDetailList!![colorIndex].price)
                } else {
                    m_tvPrice.text = "\u00A5" +if (colorIndex == -1)  getPrice(true, default = colorDetailList!![0].itemPrice.getItemPrice(colorDetailList!![0].price))
                    else getPrice(false, colorDetailList!![colorIndex].productId, colorDetailList!![colorIndex].itemPrice.getItemPrice(colorDetailList!![colorIndex].price))
                }
                m_tvSelected.text = checkEmpty(mContext!!.getString(R.string.merchandise_detail_window_select_content)
                        + quoteContent(colorDetailList!![colorIndex].color))
                itemPrice = colorDetailList!![if (colorIndex == -1) 0 else colorIndex].itemPrice
                priceTag = getMerchandisePrice(colorDetailList!![if (colorIndex == -1) 0 else colorIndex].productId)
                tax = getTax(itemPrice.getItemTax(""), colorDetailList!![if (colorIndex == -1) 0 else colorIndex].productId)
            }

            // Size-only mode has a single colour variant, so the image and normal price come from
            // variant 0. The deposit, by contrast, is looked up by the chosen size's parentId.
            // With no size chosen (-1), the selection text is empty.
            TYPE_SIZE -> {
                ImageLoader.getInstance().displayImage(colorDetailList!![0].productImageUrl, m_ivImage, mOptions)
                if (isPrepay) {
                    m_tvPrice.text = "定金: \u00A5" + if (sizeIndex == -1) getPrepayPrice(true, default = merchandise!!.price) else getPrepayPrice(false, sizeDetailList!![sizeIndex].parentId, sizeDetailList!![sizeIndex].price)
                } else {
                    m_tvPrice.text = "\u00A5" +getPrice(false, colorDetailList!![0].productId, colorDetailList!![0].itemPrice.getItemPrice(colorDetailList!![0].price))
                }
                m_tvSelected.text = checkEmpty(if (sizeIndex == -1) "" else (mContext!!.getString(R.string.merchandise_detail_window_select_content)
                        + if (merchandise!!.hasChineseCode) {
                    quoteContent(sizeDetailList!![sizeIndex].chineseCode)
                } else {
                    quoteContent(sizeDetailList!![sizeIndex].sizeLabel)
                }))
                itemPrice = colorDetailList!![0].itemPrice
                priceTag = getMerchandisePrice(colorDetailList!![0].productId)
                tax = getTax(itemPrice.getItemTax(""), colorDetailList!![0].productId)
            }

            // Both pickers: the image and normal price follow the chosen colour. The deposit
            // follows the chosen size's parentId. The selection text lists the colour and adds the
            // size only once one is picked, using the Chinese code or the size label.
            TYPE_ALL -> {
                ImageLoader.getInstance().displayImage(colorDetailList!![colorIndex].productImageUrl, m_ivImage, mOptions)
                if (isPrepay) {
                    m_tvPrice.text = "定金: \u00A5" +  if (sizeIndex == -1) getPrepayPrice(true, default=merchandise!!.price) else getPrepayPrice(false, sizeDetailList!![sizeIndex].parentId, sizeDetailList!![sizeIndex].price)
                } else {
                    m_tvPrice.text = "\u00A5" + if (colorIndex == -1) getPrice(true, default = colorDetailList!![0].itemPrice.getItemPrice(colorDetailList!![0].price))
                    else getPrice( false, colorDetailList!![colorIndex].productId, colorDetailList!![colorIndex].itemPrice.getItemPrice(colorDetailList!![colorIndex].price))
                }
                m_tvSelected.text = checkEmpty(if (sizeIndex == -1) mContext!!.getString(R.string.merchandise_detail_window_select_content) + quoteContent(colorDetailList!![colorIndex].color) else (mContext!!.getString(R.string.merchandise_detail_window_select_content) + quoteContent(colorDetailList!![colorIndex].color)
                        + if (merchandise!!.hasChineseCode) {
                    quoteContent(sizeDetailList!![sizeIndex].chineseCode)
                } else {
                    quoteContent(sizeDetailList!![sizeIndex].sizeLabel)
                }))
                itemPrice = colorDetailList!![if (colorIndex == -1) 0 else colorIndex].itemPrice
                priceTag = getMerchandisePrice(colorDetailList!![if (colorIndex == -1) 0 else colorIndex].productId)
                tax = getTax(itemPrice.getItemTax(""), colorDetailList!![if (colorIndex == -1) 0 else colorIndex].productId)
            }
            else -> {
            }
        }

        // The tariff line and its divider show only for cross-border items, although the text
        // below is set either way.
        m_tvTariff.visibility = if (merchandise.isCrossBorder) View.VISIBLE else View.GONE
        m_vPrice_spilt.visibility = if (merchandise.isCrossBorder) View.VISIBLE else View.GONE
        // Tax written as 0, 0.0 or 0.00, or left empty, counts as no tariff. For example, a tax of
        // 12.5 is shown with the currency sign, while 0.00 shows the no-tariff string.
        if ("0" == tax || "0.0" == tax || "0.00" == tax || tax.isEmpty()) {
            m_tvTariff.text = mContext.getString(R.string.merchandise_non_tariff)
        } else {
            m_tvTariff.text = "含税费 \u00A5" + tax + "元"
        }

        // Prepay items get no price prefix. Otherwise a price row's priceLevel wins: 1 gives the
        // VIP icon with no text and 2 gives the new-customer label. Only with neither does the
        // variant's itemPriceType decide, and any other type hides the prefix.
        if(!isPrepay) {
            if (priceTag != null && priceTag!!.priceLevel == 1) {
                val drawable = resources.getDrawable(R.drawable.icon_vip_merchandise)
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                m_tvPricePrefix.setCompoundDrawables(drawable, null, null, null)
                m_tvPricePrefix.text= ""
                m_tvPricePrefix.visibility = View.VISIBLE
            } else if (priceTag != null && priceTag!!.priceLevel == 2) {
                m_tvPricePrefix.setCompoundDrawables(null, null, null, null)
                m_tvPricePrefix.text = mContext.getString(R.string.common_product_list_new_customer_price)
                m_tvPricePrefix.visibility = View.VISIBLE
            } else {
                if (itemPrice.itemPriceType == ItemPrice.TYPE_NEW) {
                    m_tvPricePrefix.setCompoundDrawables(null, null, null, null)
                    m_tvPricePrefix.text = mContext.getString(R.string.common_product_list_new_customer_price)
                    m_tvPricePrefix.visibility = View.VISIBLE
                } else if (itemPrice.itemPriceType == ItemPrice.TYPE_VIP) {
                    val drawable = resources.getDrawable(R.drawable.icon_vip_merchandise)
                    // 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    m_tvPricePrefix.setCompoundDrawables(drawable, null, null, null)
                    m_tvPricePrefix.text= ""
                    m_tvPricePrefix.visibility = View.VISIBLE
                } else {
                    m_tvPricePrefix.visibility = View.GONE
                }
            }
        }
        // Type 2 only re-evaluates the stepper buttons for the count already shown and clears the
        // warning; it does not change the count.
        updateCount(currentCount, 2)
        updateSelectedBrandSize(sizeIndex)
    }

    /**
     * The brand-size line shows only when sizes exist and one is chosen, but its text is set only
     * for Chinese-code items. That text is the country code directly followed by the size label,
     * in a red HTML font; for example, sizeCountry US and label 9 give US9.
     */
    fun updateSelectedBrandSize(position: Int) {
        m_tvBrandSize.visibility = if (position != -1 && hasSize()) View.VISIBLE else View.GONE
        if (merchandise.hasChineseCode && hasSize() && position != -1) {
            val countryCode = if (TextUtils.isEmpty(merchandise.sizeCountry)) "" else merchandise.sizeCountry
            m_tvBrandSize.text = (Html.fromHtml(mContext.getString(R.string.merchandise_detail_brand_size_title) + " <font color='#dd2828'>" + countryCode + sizeDetailList!![position].sizeLabel + "</font>"))
        }
    }

    /**
     * The stepper passes the proposed count to updateCount, which decides whether to apply it:
     * current minus one with type 1, or current plus one with type 0.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        val id = v.id
        if (id == R.id.merchandise_detail_window_decrease_btn) {
            updateCount(currentCount - 1, 1)
        } else if (id == R.id.merchandise_detail_window_increase_btn) {
            updateCount(currentCount + 1, 0)
        } else if (id == R.id.merchandise_detail_buy) {
            // Both actions first require a network and stored credentials; 17 is passed on as the
            // login request code when the user has to sign in.
            if(checkUserCredential(17)) {
                // Copies the chosen size's id and value into the shared fields before acting, so
                // addToShoppingCart below gets the current size.
                if (hasSize() && sizeIndex != -1) {
                    sizeId = sizeDetailList!![sizeIndex].sizeId
                    sizeValue = sizeDetailList!![sizeIndex].sizeValue
                }
                when (getCurrentType()) {
                    // No options means the single variant's productId and the typed count go
                    // straight to buyNow.
                    TYPE_NULL -> {
                        getPActivity().buyNow(colorDetailList!![0].productId, m_tvCount.text.toString())
                        dismiss()
                    }
                    TYPE_COLOR -> {
                        // A missing colour leaves the dialog open with a prompt. Once a colour is
                        // chosen, the chosen size's productId is used if there is one, otherwise
                        // the colour's productId.
                        if (colorIndex == -1) {
                            ToastUtil.showToast("请先选择颜色")
                        } else {
                            if (sizeIndex == -1) {
                                getPActivity().buyNow(colorDetailList!![colorIndex].productId, m_tvCount.text.toString())
                            } else {
                                getPActivity().buyNow(sizeDetailList!![sizeIndex].productId, m_tvCount.text.toString())
                            }
                            dismiss()
                        }
                    }
                    // Any mode with sizes requires a size; the order uses that size's productId.
                    TYPE_SIZE, TYPE_ALL -> {
                        if (sizeIndex == -1) {
                            ToastUtil.showToast("请先选择尺寸")
                        } else {
                            getPActivity().buyNow(sizeDetailList!![sizeIndex].productId, m_tvCount.text.toString())
                            dismiss()
                        }
                    }
                    else -> {
                    }
                }
            }
        } else if (id == R.id.merchandise_cart_confirm_btn) {
            // Adding to the cart passes the count with sizeId and sizeValue rather than a
            // productId. An upcoming item calls handleUpcoming instead, and the dialog closes
            // either way once the choice is complete.
            if(checkUserCredential(17)) {
                if (hasSize() && sizeIndex != -1) {
                    sizeId = sizeDetailList!![sizeIndex].sizeId
                    sizeValue = sizeDetailList!![sizeIndex].sizeValue
                }
                when (getCurrentType()) {
                    TYPE_NULL -> {
                        if (merchandise.isUpcoming) {
                            getPActivity().handleUpcoming()
                        } else {
                            getPActivity().addToShoppingCart(m_tvCount.text.toString(), sizeId, sizeValue)
                        }
                        dismiss()
                    }
                    TYPE_COLOR -> {
                        if (colorIndex == -1) {
                            ToastUtil.showToast("请先选择颜色")
                        } else {
                            if (merchandise.isUpcoming) {
                                getPActivity().handleUpcoming()
                            } else {
                                getPActivity().addToShoppingCart(m_tvCount.text.toString(), sizeId, sizeValue)
                            }
                            dismiss()
                        }
                    }
                    TYPE_SIZE, TYPE_ALL -> {
                        if (sizeIndex == -1) {
                            ToastUtil.showToast("请先选择尺寸")
                        } else {
                            if (merchandise.isUpcoming) {
                                getPActivity().handleUpcoming()
                            } else {
                                getPActivity().addToShoppingCart(m_tvCount.text.toString(), sizeId, sizeValue)
                            }
                            dismiss()
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    // type: 0 = increase, 1 = decrease, 2 = refresh button states
    private fun updateCount(count: Int, type: Int) {
        // The limits come from the selected variant or size: srcMaxQty is the stock quantity,
        // maxQty the per-order cap and minQty the floor. Only the no-option mode falls back to the
        // merchandise's own maxQty and minQty when the variant's values are 0.
        var maxQty: Int
        val srcMaxQty: Int
        var minQty: Int
        when (getCurrentType()) {
            TYPE_NULL -> {
                srcMaxQty = colorDetailList!![0].qty
                maxQty = colorDetailList!![0].maxQty
                minQty = colorDetailList!![0].minQty
                if (maxQty == 0) {
                    maxQty = merchandise.maxQty
                }
                if (minQty == 0) {
                    minQty = merchandise.minQty
                }
            }
            // With nothing selected there are no limits to apply, so both stepper buttons are
            // disabled and the count is left as it is.
            TYPE_COLOR -> {
                if (colorIndex == -1) {
                    m_btnDecrease.isEnabled = false
                    m_btnIncrease.isEnabled = false
                    return
                }
                srcMaxQty = colorDetailList!![colorIndex].qty
                maxQty = colorDetailList!![colorIndex].maxQty
                minQty = colorDetailList!![colorIndex].minQty
            }
            // Size modes read the limits from the chosen size entry of the current colour.
            TYPE_SIZE, TYPE_ALL -> {
                if (sizeIndex == -1) {
                    m_btnDecrease.isEnabled = false
                    m_btnIncrease.isEnabled = false
                    return
                }
                srcMaxQty = sizeDetailList!![sizeIndex].qty
                maxQty = sizeDetailList!![sizeIndex].maxQty
                minQty = sizeDetailList!![sizeIndex].minQty
            }
            else -> {
                srcMaxQty = 0
                maxQty = 0
                minQty = 0
            }
        }
        // Increase checks stock before the cap. For example, with qty 5, maxQty 3 and a shown
        // count of 3, count 4 is not above 5 but is above 3, so increase is disabled, the warning
        // mentions 3 and the text stays 3. From 2, count 3 passes both checks and the text becomes
        // 3.
        when (type) {
            0 -> {
                if (count > srcMaxQty) {
                    m_btnIncrease.isEnabled = false
                    m_tvWarning.text = activity?.getString(R.string.merchandise_detail_window_stock_warning) ?: ""
                } else if (count > maxQty) {
                    m_btnIncrease.isEnabled = false
                    m_tvWarning.text = activity?.getString(R.string.merchandise_detail_window_count_warning, maxQty) ?: ""
                } else {
                    m_btnIncrease.isEnabled = true
                    m_tvWarning.text = ""
                    m_tvCount.text = (currentCount + 1).toString()
                }
                m_btnDecrease.isEnabled = count >= minQty
            }
            // Decrease applies the new value only if it is not below minQty. For example, with
            // minQty 1, a shown 2 becomes 1, while a shown 1 gives 0, which disables decrease and
            // keeps the text at 1.
            1 -> {
                if (count > maxQty) {
                    m_btnIncrease.isEnabled = false
                } else {
                    m_btnIncrease.isEnabled = true
                    m_tvWarning.text = ""
                }
                if (count < minQty) {
                    m_btnDecrease.isEnabled = false
                } else {
                    m_btnDecrease.isEnabled = true
                    m_tvCount.text = (currentCount - 1).toString()
                }
            }
            // Refreshing enables decrease only if one step down stays at or above minQty, and
            // increase while the count does not exceed maxQty. For example, a count of 1 with
            // minQty 1 disables decrease, since 0 is below 1.
            2 -> {
                m_btnDecrease.isEnabled = count - 1 >= minQty
                m_btnIncrease.isEnabled = count <= maxQty
                m_tvWarning.text = ""
            }
            else -> {
            }
        }
    }

    /**
     * Each selection mode has a code: TYPE_ALL means both colour and size, TYPE_SIZE size only,
     * TYPE_COLOR colour only, and TYPE_NULL neither. Every branch in updateContentView, onClick and
     * updateCount is keyed on these values, so they must stay in step.
     */
    fun getCurrentType(): Int {
        // The mode depends only on whether colorList and sizeList are empty. detailColors plays no
        // part, so variants present in detailColors with an empty colorList still yield TYPE_SIZE
        // or TYPE_NULL.
        return if (hasColor() && hasSize()) {
            TYPE_ALL
        } else if (hasSize()) {
            TYPE_SIZE
        } else if (hasColor()) {
            TYPE_COLOR
        } else {
            TYPE_NULL
        }
    }

    private fun hasColor(): Boolean {
        return colorList.isNotEmpty()
    }

    private fun hasSize(): Boolean {
        return sizeList.isNotEmpty()
    }

    /**
     * When colours exist, this returns the sizes of the variant at colorIndex; otherwise the sizes
     * of the first variant. Both paths need detailColors to be non-empty and colorIndex to be in
     * range.
     */
    private val sizeDetailList: List<MerchandiseSize>?
        get() {
            return if (hasColor()) {
                detailColors[colorIndex].sizeList
            } else {
                detailColors[0].sizeList
            }
        }

    /**
     * Another name for detailColors, used for all index-based variant lookups in this class.
     */
    private val colorDetailList: List<MerchandiseColor>
        get() {
            return detailColors
        }

    /**
     * Parses the shown count, so the count text must always hold an integer; onSelect resets it to
     * 1, and updateCount writes only numbers to it.
     */
    private val currentCount: Int
        get() {
            return m_tvCount.text.toString().toInt()
        }

    /**
     * The dialog must be hosted by a MerchandiseActivity, because every purchase and selection
     * callback goes through this cast.
     */
    private fun getPActivity(): MerchandiseActivity {
        return mContext as MerchandiseActivity
    }

    /**
     * No network opens the network page and returns false. Non-empty stored credentials return
     * true. Otherwise the login screen is opened through ARouter with the shopping-cart success
     * target and the given request code, and false is returned so the caller does nothing yet.
     */
    fun checkUserCredential(request: Int): Boolean {
        if (!NetworkUtil2.isNetworkAvailable(mContext)) {
            ActivityRouter.openNetworkPage(getActivity())
            return false
        }
        if (!TextUtils.isEmpty(PreferenceUtils.getUserCredentials())) {
            return true
        } else {
            ARouter.getInstance()
                    .build("/personal/UserLoginByPhoneValidationCodeActivity")
                    .withSerializable("intent_extra_login_success_target", BaseJaqActivity.LoginSuccessTarget.TYPE_SHOPPING_CART_ACTIVITY)
                    .navigation(getActivity(), request)
            return false
        }
    }

    /**
     * Out-of-stock entries are ignored. Picking a size stores its index and ids, tells the
     * activity, resets the count to 1 and redraws the content. Picking a colour tells the
     * activity, clears the size, asks the activity to load that colour's product and then
     * pre-selects a size.
     */
    override fun onSelect(view: View, `object`: Any, position: Int) {
        if (view === m_sizeView) {
            if (sizeDetailList!![position].isHasStock) {
                sizeIndex = position
                val size = `object` as MerchandiseSize
                productId = size.productId
                sizeId = size.sizeId
                sizeValue = size.sizeValue
                sizeTag = if (merchandise.hasChineseCode) size.chineseCode else size.sizeLabel
                productTag = size.productId
                // The activity's calls are made in this order, after the dialog's own fields are
                // updated, so it receives the same index, tag and productId that this dialog now
                // holds.
                getPActivity().setSelectedSizeIndex(sizeIndex)
                getPActivity().setSizeTag(sizeTag)
                getPActivity().setProductId(productId)
                getPActivity().onSizeSelected()
                getPActivity().updateSizeIndex(sizeIndex)
                m_tvCount.text = "1"
                m_tvWarning.text = ""
                updateContentView()
            }
        } else if (view === m_colorView) {
            if (colorDetailList!![position].isHasStock) {
                getPActivity().setSelectedColorIndex(position)
                getPActivity().setSelectedSizeIndex(-1)
                getPActivity().setProductId("")
                // The size reset comes first so the activity receives the new colour with no size
                // or product chosen, before the first in-stock size is picked below.
                getPActivity().loadMerchandise(colorDetailList!![position].productId, false, false)
                val color = `object` as MerchandiseColor
                sizeIndex = -1
                m_sizeView.setIndex(sizeIndex)
                m_sizeView.setData(color.sizeList)
                // colorIndex has to be set before the loop because sizeDetailList reads it;
                // otherwise the loop would scan the previous colour's sizes.
                colorIndex = position
                // pick the first size in stock for the newly selected color
                for (i in sizeDetailList.orEmpty().indices) {
                    // Entries missing a label or a productId are skipped. For example, if size 0
                    // has no productId and size 1 is in stock, size 1 becomes selected and its
                    // productId is passed to the activity.
                    val size = if (merchandise.hasChineseCode) sizeDetailList!![i].chineseCode else sizeDetailList!![i].sizeLabel
                    val product = sizeDetailList!![i].productId
                    if (size == null || product == null) continue
                    if (sizeDetailList!![i].isHasStock) {
                        sizeIndex = i
                        m_sizeView.setIndex(sizeIndex)
                        m_sizeView.setData(color.sizeList)
                        getPActivity().setProductId(sizeDetailList!![sizeIndex].productId)
                        break
                    }
                }
                // Unlike the size branch, a colour change does not call updateContentView here.
                m_tvCount.text = "1"
                m_tvWarning.text = ""
            }
        }
    }

    /**
     * The saved values are read back before the super call, using the same keys that
     * onSaveInstanceState writes, including "sieIndex" for sizeIndex. Each list is replaced by the
     * restored instance, and the scalar fields keep their current values if a key is missing.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (savedInstanceState != null) {
            merchandise = savedInstanceState.getSerializable("merchandise") as Merchandise
            detailColors = savedInstanceState.getSerializable("detailColors") as ArrayList<MerchandiseColor>
            colorList = savedInstanceState.getSerializable("colorList") as ArrayList<MerchandiseColor>
            sizeList = savedInstanceState.getSerializable("sizeList") as ArrayList<MerchandiseSize>
            priceList = savedInstanceState.getSerializable("priceList") as ArrayList<MerchandisePrice>
            productTag = savedInstanceState.getString("productTag", productTag)
            sizeTag = savedInstanceState.getString("sizeTag", sizeTag)
            isAddWish = savedInstanceState.getBoolean("isAddWish", isAddWish)
            isSecKill = savedInstanceState.getBoolean("isSecKill", isSecKill)
            isPrepay = savedInstanceState.getBoolean("isPrepay", isPrepay)
            eventStatus = savedInstanceState.getInt("eventStatus", eventStatus)
            colorIndex = savedInstanceState.getInt("colorIndex", colorIndex)
            sizeIndex = savedInstanceState.getInt("sieIndex", sizeIndex)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Every field that setParams and onSelect fill is written here, so a recreated dialog can
     * redraw without setParams being called again; the keys must stay identical to those read in
     * onCreateView.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable("merchandise", merchandise)
        outState.putSerializable("detailColors", detailColors)
        outState.putSerializable("colorList", colorList)
        outState.putSerializable("sizeList", sizeList)
        outState.putSerializable("priceList", priceList)
        outState.putString("productTag", productTag)
        outState.putString("sizeTag", sizeTag)
        outState.putBoolean("isAddWish", isAddWish)
        outState.putBoolean("isSecKill", isSecKill)
        outState.putBoolean("isPrepay", isPrepay)
        outState.putInt("eventStatus", eventStatus)
        outState.putInt("colorIndex", colorIndex)
        outState.putInt("sieIndex", sizeIndex)
        super.onSaveInstanceState(outState)
    }

}
