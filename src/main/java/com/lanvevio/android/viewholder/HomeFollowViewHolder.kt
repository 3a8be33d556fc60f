package com.lanvevio.android.viewholder

import android.view.View

/**
 * 首页列表中按布局原样显示的一项, 只做公共绑定
 */
class HomeFollowViewHolder(itemView: View) : HomeViewHolder(itemView)
