/*
 * Shows the result of an after-sales return or refund, such as a passed or failed quality check or
 * a refund to bank, balance or the original payment channel. initIntentParam reads the after-sale
 * record from the intent, and setViewStatus then calls loadDetail. loadDetail requests the detail
 * by id and return status, and on success showRefundStatus picks the title, visible sections and
 * texts for the status code. For the statuses that have help text, linkHelpText turns that text,
 * from its "前往帮助" marker to the end, into a link to the help page.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.AfterSaleDetail;
import com.lanvevio.android.entity.RMADetail;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.view.HeaderView;
import com.lanvevio.android.view.LinkMovement;

import org.json.JSONObject;

public class AfterSalesDetailActivity extends BaseActivity {

    private HeaderView headerView;
    private TextView contentText;
    private RelativeLayout salesCenterLayout;
    private LinearLayout bankLayout;
    private TextView accountNameText;
    private TextView accountNoText;
    private TextView bankNameText;
    private TextView failureText;
    private TextView helpText;

    /**
     * Set only from the intent. loadDetail dereferences it, so the activity needs the serializable
     * extra before setViewStatus runs.
     */
    private AfterSaleDetail afterSale;

    @Override
    public void initView() {
        setContentView(R.layout.activity_after_sales_detail_layout);
        headerView = (HeaderView) findViewById(R.id.quality_result_title_hv);
        contentText = (TextView) findViewById(R.id.quality_result_content_tv);
        salesCenterLayout = (RelativeLayout) findViewById(R.id.after_sales_center_layout);
        bankLayout = (LinearLayout) findViewById(R.id.refund_result_bank_layout);
        accountNameText = (TextView) findViewById(R.id.refund_result_name_tv);
        accountNoText = (TextView) findViewById(R.id.refund_result_account_tv);
        bankNameText = (TextView) findViewById(R.id.refund_result_bank_tv);
        failureText = (TextView) findViewById(R.id.quality_result_failure_tv);
        helpText = (TextView) findViewById(R.id.quality_result_help_tv);
    }

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        if (intent != null) {
            afterSale = (AfterSaleDetail) intent.getSerializableExtra("intent_extra_serializable_object");
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * For an unmatched status code no view changes and content stays "", so no help link is added.
     * Statuses 1 and 17 also leave content empty.
     */
    void showRefundStatus(RMADetail detail) {
        String content = "";
        switch (detail.getStatus()) {
            case 1: // 质检通过
                headerView.setMidText(R.string.quality_passed_title);
                salesCenterLayout.setVisibility(View.GONE);
                bankLayout.setVisibility(View.GONE);
                failureText.setVisibility(View.GONE);
                helpText.setVisibility(View.GONE);
                contentText.setText(R.string.quality_passed_content);
                break;
            case 2: // 质检不通过
                headerView.setMidText(R.string.quality_failure_title);
                salesCenterLayout.setVisibility(View.VISIBLE);
                bankLayout.setVisibility(View.GONE);
                failureText.setVisibility(View.VISIBLE);
                helpText.setVisibility(View.VISIBLE);
                contentText.setText(R.string.quality_failed_content);
                failureText.setText(detail.getRejectReason());
                content = getString(R.string.quality_help);
                break;
            case 16: // 退款到银行信息
                headerView.setMidText(R.string.refund_title);
                salesCenterLayout.setVisibility(View.VISIBLE);
                bankLayout.setVisibility(View.VISIBLE);
                failureText.setVisibility(View.GONE);
                helpText.setVisibility(View.VISIBLE);
                contentText.setText(R.string.refund_bank_content);
                // Each bank field is put into its own format string together with the value from
                // the detail.
                accountNameText.setText(getString(R.string.refund_bank_account_name, detail.getAccountPerson()));
                accountNoText.setText(getString(R.string.refund_bank_account_no, detail.getAccountNo()));
                bankNameText.setText(getString(R.string.refund_bank_name, detail.getBankName()));
                content = getString(R.string.refund_help);
                break;
            case 17: // 退款到余额
                headerView.setMidText(R.string.refund_title);
                salesCenterLayout.setVisibility(View.GONE);
                bankLayout.setVisibility(View.GONE);
                failureText.setVisibility(View.GONE);
                helpText.setVisibility(View.GONE);
                contentText.setText(R.string.refund_balance_content);
                break;
            case 18: // 退款到原支付渠道
                headerView.setMidText(R.string.refund_title);
                salesCenterLayout.setVisibility(View.GONE);
                bankLayout.setVisibility(View.GONE);
                failureText.setVisibility(View.GONE);
                helpText.setVisibility(View.VISIBLE);
                contentText.setText(R.string.refund_original_content);
                content = getString(R.string.refund_help);
                break;
        }
        linkHelpText(content);
    }

    /**
     * The link covers the text from the first occurrence of the prefix to the end of the content.
     * For example, with the prefix at index 5 of a 12-character string, characters 5 to 11 become
     * clickable. Empty content, or content without the prefix, adds nothing.
     */
    void linkHelpText(String content) {
        if (!TextUtils.isEmpty(content)) {
            final String prefix = "前往帮助";
            if (content.contains(prefix)) {
                int start = content.indexOf(prefix);
                int end = content.length();
                // link 帮助页面
                SpannableString help = new SpannableString(content);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        openHelpPage();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // The link is drawn red and underlined. linkColor is set to transparent
                        // after the super call has used it.
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.red));
                        ds.linkColor = getResources().getColor(R.color.transparent);
                        ds.setUnderlineText(true);
                    }
                };

                // With EXCLUSIVE_INCLUSIVE, text inserted at the span's end is also covered by the
                // span.
                help.setSpan(clickableSpan, start, end, help.SPAN_EXCLUSIVE_INCLUSIVE);
                // append adds to whatever helpText already holds instead of replacing it.
                helpText.append(help);
                // Without a movement method, the ClickableSpan would not receive taps.
                helpText.setMovementMethod(LinkMovement.getInstance());
                // A long press anywhere on the help text also opens the help page, and returning
                // true consumes the event.
                helpText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        openHelpPage();
                        return true;
                    }
                });
            }
        }
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        loadDetail();
    }

    void loadDetail() {
        RequestDispatcher.sendGet(ApiActions.ApiApp_AfterSalesDetail(afterSale.getId(), afterSale.getReturnStatus()),
                new ResponseListener() {
                    @Override
                    public void onErrorCode(int errorCode, String errorInfo) {
                        super.onErrorCode(errorCode, errorInfo);
                    }

                    @Override
                    public void onJsonResponse(JSONObject result) {
                        super.onJsonResponse(result);

                        // optInt defaults to -1, so a missing errorNum counts as failure. A null
                        // result, or any other errorNum, leaves the screen unchanged.
                        if (result != null && result.optInt("errorNum", -1) == 0) {
                            showRefundStatus(RMADetail.getRMADetailFromJsonObj(result.optJSONObject("rmaDeatil")));
                        }
                    }
                });
    }

    void openHelpPage() {
        ActivityNavigator.openHelpPage(this);
    }
}
