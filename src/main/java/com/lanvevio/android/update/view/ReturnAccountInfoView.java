/*
 * Shows a refund form bound to one ReturnAccountInfo: the total refund, an optional cross-border
 * breakdown, a radio group for the refund method and bank card input fields. setReturnAccountInfo
 * binds the object, shows and checks only the radio for its refund type, then refreshView copies
 * the amounts and bank details into the views. Text watchers write the three editable fields
 * straight back into that same object, so the caller reads the user's input from the instance it
 * passed in. Card type and region are not edited here; taps on them go to the
 * ReturnAccountInfoViewWatcher, and their shown text changes only through refreshView. Each edit
 * field also gets a VerificationCodeHandler, which chains the fields so the IME Next action moves
 * focus forward.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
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

import com.lanvevio.android.R;
import com.lanvevio.android.entity.AddressBean;
import com.lanvevio.android.entity.ReturnAccountInfo;
import com.lanvevio.android.util.DimenUtils;
import com.lanvevio.android.util.InputValidator;

import java.util.ArrayList;
import java.util.List;

public class ReturnAccountInfoView extends LinearLayout implements View.OnClickListener {

    /**
     * Field initializers run after the LinearLayout super constructor returns, so getContext() is
     * already valid here. attachToRoot is false, so the constructor adds this view itself with
     * MATCH_PARENT params.
     */
    private LinearLayout contentView = (LinearLayout) LayoutInflater.from(getContext()).inflate(
            R.layout.raiv_item_layout, this, false);

    private TextView amountText;                //总退款金额
    private RelativeLayout crossBorderLayout;    //金额明细容器
    private TextView shouldPayText;    //"应付"金额
    private TextView taxText;            //跨境商品的"税金"
    private TextView feeText;        //跨境商品的"拒收费"

    private RadioGroup returningTypeGroup;    //退款方式选择容器
    private RadioButton balanceRadio;        //退到预存款
    private RadioButton bankCardRadio;        //退款到银行卡
    private RadioButton sameWayRadio;        //原路退回

    private LinearLayout bankCardInfoLayout;    //银行卡退款信息输入容器
    private TextView bankCardTypeText;        //银行卡的类别
    private EditText accountNumberEdit;        //银行卡号
    private EditText bankNameEdit;            //银行名字
    private EditText accountNameEdit;            //户名
    private TextView bankZoneText;            //所在地区

    /**
     * Null until setReturnAccountInfo is called. The text watchers change this object in place
     * instead of keeping a copy.
     */
    private ReturnAccountInfo returnAccountInfo;
    /**
     * The order of this list sets the focus chain: account number, then bank name, then account
     * name.
     */
    private List<EditText> editTexts = new ArrayList<>();
    private List<VerificationCodeHandler> codeHandlers = new ArrayList<>();

    public ReturnAccountInfoView(Context context) {
        this(context, null);
    }

    public ReturnAccountInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReturnAccountInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addView(contentView);

        amountText = (TextView) contentView.findViewById(R.id.tv_amount);
        crossBorderLayout = (RelativeLayout) contentView.findViewById(R.id.rl_cross_border_amount_info);
        shouldPayText = (TextView) contentView.findViewById(R.id.tv_should_pay_amt);
        taxText = (TextView) contentView.findViewById(R.id.tv_tax_amount);
        feeText = (TextView) contentView.findViewById(R.id.tv_fee_amt);

        returningTypeGroup = (RadioGroup) contentView.findViewById(R.id.rg_service_application_returning_money_type);
        balanceRadio = (RadioButton) contentView.findViewById(R.id.returning_type_balance);
        bankCardRadio = (RadioButton) contentView.findViewById(R.id.returning_type_bank_card);
        sameWayRadio = (RadioButton) contentView.findViewById(R.id.returning_type_same_way_back);

        bankCardInfoLayout = (LinearLayout) contentView.findViewById(R.id.rlayout_bank_card_info);
        bankCardTypeText = (TextView) contentView.findViewById(R.id.bank_card_type);
        accountNumberEdit = (EditText) contentView.findViewById(R.id.bank_card_number);
        bankNameEdit = (EditText) contentView.findViewById(R.id.bank_name);
        accountNameEdit = (EditText) contentView.findViewById(R.id.account_name);
        bankZoneText = (TextView) contentView.findViewById(R.id.bank_position_zone);

        // checkedChangeListener is a field initialized before this constructor body runs, so it is
        // already non-null when setupListeners registers it.
        setupListeners();
    }

    private void setupListeners() {
        accountNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Before setReturnAccountInfo, returnAccountInfo is null; the exception is caught
                // and ignored, so anything typed then is not recorded. The setText calls in
                // refreshView also fire this watcher and write the same value back.
                try {
                    returnAccountInfo.setAccountNo(accountNumberEdit.getText().toString());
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
                    returnAccountInfo.setBankName(bankNameEdit.getText().toString());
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
                    String name = accountNameEdit.getText().toString();
                    // When filterName changes the input, setText replaces the field and fires this
                    // watcher again with the filtered text. The selection is then moved to the end
                    // so typing continues after the filtered text.
                    String result = InputValidator.filterName(name.toString());
                    if (!name.equals(result)) {
                        accountNameEdit.setText(result);
                        accountNameEdit.setSelection(result.length());
                    }
                    // Only the filtered name is stored, never the raw input.
                    returnAccountInfo.setAccountPerson(result);
                } catch (Exception e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Besides user taps, this listener also fires when updateReturningType checks a radio
        // programmatically, which is how the bank card fields get shown or hidden.
        returningTypeGroup.setOnCheckedChangeListener(checkedChangeListener);

        bankCardTypeText.setOnClickListener(this);
        bankZoneText.setOnClickListener(this);

        // Both lists are rebuilt from scratch, so they keep exactly one handler for each of the
        // three fields.
        editTexts.clear();
        codeHandlers.clear();
        editTexts.add(accountNumberEdit);
        editTexts.add(bankNameEdit);
        editTexts.add(accountNameEdit);

        // With three fields the chain becomes: account number (no previous, next is bank name),
        // bank name (previous is account number, next is account name), account name (previous is
        // bank name, no next).
        for (int i = 0; i < editTexts.size(); ++i) {
            EditText previousEdit = i > 0 ? editTexts.get(i - 1) : null;
            EditText nextEdit = i < editTexts.size() - 1 ? editTexts.get(i + 1) : null;
            EditText currentEdit = editTexts.get(i);
            currentEdit.clearFocus();
            // The handler registers itself on currentEdit in its constructor, and this list keeps
            // a reference to each handler.
            codeHandlers.add(new VerificationCodeHandler(previousEdit, currentEdit, nextEdit));
        }


        // Removes itself on the first callback, so onGlobalLayoutReady runs only once, after the
        // first layout pass. Below JELLY_BEAN the same removal call has a different name.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                onGlobalLayoutReady();
            }
        });
    }

    private void onGlobalLayoutReady() {
    }

    /**
     * Listens to one field while keeping its neighbours. Only onClick and onEditorAction change
     * state. The other callbacks log a message, call the empty refreshState, or return false so
     * the event is not consumed.
     */
    public class VerificationCodeHandler implements
            TextWatcher, View.OnClickListener, View.OnFocusChangeListener,
            View.OnKeyListener, View.OnTouchListener, TextView.OnEditorActionListener {

        private EditText previousEdit;
        private EditText currentEdit;
        private EditText nextEdit;

        public VerificationCodeHandler(EditText previousEdit, EditText currentEdit, EditText nextEdit) {
            this.previousEdit = previousEdit;
            this.currentEdit = currentEdit;
            this.nextEdit = nextEdit;

            // The set* calls replace any listener of the same kind already on the field.
            // addTextChangedListener adds this watcher next to the model watcher from
            // setupListeners, so both run.
            this.currentEdit.setOnClickListener(this);
            this.currentEdit.setOnTouchListener(this);
            this.currentEdit.addTextChangedListener(this);
            this.currentEdit.setOnKeyListener(this);
            this.currentEdit.setOnEditorActionListener(this);
            this.currentEdit.setOnFocusChangeListener(this);
            this.currentEdit.setCursorVisible(true);
        }

        private void refreshState() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.i("VerificationCodeView", "beforeTextChanged");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            refreshState();
        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.i("VerificationCodeView", "afterTextChanged");
        }

        /**
         * Both branches return false, so the EditText handles the touch normally and its click
         * still reaches onClick.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!currentEdit.isFocused()) {
                return false;
            }
            return false;
        }

        @Override
        public void onClick(View v) {
            // 自动将光标置到最后...
            currentEdit.setFocusable(true);
            // Focusable-in-touch-mode is needed for requestFocus to succeed after a touch. The
            // selection is then moved to the end of the existing text.
            currentEdit.setFocusableInTouchMode(true);
            currentEdit.requestFocus();
            currentEdit.setSelection(currentEdit.getText().length());
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean consumed = false;
            switch (actionId) {
                // Example: pressing Next in the bank name field focuses the account name field
                // with the cursor at the end. On the last field nextEdit is null, but the action
                // is still reported as consumed, so the default Next handling does not run.
                case EditorInfo.IME_ACTION_NEXT:
                    // 自动将光标置到最后...
                    if (nextEdit != null) {
                        nextEdit.requestFocus();
                        nextEdit.setSelection(nextEdit.length());
                    }
                    consumed = true;
                    break;
            }
            return consumed;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            refreshState();
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Key events are never consumed here.
            return false;
        }
    }

    /**
     * Shows only the radio matching the bound type and checks it. Checking a radio fires
     * checkedChangeListener, so the bank card fields become visible only for TYPE_BANK_CARD. There
     * is no default branch: any other type leaves the radios untouched, and a null
     * returnAccountInfo does nothing.
     */
    private void updateReturningType() {
        if (returnAccountInfo != null)
            switch (returnAccountInfo.getReturningMoneyType()) {
                case TYPE_PREPAID_ACCOUNT:
                    balanceRadio.setVisibility(VISIBLE);
                    bankCardRadio.setVisibility(GONE);
                    sameWayRadio.setVisibility(GONE);
                    balanceRadio.setChecked(true);
                    break;
                case TYPE_ORIGINAL:
                    balanceRadio.setVisibility(GONE);
                    bankCardRadio.setVisibility(GONE);
                    sameWayRadio.setVisibility(VISIBLE);
                    sameWayRadio.setChecked(true);
                    break;
                case TYPE_BANK_CARD:
                    balanceRadio.setVisibility(GONE);
                    bankCardRadio.setVisibility(VISIBLE);
                    sameWayRadio.setVisibility(GONE);
                    bankCardRadio.setChecked(true);
                    break;
            }
    }

    public void refreshView() {
        if (returnAccountInfo != null) {
            // 显示金额
            if (0 == returnAccountInfo.getSingleTaxAmt()) {
                crossBorderLayout.setVisibility(View.GONE);
            } else {
                crossBorderLayout.setVisibility(View.VISIBLE);
                // Each shown amount is the return count times the unit amount. For example, a
                // count of 2 and a unit amount of 15 give 30, which is then formatted by
                // DimenUtils.formatPrice.
                shouldPayText.setText("(" + getContext().getString(R.string.returning_selection_should_pay_amt, DimenUtils.formatPrice(returnAccountInfo.getReturnCount() * returnAccountInfo.getSingleShouldPayAmt())));
                taxText.setText(getContext().getString(R.string.returning_selection_tax_amt, DimenUtils.formatPrice(returnAccountInfo.getReturnCount() * returnAccountInfo.getSingleTaxAmt())) + ")");
                feeText.setText(getContext().getString(R.string.returning_selection_fee_amt, DimenUtils.formatPrice(returnAccountInfo.getReturnCount() * returnAccountInfo.getSingleFeeAmt())));
            }
            // The total is the count times the unit return amount, formatted into the price-symbol
            // string.
            amountText.setText(getContext().getString(R.string.common_price_symbol,
                    DimenUtils.formatPrice(returnAccountInfo.getReturnCount() * returnAccountInfo.getSingleReturnAmt())));
            // 更新银行卡信息
            bankCardTypeText.setText(returnAccountInfo.getBankCardType().getName());
            // These setText calls fire the field watchers, which write the same values back into
            // returnAccountInfo. For the account name, filterName is also applied on the way back.
            accountNumberEdit.setText(returnAccountInfo.getAccountNo());
            bankNameEdit.setText(returnAccountInfo.getBankName());
            accountNameEdit.setText(returnAccountInfo.getAccountPerson());
            // 更新地址
            AddressBean addressBean = returnAccountInfo.getAddressBean();
            // With no address the region text keeps whatever it showed before.
            if (addressBean != null) {
                String str = addressBean.getRegionName() + " " + addressBean.getCityName();
                bankZoneText.setText(str);
            }
        }
    }

    final RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (group.getId()) {
                case R.id.rg_service_application_returning_money_type:
                    // Only the bank card choice reveals the card input fields; every other checked
                    // id hides them.
                    if (R.id.returning_type_bank_card == checkedId) {
                        bankCardInfoLayout.setVisibility(View.VISIBLE);
                    } else {
                        bankCardInfoLayout.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Taps are only forwarded. With no watcher set, they are ignored.
        switch (v.getId()) {
            case R.id.bank_card_type:    // 银行卡类型
                if (watcher != null) {
                    watcher.onBankCardTypeClick(v);
                }
                break;
            case R.id.bank_position_zone:    // 银行地址
                if (watcher != null) {
                    watcher.onBankZoneClick(v);
                }
                break;
        }
    }

    /**
     * updateReturningType must see the new object before refreshView fills in the fields. Passing
     * null leaves all views as they were.
     */
    public void setReturnAccountInfo(ReturnAccountInfo returnAccountInfo) {
        this.returnAccountInfo = returnAccountInfo;
        updateReturningType();
        refreshView();
    }

    public void setReturnAccountInfoViewWatcher(ReturnAccountInfoViewWatcher watcher) {
        this.watcher = watcher;
    }

    /**
     * May be null; onClick checks for that before forwarding.
     */
    private ReturnAccountInfoViewWatcher watcher;

    /**
     * 退货信息填写监听器
     */
    public interface ReturnAccountInfoViewWatcher {
        /**
         * Receives the clicked region TextView.
         */
        public void onBankZoneClick(View view);

        /**
         * Receives the clicked card type TextView.
         */
        public void onBankCardTypeClick(View view);
    }

}
