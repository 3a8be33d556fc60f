/*
 * Form activity that creates a share list (listType 3) or edits one (listType 4) from a title and
 * content, with live counters of characters left. Intent extras supply the type, the item list and
 * the list id. setupHeaderAndWatchers sets the header text, loads the existing list in edit mode
 * and wires the submit button and counters. Submitting validates the fields, then sends one
 * request through HttpRequester. A zero errorNum in the Gson-parsed BuyerListCommitResult posts an
 * EventBus event and finishes; otherwise the server's errorInfo is shown. Back asks for
 * confirmation before leaving.
 */
package com.lanvevio.android.update.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.b.a.r;
import com.lanvevio.android.R;
import com.lanvevio.android.entity.BuyerListCommitResult;
import com.lanvevio.android.entity.BuyerListInfo;
import com.lanvevio.android.util.DialogUtil;
import com.lanvevio.android.util.InputValidator;
import com.lanvevio.android.update.callback.JsonResponseListener;
import com.lanvevio.android.update.common.ApiUrls;
import com.lanvevio.android.update.util.HttpRequester;
import com.lanvevio.android.view.HeaderView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MgmShareListCreateActivity extends BaseActivity {
    int listType = 3;//创建方式  3--- 创建清单 4---编辑清单
    EditText titleEdit;
    EditText contentEdit;
    TextView titleCountView;
    TextView contentCountView;
    /**
     * These limits drive only the counters shown, which subtract the current text length from
     * them.
     */
    private final int titleMaxLength = 14;
    private final int contentMaxLength = 200;
    HeaderView headerView;
    /**
     * Items are sent as JSON only with a create request; edit requests send just the title,
     * content and listId.
     */
    protected List<BuyerListInfo.ItemList> items = new ArrayList<BuyerListInfo.ItemList>();
    protected String listId = "";
    final String dataErrorMsg = "数据异常 请重试";
    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.layout_sharelist_create);
        titleEdit = (EditText)findViewById(R.id.et_title);
        contentEdit = (EditText)findViewById(R.id.et_content);
        titleCountView = (TextView)findViewById(R.id.title_number);
        contentCountView = (TextView)findViewById(R.id.content_number);
        headerView = (HeaderView)findViewById(R.id.header_view);
    }

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        // A missing type extra defaults to 3, the create mode; a missing item or id extra leaves
        // null in that field.
        listType = intent.getIntExtra("intent_extra_buyer_list_type",3);
        items = (List<BuyerListInfo.ItemList>) intent.getSerializableExtra("intent_extra_buyer_list_bean");
        listId = intent.getStringExtra("intent_extra_buyer_list_id");
    }

    @Override
    protected void initData() {
        super.initData();
        setupHeaderAndWatchers();
    }

    @Override
    protected void onReady() {
        super.onReady();

    }

    /**
     * Needs both the views from initViews and the extras from readIntent, so it must run after
     * both. In edit mode an empty listId shows a toast and finishes before any listener is
     * attached. For any type other than 3 or 4, the header keeps the layout's text, and the submit
     * button validates but sends nothing.
     */
    public void setupHeaderAndWatchers() {
        if (this.listType == 3) { // Create
            this.headerView.setRightText("完成创建");
            this.headerView.setMidText("创建清单");
        } else if (this.listType == 4) { // Edit
            this.headerView.setRightText("完成编辑");
            this.headerView.setMidText("编辑清单");

            if (InputValidator.isEmpty(this.listId)) {
                showToast(dataErrorMsg);
                finish();
                return;
            }else {
                loadListForEdit();
            }
        }

        this.headerView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure: empty title, empty content,
                // then disallowed characters in either field. Only after all pass is a request
                // sent.
                if (titleEdit.getText().toString().isEmpty()) {
                    showToast("请输入清单标题");
                } else if (contentEdit.getText().toString().isEmpty()) {
                    showToast("请输入清单内容");
                } else if (InputValidator.containsSpecialChars(titleEdit.getText().toString()) || InputValidator.containsSpecialChars(contentEdit.getText().toString())) {
                    showToast("清单内容暂不支持换行和特殊表情符号");
                } else {
                    if (listType == 3) {//创建
                        createList();
                    } else if (listType == 4) {//编辑
                        editList();
                    }
                }
            }
        });

        this.titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s holds the whole new text, so its length is the full field length; for example,
                // 5 characters leave 9 of 14.
                int length = s.length();
                titleCountView.setText(""+(titleMaxLength - length));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        this.contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, 150 characters leave 50 of 200.
                int length = s.length();
                contentCountView.setText(""+(contentMaxLength - length));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /** 创建清单 */
    public void createList(){
        showLoading();
        // The literal 1 and the Gson JSON of items are passed along with the title and content; a
        // null items list serializes to the text null.
        String url = ApiUrls.createListUrl(this.titleEdit.getText().toString(),this.contentEdit.getText().toString(),1,new Gson().toJson(items));
        HttpRequester.request(url, new JsonResponseListener() {
            @Override
            public void onErrorCode(int errorNum, String errorInfo) {
                super.onErrorCode(errorNum, errorInfo);
            }

            @Override
            public void onErrorResponse(r error) {
                super.onErrorResponse(error);
                // Transport failures show a toast and hide the loading indicator; the form stays
                // open so the user can submit again.
                showToast(dataErrorMsg);
                hideLoading();
            }

            @Override
            public void onJsonResponse(JSONObject jsonObject) {
                super.onJsonResponse(jsonObject);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                BuyerListCommitResult result = new Gson().fromJson(response,BuyerListCommitResult.class);
                // A null parse result or a nonzero errorNum keeps the form open and shows the
                // server's errorInfo, or the generic message if nothing parsed.
                if(result != null && result.getErrorNum() == 0) {
                    showToast("创建成功");
                    // Two events go out, a String tag and the result object itself, so subscribers
                    // on either type are notified.
                    EventBus.getDefault().post("event_share_list_create");
                    EventBus.getDefault().post(result);
                    finish();
                } else {
                    showToast(result != null ? result.getErrorInfo() : dataErrorMsg);
                }
                hideLoading();
            }
        });

    }

    /** 编辑清单 */
    public void editList(){
        showLoading();
        String url = ApiUrls.editListUrl(titleEdit.getText().toString(),contentEdit.getText().toString(),listId);
        HttpRequester.request(url, new JsonResponseListener() {
            @Override
            public void onErrorCode(int errorNum, String errorInfo) {
                super.onErrorCode(errorNum, errorInfo);
            }

            @Override
            public void onErrorResponse(r error) {
                super.onErrorResponse(error);
                showToast(dataErrorMsg);
                hideLoading();
            }

            @Override
            public void onJsonResponse(JSONObject jsonObject) {
                super.onJsonResponse(jsonObject);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);

                BuyerListCommitResult result = new Gson().fromJson(response, BuyerListCommitResult.class);
                if(result != null && result.getErrorNum() == 0) {
                    // Unlike create, success here shows no toast; only the edit tag event is
                    // posted before finishing.
                    EventBus.getDefault().post("event_share_list_edit");
                    finish();
                } else {
                    showToast(result != null ? result.getErrorInfo() : dataErrorMsg);
                }
                hideLoading();
            }
        });
    }

    /**
     * Fetches the list by listId and fills the form with its stored title and content.
     */
    public void loadListForEdit() {
        showLoading();
        String url = ApiUrls.listDetailUrl(this.listId);

        HttpRequester.request(url, new JsonResponseListener() {
            @Override
            public void onErrorCode(int errorNum, String errorInfo) {
                super.onErrorCode(errorNum, errorInfo);
            }

            @Override
            public void onErrorResponse(r error) {
                super.onErrorResponse(error);
                showToast(dataErrorMsg);
                hideLoading();
            }

            @Override
            public void onJsonResponse(JSONObject jsonObject) {
                super.onJsonResponse(jsonObject);

                if(jsonObject != null){
                    // optInt returns 0 for a missing errorNum, so a reply without that key is
                    // treated as success. The fields are then filled from optString, which yields
                    // empty text for missing keys.
                    if(jsonObject.optInt("errorNum") == 0){
                        titleEdit.setText(jsonObject.optString("title"));
                        contentEdit.setText(jsonObject.optString("content"));

                        // Counters are refreshed from the loaded text; for example, a 12-character
                        // title leaves 2.
                        contentCountView.setText(""+(contentMaxLength - contentEdit.getText().length()));
                        titleCountView.setText("" + (titleMaxLength - titleEdit.getText().length()));
                    }else{
                        showToast(jsonObject.optString("errorInfo"));
                    }
                }else{
                    showToast("获取清单失败");
                }
                hideLoading();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back never closes the activity directly. Only the dialog's cancel() callback finishes
        // it; dismiss() leaves the form open.
        DialogUtil.showConfirmDialog(getActivity(), getResources().getString(R.string.mgm_creaelist_out), "否","是", new DialogInterface() {
            @Override
            public void cancel() {
                finish();
            }

            @Override
            public void dismiss() {

            }
        });
    }
}
