/*
 * A refund-account form view that shows the refund amount, an optional tax and fee breakdown, the
 * refund method and bank card fields for one ReturnAccountInfo. setReturnAccountInfo stores the
 * object, shows and checks only the radio button for its returning money type, then refreshView
 * fills the texts. Edits typed into the card number, bank name and account name fields are written
 * back into that same stored object. Taps on the card type and bank position rows are passed to
 * the ReturnAccountInfoViewWatcher, if one is set. An EditFieldListener per field chains the three
 * fields so the keyboard's Next action moves focus forward.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.entity.AddressBean;
import com.lanvevio.android.entity.ReturnAccountInfo;
import com.lanvevio.android.util.CommonUtils2;
import com.lanvevio.android.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 退货账户信息控件
 *
 */
public class ReturnAccountInfoView extends LinearLayout implements View.OnClickListener {

    /**
     * Inflated child that holds every sub-view; it is added to this layout in the constructor.
     */
    private LinearLayout rootLayout;
    private TextView amountText;
    private RelativeLayout crossBorderLayout;//大陆行关务
    private TextView shouldPayText;//应退金额
    private TextView taxText;//应退关税
    private TextView feeText;//税手续费
    private RadioGroup returnTypeGroup;
    private RadioButton balanceRadio;
    private RadioButton bankCardRadio;
    private RadioButton sameWayRadio;
    private LinearLayout bankCardInfoLayout;
    private TextView bankCardTypeText;
    private EditText bankCardNumberEdit;
    private EditText bankNameEdit;
    private EditText accountNameEdit;
    private TextView bankPositionText;
    private ReturnAccountInfo accountInfo;
    /**
     * The order of this list sets the Next-action focus chain: card number, then bank name, then
     * account name.
     */
    private List<EditText> editTexts = new ArrayList<EditText>();
    private List<EditFieldListener> editFieldListeners = new ArrayList<EditFieldListener>();
    /**
     * May stay null; onClick checks it before each call.
     */
    private ReturnAccountInfoViewWatcher watcher;

