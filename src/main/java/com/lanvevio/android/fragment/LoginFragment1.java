/*
 * Shows the signed-out version of the personal page: it inflates its layout, hides the
 * certification row, and turns taps on order, account and service tiles into a phone login whose
 * extras carry a LoginSuccessTarget. Order-status tiles also set a static tab type on
 * UserInputPhoneValidationCodeActivity before the login opens, so the chosen order tab is in place
 * before that screen starts. Settings, help and contact skip login and open their screens
 * directly.
 */
package com.lanvevio.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.activity.BaseJaqActivity;
import com.lanvevio.android.activity.ContactDialogActivity;
import com.lanvevio.android.activity.UserInputPhoneValidationCodeActivity;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.MyOrderBaseModel;
import com.lanvevio.android.entity.Profile;
import com.lanvevio.android.resources.R;

public class LoginFragment1 extends BaseGlamourFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflates with attachToRoot false because the fragment framework adds the returned view
        // to the container itself. The view is also stored in the inherited mView field.
        View v = inflater.inflate(R.layout.fragment_glamour_login1, container, false);
        mView = v;
        return v;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        // Runs after the base class has set the view states, so the base setting cannot show the
        // certification row again on this page.
        glamourCertificationLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Every branch that opens login puts one LoginSuccessTarget into this bundle under the
        // same key. The QR code branch passes it empty.
        Bundle extras = new Bundle();
        int viewId = view.getId();
        if (viewId == R.id.glamour_all_order_layout) {
            // For order tiles the chosen tab is set as static state before login starts, because
            // the extras only carry TYPE_ORDER_LIST. For example, tapping the waiting-for-pay tile
            // sets TYPE_PAYMENT and then opens login with TYPE_ORDER_LIST.
            UserInputPhoneValidationCodeActivity.setOrderTabType(MyOrderBaseModel.OrderTabType.TYPE_ALL);
            extras.putSerializable("intent_extra_login_success_target",
                    BaseJaqActivity.LoginSuccessTarget.TYPE_ORDER_LIST);
            ActivityRouter.openPhoneLoginWithArgs(getActivity(), extras);
        } else if (viewId == R.id.glamour_waiting_for_pay_layout) {
            UserInputPhoneValidationCodeActivity.setOrderTabType(MyOrderBaseModel.OrderTabType.TYPE_PAYMENT);
            extras.putSerializable("intent_extra_login_success_target",
                    BaseJaqActivity.LoginSuccessTarget.TYPE_ORDER_LIST);
            ActivityRouter.openPhoneLoginWithArgs(getActivity(), extras);
        } else if (viewId == R.id.glamour_waiting_for_deliver_layout) {
            UserInputPhoneValidationCodeActivity.setOrderTabType(MyOrderBaseModel.OrderTabType.TYPE_SENDING);
            extras.putSerializable("intent_extra_login_success_target",
                    BaseJaqActivity.LoginSuccessTarget.TYPE_ORDER_LIST);
            ActivityRouter.openPhoneLoginWithArgs(getActivity(), extras);
        } else if (viewId == R.id.glamour_delivered_layout) {
            UserInputPhoneValidationCodeActivity.setOrderTabType(MyOrderBaseModel.OrderTabType.TYPE_DELIVERED);
            extras.putSerializable("intent_extra_login_success_target",
                    BaseJaqActivity.LoginSuccessTarget.TYPE_ORDER_LIST);
            ActivityRouter.openPhoneLoginWithArgs(getActivity(), extras);
        } else if (viewId == R.id.glamour_evaluating_layout) {
            UserInputPhoneValidationCodeActivity.setOrderTabType(MyOrderBaseModel.OrderTabType.TYPE_EVALUATING);
            extras.putSerializable("intent_extra_login_success_target",
                    BaseJaqActivity.LoginSuccessTarget.TYPE_ORDER_LIST);
            ActivityRouter.openPhoneLoginWithArgs(getActivity(), extras);
        } else if (viewId ==R. id.glamour_avatar_iv) {
            extras.putSerializable("intent_extra_login_success_target",
                    BaseJaqActivity.LoginSuccessTarget.TYPE_REGISTER_SUCCESS);
            ActivityRouter.openPhoneLoginWithArgs(getActivity(), extras);
        } else if (viewId == R.id.glamour_right_layout) {
            extras.putSerializable("intent_extra_login_success_target",
                    BaseJaqActivity.LoginSuccessTarget.TYPE_REGISTER_SUCCESS);
            ActivityRouter.openPhoneLoginWithArgs(getActivity(), extras);
        } else if (viewId == R.id.glamour_followed_brand_layout) {
            extras.putSerializable("intent_extra_login_success_target",
                    BaseJaqActivity.LoginSuccessTarget.TYPE_FOLLOWED_BRAND);
            ActivityRouter.openPhoneLoginWithArgs(getActivity(), extras);
        } else if (viewId == R.id.glamour_address_layout) {
            extras.putSerializable("intent_extra_login_success_target",
                    BaseJaqActivity.LoginSuccessTarget.TYPE_ADDRESS_LIST);
            ActivityRouter.openPhoneLoginWithArgs(getActivity(), extras);
        } else if(viewId == R.id.glamour_coupon_layout){
            extras.putSerializable("intent_extra_login_success_target",
                    BaseJaqActivity.LoginSuccessTarget.TYPE_COUPON);
            ActivityRouter.openPhoneLoginWithArgs(getActivity(), extras);
        } else if(viewId == R.id.glamour_invite_layout){
            extras.putSerializable("intent_extra_login_success_target",
                    BaseJaqActivity.LoginSuccessTarget.TYPE_MEI_MGM);
            ActivityRouter.openPhoneLoginWithArgs(getActivity(), extras);
        } else if (viewId == R.id.glamour_return_and_after_sale_layout) {
            extras.putSerializable("intent_extra_login_success_target",
                    BaseJaqActivity.LoginSuccessTarget.TYPE_AFTER_SERVICE);
            ActivityRouter.openPhoneLoginWithArgs(getActivity(), extras);
        }else if (viewId == R.id.glamour_setting_ib) {
            PageEvent.onMyPageSettingClick(getActivity(), TAG);
            ActivityRouter.openSettings(getActivity());
        } else if(viewId == R.id.glamour_qrcode_layout){
            // The QR code tile opens login with no success target in the extras.
            ActivityRouter.openPhoneLoginWithArgs(getActivity(), extras);
        }  else if(viewId == R.id.glamour_help_layout){
            ActivityRouter.openHelp(getActivity());
        }  else if (viewId == R.id.glamour_contact_layout) {
            // Logs the contact-us event, then starts the contact dialog for a result with request
            // code 4097, so any result comes back to this fragment's onActivityResult.
            PageEvent.onMyPageContactusClick(getActivity(),TAG);
            Intent intent = new Intent(getActivity(), ContactDialogActivity.class);
            startActivityForResult(intent, 4097);
        }
    }

    @Override
    void updateUI(Profile profile) {

    }
}
