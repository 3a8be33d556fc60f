/*
 * Binds a list of EquityBean entries to rows with an image and a name. A tap on any row calls the
 * listener's openPaidCard with the same paidCardUrl, whichever equity was tapped.
 */
package com.lanvevio.android.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lanvevio.android.R
import com.lanvevio.android.entity.EquityBean
import com.lanvevio.android.util.ToastUtil
import com.lanvevio.android.viewholder.IPersonalCenterListener

/**
 * 个人中心黑卡的权益列表 (一页一项), 点击打开购卡页
 */
class PersonalCenterBlackCardBenefitsAdapter(
    private val context: Context,
    private val benefitList: ArrayList<EquityBean>,
    private val itemListener: IPersonalCenterListener,
    private val type: Int
) : RecyclerView.Adapter<PersonalCenterBlackCardBenefitsAdapter.BenefitViewHolder>() {

    /**
     * Empty until setPaidCardUrl is called. It is read inside the click lambda when the tap
     * happens, so setting it after binding still reaches rows already on screen.
     */
    private var paidCardUrl = ""

    fun setPaidCardUrl(url: String) {
        paidCardUrl = url
    }

    override fun getItemCount(): Int = benefitList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BenefitViewHolder {
        // Inflated against parent without attaching, since RecyclerView adds the view itself.
        return BenefitViewHolder(LayoutInflater.from(context).inflate(R.layout.item_person_center_black_card_benefit, parent, false))
    }

    override fun onBindViewHolder(holder: BenefitViewHolder, position: Int) {
        val equity = benefitList[position]
        ToastUtil.loadImage(holder.image, equity.equityImg)
        holder.name.text = equity.equityName
        holder.itemView.setOnClickListener { itemListener.openPaidCard(paidCardUrl) }
    }

    class BenefitViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.benefit_img)
        val name: TextView = view.findViewById(R.id.benefit_txt)
    }
}
