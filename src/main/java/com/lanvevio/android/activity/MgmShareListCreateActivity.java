/*
 * Lets the user write a title and text for a buyer list and submits it to the server, either
 * creating a list from the passed items or renaming an existing one. BaseActivity's hooks drive
 * setup: initIntentParam reads the mode, items and list id, initView inflates the form, and
 * setViewStatus wires the header. In edit mode the current title and content are fetched first. A
 * successful submit posts an EventBus event and finishes; a failed one shows a toast and keeps the
 * form open.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.entity.BuyerListCommitResult;
import com.lanvevio.android.entity.BuyerListInfo;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.util.DialogUtil;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.view.HeaderView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * ARouter path under which this screen is opened.
 */
@Route(path = "/trade/MgmShareListCreateActivity")
public class MgmShareListCreateActivity extends BaseActivity{

    EditText titleEdit,contentEdit;
    TextView titleCountView,contentCountView;
    HeaderView headerView;

    /**
     * The remaining-character counters are computed from these limits without clamping, so text
     * longer than the limit shows a negative number.
     */
    private final int maxTitleLength=14;
    private final int maxContentLength = 200;

    /**
     * 3 selects create mode and 4 edit mode; any other value leaves the header texts unset, and
     * the submit button then only validates.
     */
    int listType=3;
    protected List<BuyerListInfo.ItemList> itemList= new ArrayList<>();

