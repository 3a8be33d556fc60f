/*
 * Lets the user comment on the products of one order, optionally with images. readIntent takes the
 * order number, and initData loads that order's products into the shared CommentSubmitManager and
 * the list adapter. The header's right text calls submit, which validates through the manager,
 * uploads images first when there are any, and then has submitComment send the products as JSON.
 * On success an "event_refresh_ui_orderlist" event is posted and the screen closes. The visibility
 * of the header's right text also records whether the order loaded: it is hidden after a failed
 * load, and onBackPressed then exits without asking to save.
 */
package com.lanvevio.android.update.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.b.a.r;
import com.lanvevio.android.R;
import com.lanvevio.android.entity.CommentSubmitRoot;
import com.lanvevio.android.entity.ImageInfo;
import com.lanvevio.android.f.DialogUtil;
import com.lanvevio.android.update.a.CommentSubmitAdapter;
import com.lanvevio.android.update.common.ApiUrls;
import com.lanvevio.android.update.d.JsonResponseListener;
import com.lanvevio.android.update.i.CommentSubmitManager;
import com.lanvevio.android.update.i.HttpRequester;
import com.lanvevio.android.update.i.ImageUploader;
import com.lanvevio.android.view.HeaderView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 评论发送界面
 */
public class CommentSubmitActivity extends BaseActivity {

    HeaderView header;

    ListView listView;

    CommentSubmitAdapter adapter;

    CommentSubmitManager manager;

    DialogUtil helper;

    /**
     * Stays "" when the intent carries no extras; the order request is still sent with it.
     */
    String orderNumber = "";

    /**
     * 图片清单
     */
    List<ImageInfo> images = new ArrayList<ImageInfo>();

    @Override
    protected void initViews() {

        super.initViews();

        setContentView(R.layout.activity_comment_submit_list);

        header = (HeaderView) findViewById(R.id.header_view);

        listView = (ListView) findViewById(R.id.listview);

        helper = new DialogUtil();

        // A shared instance rather than one per screen; release clears it when this activity is
        // torn down.
        manager = CommentSubmitManager.getInstance(this);
    }

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        Bundle data = intent.getExtras();
        if (data != null) {
            // Bundle.getString returns null when the key is absent, so orderNumber can become null
            // even when other extras exist.
            orderNumber = intent.getExtras().getString("intent_extra_order_number");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        header.setRightText("提交");
        header.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        // Created before the request is sent so the response callback always has an adapter to
        // fill.
        adapter = new CommentSubmitAdapter(getContext());
        listView.setAdapter(adapter);
        loadOrderProducts();
    }

    @Override
    protected void release() {
        super.release();
        manager.clear();
    }

    /**
     * 获取当前的订单商品清单
     */
    public void loadOrderProducts() {

        HttpRequester.execute(ApiUrls.getOrderProductsUrl(orderNumber), new JsonResponseListener() {

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }

            @Override
            public void onErrorResponse(r error) {
                super.onErrorResponse(error);
                showToast("获取订单异常");
                // A network error closes the screen after the toast, since there is nothing to
                // comment on.
                finish();
            }

            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                CommentSubmitRoot root = new CommentSubmitRoot(response);
                // errorNum 0 means success; products go into the manager first and the adapter
                // reads them back from it, so edits in the list and the submitted data share one
                // list.
                if (root != null && root.getErrorNum() == 0) {
                    manager.setProducts(root.getProducts());
                    adapter.setData(manager.getProducts());
                    adapter.refresh();
                } else {
                    // Hiding the submit text blocks submission and makes back leave without the
                    // save prompt.
                    header.setRightTextVisible(View.INVISIBLE);
                    showToast(response.optString("errorInfo"));
                }
            }

            @Override
            public void onErrorCode(int errorNum, String errorInfo) {
                // Error codes also hide the submit text before the shared handler runs, for the
                // same back-button effect.
                header.setRightTextVisible(View.INVISIBLE);
                super.onErrorCode(errorNum, errorInfo);
            }
        });
    }

    /**
     * 如果有图片，先上传图片，上传成功后再提交评论；
     * 没有图片的话，直接提交即可。
     */
    public void submit() {

        //检查接口的逻辑
        if (manager.isValid()) {
            // Images decide the path: with images, submitComment runs only from the upload success
            // callback; without them it runs at once.
            if (manager.hasImages()) {
                showLoading();
                images = manager.getImages();
                manager.uploadImages(images, getContext());
                manager.setUploadCallback(new ImageUploader.UploadCallback() {
                    @Override
                    public void onUploadSuccess() {
                        submitComment();
                    }

                    @Override
                    public void onUploadFailure() {
                        showToast("图片上传异常");
                        // After a failed upload the adapter is given the manager's products again
                        // so the list redraws its images, and the loading indicator closes.
                        refreshList();
                        hideLoading();
                    }
                });
            } else {
                // Loading is shown on both paths and is hidden only in submitComment's response or
                // error callbacks.
                showLoading();
                submitComment();
            }
        }
    }

    //整理网络数据，发送到网络，拼装json字符串
    public void submitComment() {

        try {
            // Runs before serialization so the JSON built next comes from the prepared product
            // list.
            manager.prepareProducts();
            // The whole product list is serialized with Gson and handed to getCommentSubmitUrl to
            // build the request.
            HttpRequester.execute(ApiUrls.getCommentSubmitUrl(new Gson().toJson(manager.getProducts())),
                    new JsonResponseListener() {

                        @Override
                        public void onResponse(String response) {
                            super.onResponse(response);
                        }

                        @Override
                        public void onErrorResponse(r error) {
                            super.onErrorResponse(error);
                            hideLoading();
                        }

                        @Override
                        public void onJsonResponse(JSONObject response) {
                            super.onJsonResponse(response);
                            // errorNum 0 means success: a toast, then the string event for order
                            // list subscribers, then finish. Any other value shows errorInfo and
                            // keeps the screen open.
                            if (response.optInt("errorNum") == 0) {
                                showToast("评价成功");
                                EventBus.getDefault().post("event_refresh_ui_orderlist");
                                finish();
                            } else {
                                showToast(response.optString("errorInfo"));
                            }
                            hideLoading();
                        }

                        @Override
                        public void onErrorCode(int errorNum, String errorInfo) {
                            super.onErrorCode(errorNum, errorInfo);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新列表，需要对其中的图片刷新
     */
    public void refreshList() {
        // A null adapter, before initData has run, makes this do nothing.
        if (adapter != null) {
            adapter.setData(manager.getProducts());
            adapter.refresh();
        }
    }

    @Override
    public void onBackPressed() {
        // INVISIBLE right text means the order failed to load, so back leaves straight away with
        // no prompt.
        if (header.getRightLayout().getVisibility() == View.INVISIBLE) {
            super.onBackPressed();
        } else {
            // In this callback cancel finishes without saving and dismiss submits; which button
            // fires which depends on DialogUtil.showDialog.
            DialogUtil.showDialog(getContext(), getResources().getString(R.string.comment_exit_remind), "保存", "不保存",
                    new DialogInterface() {

                        @Override
                        public void cancel() {
                            finish();
                        }

                        @Override
                        public void dismiss() {
                            submit();
                        }
                    });
        }
    }

    /**
     * EventBus calls this on the main thread; only the string "event_refresh" redraws the list,
     * and any other string event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(String event) {
        if (event != null && "event_refresh".equals(event)) {
            adapter.refresh();
        }
    }
}
