/*
 * Lets the user choose no invoice, an electronic invoice or a paper invoice, with a personal or
 * company title, and returns the choice as a CheckInfo result. A single InvoiceTitleView instance
 * is moved between the electronic and paper containers as the radio selection changes.
 * refreshInvoiceState pushes checkInfo into the views and radio group, and collectInvoiceInfo
 * reads the form back on confirm. The title view reports when a title is entered or cleared, which
 * enables or disables confirm.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanvevio.android.entity.CheckInfo;
import com.lanvevio.android.entity.MyOrderBaseModel;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.view.InvoiceTitleView;

/**
 * description: 发票选项页面，用于选择发票类型
 */
public class InvoiceSelectActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, InvoiceTitleView.InvoiceTitleListener {

    RadioGroup radioGroup;
    RadioButton noInvoiceButton;
    RadioButton electronicButton;
    RadioButton paperButton;
    LinearLayout electronicLayout;
    LinearLayout paperLayout;
    InvoiceTitleView invoiceTitleView;
    Button confirmButton;
    /**
     * Read from the intent, shown by refreshInvoiceState, written back by collectInvoiceInfo, and
     * returned as the result. It must be non-null before setViewStatus runs, because
     * refreshInvoiceState dereferences it.
     */
    CheckInfo checkInfo;

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        checkInfo = (CheckInfo) intent.getSerializableExtra("intent_extra_bean");
    }

    //刷新发票信息
    public void refreshInvoiceState() {
        // hasInvoice "1" selects a title type and an invoice class. "个人" marks a personal title.
        // Class 1 checks paper and class 0 checks electronic; any other class leaves the radio
        // group unchanged. Checking a button fires onCheckedChanged, which attaches the title view
        // to the matching container.
        if ("1".equals(checkInfo.getHasInvoice())) {
            if ("个人".equals(checkInfo.getInvoiceTitle())) {
                invoiceTitleView.selectPersonal();
                invoiceTitleView.setCompanyTitle(checkInfo.getInvoiceTitle());
                if (!StringUtils2.isEmpty(checkInfo.getInvoicePid())) {
                    invoiceTitleView.setTaxIds(checkInfo.getInvoicePid());
                }
            } else {
                invoiceTitleView.selectCompany();
                invoiceTitleView.setCompanyTitle(checkInfo.getInvoiceTitle());
                invoiceTitleView.setTaxIds(checkInfo.getInvoicePid());
            }

            if (checkInfo.getInvoiceClass() == 1) {
                paperButton.setChecked(true);
            } else if (checkInfo.getInvoiceClass() == 0) {
                electronicButton.setChecked(true);
            }
        } else {
            // Without an invoice, a stored company title and tax id are still pre-filled, so they
            // show up when the user switches to an invoice type. The personal marker is not copied
            // into the company field.
            if (!StringUtils2.isEmpty(checkInfo.getInvoiceTitle()) && !"个人".equals(checkInfo.getInvoiceTitle())) {
                invoiceTitleView.setCompanyTitle(checkInfo.getInvoiceTitle());
            }

            if (!StringUtils2.isEmpty(checkInfo.getInvoicePid())) {
                invoiceTitleView.setTaxIds(checkInfo.getInvoicePid());
            }

            noInvoiceButton.setChecked(true);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_invoicetitle_select);
        radioGroup = (RadioGroup) getViewById(R.id.radiogroup);
        noInvoiceButton = (RadioButton) getViewById(R.id.radionoinvoice);
        electronicButton = (RadioButton) getViewById(R.id.radiobuttonelectric);
        paperButton = (RadioButton) getViewById(R.id.radiobuttonpaper);
        electronicLayout = (LinearLayout) getViewById(R.id.layout_electirc);
        paperLayout = (LinearLayout) getViewById(R.id.layout_paper);
        confirmButton = (Button) getViewById(R.id.btn_sure);
        // Built in code rather than taken from the layout, so that it can be added to either
        // container.
        invoiceTitleView = new InvoiceTitleView(getActivity());
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        radioGroup.setOnCheckedChangeListener(this);
        invoiceTitleView.setOnInvoiceTitleListener(this);
        // Personal is the default until refreshInvoiceState possibly switches to company.
        invoiceTitleView.selectPersonal();
        confirmButton.setOnClickListener(this);

        // The paper option is hidden, but refreshInvoiceState still checks it when the invoice
        // class is 1.
        paperButton.setVisibility(View.GONE);

        refreshInvoiceState();
    }


    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, R.id.toolbar_title, R.string.invoice);
        m_vToolBar.setNavigationIcon(R.drawable.action_back);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == confirmButton) {
            // The updated checkInfo is returned under the same key it was read from.
            if (collectInvoiceInfo()) {
                Intent intent = new Intent();
                intent.putExtra("intent_extra_bean", checkInfo);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Shows a toast and returns false when the company title is empty.
     */
    public boolean validateCompanyTitle() {
        boolean isValid = true;
        String title = invoiceTitleView.getCompanyTitle();
        if (StringUtils2.isEmpty(title)) {
            showToast("请填写公司名称");
            isValid = false;
        }
        return isValid;
    }

    /**
     * Each checked option writes hasInvoice and the invoice class first. Personal titles clear the
     * tax id. An empty company title returns false after hasInvoice and the class have already
     * been written. If no option is checked, nothing is written and true is returned.
     */
    protected boolean collectInvoiceInfo() {
        if (noInvoiceButton.isChecked()) {
            checkInfo.setHasInvoice("0");
            checkInfo.setInvoiceClass(MyOrderBaseModel.InvoiceType.INVOICE_TYPE_EMPTY.getType());
        } else if (electronicButton.isChecked()) {
            checkInfo.setHasInvoice("1");
            checkInfo.setInvoiceClass(MyOrderBaseModel.InvoiceType.INVOICE_TYPE_ETC.getType());
            if (invoiceTitleView.isPersonalChecked()) {
                checkInfo.setInvoiceTitle("个人");
                checkInfo.setInvoicePid("");
            } else {
                if (!validateCompanyTitle()) {
                    return false;
                }
                checkInfo.setInvoiceTitle(invoiceTitleView.getCompanyTitle());
                checkInfo.setInvoicePid(invoiceTitleView.getTaxIds());
            }
        } else if (paperButton.isChecked()) {
            checkInfo.setHasInvoice("1");
            checkInfo.setInvoiceClass(MyOrderBaseModel.InvoiceType.INVOICE_TYPE_PAPER.getType());

            if (invoiceTitleView.isPersonalChecked()) {
                checkInfo.setInvoiceTitle("个人");
                checkInfo.setInvoicePid("");
            } else {
                if (!validateCompanyTitle()) {
                    return false;
                }
                checkInfo.setInvoiceTitle(invoiceTitleView.getCompanyTitle());
                checkInfo.setInvoicePid(invoiceTitleView.getTaxIds());
            }
        }
        return true;
    }

    @Override
    public void onTitleEntered() {
        // Base rule: any entered title enables confirm.
        confirmButton.setEnabled(true);
    }

    @Override
    public void onTitleCleared() {
        confirmButton.setEnabled(false);
    }

    @Override
    public void onLetterPost() {

    }

    @Override
    public void onEmsPost() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        if (checkedId == noInvoiceButton.getId()) {
            // No title is needed, so the title view is detached from both containers and confirm
            // is enabled.
            electronicLayout.removeAllViews();
            paperLayout.removeAllViews();
            confirmButton.setEnabled(true);
        } else if (checkedId == electronicButton.getId()) {
            invoiceTitleView.setRemindVisible(true);
            // The view is removed from the other container first. An Android view can have only
            // one parent, so addView would throw if it were still attached there.
            paperLayout.removeAllViews();
            electronicLayout.addView(invoiceTitleView);
            // With a company title, the title view re-checks the name field. The personal case
            // leaves confirm as it was.
            if (!invoiceTitleView.isPersonalChecked()) {
                invoiceTitleView.checkCompanyTitle();
            }
        } else if (checkedId == paperButton.getId()) {
            invoiceTitleView.setRemindVisible(false);
            electronicLayout.removeAllViews();
            paperLayout.addView(invoiceTitleView);
            if (!invoiceTitleView.isPersonalChecked()) {
                invoiceTitleView.checkCompanyTitle();
            }
        }
    }
}
