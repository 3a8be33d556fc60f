/*
 * Builds a sign-in calendar card. init() inflates a layout, keeps references to its child views
 * and routes button and prize-panel callbacks to one OnSignInListener. setData() then sizes the
 * header from the screen width and picks between the prize panel and a day-count line. It also
 * rebuilds one cell per daily entry in the flexbox, sizing each cell from measureWidth and styling
 * it by its sign-in status. The listener must be set before any click, and setData may be called
 * again to redraw.
 */
package com.lanvevio.android.view

import com.lanvevio.android.R
import android.content.Context
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.lanvevio.android.entity.SignInInfo
import com.lanvevio.android.image.ImageLoader2
import com.lanvevio.android.ui.imageview.EnhancedImageView
import com.lanvevio.android.util.CommonUtils2
import com.lanvevio.android.util.DeviceUtils
import com.lanvevio.android.util.StringUtils2
import com.lanvevio.android.util.ToastUtil
import com.google.android.flexbox.FlexboxLayout

/**
 * Wraps the inflated layout in a LinearLayout and exposes a few of its children through getters
 * for outside styling.
 */
class SignInCalendarView constructor(context: Context?) :
    LinearLayout(context) {

    constructor(context: Context, attrs: AttributeSet) : this(context)

    protected lateinit var autoLayout: FlexboxLayout
    protected lateinit var btnSignIn: Button
    protected lateinit var tvTitle: TextView
    protected lateinit var tvFirstDay: TextView
    protected lateinit var bgTop: RelativeLayout
    /**
     * Context given to init(); used for screen size, dp conversion and colors, and read with !! in
     * setData.
     */
    internal var con: Context? = null
    private lateinit var signInPrizeView: SignInPrizeView
    /**
     * Usable width in pixels for the calendar grid, fixed once in init() from the screen width,
     * not from this view's own measured width.
     */
    protected var measureWidth = 0

    /**
     * Receives all three callbacks; the click handlers dereference it with !!, so it must be set
     * through setSignInListener before the user taps.
     */
    internal var onSignInListener: OnSignInListener? = null

    interface OnSignInListener {
        fun onSignIn()
        fun onGetPrize(prize: String)
        fun onCheckPrize()
    }

    /**
     * Kotlin runs initializers in declaration order, so any field that init() assigns must be
     * declared above this block. measureWidth is, so its 0 is set first and then replaced here.
     */
    init {
        init(context)
    }

    /**
     * Delegates to the prize view, which init() always assigns during construction.
     */
    fun getTitleText(): SpannableStringBuilder? {
        return signInPrizeView.getTitleText()
    }

    fun getSignInButton(): Button{
        return btnSignIn
    }

    fun getTopBg(): RelativeLayout{
        return bgTop
    }

    /**
     * Ratio of a cell's full height to its width; declared after the init block, which does not
     * use it, and read only in setData.
     */
    val scaleShadow = 1.34375f
    /**
     * Ratio of the inner card's height to its width.
     */
    val scaleItem = 52f / 38.5f

    fun init(context: Context?){
        con = context
        // Inflated without attaching so the child lookups below run on the detached tree; addView
        // at the end puts it into this view.
        val containerLayout = LayoutInflater
            .from(con).inflate(R.layout.layout_sign_in_calendar_view, this, false)
        autoLayout = containerLayout.findViewById(R.id.autolayout)
        btnSignIn = containerLayout.findViewById(R.id.btn_sign_in)
        tvTitle = containerLayout.findViewById(R.id.tv_sign_in_title)
        tvFirstDay = containerLayout.findViewById(R.id.tv_first_day)

        bgTop = containerLayout.findViewById(R.id.bg_top)
        signInPrizeView = containerLayout.findViewById(R.id.prizeview)
        // For example, a 1080 px screen with 34dp equal to 102 px gives 978.
        measureWidth = DeviceUtils.getScreenSize(con).width - CommonUtils2.dpToPx(con,34f)
        btnSignIn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                onSignInListener!!.onSignIn()
            }
        })

        // Forwards the prize panel's two events to the listener: viewing maps to onCheckPrize and
        // receiving passes the code to onGetPrize.
        signInPrizeView.setOnGetPrizeListener(object : SignInPrizeView.GetPrizeListener{
            override fun onViewPrize() {
                onSignInListener!!.onCheckPrize()
            }
            override fun onReceivePrize(code: String) {
                onSignInListener!!.onGetPrize(code)
            }
        })
        addView(containerLayout)



    }

    fun setSignInListener(onSignInListener: OnSignInListener){
        this.onSignInListener = onSignInListener
    }

    fun setData(signInfo: SignInInfo){
        // The cast requires bg_top's parent in the layout to be a ConstraintLayout, otherwise it
        // throws.
        val lp = bgTop.layoutParams
        val params = lp as ConstraintLayout.LayoutParams
        params.width = DeviceUtils.getScreenSize(con).width
        // Keeps a fixed aspect with integer division, e.g. width 1080 gives 1080*365/750 = 525.
        params.height = params.width * 365 / 750
        bgTop.layoutParams = params

        tvTitle.text = signInfo.signInTitle
        // A today status of "1" turns the sign-in button off.
        if ("1" == signInfo.todayStatus) {
            btnSignIn.isEnabled = false
        }

        // With isCumulate "0" or no prizes, the prize panel is hidden and a text line shows a
        // start prompt at zero days or the running day count.
        if ("0" == signInfo.isCumulate || signInfo.prizeList.size == 0) {
            signInPrizeView.visibility = View.GONE
            tvFirstDay.visibility = View.VISIBLE
            tvFirstDay.text = if (signInfo.cumulateDays == 0) "开始第一天的签到吧!" else "已累计签到"+signInfo.cumulateDays+"天"
        } else {
            tvFirstDay.visibility = View.GONE
            signInPrizeView.bindPrizes(signInfo.prizeList, signInfo.cumulateDays)
        }

        // Clears earlier cells so a repeated setData does not stack a second set of items.
        autoLayout.removeAllViews()
        for(i in 0 until signInfo.dailyList.size){
            val params = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Inflated against this view but not attached; its params are replaced by the flexbox
            // params passed to addView below.
            val view = LayoutInflater.from(context).inflate(R.layout.item_sign_in_calendarview,this,false)

            // Each cell is a quarter of measureWidth, e.g. 978 / 4 = 244.5, and itemHeight is then
            // 244.5 * 1.34375 ≈ 328.5.
            val itemWidth = (measureWidth -  0f * 3) / 4


            val itemHeight = itemWidth * scaleShadow

            //设置background_sign_in_item的宽高
            val w = itemWidth - ToastUtil.dp(8)
            // The inner card is w wide and w*52/38.5 tall, e.g. w 220 gives about 297.1.
            val h = w * scaleItem
            val backgroundSignInItem = view.findViewById<View>(R.id.bg_shadow)
            // The shadow layer extends dp(18) wider and dp(21) taller than the inner card.
            val lp = FrameLayout.LayoutParams(w.toInt() + ToastUtil.dp(18), h.toInt() + ToastUtil.dp(21))
            lp.gravity = Gravity.CENTER
            lp.topMargin = ToastUtil.dp(4)
            backgroundSignInItem.layoutParams = lp

            //设置Main的宽高
            val Main = view.findViewById<View>(R.id.layout_main)
            val lpMain  = FrameLayout.LayoutParams(w.toInt(), h.toInt())
            lpMain.gravity = Gravity.CENTER
            Main.layoutParams = lpMain

            //设置Image的宽高
            val image = view.findViewById<EnhancedImageView>(R.id.image)
            // Status "0" and "1" use a square icon at 90/154 of w, lifted by 8dp. Other statuses
            // use a taller image at 100/154 of w with height 133/100 of that width, e.g. w 220
            // gives 142 by 188.
            if(signInfo.dailyList[i].signInStatus == "0" || signInfo.dailyList[i].signInStatus == "1"){
                val lpImage = FrameLayout.LayoutParams((90*w/154).toInt(), (90*w/154).toInt())
                lpImage.gravity = Gravity.CENTER
                lpImage.bottomMargin = CommonUtils2.dpToPx(con,8f)
                image.layoutParams = lpImage
            } else {
                val imageW = (100*w/154).toInt()
                val lpImage = FrameLayout.LayoutParams(imageW, imageW * 133/100)
                lpImage.gravity = Gravity.CENTER
                image.layoutParams = lpImage
            }

            //设置layout_bottom的宽高
            val layoutBottom = view.findViewById<View>(R.id.layout_bottom)
            // The bottom strip is 40/208 of the card height and is pinned to the bottom.
            val lpLayoutBottom  = FrameLayout.LayoutParams(w.toInt(), (40 * h / 208).toInt())
            lpLayoutBottom.gravity = Gravity.BOTTOM
            layoutBottom.layoutParams = lpLayoutBottom

            val tvDate = view.findViewById<TextView>(R.id.tv_date)
            val tvTitle = view.findViewById<TextView>(R.id.tv_title)
            val btnLimitNum = view.findViewById<Button>(R.id.btn_num_limit)
            val tvTipsDraw = view.findViewById<TextView>(R.id.tv_tips_draw)
            // With more than four entries, the first four cells (i 0 to 3) use the bare itemHeight
            // and every later cell gets dp(15) extra. With four or fewer, every cell gets the
            // extra.
            if(signInfo.dailyList.size > 4) {
                if (i > 3) {
                    params.topMargin = 0
                    params.height = itemHeight.toInt() + ToastUtil.dp(15)
                } else {
                    params.height = itemHeight.toInt()
                }
            } else {
                params.height = itemHeight.toInt() + ToastUtil.dp(15)
            }
            params.width = itemWidth.toInt()
            autoLayout.addView(view, params)
            // Status "0" is unsigned and "1" is signed, shown red on a red strip when it is today.
            // Status "2" shows the date with any prize content.
            when (signInfo.dailyList[i].signInStatus) {
                "0" -> {
                    image.setImageResource(R.drawable.icon_sign_in_unsigned)
                    tvDate.setTextColor(con!!.resources.getColor(R.color.black))
                    tvDate.text = "未签到"
                    layoutBottom.setBackgroundResource(R.drawable.bg_item_sign_in_bottom_gray)
                }
                "1" -> {
                    image.setImageResource(R.drawable.icon_sign_in_signed)
                    tvDate.setTextColor(con!!.resources.getColor(R.color.primary_red_tomato))
                    tvDate.text = "已签到"
                    when (signInfo.dailyList[i].isToday) {
                        "1" -> {
                            layoutBottom.setBackgroundResource(R.drawable.bg_item_sign_in_bottom_red)
                            tvDate.setTextColor(con!!.resources.getColor(R.color.white))
                        }
                        else -> {
                            layoutBottom.setBackgroundResource(R.drawable.bg_item_sign_in_bottom_gray)
                            tvDate.setTextColor(con!!.resources.getColor(R.color.primary_red_tomato))
                        }
                    }
                }
                "2" -> {
                    // Prize type "2" turns the cell into a draw card with red backgrounds, the
                    // prize name as a tip, and today's label or the date.
                    if ("2" == signInfo.dailyList[i].prizeType) {
                        tvTipsDraw.setVisibility(View.VISIBLE)
                        tvDate.setTextColor(con!!.resources.getColor(R.color.white))
                        layoutBottom.setBackgroundColor(Color.TRANSPARENT)
                        Main.background = context.resources.getDrawable(R.drawable.bg_sign_in_prize_draw)
                        backgroundSignInItem.background = context.resources.getDrawable(R.drawable.bg_shadow_red_sign_in_item)
                        tvTipsDraw.text = signInfo.dailyList[i].prizeName
                        when (signInfo.dailyList[i].isToday) {
                            "1" -> {
                                tvDate.text = "今日"
                            }
                            else -> {
                                tvDate.text = signInfo.dailyList[i].signInDate
                            }
                        }
                    } else {
                        tvDate.text = signInfo.dailyList[i].signInDate
                        tvDate.setTextColor(con!!.resources.getColor(R.color.black))
                        // For prize days, a non-empty prizeImg is loaded only when isCoupon is
                        // "0"; otherwise a coupon icon or a no-prize icon is used.
                        if("1" == signInfo.dailyList[i].isPrize ){
                            tvTitle.text = signInfo.dailyList[i].prizeName
                            if(!StringUtils2.isEmpty(signInfo.dailyList[i].prizeImg) && "0" == signInfo.dailyList[i].isCoupon){
                                ImageLoader2.loadImage(signInfo.dailyList[i].prizeImg, image)
                            } else {
                                if("1" == signInfo.dailyList[i].isCoupon)
                                    image.setImageResource(R.drawable.icon_sign_in_item_coupon)
                                else
                                    image.setImageResource(R.drawable.icon_sign_in_no_prize)
                            }
                            // The limit badge appears only when isLimitNum is "1" and limitNum is
                            // non-empty.
                            if("1" == signInfo.dailyList[i].isLimitNum){
                                if(!StringUtils2.isEmpty(signInfo.dailyList[i].limitNum)){
                                    btnLimitNum.visibility = View.VISIBLE
                                    btnLimitNum.text = "前"+signInfo.dailyList[i].limitNum+"名"
                                }
                            }
                        } else {
                            tvTitle.text = "签到"
                            image.setImageResource(R.drawable.icon_sign_in_no_prize)
                        }
                        // Today's cell gets the red strip and white date text; other days get the
                        // gray strip.
                        when (signInfo.dailyList[i].isToday) {
                            "1" -> {
                                layoutBottom.setBackgroundResource(R.drawable.bg_item_sign_in_bottom_red)
                                tvDate.setTextColor(con!!.resources.getColor(R.color.white))
                                tvDate.text = if ("1" == signInfo.dailyList[i].signInStatus) "已签到" else "今日"
                            }
                            else -> {
                                layoutBottom.setBackgroundResource(R.drawable.bg_item_sign_in_bottom_gray)
                            }
                        }
                    }
                }
            }
        }
    }

}
