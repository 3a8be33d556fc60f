/*
 * Collects a reason for removing the account and hands it to the commit screen. initView sets the
 * layout, and the lazy view fields depend on that layout. setViewStatus then wires the radio group
 * and the next button. onClick checks the selection and starts the commit screen with the text
 * from getReason under request code 1001. A matching RESULT_OK in onActivityResult passes
 * RESULT_OK back to this screen's caller and closes it.
 */
package com.lanvevio.android.activity

import com.lanvevio.android.R
import android.app.Activity
import android.content.Intent
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/personal/AccountRemoveActivity")
class AccountRemoveActivity : BaseActivity(), View.OnClickListener {
    /**
     * Each lazy lookup runs once, on first access. If it ran before setContentView in initView, it
     * would keep the null result for good.
     */
    private val mToolbar by lazy {
        findViewById<Toolbar>(R.id.toolbar)
    }
    private val mToolbar_title by lazy {
        findViewById<TextView>(R.id.toolbar_title)
    }
    private val mTitle_txt by lazy {
        findViewById<TextView>(R.id.title_txt)
    }
    private val mRadio_group by lazy {
        findViewById<RadioGroup>(R.id.radio_group)
    }
    private val mReason_edit by lazy {
        findViewById<EditText>(R.id.reason_edit)
    }
    private val mAnchor_view by lazy {
        findViewById<View>(R.id.anchor_view)
    }
    private val mNext_step_btn by lazy {
        findViewById<Button>(R.id.next_step_btn)
    }

    override fun initView() {
        super.initView()

        setContentView(R.layout.activity_account_remove)
    }

    override fun initToolBar() {
        setToolBar(R.id.toolbar, R.id.toolbar_title, "账号注销")

        m_vToolBar.setNavigationIcon(R.drawable.action_back)
    }

    override fun setViewStatus() {
        super.setViewStatus()

        // The free-text field is shown only while radio_btn3 is checked and is hidden for every
        // other choice.
        mRadio_group.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.radio_btn3) {
                mReason_edit.visibility = View.VISIBLE
            } else {
                mReason_edit.visibility = View.GONE
            }
        }
        mNext_step_btn.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        val viewId = view?.id
        if (viewId != null && viewId == R.id.next_step_btn) {
            val checkedRadioButtonId = mRadio_group.checkedRadioButtonId
            if (checkedRadioButtonId == R.id.radio_btn3) {
                // Whitespace-only text counts as filled in, because only null or empty text
                // triggers the toast.
                if (mReason_edit.text.isNullOrEmpty()) {
                    showToast("请先填写注销原因")
                    return
                }
            } else {
                // When nothing is checked, checkedRadioButtonId is -1, which is not in the array,
                // so the toast appears and navigation is skipped.
                if (!intArrayOf(
                        R.id.radio_btn0,
                        R.id.radio_btn1,
                        R.id.radio_btn2,
                        R.id.radio_btn3
                    ).contains(checkedRadioButtonId)
                ) {
                    showToast("请先选择注销原因")
                    return
                }
            }

            // The request code 1001 must match the check in onActivityResult. Otherwise a
            // successful commit would not close this screen.
            ARouter.getInstance().build("/personal/AccountRemoveCommitActivity")
                .withString("reason", getReason())
                .navigation(this@AccountRemoveActivity, 1001)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed commit screen leaves this activity open so the user can change the
        // reason.
        if (1001 == requestCode && Activity.RESULT_OK == resultCode) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun getReason(): String {
        val checkedRadioButtonId = mRadio_group.checkedRadioButtonId
        // Picking radio_btn3 and typing "abc" yields the fixed prefix followed by "abc". The
        // empty-string fallback is not reached from onClick, which checks the selection first.
        return if (checkedRadioButtonId == R.id.radio_btn0) {
            "安全/隐私顾虑"
        } else if (checkedRadioButtonId == R.id.radio_btn1) {
            "这是多余的账户"
        } else if (checkedRadioButtonId == R.id.radio_btn2) {
            "购物遇到困难"
        } else if (checkedRadioButtonId == R.id.radio_btn3) {
            "其他:" + mReason_edit.text
        } else {
            ""
        }
    }


}
