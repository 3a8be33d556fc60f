/*
 * Screen where a user completes the shipping step of an after-sale return. It reads the request
 * from the launching intent and fetches its feedback record from the server. It then fills the
 * refund and return-address labels and lets the user pick a courier, type a tracking number and
 * attach photos. Photos come back through onActivityResult (gallery 3021, camera 3023 using a File
 * posted on the event bus) and live in the shared ImageSelectionManager singleton, which is
 * cleared when the page is destroyed. Submitting runs the optional upload, then the input checks,
 * then a confirm dialog, then the save request; a zero errorNum reply sets RESULT_OK and closes
 * the page.
 */
package com.lanvevio.android.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.entity.AfterSaleDetail;
import com.lanvevio.android.entity.ApplyFeedBack;
import com.lanvevio.android.entity.Express;
import com.lanvevio.android.entity.ImageInfo;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.res.R;
import com.lanvevio.android.tools.CustomDialog;
import com.lanvevio.android.util.CommonUtils2;
import com.lanvevio.android.util.ImageSelectionManager;
import com.lanvevio.android.util.ImageUploader;
import com.lanvevio.android.util.ImageUtils;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.util.ToastUtil;
import com.lanvevio.android.view.ReturnGoodsImageView;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 信息提交页
 */
public class SubmitInformationActivity extends BaseActivity {

    /**
     * Runs on the main thread for any File posted on the event bus and keeps the latest non-null
     * one, so the camera result (request 3023) knows which picture to add; a null post leaves the
     * earlier file in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(File photoFile) {
        if (photoFile != null) {
            this.photoFile = photoFile;
        }
    }

    /**
     * 主布局
     */
    protected ScrollView mainLayout;

    /**
     * 额外多出的布局
     */
    protected LinearLayout extraLayout;

    /**
     * 额外图片列表
     */
    protected ReturnGoodsImageView extraPhotoGrid;

    /**
     * 选择的图片文件
     */
    protected File photoFile;

    /**
     * 快递单号
     */
    protected EditText expressCodeEt;

    /**
     * 物流公司
     */
    protected TextView expressCompanyEt;

    /**
     * 快递提示
     */
    protected TextView expressTipTv;

    /**
     * 提交按钮
     */
    protected Button submitBtn;

    /**
     * 跨境提示
     */
    protected TextView crossBorderTipTv;

    /**
     * 详情布局容器
     */
    protected LinearLayout detailLayout;

    /**
     * 退款金额
     */
    protected TextView refundMoneyTv;

    /**
     * 退款账户
     */
    protected TextView refundAccountTv;

    /**
     * 收件人
     */
    protected TextView addresseeTv;

    /**
     * 收件地址
     */
    protected TextView addressTv;

    /**
     * 收件人电话
     */
    protected TextView hotlineTv;

    /**
     * 邮编
     */
    protected TextView postcodeTv;

    /**
     * 详细清单布局
     */
    protected LinearLayout detailManifestLayout;

    /**
     * 实付款
     */
    protected TextView actualPaymentTv;

    /**
     * 关税
     */
    protected TextView tariffTv;

    /**
     * 运费
     */
    protected TextView freightTv;

    /**
     * 售后详情
     */
    protected AfterSaleDetail afterSaleDetail;

    /**
     * 填写状态
     */
    protected ApplyFeedBack applyFeedBack;

    /**
     * 物流公司列表
     */
    protected List<Express> expressList;

    /**
     * 跨境
     */
    protected boolean crossBorder;

    /**
     * 是否要必传图片
     */
    protected boolean needsImageUpload;

    /**
     * 是否已填写快递信息
     */
    protected boolean expressInfoFilled;

    /**
     * 已选中的快递信息
     */
    protected Express selectedExpress;

    /**
     * 有物流号
     */
    protected boolean hasExpressNo;

