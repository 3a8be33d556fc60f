/*
 * Binds the service section of a personal-center list: tip texts, rows that can be clicked and a
 * placeholder shown in place of the group row. onBindData reads the model's groupService and fills
 * the hint texts. It also stores row URLs in view tags and registers this holder as the click
 * listener. onClick later routes each tap by view id to the matching itemClickListener callback,
 * reading back the URL stored in the tag.
 */
package com.lanvevio.android.viewholder

import com.lanvevio.android.R
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lanvevio.android.entity.PersonCenterBaseItem
import com.lanvevio.android.entity.PersonCenterServiceDataModel

class PersonCenterServiceViewVH(itemView: View, context: Context, itemListener: IPersonalCenterListener) : PersonCenterViewHolder(itemView, itemListener) {
    /**
     * Each view is looked up by id on first access only, then cached for the life of this holder.
     */
    val meiCoinLl: LinearLayout by lazy { itemView.findViewById(R.id.service_mei_coin_ll) }
    val meiCoinHintTxt: TextView by lazy { itemView.findViewById(R.id.service_mei_coin_hint_txt) }
    val inviteLl: LinearLayout by lazy { itemView.findViewById(R.id.service_invite_ll) }
    val inviteHintTxt: TextView by lazy { itemView.findViewById(R.id.service_invite_hint_txt) }
    val privilegeLl: LinearLayout by lazy { itemView.findViewById(R.id.service_privilege_ll) }
    val privilegeHintTxt: TextView by lazy { itemView.findViewById(R.id.service_privilege_hint_txt) }
    val assembleLl: LinearLayout by lazy { itemView.findViewById(R.id.service_assemble_ll) }
    val assembleHintTxt: TextView by lazy { itemView.findViewById(R.id.service_assemble_hint_txt) }
    val customServiceLl: LinearLayout by lazy { itemView.findViewById(R.id.service_custom_service_ll) }
    val helpLl: LinearLayout by lazy { itemView.findViewById(R.id.service_help_ll) }
    val holderLl: View by lazy { itemView.findViewById(R.id.service_holder_ll) }
    override fun <T : PersonCenterBaseItem> onBindData(position: Int, item: T) {
        super.onBindData(position, item)
        // A safe cast, so an item of another type gives a null model and serverModel. Every hint
        // then gets null, and the group row is hidden in favour of the placeholder.
        val model = item as? PersonCenterServiceDataModel
        val  serverModel = model?.groupService

        meiCoinHintTxt.setText(serverModel?.scoreTips)
        inviteHintTxt.setText(serverModel?.mgmTips)
        privilegeHintTxt.setText(serverModel?.privilegeTips)
        assembleHintTxt.setText(serverModel?.groupTips)

        // Only the exact value 1 shows the group row; 0, any other number, or a null serverModel
        // shows the placeholder.
        if(serverModel?.isShowGroup == 1){
            assembleLl.visibility = View.VISIBLE
            holderLl.visibility = View.GONE
        }else{
            //如果不展示拼团，展示占位
            assembleLl.visibility = View.GONE
            holderLl.visibility = View.VISIBLE
        }

        meiCoinLl.setOnClickListener(this)
        // URLs ride in view tags so onClick needs no model reference; every bind overwrites them,
        // so a recycled holder sends the newest URL.
        meiCoinLl.tag = serverModel?.scoreCenterUrl
        inviteLl.setOnClickListener(this)
        privilegeLl.setOnClickListener(this)
        privilegeLl.tag = serverModel?.custCenterUrl
        assembleLl.setOnClickListener(this)
        assembleLl.tag = serverModel?.groupUrl
        customServiceLl.setOnClickListener(this)
        helpLl.setOnClickListener(this)
    }

    /**
     * A missing tag, or one that is not a String, becomes "". For example, a null scoreCenterUrl
     * leads to onMeiCoinClick("", true).
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.service_mei_coin_ll ->{
                val url = v?.tag
                itemClickListener.onMeiCoinClick(url as? String ?: "", true)
            }
            R.id.service_invite_ll ->{
                // The invite, custom-service and help rows get no tag at bind time, so their
                // callbacks take no URL.
                itemClickListener.onInviteClick()
            }
            R.id.service_privilege_ll ->{
                val url = v?.tag
                itemClickListener.onBlackCardBenefitsClick(url as? String ?: "")
            }
            R.id.service_assemble_ll ->{
                val url = v?.tag
                itemClickListener.onAssembleClick(url as? String ?: "" )
            }
            R.id.service_custom_service_ll ->{
                itemClickListener.onServiceClick(true)
            }
            R.id.service_help_ll ->{
                itemClickListener.onHelpClick()
            }
        }
    }


}