    /**
     * Needed in edit mode; configureHeader finishes the activity when it is empty.
     */
    protected String  listId="";
    @Override
    protected void beforeInitView() {
        super.beforeInitView();

    }

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        // A missing extra falls back to create mode.
        listType=intent.getIntExtra("intent_extra_buyer_list_type",3);
        // Unchecked cast; in create mode this list is sent as JSON with the request, and edit mode
        // does not send it.
        itemList= (List<BuyerListInfo.ItemList>) intent.getSerializableExtra
                ("intent_extra_buyer_list_bean");
        listId=intent.getStringExtra("intent_extra_buyer_list_id");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.layout_sharelist_create);
        titleEdit = (EditText) findViewById(R.id.et_title);
        contentEdit = (EditText) findViewById(R.id.et_content);
        titleCountView = (TextView) findViewById(R.id.title_number);
        contentCountView = (TextView) findViewById(R.id.content_number);
        headerView= (HeaderView) findViewById(R.id.header_view);
    }


    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        configureHeader();
    }

    public void configureHeader() {
        if(listType==3){
            headerView.setRightText("完成创建");
            headerView.setMidText("创建清单");
        }else if(listType==4){
            headerView.setRightText("完成编辑");
            headerView.setMidText("编辑清单");
            // Edit mode without an id has nothing to load or modify, so it stops here, before the
            // submit and text listeners are attached.
            if(StringUtils2.isEmpty(listId)){
                showToast(dataErrorMessage);
                finish();
                return;
            }
            loadListData();
        }

        headerView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order and stop at the first failure: empty title, empty content,
                // then characters StringUtils2 rejects in either field.
                if(titleEdit.getText().toString().isEmpty()){
                    showToast("请输入清单标题");
                    return;
                }
                if(contentEdit.getText().toString().isEmpty()){
                    showToast("请输入清单内容");
                    return;
                }
                if(StringUtils2.hasIllegalChars(titleEdit.getText().toString())
                        ||StringUtils2.hasIllegalChars(contentEdit.getText().toString())){
                    showToast("清单内容暂不支持换行和特殊表情符号");
                    return;
                }



                if(listType==3){
                    createList();
                }else if(listType==4){
                    editList();
                }
            }
        });
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                int length=s.length();
                // Typing 5 characters in the title shows 14 - 5 = 9.
                titleCountView.setText((maxTitleLength-length)+"");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                int length=s.length()  ;
                contentCountView.setText((maxContentLength-length)+"");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    public void createList() {
        initProgressDialog();
        // Sends title, content, the constant 1 and the selected items as a Gson JSON string.
        RequestDispatcher.sendPost(ApiActions.ApiApp_Add_BuyerList(titleEdit.getText()
                .toString(),contentEdit.getText().toString(),1,new Gson().toJson(itemList)),
                new ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        showToast(dataErrorMessage);
                        close();
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        // A null result and a non-zero errorNum both keep the form open with a
                        // toast, showing the server's errorInfo when a result exists.
                        BuyerListCommitResult result = new Gson().fromJson(response,
                                BuyerListCommitResult.class);
                        if(result==null|| result.getErrorNum()!=0){
                            showToast(result == null ? dataErrorMessage : result.getErrorInfo());
                        }else{
                            showToast("创建成功");
                            // Posts both the marker string and the parsed result, so subscribers
                            // to either type are notified.
                            EventBus.getDefault().post("event_share_list_create");
                            EventBus.getDefault().post(result);
                            finish();
                        }
                        // close() is reached on success and on failure alike.
                        close();
                    }

                    @Override
                    public void onJsonResponse(JSONObject response) {
                        super.onJsonResponse(response);
                    }

                    @Override
                    public void onErrorCode(int errorCode, String errorInfo) {
                        super.onErrorCode(errorCode, errorInfo);
                    }
                });
    }
    final String dataErrorMessage="数据异常 请重试";
    public void editList() {
        initProgressDialog();
        // Only title, content and listId are sent; the item list is not part of an edit.
        RequestDispatcher.sendPost(ApiActions.ApiApp_Modify_BuyerList(titleEdit.getText()
                .toString(),contentEdit.getText().toString(),listId),
               new ResponseListener() {
                   @Override
                   public void onErrorResponse(VolleyError error) {
                       super.onErrorResponse(error);
                       showToast(dataErrorMessage);
                       close();
                   }

                   @Override
                   public void onResponse(String response) {
                       super.onResponse(response);
                       BuyerListCommitResult result = new Gson().fromJson(response,
                               BuyerListCommitResult.class);
                       if(result==null|| result.getErrorNum()!=0){
                           showToast(result == null ? dataErrorMessage : result.getErrorInfo());
                       }else{

                           // Unlike create, success shows no toast and posts only the edit marker
                           // string.
                           EventBus.getDefault().post("event_share_list_edit");

                           finish();
                       }
                       close();
                   }

                   @Override
                   public void onJsonResponse(JSONObject response) {
                       super.onJsonResponse(response);
                   }

                   @Override
                   public void onErrorCode(int errorCode, String errorInfo) {
                       super.onErrorCode(errorCode, errorInfo);
                   }
               });
    }

    public void loadListData() {

        initProgressDialog();
        // The reply is handled in onJsonResponse below, while onResponse only calls super.
        RequestDispatcher.sendPost(ApiActions.ApiApp_GetBuyers_Title(listId), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                showToast(dataErrorMessage);
                close();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }

            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                if(response!=null){
                   // optInt yields 0 when errorNum is absent, so a reply without that key is taken
                   // as success, and a missing title or content becomes an empty string.
                   if(response.optInt("errorNum")==0){
                       titleEdit.setText(response.optString("title"));
                       contentEdit.setText(response.optString("content"));
                       // Counters are recomputed from the loaded text; a 20-character content
                       // shows 200 - 20 = 180.
                       contentCountView.setText((maxContentLength-contentEdit.getText()
                               .length())+"");
                       titleCountView.setText((maxTitleLength-titleEdit.getText()
                               .length())+"");

                   }else{
                       showToast(response.optString("errorInfo"));
                   }
                }else{
                    showToast("获取清单失败");
                }
                close();
            }

            @Override
            public void onErrorCode(int errorCode, String errorInfo) {
                super.onErrorCode(errorCode, errorInfo);
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Back never closes the screen directly; it first shows a confirmation dialog with the
        // R.string.mgm_creaelist_out message.
        DialogUtil.showConfirmDialog(getActivity(),
                getResources().getString(R.string.mgm_creaelist_out)
                ,"否","是",
                new DialogInterface() {
                    @Override
                    public void dismiss() {

                    }

                    @Override
                    public void cancel() {
                        // Only cancel() on the passed interface finishes the activity; dismiss()
                        // leaves the form open.
                        finish();
                    }
                });
    }
}