    public ReturnAccountInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReturnAccountInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflated with attachToRoot false, so it must be given layout params and added by hand
        // just below.
        rootLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.raiv_item_layout, this, false);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setFocusable(true);
        rootLayout.setFocusableInTouchMode(true);
        rootLayout.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(rootLayout);
        amountText = (TextView) rootLayout.findViewById(R.id.tv_amount);
        crossBorderLayout = (RelativeLayout) rootLayout.findViewById(R.id.rl_cross_border_amount_info);
        shouldPayText = (TextView) rootLayout.findViewById(R.id.tv_should_pay_amt);
        taxText = (TextView) rootLayout.findViewById(R.id.tv_tax_amount);
        feeText = (TextView) rootLayout.findViewById(R.id.tv_fee_amt);
        returnTypeGroup = (RadioGroup) rootLayout.findViewById(R.id.rg_service_application_returning_money_type);
        balanceRadio = (RadioButton) rootLayout.findViewById(R.id.returning_type_balance);
        bankCardRadio = (RadioButton) rootLayout.findViewById(R.id.returning_type_bank_card);
        sameWayRadio = (RadioButton) rootLayout.findViewById(R.id.returning_type_same_way_back);
        bankCardInfoLayout = (LinearLayout) rootLayout.findViewById(R.id.rlayout_bank_card_info);
        bankCardTypeText = (TextView) rootLayout.findViewById(R.id.bank_card_type);
        bankCardNumberEdit = (EditText) rootLayout.findViewById(R.id.bank_card_number);
        bankNameEdit = (EditText) rootLayout.findViewById(R.id.bank_name);
        accountNameEdit = (EditText) rootLayout.findViewById(R.id.account_name);
        bankPositionText = (TextView) rootLayout.findViewById(R.id.bank_position_zone);
        // Must run after every findViewById above, because it registers listeners on those views.
        bindListeners();
    }

    public void setReturnAccountInfoViewWatcher(ReturnAccountInfoViewWatcher watcher) {
        this.watcher = watcher;
    }

    /**
     * Shows the bank card detail block only while the bank card radio is checked. RadioGroup also
     * invokes this when updateReturnTypeView calls setChecked, so the block follows the
     * programmatic selection too.
     */
    final RadioGroup.OnCheckedChangeListener radioCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (group.getId() == R.id.rg_service_application_returning_money_type) {
                if (R.id.returning_type_bank_card == checkedId) {
                    bankCardInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    bankCardInfoLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Both steps do nothing when accountInfo is null. The radio state is set first, and the field
     * values are set second.
     */
    public void setReturnAccountInfo(ReturnAccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        updateReturnTypeView();
        refreshView();
    }

    @SuppressWarnings("deprecation")
    public void refreshView() {
        if (accountInfo != null) {
            // Exact comparison: the tax breakdown is hidden only when the single tax amount is
            // exactly 0.0.
            if (0.0 == accountInfo.getSingleTaxAmt()) {
                crossBorderLayout.setVisibility(View.GONE);
            } else {//有关税
                crossBorderLayout.setVisibility(View.VISIBLE);
                shouldPayText.setText("(" + getContext().getString(R.string.returning_selection_should_pay_amt,
                        CommonUtils2.formatDecimal(accountInfo.getReturnCount() * accountInfo.getSingleShouldPayAmt())));
                taxText.setText(getContext().getString(R.string.returning_selection_tax_amt, CommonUtils2.formatDecimal(accountInfo.getReturnCount() * accountInfo.getSingleTaxAmt()))+")");
                feeText.setText(getContext().getString(R.string.returning_selection_fee_amt, CommonUtils2.formatDecimal(accountInfo.getReturnCount() * accountInfo.getSingleFeeAmt())));
            }
            amountText.setText(getContext().getString(R.string.common_price_symbol, CommonUtils2.formatDecimal(accountInfo.getReturnCount() * accountInfo.getSingleReturnAmt())));
            // getBankCardType() is dereferenced directly, so the info object must carry a card
            // type here.
            bankCardTypeText.setText(accountInfo.getBankCardType().getName());
            // These setText calls fire the TextWatchers from bindListeners, which write the values
            // straight back into accountInfo. The account name may be rewritten by the sanitizing
            // step along the way.
            bankCardNumberEdit.setText(accountInfo.getAccountNo());
            bankNameEdit.setText(accountInfo.getBankName());
            accountNameEdit.setText(accountInfo.getAccountPerson());
            AddressBean addressBean = accountInfo.getAddressBean();
            // Without an address, the bank position text keeps whatever it showed before.
            if (addressBean != null) {
                String bankPosition = addressBean.getRegionName() + " " + addressBean.getCityName();
                bankPositionText.setText(bankPosition);
            }
        }
    }

    /**
     * For each known type, exactly one radio is visible and checked. Unknown types leave the
     * radios as they were.
     */
    private void updateReturnTypeView() {
        if (accountInfo != null) {
            switch (accountInfo.getReturningMoneyType()) {
                case TYPE_PREPAID_ACCOUNT:// 余额
                    balanceRadio.setVisibility(View.VISIBLE);
                    bankCardRadio.setVisibility(View.GONE);
                    sameWayRadio.setVisibility(View.GONE);
                    balanceRadio.setChecked(true);
                    break;
                case TYPE_ORIGINAL:
                    balanceRadio.setVisibility(View.GONE);
                    bankCardRadio.setVisibility(View.GONE);
                    sameWayRadio.setVisibility(View.VISIBLE);
                    sameWayRadio.setChecked(true);
                    break;
                case TYPE_BANK_CARD:// 银行卡
                    balanceRadio.setVisibility(View.GONE);
                    bankCardRadio.setVisibility(View.VISIBLE);
                    sameWayRadio.setVisibility(View.GONE);
                    bankCardRadio.setChecked(true);
                    break;
                default:
                    break;
            }
        }
    }

    private void bindListeners() {
        bankCardNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // If accountInfo is still null, because text was typed before
                // setReturnAccountInfo, the exception is swallowed and the text is not stored.
                try {
                    accountInfo.setAccountNo(bankCardNumberEdit.getText().toString());
                } catch (Exception e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        bankNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    accountInfo.setBankName(bankNameEdit.getText().toString());
                } catch (Exception e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        accountNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    String sourceEditTextStr = accountNameEdit.getText().toString();
                    // The account name is passed through sanitizeFileName. When the result
                    // differs, setText re-enters this same watcher with the filtered text. That
                    // text is then unchanged by filtering, so the recursion stops after one level.
                    // The cursor is moved to the end, and the filtered text is what gets stored.
                    String filterEditTextStr = StringUtils2.sanitizeFileName(sourceEditTextStr.toString());
                    if (!sourceEditTextStr.equals(filterEditTextStr)) {
                        accountNameEdit.setText(filterEditTextStr);
                        accountNameEdit.setSelection(filterEditTextStr.length());
                    }
                    accountInfo.setAccountPerson(filterEditTextStr);
                } catch (Exception e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        returnTypeGroup.setOnCheckedChangeListener(radioCheckListener);
        bankCardTypeText.setOnClickListener(this);
        bankPositionText.setOnClickListener(this);
        // Clearing first means the lists hold only the listeners built in this pass.
        editTexts.clear();
        editFieldListeners.clear();
        editTexts.add(bankCardNumberEdit);
        editTexts.add(bankNameEdit);
        editTexts.add(accountNameEdit);
        // With three fields, index 0 gets previous null and next bank name, index 1 gets both
        // neighbours, and index 2 gets next null.
        for (int i = 0; i < editTexts.size(); i++) {
            EditText previousEdit = null, nextEdit = null;
            if (i > 0) previousEdit = editTexts.get(i - 1);
            if (i < editTexts.size() - 1) nextEdit = editTexts.get(i + 1);
            EditText currentEdit = editTexts.get(i);
            currentEdit.clearFocus();
            // The constructor registers the listener on currentEdit. Because the set* calls
            // replace any earlier click, touch, key, editor and focus listeners, the result is one
            // text watcher added beside the one registered above.
            editFieldListeners.add(new EditFieldListener(previousEdit, currentEdit, nextEdit));
        }
        // The listener removes itself on its first callback, so onLayoutReady runs only once.
        // removeOnGlobalLayoutListener exists only from API 16 (JELLY_BEAN), which is why older
        // versions use the deprecated name.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                onLayoutReady();
            }
        });
    }

    private void onLayoutReady() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bank_position_zone) {
            if (watcher != null) {
                watcher.onBankPositionClick(v);
            }
        } else if (id == R.id.bank_card_type && watcher != null) {
            watcher.onBankCardTypeClick(v);
        }
    }

    /**
     * Per-field helper that links a field to its previous and next fields in the chain; either
     * neighbour is null at the ends.
     */
    public class EditFieldListener implements TextWatcher, OnClickListener, OnFocusChangeListener, OnKeyListener, android.view.View.OnTouchListener, TextView.OnEditorActionListener {

        private EditText nextEdit, previousEdit, currentEdit;

        @SuppressLint("ClickableViewAccessibility")
        public EditFieldListener(EditText previousEdit, EditText currentEdit, EditText nextEdit) {
            this.previousEdit = previousEdit;
            this.currentEdit = currentEdit;
            this.nextEdit = nextEdit;
            // Listeners
            this.currentEdit.setOnClickListener(this);
            this.currentEdit.setOnTouchListener(this);
            this.currentEdit.addTextChangedListener(this);
            this.currentEdit.setOnKeyListener(this);
            this.currentEdit.setOnEditorActionListener(this);
            this.currentEdit.setOnFocusChangeListener(this);
            this.currentEdit.setCursorVisible(true);
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Returning false leaves every key event to the EditText's default handling.
            return false;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean result = false;
            switch (actionId) {
                case EditorInfo.IME_ACTION_NEXT:
                    if (nextEdit != null) {
                        nextEdit.requestFocus();
                        nextEdit.setSelection(nextEdit.length());
                    }
                    result = true;
                    break;
            }
            return result;
        }

        @Override
        public void onClick(View v) {
            currentEdit.setFocusable(true);
            currentEdit.setFocusableInTouchMode(true);
            currentEdit.requestFocus();
            currentEdit.setSelection(currentEdit.getText().length());
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!currentEdit.isFocused()) {
            }

            return false;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onInputChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            onInputChanged();
        }

        private void onInputChanged() {
        }
    }

    /**
     * Callbacks receive the tapped view, either the card type row or the bank position row.
     */
    public interface ReturnAccountInfoViewWatcher {
        public void onBankCardTypeClick(View view);

        public void onBankPositionClick(View view);
    }
}
