/*
 * Custom FrameLayout that shows a product's price as up to three labels: a main price, a second
 * price and a market price in a MidLineTextView. The constructor reads the styled attributes,
 * inflates a horizontal or vertical child layout, then applies gravity, text sizes and the market
 * colour to the inflated labels. bindItemPrice picks, by the item's price type, which labels are
 * visible and sets their styles, texts and the VIP icon. The ProductBean overload unpacks a
 * product and forwards to it.
 */
package com.lanvevio.android.view

import com.lanvevio.android.R
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.lanvevio.android.entity.ItemPrice
import com.lanvevio.android.entity.ProductBean
import com.lanvevio.android.util.ToastUtil

class PriceView : FrameLayout {

    companion object {
    }

    /**
     * The lazy lookup caches its first result, so these labels must first be read after inflation
     * in initView; an earlier read would keep null for good.
     */
    val priceText1: TextView? by lazy { findViewById<TextView>(R.id.price_text1_tv) }

    val priceText2: TextView? by lazy { findViewById<TextView>(R.id.price_text2_tv) }

    val marketPriceTv: MidLineTextView? by lazy { findViewById<MidLineTextView>(R.id.market_price_text_tv) }

    /**
     * 0 inflates the horizontal layout and 1 the vertical one; any other value inflates nothing,
     * so all three labels stay null and every later call on them is skipped.
     */
    var mOrientation = 0

    private fun setOrientation(orientation: Int) {
        mOrientation = orientation
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(attrs)
    }

