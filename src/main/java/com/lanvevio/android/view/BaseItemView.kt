package com.lanvevio.android.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.lanvevio.android.entity.HomeBaseItem
import com.lanvevio.android.view.helper.ItemViewHelper

/**
 * <p>
 * Base Item View.
 * It contains containerView that is created by initView during construction.
 *
 * Attributes:
 *  mPageSpm: spm.
 *  section: the location of item on order.
 *  mHelper: it provides data of sub views.
 *
 * Methods:
 *  inflateLayoutFromResId: inflate layout file into view.
 *  <VH : ItemViewHelper<BaseItemView>> setDataHelper: set #mHelper
 *  queryViewData: to query data for sub views if #mHelper is not null. Make sure #setDataHelper has been called before calling.
 *  onDataCallback: callback of sub data after queryViewData called. To provide data to sub view.
 *  onDetachedFromWindow: recycle the item view helper.
 * </p>
 */
abstract class BaseItemView(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : ConstraintLayout(context, attrs, defStyleAttr){
    companion object Companion
    //数据请求分发工具类
    private var mHelper: ItemViewHelper<BaseItemView>? = null
    //绑定的页面spm
    var mPageSpm = ""
    /**
     * -1 means no section has been set.
     */
    var section = -1
    var mContainerView: View

    constructor(context: Context?) : this(context, null, 0)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Runs while the superclass is being built, before any subclass property initializers, so
     * overrides of beforeInit, initView and setViewStates must not read subclass fields that are
     * set by initializers.
     */
    init {
        beforeInit()
        mContainerView = initView()
        setViewStates(mContainerView)
    }

    open fun beforeInit(){}

    /**
     * 通过layoutResID 初始化布局Layout，并添加到ViewGroup中
     * */
    fun inflateLayoutFromResId(resId: Int, attachToRoot: Boolean= true) : View{
        // With attachToRoot true, inflate returns this view rather than the inflated layout root.
        return LayoutInflater.from(context).inflate(resId,this, attachToRoot)!!
    }

    /**
    * 初始化子Item
    * */
    abstract fun initView() : View

     /**
     * 配置Item需要的数据
     * */
    abstract fun setViewStates(container : View)

    /**
     * 以下几个类型Item继承BaseItemView，请优先新增类型常量
     * */
    abstract fun getViewType(): Int

    /**
     * 设置数据请求分发工具类
     * */
    fun<VH: ItemViewHelper<BaseItemView>> setDataHelper(helper: VH?){
        mHelper = helper
    }


    /**
     * 根据容器View 获取ItemView 所对应的数据
     * */
    fun queryViewData(){
        // Does nothing until setDataHelper has been given a non-null helper.
        mHelper?.queryViewData(this)
    }

    /**
     * Item View 由给容器同步数据后，绑定多个子Item View 的数据
     * */
    open fun <T : HomeBaseItem> onDataCallback(data : T){
    }

    /**
     * 释放资源
     * */
    override fun onDetachedFromWindow() {
        // The helper is recycled on every detach but stays assigned, so a view that is attached
        // again still calls the recycled helper.
        mHelper?.recycle()
        super.onDetachedFromWindow()
    }

    /**
    * 设置View ratio
    * */
    fun setViewRatio(ratio:String, parent:ConstraintLayout, childId: Int) {
        val cSet = ConstraintSet()
        // Copies the current constraints of parent's children so applyTo changes only childId's
        // ratio; ratio is a ConstraintLayout ratio string such as "16:9".
        cSet.clone(parent)
        cSet.setDimensionRatio(childId, ratio)
        cSet.applyTo(parent)
    }
}
