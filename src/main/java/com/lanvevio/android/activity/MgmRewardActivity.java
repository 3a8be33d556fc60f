/*
 * Shows the full friend list handed over by the invited page below a header that holds the reward
 * title and the rules text; it makes no requests of its own.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.adapter.MgmFriendAdapter;
import com.lanvevio.android.entity.MgmFriendRoot;
import com.lanvevio.android.util.StringUtils2;

@Route(path = "/personal/MgmRewardActivity")
public class MgmRewardActivity extends BaseActivity {

    private TextView rewardTitleView, rulesView;
    private ListView listView;
    private View headerView;
    MgmFriendRoot friendRoot;
    MgmFriendAdapter friendAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        // Reads the whole friend response stored as a Serializable under this key; a missing value
        // leaves friendRoot null.
        friendRoot = (MgmFriendRoot) intent.getExtras().getSerializable("intent_extra_mgm_id");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.layout_mgm_reward);

        // Inflated without a parent; the two header views below are looked up in it rather than in
        // the activity layout.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_mgm_reward, null);

        listView = (ListView) findViewById(R.id.ll_list);
        rewardTitleView = (TextView) headerView.findViewById(R.id.tv_reward_title);
        rulesView = (TextView) headerView.findViewById(R.id.tv_rules);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        try {
            if (friendRoot == null) {
                showToast("数据异常");
                finish();
            } else {
                // An empty list hides the reward title; a null list skips this check and goes
                // straight to the adapter.
                if (friendRoot.getList() != null && friendRoot.getList().size() == 0) {
                    rewardTitleView.setVisibility(View.GONE);
                }
                friendAdapter = new MgmFriendAdapter(this, friendRoot.getList());
                // The header is added before the adapter is set, an order that older ListView
                // versions require.
                listView.addHeaderView(headerView);
                listView.setAdapter(friendAdapter);
                // The rules text is replaced only when the title is non-empty.
                if (!StringUtils2.isEmpty(friendRoot.getTitle()))
                    rulesView.setText(friendRoot.getTitle());
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

    }
}