    /**
     * With attrs null, obtainStyledAttributes returns nothing set and every attribute below takes
     * its default.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)


    private fun initView(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PriceView)

        val orientation = typedArray.getInt(R.styleable.PriceView_orientation, 0)
        // The defaults 12 and 10 are raw pixel counts, converted to sp before use.
        val priceTextSize1 = typedArray.getDimensionPixelSize(R.styleable.PriceView_priceTextSize1, 12)
        val priceTextSize2 = typedArray.getDimensionPixelSize(R.styleable.PriceView_priceTextSize2, 10)
        val priceMarketTextSize = typedArray.getDimensionPixelSize(R.styleable.PriceView_marketTextSize, 10)
        val marketTextColorState = typedArray.getColorStateList(R.styleable.PriceView_marketTextColor)
        // -1 marks "not set"; only non-negative values are applied to the layout.
        val priceGravity = typedArray.getInt(R.styleable.PriceView_priceGravity, -1)
        // Every value is read before recycling, because the TypedArray must not be used
        // afterwards.
        typedArray.recycle()

        setOrientation(orientation)
        when (mOrientation) {
            0 -> LayoutInflater.from(context).inflate(R.layout.view_price_horizontal_layout, this, true)
            1 -> LayoutInflater.from(context).inflate(R.layout.view_price_vertial_layout, this, true)
        }
        if (priceGravity >= 0) {
            // inflate with attachToRoot true adds the layout's root as the only child, so index 0
            // is that root; gravity applies only if it is a LinearLayout.
            val view1 = getChildAt(0)
            if (view1 is LinearLayout) {
                view1.gravity = priceGravity
            }
        }
        // The textSize setter takes sp, so each pixel dimension is converted first.
        priceText1?.textSize = ToastUtil.px2sp(priceTextSize1).toFloat()
        priceText2?.textSize = ToastUtil.px2sp(priceTextSize2).toFloat()
        marketPriceTv?.textSize = ToastUtil.px2sp(priceMarketTextSize).toFloat()
        // The strike line takes only the state list's default colour, while the text keeps every
        // state.
        if (marketPriceTv != null && marketTextColorState != null) {
            marketPriceTv?.setTextColor(marketTextColorState)
        }
        if (marketPriceTv != null && marketTextColorState != null) {
            marketPriceTv?.setLineColor(marketTextColorState.defaultColor)
        }
    }

     /**
      * A null itemPrice changes nothing, so the labels keep their previous binding. marketPrice is
      * shown only in the new-user and default branches, and oneText hides the second label or the
      * market price.
      */
     fun bindItemPrice(itemPrice:ItemPrice?, marketPrice: String = "", proportion: Float = 1.0f,oneText: Boolean = false) {

        itemPrice?.let { itemPriceBean ->
            //单品
            if (itemPriceBean.itemPriceType == ItemPrice.TYPE_NEW) {
                //样式-新人价
                priceText1?.setTextAppearance(context, R.style.RedPriceStyle)
                // Clears a VIP icon left from an earlier binding when the view is reused.
                priceText1?.setCompoundDrawables(null, null, null, null)
                priceText1?.let {
                    ToastUtil.setProportionalText(it, "新人价 ¥" + itemPriceBean.newPrice, proportion)
                }
                //设置市场价
                marketPriceTv?.text = "¥" + marketPrice
                // Only the price and market labels are used in this branch.
                priceText2?.visibility = View.GONE
                marketPriceTv?.visibility = if (oneText) View.GONE else View.VISIBLE

            } else if (itemPriceBean.itemPriceType == ItemPrice.TYPE_VIP) {
                //样式-会员价+现价
                priceText1?.setTextAppearance(context, R.style.BlackPriceStyle)
                // The VIP icon is added here; the other branches clear it from the first text (and
                // this one from the second) so a reused view bound to a new price type drops it.
                setVipCompoundDrawable(priceText1)
                priceText1?.let {
                    ToastUtil.setProportionalText(it, "¥" + itemPriceBean.vipPrice, proportion)
                }
                priceText2?.setTextAppearance(context, R.style.RedPriceStyle)
                priceText2?.setCompoundDrawables(null, null, null, null)
                priceText2?.text = "¥" + itemPriceBean.price
                priceText2?.visibility = if (oneText) View.GONE else View.VISIBLE
                marketPriceTv?.visibility = View.GONE

            } else if (itemPriceBean.itemPriceType == ItemPrice.TYPE_NORMAL_VIP) {
                //普通会员价 title1
                priceText1?.setCompoundDrawables(null, null, null, null)
                priceText1?.let {
                    it.setTextAppearance(context, R.style.RedPriceStyle)
                    ToastUtil.setProportionalText(it, "¥" + itemPriceBean.price, proportion)
                }

                // With oneText the second label is not rewritten, only hidden, so it keeps its old
                // text and icon.
                if(!oneText){
                    priceText2?.setTextAppearance(context, R.style.BlackPriceStyle)
                    setVipCompoundDrawable(priceText2)
                    priceText2?.text = "¥" + itemPriceBean.vipPrice

                }
                priceText2?.visibility = if (oneText) View.GONE else View.VISIBLE
                marketPriceTv?.visibility = View.GONE
            } else {
                //样式-现价
                priceText1?.setTextAppearance(context, R.style.RedPriceStyle)
                priceText1?.setCompoundDrawables(null, null, null, null)
                priceText1?.let {
                    ToastUtil.setProportionalText(it, "¥" + itemPriceBean.price, proportion)
                }

                //设置市场价
                marketPriceTv?.text = "¥" + marketPrice
                //隐藏 title2
                priceText2?.visibility = View.GONE
                marketPriceTv?.visibility = if (!oneText) View.VISIBLE else View.GONE
            }
        }
    }

    private fun setVipCompoundDrawable(textView: TextView?) {
        // setCompoundDrawables draws nothing unless the drawable has bounds, hence the explicit
        // setBounds with the minimum size.
        val drawable = resources.getDrawable(R.drawable.icon_price_vip)!!

        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())
        textView?.compoundDrawablePadding = ToastUtil.dp2px(5)
        textView?.setCompoundDrawables(drawable, null, null, null)
    }

     /**
      * A null product leaves the view unchanged; otherwise its price and market price go to the
      * main overload.
      */
     fun bindItemPrice(product: ProductBean?, proportion: Float = 1.0f,oneText:Boolean = false) {
        product?.let {
            bindItemPrice(it.itemPrice, it.marketPrice, proportion,oneText)
        }
    }
}
