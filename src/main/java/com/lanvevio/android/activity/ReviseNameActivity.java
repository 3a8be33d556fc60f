/*
 * Lets the user edit a nickname: the box is prefilled from the "userName" extra, a button clears
 * it, and saving sends a POST that closes the screen on success or shows the server's error
 * message otherwise. Every click goes through onClick, which first stores the trimmed text in
 * name. An empty nickname shows a hint that is hidden again after 3 seconds. Tapping the
 * background hides the soft keyboard.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.view.HeaderView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 昵称修改页面
 */
@Route(path = "/personal/ReviseNameActivity")
public class ReviseNameActivity extends BaseActivity {
    private EditText nameEdit;//昵称
    private TextView saveButton;//确认按钮
    /**
     * Starts as the value from the intent, then is overwritten with the trimmed input on every
     * click.
     */
    private String name;//用户昵称
    private ImageView clearNameButton; //清除按钮
    /**
     * Shows the empty-nickname message and is hidden again by hideAfterDelay.
     */
    private TextView hintText; //提示文字
    /**
     * Tapping this background view hides the soft keyboard.
     */
    private RelativeLayout rootLayout;

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);

        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // name is read only when extras exist; otherwise it stays null and the box starts
            // empty.
            if (bundle != null && (StringUtils2.isNotEmpty(bundle.getString("userName")) || StringUtils2.isEmpty("userName"))) {
                name = bundle.getString("userName");
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.revisename);
        HeaderView headerView = findViewById(R.id.header_view);
        //返回标记
        LinearLayout leftLayout = headerView.findViewById(R.id.ll_left_layout);
        leftLayout.setOnClickListener(this);
        // The header's title view serves as the save button, labelled 保存.
        saveButton = headerView.findViewById(R.id.titlelog);
        saveButton.setText("保存");
        nameEdit = findViewById(R.id.et_name);
        clearNameButton = findViewById(R.id.iv_noname);
        hintText = findViewById(R.id.txt_mail_hint);
        rootLayout = findViewById(R.id.rl_rootview);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        nameEdit.setText(name);
        // Puts the cursor after the prefilled text.
        nameEdit.setSelection(nameEdit.length());
        clearNameButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        hintText.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read before dispatch so every branch sees the current input; input made only of spaces
        // becomes empty.
        name = nameEdit.getText().toString().trim();
        int id = v.getId();
        if (id == R.id.ll_left_layout) {
            // Back clears the box and closes the screen without saving.
            nameEdit.setText("");
            finish();
        } else if (id == R.id.iv_noname) {
            nameEdit.setText("");
        } else if (id == R.id.titlelog) {
            // Only a non-empty trimmed nickname is sent; otherwise the hint appears for 3 seconds.
            if (StringUtils2.isNotEmpty(name)) {
                saveName(name);
            } else {
                hintText.setText("请填写您的昵称");
                hintText.setVisibility(View.VISIBLE);
                hideAfterDelay(hintText);
            }
        } else if (id == R.id.rl_rootview) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the tapped view's window token to hide the soft keyboard.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public void saveName(String names) {
        // Only the nickname argument is filled; the other three fields are passed as empty
        // strings.
        RequestDispatcher.sendPost(ApiActions.ApiApp_MyAccountUpdate("", "", "", names), new ResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                //解析用户姓名返回
                try {
                    JSONObject json = new JSONObject(response);
                    // optInt returns 0 when errorNum is absent, so such a response is treated as
                    // success and closes the screen.
                    int errorNum = json.optInt("errorNum");
                    String errorInfo = json.optString("errorInfo");
                    if (errorNum == 0) {
                        finish();
                    } else {
                        showToast(errorInfo);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed and the screen stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onErrorCode(int returnCode, String errorMsg) {
                super.onErrorCode(returnCode, errorMsg);
            }
        });
    }

    //延时隐藏hint
    private void hideAfterDelay(final TextView textview) {
        // Created during onClick, so the Handler uses the calling thread's looper and hides the
        // view after 3000 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                textview.setVisibility(View.GONE);
            }
        }, 3 * 1000);
    }
}
