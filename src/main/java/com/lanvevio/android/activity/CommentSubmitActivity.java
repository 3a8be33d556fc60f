/*
 * Shows the products of one order for review and sends the finished reviews. The order number from
 * the intent drives loadCommentDetail, which fills the shared CommentImageManager singleton and
 * binds its comment list to the adapter. The header's right button, or the save choice when
 * leaving, calls submit. submit validates through the manager, uploads any images first, then
 * doSubmitComment posts all comments as JSON. On success checkFeedback picks a closing dialog from
 * a server flag and from whether every score is at least 4, and each of its paths ends in
 * finishWithRefresh.
 */
package com.lanvevio.android.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.lanvevio.android.adapter.CommentSubmitAdapter;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.entity.CommentLocalInfo;
import com.lanvevio.android.entity.CommentSubmitRoot;
import com.lanvevio.android.entity.ImageInfo;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.trade.R;
import com.lanvevio.android.util.CommentImageManager;
import com.lanvevio.android.util.DialogUtil;
import com.lanvevio.android.util.ImageUploader;
import com.lanvevio.android.view.HeaderView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 评论提交页面
 */
@Route(path = "/trade/CommentSubmitActivity")
public class CommentSubmitActivity extends BaseActivity {

    HeaderView headerView;
    ListView listView;
    CommentSubmitAdapter adapter;
    DialogUtil dialogHelper;
    /**
     * Singleton that keeps the comment items across calls; the adapter, validation, upload and
     * JSON body all read from it, which is why onPageDestroy resets it.
     */
    CommentImageManager commentHelper;
    /**
     * Replaced on each submit with the images the manager collects, then handed back to the
     * manager for upload.
     */
    List<ImageInfo> imageList = new ArrayList<>();
    String orderNumber = "";

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // If the extras exist but lack this key, Bundle.getString returns null and replaces
            // the empty default.
            orderNumber = bundle.getString("intent_extra_order_number");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_comment_submit_list);
        headerView = (HeaderView) findViewById(R.id.header_view);
        listView = (ListView) findViewById(R.id.listview);
        dialogHelper = new DialogUtil();
        commentHelper = CommentImageManager.getInstance();
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        headerView.setRightText("提交");
        headerView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // The adapter must exist before loadCommentDetail, because that request's callback sets
        // items on it and refreshes it.
        adapter = new CommentSubmitAdapter(getActivity());
        listView.setAdapter(adapter);
        loadCommentDetail();
    }

    /**
     * Receives string events on the main thread; only "event_refresh" redraws the list from the
     * adapter's current items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(String tag) {
        if (tag != null) {
            if ("event_refresh".equals(tag)) {
                adapter.refresh();
            }
        }
    }

    @Override
    protected void onPageDestroy() {
        super.onPageDestroy();
        // The singleton outlives this Activity, so it is reset here to keep one order's comments
        // from reaching the next page.
        commentHelper.reset();
    }

    @Override
    public void onBackPressed() {
        // The submit text is made INVISIBLE only when the detail load fails, so back leaves at
        // once in that case and otherwise asks whether to save.
        if (headerView.getRightLayout().getVisibility() == View.INVISIBLE) {
            super.onBackPressed();
        } else {
            // In the listener, cancel() closes the page without sending and dismiss() runs
            // submit().
            DialogUtil.showConfirmDialog(getActivity(), getResources().getString(R.string.comment_exit_remind), "保存", "不保存", new DialogInterface() {
                @Override
                public void cancel() {
                    CommentSubmitActivity.this.finish();
                }

                @Override
                public void dismiss() {
                    CommentSubmitActivity.this.submit();
                }
            });
        }
    }

    /**
     * 加载评论提交界面详情
     */
    public void loadCommentDetail() {
        // Posts the order number; on a network error the page shows a toast and closes, since
        // there is nothing to review.
        RequestDispatcher.sendPost(ApiActions.ApiApp_PublishCommentDetail(orderNumber), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                showToast("获取订单异常");
                finish();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }

            @Override
            public void onJsonResponse(JSONObject jsonObject) {
                super.onJsonResponse(jsonObject);
                CommentSubmitRoot root = new CommentSubmitRoot(jsonObject);
                if (root != null && root.getErrorNum() == 0) {
                    // errorNum 0 means the products are valid: the manager is initialised from
                    // them and the adapter shows the manager's list, not a copy of the products.
                    commentHelper.setCommentsAndInit(root.getProducts());
                    adapter.setItems(commentHelper.getComments());
                    adapter.refresh();
                } else {
                    // Hiding the submit text both blocks submitting and makes onBackPressed skip
                    // the save prompt.
                    headerView.setRightTextVisible(View.INVISIBLE);
                    showToast(jsonObject.optString("errorInfo"));
                }
            }

            @Override
            public void onErrorCode(int errorNum, String errorInfo) {
                // A server error code also hides the submit text before the base handler runs.
                headerView.setRightTextVisible(View.INVISIBLE);
                super.onErrorCode(errorNum, errorInfo);
            }
        });

    }


    /**
     * 验证提交
     */
    public void submit() {
        // When validation fails nothing is sent and no progress dialog appears.
        if (commentHelper.validateComments()) {
            if (commentHelper.hasImages()) {
                // The progress dialog opened here is closed by close() on upload failure or when
                // the submit request answers.
                initProgressDialog();
                imageList = commentHelper.collectImages();
                commentHelper.uploadImages(imageList, getActivity());
                commentHelper.setCallback(new ImageUploader.UploadCallback() {
                    @Override
                    public void onSuccess() {
                        // Comments are sent only after every image upload reports success.
                        doSubmitComment();
                    }

                    @Override
                    public void onFailure() {
                        showToast("图片上传异常");
                        // Rebinds the adapter to the manager's list after a failed upload so the
                        // rows match the manager's state.
                        refreshAdapter();
                        close();
                    }
                });
            } else {
                initProgressDialog();
                doSubmitComment();
            }
        }
    }

    /**
     * 提交评论
     */
    public void doSubmitComment() {

        try {
            // Runs before the JSON is built, so whatever it changes in the comments is part of the
            // request body.
            commentHelper.updateUploadImgs();
            // Computed before the request and captured as final so the callback can pass it to
            // checkFeedback.
            final boolean allHighScore = isAllHighScore(commentHelper.getComments());
            RequestDispatcher.sendPost(ApiActions.ApiApp_SubmitComment(new Gson().toJson(commentHelper.getComments())), new ResponseListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    close();
                }

                @Override
                public void onJsonResponse(JSONObject jsonObject) {
                    super.onJsonResponse(jsonObject);
                    int errorNum = jsonObject.optInt("errorNum");
                    if (errorNum == 0) {
                        // On success the page is closed by checkFeedback's dialogs; on an error
                        // code it stays open so the user can send again.
                        checkFeedback(allHighScore);
                    } else {
                        showToast(jsonObject.optString("errorInfo"));
                    }
                    // Runs in both branches, ending the progress dialog opened by submit.
                    close();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false on the first score below 4 and true otherwise, including for an empty list.
     * Example: scores 5, 4, 3 return false at 3; scores 5, 4 return true.
     */
    private boolean isAllHighScore(List<CommentLocalInfo> comments) {
        for (CommentLocalInfo commentLocalInfo : comments) {
            if (commentLocalInfo.getScore() < 4)
                return false;
        }
        return true;
    }

    /**
     * Asks the server whether the feedback prompt is on. Only errorNum 0 with flagKey 1 shows a
     * dialog: the rate-or-complain dialog when every score is 4 or more, otherwise the
     * dissatisfaction alert. Any other reply shows a success toast. Every branch ends in
     * finishWithRefresh.
     */
    public void checkFeedback(final boolean allHighScore) {

        RequestDispatcher.sendGet(ApiActions.ApiApp_OpenFeedback(), new ResponseListener() {
            @Override
            public void onJsonResponse(JSONObject jsonObject) {
                super.onJsonResponse(jsonObject);
                int errorCode = jsonObject.optInt("errorNum");
                int flagKey = jsonObject.optInt("flagKey");
                if (errorCode == 0 && flagKey == 1) {
                    if (allHighScore) {
                        DialogUtil.showFeedbackDialog(CommentSubmitActivity.this, new DialogUtil.FeedbackListener() {
                            @Override
                            public void onPraise() {
                                // Opens the app's store page and then closes this page.
                                openMarket();
                                finishWithRefresh();
                            }

                            @Override
                            public void onDebunk() {
                                openFeedbackWithOrder();
                                finishWithRefresh();
                            }

                            @Override
                            public void onRefuse() {
                                finishWithRefresh();
                            }
                        });
                    } else {
                        // The confirm listener only closes the page; the cancel listener opens
                        // feedback for this order and then closes it.
                        DialogUtil.showAlertDialog(CommentSubmitActivity.this,
                                "亲， 是否对本次购物不满意？", "取消", "马上去吐槽",
                                false, false, new DialogUtil.DialogConfirmListener() {
                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                        finishWithRefresh();
                                    }
                                }, new DialogUtil.DialogCancelListener() {
                                    @Override
                                    public void onCancel(Dialog dialog) {
                                        openFeedbackWithOrder();
                                        finishWithRefresh();
                                    }
                                });
                    }
                } else {
                    showToast("评价成功");
                    finishWithRefresh();
                }
            }

            // Declared inside the anonymous listener so every dialog branch can pass this order's
            // number to the feedback page under "intent_extra_order_id".
            final void openFeedbackWithOrder() {
                Bundle bundle = new Bundle();
                bundle.putString("intent_extra_order_id", orderNumber);
                ActivityNavigator.openFeedbackWithArgs(CommentSubmitActivity.this, bundle);
            };
        });
    }

    public void openMarket() {
        try {
            // Builds a market URI from this app's own package name; when no app can handle it, the
            // exception is caught and a toast is shown.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    final void finishWithRefresh() {
        // Posts the string event before finishing so any subscriber, such as the order list, can
        // redraw.
        EventBus.getDefault().post("event_refresh_ui_orderlist");
        finish();
    }

    public void refreshAdapter() {
        // Guards against a call made before setViewStatus has created the adapter.
        if (adapter != null) {
            adapter.setItems(commentHelper.getComments());
            adapter.refresh();
        }
    }

}
