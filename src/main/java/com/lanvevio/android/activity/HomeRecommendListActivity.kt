/*
 * Shows a full-screen page that holds a single HomeRecommendFragment. A silo id read from the
 * launching intent is passed to that fragment through its arguments.
 */
package com.lanvevio.android.activity

import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvevio.android.fragment.HomeRecommendFragment
import com.lanvevio.android.guide.R

@Route(path = "/guide/HomeRecommendListActivity")
class HomeRecommendListActivity : BaseActivity() {

    private var mSiloId: String = ""

    override fun initIntentParam(intent: Intent?) {
        super.initIntentParam(intent)
        var sid = intent?.getStringExtra("intent_extra_silo_id")
        // Only a non-null, non-empty extra replaces the empty default, so a missing id and an
        // empty id are treated the same.
        if (sid != null && sid.isNotEmpty()) {
            mSiloId = sid
        }
    }

    override fun beforeInitView() {
        super.beforeInitView()
        fullScreen()
    }

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_home_recommend)
    }

    override fun setViewStatus() {
        super.setViewStatus()
        addFragment()
    }

    /**
     * Builds a new fragment on each call and passes mSiloId under the same key the intent used.
     * The fragment is then added to fragment_container.
     */
    private fun addFragment() {
        val ft = HomeRecommendFragment().also {
            it.arguments = Bundle().also {
                it.putString("intent_extra_silo_id", mSiloId)
            }
        }

        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()

        if (!ft.isAdded) {
            transaction.add(R.id.fragment_container, ft)
            transaction.commit()
        }
    }
}
