/*
 * Shows a privacy screen with one tappable row that opens the system settings page for this app.
 * setViewStatus registers the activity as that row's click listener, so taps reach onClick only
 * after it has run.
 */
package com.lanvevio.android.activity

import com.lanvevio.android.R
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/personal/PrivacyActivity")
class PrivacyActivity : BaseActivity() {

    private val privacyLayout by lazy {
        findViewById<View>(R.id.glamour_privacy_layout)
    }

    override fun initView() {
        super.initView()

        setContentView(R.layout.activity_privacy)
    }

    override fun initToolBar() {
        super.initToolBar()

        setToolBar(R.id.toolbar)
        m_vToolBar.setNavigationOnClickListener { getActivity().onBackPressed() }
        m_vToolBar.setNavigationIcon(R.drawable.action_back)
    }

    override fun setViewStatus() {
        super.setViewStatus()

        privacyLayout.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        super.onClick(view)

        // A null view has no id and matches no branch, so nothing happens.
        when(view?.id) {
            R.id.glamour_privacy_layout -> {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // Builds a package URI naming this app, which tells the details-settings action
                // which app to show.
                val uri = Uri.fromParts("package", packageName, null)
                intent.data = uri
                startActivity(intent)
            }
        }
    }
}
