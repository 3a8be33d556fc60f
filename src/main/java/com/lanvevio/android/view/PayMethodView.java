/*
 * Renders a checkout payment chooser with three rows for Alipay, WeChat and cash on delivery,
 * inflated from a layout and added as a child of this view. Tapping a row checks its radio button,
 * unchecks the other two, and reports the choice through PayMethodListener. The select* methods
 * make the same radio change without calling the listener. A collapsed arrow reveals the
 * other-methods section. The Alipay agreement row has a checkbox whose default comes from a stored
 * preference, and an icon that opens an explanatory dialog.
 */
package com.lanvevio.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.checkout.R;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.tools.CustomDialog.CustomDialogBuilder;
import com.lanvevio.android.util.PreferenceUtils;

public class PayMethodView extends RelativeLayout implements View.OnClickListener {
    LayoutInflater inflater;
    Context context;

    public RelativeLayout getRel_ailpay() {
        return rel_ailpay;
    }

    /**
     * 支持支付宝支付的方式
     */
    public RelativeLayout rel_ailpay;
    /**
     * 微信方式
     */
    public RelativeLayout rel_wechat;
    /**
     * 货到付款
     */
    public RelativeLayout rel_arrviePay;

    public RelativeLayout getRel_wechat() {
        return rel_wechat;
    }

    public RelativeLayout getRel_arrviePay() {
        return rel_arrviePay;
    }

    public RadioButton r_alipay, r_wechat, r_arrivePay;
    /**
     * 货到付款提示语
     */
    public TextView hint_content;

    public TextView getHint_content() {
        return hint_content;
    }

    /**
     * 支付宝协议的勾选框
     */
    public CheckBox c_alipay_remind;

    public boolean isAlipayRemindChecked() {
        // Reads the checkbox directly: it is reset from the stored preference only when
        // setAlipayRemindVisible(true) runs, and otherwise keeps whatever state it already has.
        return c_alipay_remind.isChecked();
    }

    /**
     * 支付宝提示语
     */
    public TextView tv_tips;

    public LinearLayout ll_arrow;
    /**
     * 其他支付方式
     */
    public LinearLayout ll_paymentothers;
    /**
     * 支付宝协议提示的布局
     */
    public RelativeLayout rl_alipay_remind;
    public ImageView iv_alipay_remind;

    public TextView getTv_tips() {
        return tv_tips;
    }

    public PayMethodView(Context context,
                         AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        inflater = LayoutInflater.from(this.context);
        initView();
    }

    /**
     * Must be called before any row is tapped, because onClick invokes the listener without a null
     * check.
     */
    public void setOnPayMenthodLister(PayMethodListener listener) {
        this.listener = listener;

    }

    /**
     * 选择支付方式的接口
     */
    public interface PayMethodListener {
        /**
         * 选择支付宝的回调
         */
        void onAlipaySelected();

        /**
         * 选择微信支付的回调
         */
        void onWechatSelected();

        /**
         * 选择货到付款的回调
         */
        void onArrivePaySelected();


    }

    public PayMethodListener listener;

    private void initView() {
        // Inflated with a null parent and then passed to addView, so the layout root's own
        // parameters are not resolved against this view.
        View view = inflater.inflate(
                R.layout.checkout_choose_pay_method, null);
        rel_ailpay = (RelativeLayout) view.findViewById(R.id.rl_sup);
        rel_wechat = (RelativeLayout) view.findViewById(R.id.rl_wechat);
        rel_arrviePay = (RelativeLayout) view.findViewById(R.id.rl_arrive_pay);

        r_alipay = (RadioButton) view.findViewById(R.id.online_alipay);
        r_wechat = (RadioButton) view.findViewById(R.id.online_wechat);
        r_arrivePay = (RadioButton) view.findViewById(R.id.online_arrive_pay);

        c_alipay_remind = (CheckBox) view.findViewById(R.id.online_alipay_remind);
        ll_arrow = (LinearLayout) view.findViewById(R.id.ll_arrow);
        ll_paymentothers = (LinearLayout) view.findViewById(R.id.ll_paymethod_others);
        rl_alipay_remind = (RelativeLayout) view.findViewById(R.id.rl_alipay_remind);
        iv_alipay_remind = (ImageView) view.findViewById(R.id.iv_alipay_remind);

        // The radios are disabled so they never toggle on their own; only the row click listeners
        // and the select* methods change their checked state.
        r_alipay.setEnabled(false);
        r_wechat.setEnabled(false);
        r_arrivePay.setEnabled(false);

        hint_content = (TextView) view.findViewById(R.id.hint_content);

        tv_tips = (TextView) view.findViewById(R.id.tv_tips);


        rel_ailpay.setOnClickListener(this);
        rel_wechat.setOnClickListener(this);
        rel_arrviePay.setOnClickListener(this);
        ll_arrow.setOnClickListener(this);
        iv_alipay_remind.setOnClickListener(this);
        addView(view);
    }

