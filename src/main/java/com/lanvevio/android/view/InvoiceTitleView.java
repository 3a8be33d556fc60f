/*
 * Compound form for choosing an invoice title and delivery. It inflates its own layout, uses two
 * radio groups to pick a personal or company title and letter or ems post, and collects a company
 * name and tax number. The view listens to its own radio groups, clicks and company-name text, and
 * reports through two listeners set by the host. InvoiceTitleListener hears whether a usable title
 * exists and which post method was picked, while AddressSelectListener hears requests to choose an
 * address. The host controls visibility, price, address and field values through setters and reads
 * the trimmed field text back through the getters.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.entity.AddressBean;
import com.lanvevio.android.invoice.R;
import com.lanvevio.android.tools.CustomDialog;
import com.lanvevio.android.util.StringUtils2;

/**
 * 选择发票抬头和填写发票所需信息View
 *
 */
public class InvoiceTitleView extends LinearLayout implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    Context context;

    RadioButton personalRadio;
    RadioButton companyRadio;

    RadioButton letterRadio;
    RadioButton ems;

    RadioGroup typeRadioGroup;
    RadioGroup postMethodGroup;

    RelativeLayout idsLayout;

    /**
     * invoiceTitleListener must be set before any radio button becomes checked or
     * checkCompanyTitle runs, since those paths call it directly; the text watcher and onClick
     * skip null listeners.
     */
    AddressSelectListener addressSelectListener;
    InvoiceTitleListener invoiceTitleListener;

    LinearLayout priceLayout;
    TextView priceText;

    TextView addressText;
    TextView usernameText;

    ImageView taxIdsHelp;
    TextView idsRemind;
    EditText companyTitleEdit;
    EditText taxIdsEdit;

    TextView title_Adress;
    Button btn_addAdress;
    RelativeLayout layout_adress;

    TextView postWayRemind;

    View layout_postWay;

    public void setOnAdressSelectListener(AddressSelectListener listener) {
        this.addressSelectListener = listener;
    }

    public void setOnInvoiceTitleListener(InvoiceTitleListener listener) {
        this.invoiceTitleListener = listener;
    }

    public InvoiceTitleView(Context context) {
        super(context);
        init(context);
    }

    public InvoiceTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates the layout without a parent and adds it as a child, after wiring this object as
     * listener for the help icon, both radio groups, the add-address button and the address card.
     * The text watcher is attached last, once companyTitleEdit has been found.
     */
    public void init(Context context) {
        this.context = context;
        LayoutInflater factory = LayoutInflater.from(context);
        View view = factory.inflate(R.layout.layout_invoicetitleview, null);

        personalRadio = (RadioButton) view.findViewById(R.id.rb_personl);
        companyRadio = (RadioButton) view.findViewById(R.id.rb_company);
        typeRadioGroup = (RadioGroup) view.findViewById(R.id.radiogroup);
        companyTitleEdit = (EditText) view.findViewById(R.id.et_company);
        taxIdsEdit = (EditText) view.findViewById(R.id.et_ids);
        taxIdsHelp = (ImageView) view.findViewById(R.id.ids_help);
        idsLayout = (RelativeLayout) view.findViewById(R.id.layout_ids);
        idsRemind = (TextView) view.findViewById(R.id.ids_remind);

        addressText = (TextView) view.findViewById(R.id.tv_adress);
        usernameText = (TextView) view.findViewById(R.id.tv_username);
        title_Adress = (TextView) view.findViewById(R.id.title_adress);
        priceLayout = (LinearLayout) view.findViewById(R.id.layout_price);
        layout_adress = (RelativeLayout) view.findViewById(R.id.layout_adress);
        priceText = (TextView) view.findViewById(R.id.price);
        btn_addAdress = (Button) view.findViewById(R.id.btn_add_adress);

        layout_postWay = view.findViewById(R.id.layout_post_way);
        postMethodGroup = (RadioGroup) view.findViewById(R.id.radiogroup_post_method);
        letterRadio = (RadioButton) view.findViewById(R.id.rb_letter);
        ems = (RadioButton) view.findViewById(R.id.rb_ems);
        postWayRemind = (TextView) view.findViewById(R.id.post_way_remind);

        taxIdsHelp.setOnClickListener(this);
        typeRadioGroup.setOnCheckedChangeListener(this);
        postMethodGroup.setOnCheckedChangeListener(this);
        btn_addAdress.setOnClickListener(this);
        layout_adress.setOnClickListener(this);
        addView(view);
        bindCompanyTextWatcher();
    }

    /**
     * 邮寄方式显示隐藏
     *
     * @param gone
     */
    public void setPostWayVisible(int gone) {
        // The argument goes straight to setVisibility, so it takes View.VISIBLE, INVISIBLE or GONE
        // whatever its name says.
        layout_postWay.setVisibility(gone);
    }

    /**
     * 设置是否为申请发票模式
     */
    public void setInvoiceApplyMode(boolean applyMode) {
        // Turning apply mode on shows the address title and add button but leaves the address card
        // as it is; turning it off hides all three.
        if (applyMode) {
            title_Adress.setVisibility(View.VISIBLE);
            btn_addAdress.setVisibility(View.VISIBLE);
        } else {
            title_Adress.setVisibility(View.GONE);
            btn_addAdress.setVisibility(View.GONE);
            layout_adress.setVisibility(View.GONE);
        }
    }

    /**
     * 设置发票金额
     *
     * @param price
     */
    public void setInvoicePrice(String price) {
        // Also reveals the price row, which nothing in this class hides again.
        priceLayout.setVisibility(View.VISIBLE);
        priceText.setText(price);
    }

    /**
     * 设置地址为已选择无选择状态
     */
    public void setAdressSelectState(boolean isSelect) {
        // Shows exactly one of the two: the address card or the add-address button.
        if (isSelect) {
            layout_adress.setVisibility(VISIBLE);
            btn_addAdress.setVisibility(GONE);
        } else {
            layout_adress.setVisibility(View.GONE);
            btn_addAdress.setVisibility(VISIBLE);
        }
    }

    public void setAdressInfo(AddressBean addressBean) {
        // Any exception while reading the bean, a null bean included, is printed and ignored,
        // leaving the text views unchanged or partly updated. Name and mobile share one view,
        // split by a newline.
        try {
            addressText.setText(addressBean.getAddressInfo());
            usernameText.setText(addressBean.getName() + "\n" + addressBean.getMobile());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkCompanyTitle() {
        // Uses the trimmed title and reports entered when StringUtils2.isEmpty says it is not
        // empty, and cleared otherwise.
        if (!StringUtils2.isEmpty(getCompanyTitle())) {
            invoiceTitleListener.onTitleEntered();
        } else {
            invoiceTitleListener.onTitleCleared();
        }
    }

    /**
     * 设置checkBtn的选中与未选中颜色及背景
     *
     * @param checkBtn
     * @param isChecked
     */
    public void setRadioChecked(RadioButton checkBtn, boolean isChecked) {
        // Checked buttons get white text on a solid black background, and unchecked ones get black
        // text on the bordered drawable. onCheckedChanged calls this for both buttons of a pair so
        // their looks stay opposite.
        if (isChecked) {
            checkBtn.setTextColor(Color.WHITE);
            checkBtn.setBackgroundColor(Color.BLACK);
        } else {
            checkBtn.setTextColor(Color.BLACK);
            checkBtn.setBackgroundResource(R.drawable.bg_black_border_btn);
        }
    }

    /**
     * 选中个人
     */
    public void selectPersonal() {
        // Checking the button fires onCheckedChanged, which restyles both buttons, hides the
        // company fields and notifies invoiceTitleListener.
        personalRadio.setChecked(true);
    }


    /**
     * 选中公司
     */
    public void selectCompany() {
        // Also fires onCheckedChanged, where the listener hears entered or cleared depending on
        // the company title already present.
        companyRadio.setChecked(true);
    }

    /**
     * 个人是否选中
     */
    public boolean isPersonalChecked() {
        return personalRadio.isChecked();
    }

    /**
     * 设置提示是否可见
     *
     * @param visible
     */
    public void setRemindVisible(boolean visible) {
        // Hides the reminder by collapsing its height to 0 rather than by changing its visibility,
        // and restores it with WRAP_CONTENT. The nested LayoutParams name resolves to
        // LinearLayout.LayoutParams, so idsRemind's params must be of that type or the cast
        // throws.
        if (visible) {
            LayoutParams params = (LayoutParams) idsRemind.getLayoutParams();
            params.height = LayoutParams.WRAP_CONTENT;
            idsRemind.setLayoutParams(params);
        } else {
            LayoutParams params = (LayoutParams) idsRemind.getLayoutParams();
            params.height = 0;
            idsRemind.setLayoutParams(params);
        }
    }

    /**
     * 设置公司名称
     *
     * @param title
     */
    public void setCompanyTitle(String title) {
        // setText triggers the company text watcher, so the listener hears entered or cleared just
        // as it does when the user types.
        companyTitleEdit.setText(title);
    }

    /**
     * 设置纳税人识别号
     *
     * @param taxIds
     */
    public void setTaxIds(String taxIds) {
        taxIdsEdit.setText(taxIds);
    }

    /**
     * 获取公司名称
     */
    public String getCompanyTitle() {
        // Trimmed, so input made only of whitespace reads back as empty.
        return companyTitleEdit.getText().toString().trim();
    }

    /**
     * 获取纳税人识别号
     */
    public String getTaxIds() {
        return taxIdsEdit.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        // The help icon opens a one-button dialog whose button only dismisses it. The add-address
        // button and the address card both lead to the same address-selection callback, which is
        // skipped when no listener is set.
        if (v == taxIdsHelp) {
            CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(context);
            builder.setTitle(getResources().getString(R.string.tax_describe_title));
            builder.setMessage(getResources().getString(R.string.tax_describe));
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            CustomDialog customDialog = builder.createSingleButtonLayout();
            customDialog.show();
        } else if (v == btn_addAdress) {
            if (addressSelectListener != null) {
                addressSelectListener.onAddressSelected();
            }
        } else if (v == layout_adress) {
            if (addressSelectListener != null) {
                addressSelectListener.onAddressSelected();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Serves both radio groups by matching the checked id against all four buttons; an id that
        // matches none of them, such as -1 after clearCheck, changes nothing. Choosing personal
        // counts as a complete title at once and hides the company fields. Choosing company shows
        // those fields and reports, via checkCompanyTitle, whether a name is already there. Each
        // post choice sets its reminder text and tells the listener.
        if (checkedId == personalRadio.getId()) {
            setRadioChecked(personalRadio, true);
            setRadioChecked(companyRadio, false);
            idsLayout.setVisibility(View.GONE);
            companyTitleEdit.setVisibility(View.GONE);
            invoiceTitleListener.onTitleEntered();
        } else if (checkedId == companyRadio.getId()) {
            setRadioChecked(companyRadio, true);
            setRadioChecked(personalRadio, false);
            idsLayout.setVisibility(View.VISIBLE);
            companyTitleEdit.setVisibility(View.VISIBLE);
            checkCompanyTitle();
        } else if (checkedId == letterRadio.getId()) {
            setRadioChecked(letterRadio, true);
            setRadioChecked(ems, false);
            invoiceTitleListener.onLetterPost();
            postWayRemind.setText(context.getResources().getString(R.string.invoice_apply_post_letter_remind));
        } else if (checkedId == ems.getId()) {
            setRadioChecked(ems, true);
            setRadioChecked(letterRadio, false);
            invoiceTitleListener.onEmsPost();
            postWayRemind.setText(context.getResources().getString(R.string.invoice_apply_post_ems_remind));
        }
    }

    private void bindCompanyTextWatcher() {
        companyTitleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Tests the raw text, not the trimmed value that checkCompanyTitle uses. It fires
                // on every change, including setCompanyTitle calls and edits made while the
                // company fields are hidden.
                if (!StringUtils2.isEmpty(editable.toString())) {
                    if (invoiceTitleListener != null)
                        invoiceTitleListener.onTitleEntered();
                } else {
                    if (invoiceTitleListener != null)
                        invoiceTitleListener.onTitleCleared();
                }
            }
        });

    }

    /**
     * Asked to start address selection from either the add button or the address card.
     */
    public interface AddressSelectListener {
        void onAddressSelected();
    }

    /**
     * onTitleEntered also fires when personal is chosen, since no company name is needed then.
     */
    public interface InvoiceTitleListener {
        void onTitleEntered();

        void onTitleCleared();

        void onLetterPost();

        void onEmsPost();
    }
}
