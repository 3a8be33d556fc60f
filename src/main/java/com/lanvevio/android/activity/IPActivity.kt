/*
 * Lets the user type or pick an address and returns it to the caller as the "ip" result extra,
 * keeping a history of entries in the "ip_cache" preference. The history is read lazily into cache
 * and shown by setListView with a final "clear" row; the button appends the typed value to the
 * stored history before finishing.
 */
package com.lanvevio.android.activity

import com.lanvevio.android.R
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import com.lanvevio.android.log.Logger
import com.lanvevio.android.util.PreferenceUtils

class IPActivity : BaseActivity() {
    /**
     * Read at most once per activity instance, so later writes to "ip_cache" are not seen through
     * cache until the screen is recreated.
     */
    private val cacheDelegate = lazy {
        PreferenceUtils.getString("ip_cache", "", true)
    }

    // Colon-separated list of previously entered addresses
    val cache: String
        get() = cacheDelegate.value

    lateinit var listView: ListView
    lateinit var editText: EditText

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_ip_settting)
        listView = findViewById(R.id.lv)
        editText = findViewById(R.id.et)
    }


    override fun setViewStatus() {
        super.setViewStatus()
        setListView()
        findViewById<Button>(R.id.btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val ip = editText.text.toString()
                if (ip.isNotEmpty()){
                    PreferenceUtils.putString("ip_cache",  cache + ip + ":", true)
                }
                val intent = Intent()
                intent.putExtra("ip", ip)
                setResult(RESULT_OK, intent)
                finish()
            }

        })
    }

    fun setListView() {
        try {
            val history = cache.split(":") as ArrayList<String>
            // The last entry is replaced by the "clear" action
            if (!history.isEmpty()) {
                history[history.size - 1] = "clear"
            }
            listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1, history)
            listView.onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    if (position == history.size - 1) {
                        PreferenceUtils.putString("ip_cache", "", true)
                        showToast("历史记录已清除")
                    } else {
                        editText.setText(history[position])
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure while building the list resets the stored history to empty.
            Logger.getInstance().error(TAG, "ip cache error")
            PreferenceUtils.putString("ip_cache", "", true)
        }

    }
}