    /**
     * When shown, the checkbox is reset to the stored agreement flag, which is true only after
     * saveNeedAlipayAgreement has run; hiding the row leaves the checkbox state untouched.
     */
    public void setAlipayRemindVisible(boolean isVisible){
        if(isVisible){
            rl_alipay_remind.setVisibility(VISIBLE);
            if(isNeedAlipayAgreement()){
                c_alipay_remind.setChecked(true);
            }else {
                c_alipay_remind.setChecked(false);
            }

        }else {
            rl_alipay_remind.setVisibility(GONE);
        }

    }

    /**
     * 检查sp中是否有同意的记录
     */

    public boolean isNeedAlipayAgreement(){
        // Returns false when no record has been written, so the checkbox starts unchecked until
        // the flag is saved.
        return PreferenceUtils.getBoolean("key_need_alipay_agreement", false, false);
    }

    /**
     * Only ever writes true; nothing in this view clears the flag again.
     */
    public void saveNeedAlipayAgreement(){
        PreferenceUtils.putBoolean("key_need_alipay_agreement", true, false);
    }

    /**
     * Only expands: passing false leaves the current visibility as it is, so the section cannot be
     * collapsed again through this method.
     */
    public void setCheckListAll(boolean checkAll) {
        if (checkAll) {
            ll_arrow.setVisibility(View.GONE);
            ll_paymentothers.setVisibility(View.VISIBLE);
        }

    }

    public void setAliTips(String content) {
        tv_tips.setText(content);
    }

    /**
     * 设置货到付款的文字
     */

    public void setArriveTips(String content) {
        hint_content.setText(content);
    }

    /**
     * 选择货到付款
     */

    public void selectArrivePay() {

        r_alipay.setChecked(false);
        r_wechat.setChecked(false);
        r_arrivePay.setChecked(true);

    }

    /**
     * 选择支付宝
     */

    public void selectAlipay() {

        r_alipay.setChecked(true);
        r_wechat.setChecked(false);
        r_arrivePay.setChecked(false);


    }

    public void selectWechat() {

        r_alipay.setChecked(false);
        r_wechat.setChecked(true);
        r_arrivePay.setChecked(false);

    }

    /**
     * 货到付款是否可以点击
     */
    public void setArriveEnable(boolean enable) {
        // The row's enabled flag decides whether it accepts taps; the radio is kept disabled
        // whatever enable is, preserving the rule set up in initView.
        rel_arrviePay.setEnabled(enable);
        r_arrivePay.setEnabled(false);
    }

    public void setAliPayEnable(boolean enable) {
        rel_ailpay.setEnabled(enable);
        r_alipay.setEnabled(false);
    }

    public void setWechatEnable(boolean enable) {
        rel_wechat.setEnabled(enable);
        r_wechat.setEnabled(false);
    }

    /**
     * Shows or hides the row and its radio together; visibility is a View constant such as VISIBLE
     * or GONE.
     */
    public void setArriveVisible(int visibility) {
        rel_arrviePay.setVisibility(visibility);
        r_arrivePay.setVisibility(visibility);
    }

    public void setWechatVisible(int visible) {
        rel_wechat.setVisibility(visible);
        r_wechat.setVisibility(visible);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_sup) {
            r_alipay.setChecked(true);
            r_wechat.setChecked(false);
            r_arrivePay.setChecked(false);
            listener.onAlipaySelected();

        } else if (id == R.id.rl_wechat) {
            r_alipay.setChecked(false);
            r_wechat.setChecked(true);
            r_arrivePay.setChecked(false);

            listener.onWechatSelected();

        } else if (id == R.id.rl_arrive_pay) {
            r_alipay.setChecked(false);
            r_wechat.setChecked(false);
            r_arrivePay.setChecked(true);

            listener.onArrivePaySelected();

        } else if (id == R.id.ll_arrow) {
            // This guard makes the expansion happen once: after the arrow is gone it cannot be
            // tapped again, so the analytics event fires only on that first expansion.
            if (ll_arrow.getVisibility() == View.VISIBLE) {
                ll_paymentothers.setVisibility(View.VISIBLE);
                ll_arrow.setVisibility(View.GONE);
                // Casts the context to Activity to log its simple class name, so this view must be
                // created with an Activity context.
                PageEvent.onCheckoutMorePaymthodClick(getContext(), ((Activity) getContext()).getClass().getSimpleName());
            }

        } else if (id == R.id.iv_alipay_remind) {
            showDialog();


        }
    }




    /**
     * Builds a dialog from the agreement title and detail strings; its single positive button only
     * dismisses it and does not touch the checkbox or the stored flag.
     */
    private void showDialog() {
        CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setMessage(getResources().getString(R.string.checkout_alipay_remind_detail));

        builder.setTitle(getResources().getString(R.string.checkout_alipay_remind_title));
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();

    }

}
