/*
 * Loads the certification on every resume and shows one of two states. With none, it shows an add
 * button; otherwise it shows the name and masked ID number with an edit button. The button opens
 * the certification form and closes this page.
 */
package com.lanvevio.android.activity

import android.view.View
import android.widget.TextView
import com.lanvevio.android.R
import com.lanvevio.android.common.ApiActions
import com.lanvevio.android.entity.Certification
import com.lanvevio.android.entity.isEmpty
import com.lanvevio.android.http.RequestDispatcher
import com.lanvevio.android.http.ResponseListener
import com.lanvevio.android.util.StringUtils2
import org.json.JSONObject

/**
 * 实名认证状态页: shows whether the user has a real-name certification (name and masked ID number)
 * and opens CertificationActivity to add or edit it. CertificationActivity leads here when it is
 * left with nothing certified.
 */
class CheckCertificationActivity : BaseActivity() {

    lateinit var statusTv: TextView
    lateinit var certifyBtn: TextView

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_check_certification)
        statusTv = findViewById(R.id.check_certification_status_tv)
        certifyBtn = findViewById(R.id.check_certification_btn)
    }

    override fun initToolBar() {
        super.initToolBar()
        setToolBar(R.id.toolbar, R.id.toolbar_title, "实名认证", View.OnClickListener { finish() })
        // certifyBtn is lateinit and assigned in initView, which must have run before this line or
        // the access throws.
        certifyBtn.setOnClickListener(this)
    }

    /**
     * Reloading here shows the current state each time the page comes back to the front.
     */
    override fun onResume() {
        super.onResume()
        getCertification()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.check_certification_btn) {
            ActivityRouter.openCertification(activity, null)
            // Finishing here keeps this page from staying behind the form.
            finish()
        }
    }

    fun getCertification() {
        RequestDispatcher.sendPost(ApiActions.ApiApp_GetUserCertification(), object : ResponseListener() {
            override fun onJsonResponse(jsonObj: JSONObject) {
                super.onJsonResponse(jsonObj)
                // optInt gives 0 for a missing errorNum, so an answer without that key counts as
                // success.
                if (jsonObj.optInt("errorNum") != 0) {
                    showToast(jsonObj.optString("errorInfo"))
                    return
                }
                val cid = Certification.getCertificationFromJsonObj(jsonObj)
                if (cid.isEmpty()) {
                    statusTv.text = getString(R.string.check_certification_none)
                    certifyBtn.text = getString(R.string.check_certification_add)
                } else {
                    // The name and masked code fill the two placeholders of the done message.
                    statusTv.text = getString(R.string.check_certification_done, cid!!.name, StringUtils2.maskIdNumber(cid.code))
                    certifyBtn.text = getString(R.string.check_certification_edit)
                }
            }
        })
    }
}
