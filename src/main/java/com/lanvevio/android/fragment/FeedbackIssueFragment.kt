/*
 * Shows the feedback issue screen and wires its hotline button to a contact dialog showing the
 * service hotline title and number strings, whose confirm action opens the phone dialer.
 * onCreateView stores the inflated layout in mView, and the button getter reads mView on every
 * access, so setViewStatus must run after inflation.
 */
package com.lanvevio.android.fragment

import com.lanvevio.android.R
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.lanvevio.android.util.DialogUtil

/**
 * Class for [R.layout.fragment_feedback_issue]
 *
 */
class FeedbackIssueFragment : BaseFragment() {

    /**
     * The lookup must not run before onCreateView assigns mView, so the button is first touched
     * in setViewStatus.
     */
    val mHotLineBtn: Button get() = mView.findViewById<View>(R.id.feedback_issue_cs_hot_line_btn) as Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_feedback_issue, container, false)
        return mView
    }


    override fun setViewStatus() {
        super.setViewStatus()

        // Each access of mHotLineBtn repeats the findViewById lookup; the click listener is
        // attached once per setViewStatus call.
        mHotLineBtn!!.setOnClickListener({
            DialogUtil.showContactDialog(activity, resources.getString(R.string.glamour_customer_service_hotline_title),
                    resources.getString(R.string.glamour_customer_service_hotline_number), false, object : DialogUtil.DialogConfirmListener {
                override fun onConfirm(dialog: Dialog) {
                    // ACTION_DIAL only opens the dialer with the number filled in, so the user
                    // still places the call and no call permission is required.
                    val dialIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567"))
                    dialIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(dialIntent)
                }
            })
        })
    }
}
