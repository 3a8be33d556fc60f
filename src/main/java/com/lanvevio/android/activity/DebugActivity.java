/*
 * Reads and changes two settings held by the GlobalSetting singleton: the server domain shown at
 * the top and the showIndexData flag behind the checkbox. A new address comes back from IPActivity
 * through onActivityResult under request code 4097.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.common.GlobalSetting;
import com.lanvevio.android.util.ServerEnvironments;

/**
 * Debug page of debug builds: shows the server in use, opens the server address setting
 * (IPActivity), and switches on showing a home item's data as JSON (JsonHandleActivity).
 */
public class DebugActivity extends BaseActivity {

    private TextView serverView;
    private TextView ipSettingView;
    private CheckBox indexDataCheck;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_debug);
        serverView = (TextView) findViewById(R.id.tv_server);
        ipSettingView = (TextView) findViewById(R.id.tv_ip_setting);
        indexDataCheck = (CheckBox) findViewById(R.id.cb_show_index_data);
    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, R.id.toolbar_title, "Debug");
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        serverView.setText(GlobalSetting.getInstance().getServerDomainWithPrefix());
        ipSettingView.setOnClickListener(this);
        // The box starts from the stored flag and writes every change straight back, so the flag,
        // not the box, holds the state.
        indexDataCheck.setChecked(GlobalSetting.getInstance().showIndexData);
        indexDataCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GlobalSetting.getInstance().showIndexData = isChecked;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ip_setting) {
            // 4097 is the request code that onActivityResult checks for.
            startActivityForResult(new Intent(this, IPActivity.class), 4097);
        }
    }

    /**
     * The address IPActivity returns becomes the manually set server (index 0), as WelComeActivity applies it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled IPActivity, another request code or a missing result does nothing.
        if (RESULT_OK == resultCode && requestCode == 4097 && data != null) {
            String serverIP = data.getStringExtra("ip");
            if (!TextUtils.isEmpty(serverIP)) {
                // The host table is updated first; then type 0 is selected and the label is read
                // again from GlobalSetting.
                ServerEnvironments.serverHosts[0] = serverIP;
                GlobalSetting.getInstance().setServerType(0);
                serverView.setText(GlobalSetting.getInstance().getServerDomainWithPrefix());
            } else {
                // An empty address changes nothing apart from showing this toast.
                showToast("ip不能为空");
            }
        }
    }
}