    @Override
    protected void initIntentParam(Intent intent) {
        if (intent != null) {
            // Both extras are optional; a missing boolean defaults to false, which gives the
            // domestic layout with the 52 dp top margin set in setViewStatus.
            afterSaleDetail = (AfterSaleDetail) intent.getSerializableExtra("intent_extra_serializable_object");
            crossBorder = intent.getBooleanExtra("intent_extra_cross_border", false);
        }
    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar);
        // The title text is set later, in the feedback response, once it is known whether a
        // tracking number exists.
        m_vToolBar.setNavigationIcon(R.drawable.action_back);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_submit_information_layout);
        mainLayout = (ScrollView) findViewById(R.id.submit_information_main_layout);
        extraLayout = (LinearLayout) findViewById(R.id.submit_information_extra_layout);
        extraPhotoGrid = (ReturnGoodsImageView) findViewById(R.id.submit_information_extra_photo_grid);
        expressCodeEt = (EditText) findViewById(R.id.submit_information_express_code_et);
        expressCompanyEt = (TextView) findViewById(R.id.submit_information_express_company_et);
        expressTipTv = (TextView) findViewById(R.id.submit_information_express_tip_tv);
        submitBtn = (Button) findViewById(R.id.submit_information_submit_btn);
        crossBorderTipTv = (TextView) findViewById(R.id.submit_information_cross_border_tip_tv);
        detailLayout = (LinearLayout) findViewById(R.id.submit_information_detail_layout);
        refundMoneyTv = (TextView) findViewById(R.id.submit_information_refund_money_tv);
        refundAccountTv = (TextView) findViewById(R.id.submit_information_refund_account_tv);
        addresseeTv = (TextView) findViewById(R.id.submit_information_addressee_tv);
        addressTv = (TextView) findViewById(R.id.submit_information_address_tv);
        hotlineTv = (TextView) findViewById(R.id.submit_information_hotline_tv);
        postcodeTv = (TextView) findViewById(R.id.submit_information_postcode_tv);
        detailManifestLayout = (LinearLayout) findViewById(R.id.submit_information_detail_manifest_layout);
        actualPaymentTv = (TextView) findViewById(R.id.submit_information_actual_payment_tv);
        tariffTv = (TextView) findViewById(R.id.submit_information_tariff_tv);
        freightTv = (TextView) findViewById(R.id.submit_information_freight_tv);
    }

    @Override
    protected void setViewStatus() {
        expressCompanyEt.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        // Cross-border returns show the express tip, the cross-border tip, the paid amount and the
        // tariff, while freight is hidden in both cases; the detail block gets a 52 dp top margin
        // only for domestic returns.
        expressTipTv.setVisibility(crossBorder ? View.VISIBLE : View.GONE);
        crossBorderTipTv.setVisibility(crossBorder ? View.VISIBLE : View.GONE);
        actualPaymentTv.setVisibility(crossBorder ? View.VISIBLE : View.GONE);
        tariffTv.setVisibility(crossBorder ? View.VISIBLE : View.GONE);
        freightTv.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) detailLayout.getLayoutParams();
        if (crossBorder) {
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            layoutParams.setMargins(0, CommonUtils2.dpToPx(this, 52.0F), 0, 0);
        }
        // Started last, after the click listeners and visibilities are set.
        loadFeedback();
    }

    protected void loadFeedback() {
        // Fetches the feedback record for this request id; everything below runs in the response
        // callback, so applyFeedBack stays null until it arrives and onClick ignores the courier
        // field until then.
        RequestDispatcher.sendGet(ApiActions.ApiApp_ApplyFeedback4Image(afterSaleDetail.getId()), new ResponseListener(this) {
            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                // Late replies are dropped once ToastUtil reports the activity finished, so views
                // of a closed page are not touched.
                if (ToastUtil.isActivityFinished(SubmitInformationActivity.this) || response == null) {
                    return;
                }
                JSONObject applyFeedbackJo = response.optJSONObject("applyFeedback");
                if (applyFeedbackJo != null) {
                    applyFeedBack = ApplyFeedBack.getApplyFeedBackFromJsonObj(applyFeedbackJo);

                    // 更新额外信息组件
                    if (applyFeedBack.getFeedBackImages().isEmpty()) {
                        // Return type 0 means the server has no images yet; type 1 shows the
                        // server's images. submit uploads picked images only while the type is 0,
                        // so with server images present it either asks for images or confirms with
                        // an empty list.
                        extraPhotoGrid.setReturnType(0);
                    } else {
                        extraPhotoGrid.setReturnType(1);
                        extraPhotoGrid.setData(applyFeedBack.getFeedBackImages());
                    }
                    extraPhotoGrid.refreshData();

                    // 标识状态
                    needsImageUpload = applyFeedBack.isUploadImg();
                    // Courier info counts as filled only when both number and company are
                    // non-empty; then the tracking field loses its key listener so it can no
                    // longer be typed into, and onClick stops opening the courier picker.
                    expressInfoFilled = (!TextUtils.isEmpty(applyFeedBack.getCourierNo()) && !TextUtils.isEmpty(applyFeedBack.getCourierCompany()));
                    if (expressInfoFilled) {
                        // 禁止输入和选择
                        expressCodeEt.setKeyListener(null);
                    }

                    // 更新界面内容
                    refundMoneyTv.setText(getString(R.string.common_price_symbol, CommonUtils2.formatDecimal(applyFeedBack.getReturnAmt())));
                    // These fields are copied from the record as they arrive, with no formatting.
                    refundAccountTv.setText(applyFeedBack.getRefundKind());
                    addresseeTv.setText(applyFeedBack.getPersonName());
                    addressTv.setText(applyFeedBack.getStockAddress());
                    hotlineTv.setText(applyFeedBack.getPersonPhone());
                    postcodeTv.setText(applyFeedBack.getPostalCode());
                    // The breakdown shows only for cross-border returns with a nonzero tax; for
                    // example, a tax of 0 hides it even on a cross-border return.
                    detailManifestLayout.setVisibility(crossBorder && applyFeedBack.getTaxAmount() != 0 ? View.VISIBLE : View.GONE);
                    actualPaymentTv.setText(getString(R.string.submit_information_actual_payment, applyFeedBack.getShouldPayAmt()));
                    tariffTv.setText(getString(R.string.submit_information_tariff, applyFeedBack.getTaxAmount()));
                    freightTv.setText(getString(R.string.submit_information_freight, applyFeedBack.getFeeAmt()));

                    // 更新UI
                    hasExpressNo = !TextUtils.isEmpty(applyFeedBack.getCourierNo());
                    // With a tracking number, the title is the pass title when no images are
                    // required and the update title when they are; without one it is the apply
                    // title.
                    if (hasExpressNo) {
                        // 发货后
                        expressCodeEt.setText(applyFeedBack.getCourierNo());
                        if (!needsImageUpload) {
                            setToolBar(R.id.toolbar, R.id.toolbar_title, R.string.submit_information_pass_title);
                        } else {
                            setToolBar(R.id.toolbar, R.id.toolbar_title, R.string.submit_information_update_title);
                        }
                        expressCompanyEt.setText(applyFeedBack.getCourierCompany());
                    } else {
                        // 发货前
                        setToolBar(R.id.toolbar, R.id.toolbar_title, R.string.submit_information_apply_title);
                    }
                    // The parsed list is kept in expressList, while findCompanyCode and the
                    // courier picker read the list held by applyFeedBack.
                    setExpressList(applyFeedbackJo.optJSONArray("expressList"));
                }
            }
        });
    }

    public void setExpressList(JSONArray jsonArray) {
        // A null array leaves any earlier list in place.
        if (jsonArray != null) {
            expressList = Express.getExpressListFromJsonArray(jsonArray);
        }
    }

    boolean hasImages() {
        // True when the shared selection holds at least one real image, leaving out placeholder
        // entries.
        return !ImageSelectionManager.getInstance().getImagesWithoutPlaceholder().isEmpty();
    }

    /**
     * 提交
     */
    public void submit() {
        // The callback is set before any upload starts. On success it serializes the current
        // selection to a JSON array of image info and hands that string to the confirm dialog; on
        // failure it only shows a toast and the form stays as it is.
        ImageSelectionManager.getInstance().setCallback(new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess() {
                String imgNames = ImageInfo.getJSONArrayFromList(ImageSelectionManager.getInstance().getImagesWithoutPlaceholder()).toString();
                showConfirmDialog(imgNames);
            }

            @Override
            public void onFailure() {
                showToast("上传图片失败");
            }
        });
        // With picked images and return type 0 the images are uploaded and the callback continues
        // the flow. Otherwise, required images trigger a toast asking for them, and when images
        // are optional the dialog opens with the empty array "[]" so no image names are sent.
        if (needsImageUpload) {
            if (hasImages() && extraPhotoGrid.getReturnType() == 0) {
                ImageSelectionManager.getInstance().uploadImages(ImageSelectionManager.getInstance().getImagesWithoutPlaceholder(), getActivity());
            } else {
                showToast("请补充退货商品图片");
            }
        } else {
            if (hasImages() && extraPhotoGrid.getReturnType() == 0) {
                ImageSelectionManager.getInstance().uploadImages(ImageSelectionManager.getInstance().getImagesWithoutPlaceholder(), getActivity());
            } else {
                showConfirmDialog("[]");
            }
        }
    }

    boolean validateInput() {
        // Checks the tracking number before the company, so only the first missing field is
        // reported in a toast.
        String expressCode = expressCodeEt.getText().toString();
        String expressCompany = expressCompanyEt.getText().toString();
        boolean valid = false;
        if (TextUtils.isEmpty(expressCode)) {
            showToast("请先填写快递单号");
        } else if (TextUtils.isEmpty(expressCompany)) {
            showToast("请先选择物流公司");
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Repeats the empty-field checks, then maps the company name to its code; when no entry
     * matches, no request is sent and no message is shown.
     */
    void saveCourier(final String imgNames) {
        // opened with the return's id only (intent_extra_rma_id), as both callers open it
        String afterSaleOrderId = afterSaleDetail == null ? getIntent().getStringExtra("intent_extra_rma_id") : afterSaleDetail.getId();
        String expressCode = expressCodeEt.getText().toString();
        String expressCompany = expressCompanyEt.getText().toString();
        String companyCode = findCompanyCode(expressCompany);
        if (TextUtils.isEmpty(expressCode)) {
            showToast("请先填写快递单号");
        } else if (TextUtils.isEmpty(expressCompany)) {
            showToast("请先选择物流公司");
        } else if (!companyCode.isEmpty()) {
            // The id, tracking number, company name and code and the JSON image list are all
            // passed to ApiActions to build a GET request.
            RequestDispatcher.sendGet(ApiActions.ApiApp_OnlineReturnSaveCourier4Image(afterSaleOrderId, expressCode, expressCompany, companyCode, imgNames),
                    new ResponseListener(this) {
                        @Override
                        public void onJsonResponse(JSONObject response) {
                            super.onJsonResponse(response);
                            // optInt returns 0 when errorNum is absent, so a reply without it also
                            // closes the page with RESULT_OK; any other value keeps the page open.
                            if (response != null && response.optInt("errorNum") == 0) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    });
        }
    }

    String findCompanyCode(String companyName) {
        // Linear search by exact, case-sensitive name over applyFeedBack's list that returns the
        // first match's code or an empty string. It needs applyFeedBack loaded, which holds
        // whenever the company field has a value picked from that list.
        for (Express express : applyFeedBack.getExpressList()) {
            if (express.getExpressName().equals(companyName)) {
                return express.getCompanyCode();
            }
        }
        return "";
    }

    void showConfirmDialog(final String imgNames) {
        // When validation fails no dialog appears, and the toast from validateInput is the only
        // feedback; OK passes the image names on to saveCourier.
        if (validateInput()) {
            CustomDialog.CustomDialogBuilder dialogBuilder = new CustomDialog.CustomDialogBuilder(this);
            dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    saveCourier(imgNames);
                }
            });
            dialogBuilder.create().show();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.submit_information_express_company_et) {
            // The picker opens only after feedback has loaded and before courier info is filled.
            // Without an earlier pick, the server's current company name seeds the selection, and
            // the result comes back with request code 10.
            if (!expressInfoFilled && applyFeedBack != null) {
                hideKeyboard();
                if (selectedExpress == null) {
                    selectedExpress = new Express();
                    selectedExpress.setExpressName(applyFeedBack.getCourierCompany());
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("intent_extra_express_obj", selectedExpress);
                bundle.putSerializable("intent_extra_express_list", (Serializable) applyFeedBack.getExpressList());
                ActivityRouter.openSelectCourier(this, bundle, 10);
            }
        } else if (id == R.id.submit_information_submit_btn) {
            submit();
        }
    }

    private void hideKeyboard() {
        // Any exception from the input service is printed and ignored, so a failure here never
        // stops the picker from opening.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(expressCodeEt.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPageDestroy() {
        // The selection is a process-wide singleton, so clearing it here keeps this page's picks
        // out of the next screen that uses it.
        ImageSelectionManager.getInstance().clearImages();
        super.onPageDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3023: {
                    // Camera result: the path comes from photoFile, received earlier from the
                    // event bus, not from the returned intent.
                    if (photoFile != null && StringUtils2.isNotEmpty(photoFile.getAbsolutePath())) {
                        ImageSelectionManager.getInstance().addImagePath(photoFile.getAbsolutePath());
                        extraPhotoGrid.refreshData();
                    } else {
                        showToast("未在存储卡中找到这个文件");
                    }
                    break;
                }
                case 3021: {
                    // Gallery result: the path is resolved from the returned URI, and an empty
                    // path shows the not-found toast.
                    String path = ImageUtils.getPathFromUri(data.getData(), data, getActivity());
                    if (StringUtils2.isNotEmpty(path)) {
                        ImageSelectionManager.getInstance().addImagePath(path);
                        extraPhotoGrid.refreshData();
                    } else {
                        showToast("未在存储卡中找到这个文件");
                    }
                    break;
                }
                case 10: {
                    if (data != null) {
                        // Courier picker result: the choice is kept so the next launch of the
                        // picker starts from it, and its name fills the company field.
                        selectedExpress = (Express) data.getSerializableExtra("intent_extra_express_obj");
                        if (selectedExpress != null) {
                            expressCompanyEt.setText(selectedExpress.getExpressName());
                        }
                    }
                }
            }
        }
    }
}
