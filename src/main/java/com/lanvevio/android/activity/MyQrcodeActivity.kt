/*
 * Shows the user's avatar, name, membership level and a QR code built from the user id. Everything
 * comes from stored preferences except the level, which comes from the launching intent.
 * initIntentParam sets level and setViewStatus reads it, so the extra only takes effect if it runs
 * first. The view properties are lazy lookups, so they must not be touched before initView has
 * called setContentView.
 */
package com.lanvevio.android.activity

import com.lanvevio.android.R
import android.content.Intent
import android.graphics.BitmapFactory
import android.util.DisplayMetrics
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvevio.android.fragment.GlamourFragment
import com.lanvevio.android.util.PreferenceUtils
import com.lanvevio.android.util.QrCodeGenerator
import com.lanvevio.android.util.ToastUtil
import com.lanvevio.android.view.RoundImageView
import com.nostra13.universalimageloader.core.ImageLoader

@Route(path = "/personal/MyQrcodeActivity")
class MyQrcodeActivity : BaseActivity() {

    /**
     * Defaults to the normal level. It is overwritten only when an intent is present, and a
     * missing extra also yields normal.
     */
    var level: Int = GlamourFragment.Level.NORMAL.level

    /**
     * Computed once on first use as screen width minus 100 dp on each side. For example, a 1080 px
     * wide screen where dpToPx(100) gives 300 yields 480.
     */
    val qrcodeSize: Int by lazy {
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        dm.widthPixels - 2 * ToastUtil.dpToPx(100)
    }

    private val avatarIv by lazy {
        findViewById<RoundImageView>(R.id.my_qrcode_avatar_iv)
    }

    private val usernameTv by lazy {
        findViewById<TextView>(R.id.my_qrcode_username_tv)
    }

    private val profileLevelTv by lazy {
        findViewById<TextView>(R.id.my_qrcode_profile_level_tv)
    }

    private val qrcodeIv by lazy {
        findViewById<ImageView>(R.id.my_qrcode_iv)
    }

    override fun initIntentParam(intent: Intent?) {
        super.initIntentParam(intent)

        if (intent != null) {
            level = intent.getIntExtra("intent_extra_level", GlamourFragment.Level.NORMAL.level)
        }
    }

    override fun initToolBar() {
        super.initToolBar()
        setToolBar(R.id.toolbar)
        m_vToolBar.setNavigationOnClickListener{ getActivity().onBackPressed() }
        m_vToolBar.setNavigationIcon(R.drawable.action_back_white)
    }

    override fun initView() {
        super.initView()

        setContentView(R.layout.activity_my_qrcode)
    }

    override fun setViewStatus() {
        super.setViewStatus()

        val avatarUrl = PreferenceUtils.getString("user_image", "", true)
        ImageLoader.getInstance().displayImage(avatarUrl, avatarIv)
        val userName = PreferenceUtils.getString("user_name", "", true)
        usernameTv.text = userName
        // Any level other than these two leaves this text as the layout set it.
        if(level == GlamourFragment.Level.NORMAL.level) {
            profileLevelTv.text = "普通用户"
        } else if(level == GlamourFragment.Level.VIP.level) {
            profileLevelTv.text = "VIP用户"
        }
        // 生成二维码
        PreferenceUtils.getUserCredentials()
        val userId = PreferenceUtils.getUserId()
        BitmapFactory.decodeResource(resources, R.drawable.icon_qr_logo)
        val qrcodeBitmap = QrCodeGenerator.createQrCode(userId, qrcodeSize)
        qrcodeIv.setImageBitmap(qrcodeBitmap)
    }


}
