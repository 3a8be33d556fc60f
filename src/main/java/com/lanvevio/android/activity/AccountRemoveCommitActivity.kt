/*
 * Runs the confirmation step of account removal: the commit button opens a confirm dialog, and
 * confirming posts a removal request carrying the reason passed in through the intent. The JSON
 * reply decides the result. An errorNum of "0" returns RESULT_OK to the caller and closes the
 * page, while any other value shows the server's errorMsg in a dialog. The reminder link opens a
 * web page through the GuideService from ARouter.
 */
package com.lanvevio.android.activity

import android.app.Activity
import android.view.View
import android.widget.Button
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.volley.VolleyError
import com.lanvevio.android.base.service.GuideService
import com.lanvevio.android.common.ApiActions
import com.lanvevio.android.http.RequestDispatcher
import com.lanvevio.android.http.ResponseListener
import com.lanvevio.android.R
import com.lanvevio.android.util.DialogUtil
import org.json.JSONObject

/**
 * 功能：账号注销确认中间页
 */
@Route(path = "/personal/AccountRemoveCommitActivity")
class AccountRemoveCommitActivity : BaseActivity(), View.OnClickListener {

    /**
     * The lazy view lookups run on first access, so they must not be touched before setContentView
     * in initView has inflated the layout.
     */
    private val remindUrlBtn by lazy { findViewById<View>(R.id.remind_url) }
    private val commitBtn by lazy { findViewById<Button>(R.id.commit_btn) }
    /**
     * This may be null if the caller sent no "reason" extra; it is passed to the request
     * unchanged.
     */
    private val reason by lazy { intent.getStringExtra("reason") }

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_account_remove_commit)
    }

    override fun initToolBar() {
        setToolBar(R.id.toolbar, R.id.toolbar_title, "账号注销")
        m_vToolBar.setNavigationIcon(R.drawable.action_back)
    }

    override fun setViewStatus() {
        super.setViewStatus()
        commitBtn.setOnClickListener(this)
        remindUrlBtn.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.commit_btn -> {
                DialogUtil.showCustomDialog(
                    getActivity(), "您确定要注销当前账号吗？",
                    "确定注销", "取消",
                    {
                        RequestDispatcher.sendPost(
                            ApiActions.ApiApp_Account_Remove(reason), object : ResponseListener() {
                                override fun onResponse(strJson: String?) {
                                    super.onResponse(strJson)
                                    var jsonObject: JSONObject? = null
                                    try {
                                        // A null body becomes "", which JSONObject rejects; the
                                        // exception is swallowed, jsonObject stays null, and
                                        // nothing is shown.
                                        jsonObject = JSONObject(strJson ?: "")
                                    } catch (e: Exception) {
                                    }
                                    if (jsonObject != null) {
                                        // optString gives "" when errorNum is absent, so a reply
                                        // without it counts as a failure and shows errorMsg, which
                                        // may also be "".
                                        if ("0" == jsonObject.optString("errorNum")) {
                                            setResult(Activity.RESULT_OK)
                                            finish()
                                        } else {
                                            DialogUtil.showCustomDialog(
                                                getActivity(), jsonObject.optString("errorMsg"),
                                                "", "知道了",
                                                null, null
                                            )
                                        }
                                    }
                                }

                                // Network errors reach only the superclass handler, so this page
                                // shows no dialog of its own.
                                override fun onErrorResponse(error: VolleyError?) {
                                    super.onErrorResponse(error)
                                }
                            })
                        // The confirm dialog closes as soon as the request is handed off, without
                        // waiting for the reply.
                        it.dismiss()
                    }, null
                )
            }
            R.id.remind_url -> {
                ARouter.getInstance().navigation(GuideService::class.java)
                    .showGuideMessage(
                        this,
                        "https://cdn.shop.example/privacy_agreement_pages/cancellation_bridge.html"
                    )
            }
        }
    }
}
