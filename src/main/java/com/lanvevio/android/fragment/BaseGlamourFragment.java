/*
 * Base fragment for the account pages. It reads a Profile from the fragment arguments, looks up
 * every header, order-status and settings row in the inflated layout, and sends taps on them to
 * other screens through ActivityRouter. getIntent fills mProfile and initView looks up the views.
 * setViewStatus then attaches the pull-down handler and click listeners to those views, so it
 * depends on initView having run first. Becoming visible hands mProfile to the subclass's
 * updateUI. The QR code row may first lead through a chain of phone-binding dialogs, and the
 * contact row comes back through onActivityResult to a hotline dialog.
 */
package com.lanvevio.android.fragment;

import com.lanvevio.android.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.activity.ContactDialogActivity;
import com.lanvevio.android.fragment.BaseFragment;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.dialog.BindPhoneDialog;
import com.lanvevio.android.dialog.PhoneValidationCodeDialog;
import com.lanvevio.android.dialog.VerificationDialog;
import com.lanvevio.android.entity.MyOrderBaseModel;
import com.lanvevio.android.entity.Profile;
import com.lanvevio.android.tools.UrlDispatcher;
import com.lanvevio.android.ui.ptr.PtrFrameLayout;
import com.lanvevio.android.ui.ptr.PtrHandler;
import com.lanvevio.android.util.DialogUtil;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.view.PtrCustomHeader;
import com.lanvevio.android.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;

/**
 * Subclasses must inflate a layout that contains every id looked up in initView, and must
 * implement updateUI. Being a VipFragment changes the level passed when the QR code page is
 * opened.
 */
public abstract class BaseGlamourFragment extends BaseFragment {

    protected RelativeLayout glamourContactLayout;
    protected RelativeLayout glamourHelpLayout;
    protected RelativeLayout glamourInviteLayout;
    protected RelativeLayout glamourCouponLayout;
    protected RelativeLayout glamourAddressLayout;
    protected RelativeLayout glamourCertificationLayout;
    protected RelativeLayout glamourFollowedBrandLayout;
    protected RelativeLayout glamourQrcodeLayout;
    protected RelativeLayout glamourDistributedLayout;
    protected RelativeLayout glamourReturnAndAfterSaleLayout;
    protected RelativeLayout glamourEvaluatingLayout;
    protected RelativeLayout glamourDeliveredLayout;
    protected RelativeLayout glamourWaitingForDeliverLayout;
    protected RelativeLayout glamourWaitingForPayLayout;
    protected RelativeLayout glamourAllOrderLayout;
    protected LinearLayout glamourSettingLayout;
    protected LinearLayout glamourOrderCategoryLayout;
    protected LinearLayout glamourOrderLayout;

    protected TextView glamourContactTitleTv;
    protected TextView glamourHelpTitleTv;
    protected TextView glamourInviteContentTv;
    protected TextView glamourInviteTitleTv;
    protected TextView glamourCouponTitleTv;
    protected TextView glamourAddressTitleTv;
    protected TextView glamourCertificationTitleTv;
    protected TextView glamourFollowedBrandTitleTv;
    protected TextView glamourQrcodeTitleTv;
    protected TextView glamourDistributedTitleTv;
    protected TextView glamourReturnAndAfterSaleTitleTv;
    protected TextView glamourEvaluatingTitleTv;
    protected TextView glamourDeliveredTitleTv;
    protected TextView glamourWaitingForDeliverTitleTv;
    protected TextView glamourWaitingForPayTitleTv;
    protected TextView glamourAllOrderTitle;

    protected ImageView glamourReturnAndAfterSaledIv;
    protected TextView glamourReturnAndAfterSaleCountTv;
    protected ImageView glamourDeliveredIv;
    protected TextView glamourDeliveredCountTv;
    protected ImageView glamourDistributedIv;
    protected TextView glamourDistributedCountTv;
    protected ImageView glamourInviteArrowIv;
    protected ImageView glamourEvaluatingIv;
    protected TextView glamourEvaluatingCountTv;
    protected ImageView glamourWaitingForDeliverIv;
    protected TextView glamourWaitingForDeliverCountTv;
    protected ImageView glamourWaitingForPayIv;
    protected TextView glamourWaitingForPayCountTv;
    protected TextView glamourAllOrderTv;
    protected TextView glamourScoreTv;
    protected TextView glamourNicknameTv;
    protected RoundImageView glamourAvatarIv;
    protected ImageButton glamourSettingIb;

    /**
     * The two option sets are identical except for the drawable shown when the avatar URI is empty
     * or loading fails. RGB_565 uses two bytes per pixel instead of four, in exchange for no alpha
     * channel. EXIF orientation is honoured so that rotated photos display upright.
     */
    protected DisplayImageOptions      vipOption = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.icon_avatar_vip).showImageOnFail(R.drawable.icon_avatar_vip).cacheInMemory(true).considerExifParams(true).build();
    protected DisplayImageOptions      normalOption = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.avatar_default).showImageOnFail(R.drawable.avatar_default).cacheInMemory(true).considerExifParams(true).build();

    protected PtrFrameLayout ptrFrameLayout;
    /**
     * Only used as a tap target that opens the VIP rule page; subclasses cannot reach it.
     */
    private ViewGroup glamourRightLayout;
    /**
     * Shared state for the whole fragment: read by updateUI, by the pull-down handler, by the
     * avatar and right-layout clicks and by the phone-binding check. It stays null when no profile
     * was supplied.
     */
    protected Profile mProfile;

    @Override
    protected void getIntent(Bundle arguments) {
        super.getIntent(arguments);
        if (arguments != null) {
            // The same key is used when the avatar click forwards the profile, so both sides must
            // agree on it.
            Serializable serializable = arguments.getSerializable("intent_extra_profile");
            // The instanceof test already rejects null, and a value of any other type is ignored,
            // leaving mProfile unchanged.
            if (serializable != null && serializable instanceof  Profile) {
                mProfile = (Profile) serializable;
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        ptrFrameLayout = (PtrFrameLayout)mView.findViewById(R.id.store_house_ptr_frame);
        // The header is both installed as the visible header and registered as a UI handler.
        // Registering it is what lets it receive pull-progress callbacks to animate itself;
        // without that it would sit static.
        final PtrCustomHeader header = new PtrCustomHeader(getActivity());
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);

        glamourRightLayout = (ViewGroup) mView.findViewById(R.id.glamour_right_layout);
        glamourScoreTv = (TextView) mView.findViewById(R.id.glamour_score_tv);
        glamourNicknameTv = (TextView) mView.findViewById(R.id.glamour_nickname_tv);
        glamourAvatarIv = (RoundImageView) mView.findViewById(R.id.glamour_avatar_iv);
        glamourSettingIb = (ImageButton) mView.findViewById(R.id.glamour_setting_ib);

        glamourOrderLayout = (LinearLayout) mView.findViewById(R.id.glamour_order_layout);
        glamourAllOrderLayout = (RelativeLayout) mView.findViewById(R.id.glamour_all_order_layout);
        glamourAllOrderTitle = (TextView) mView.findViewById(R.id.glamour_all_order_title);
        glamourAllOrderTv = (TextView) mView.findViewById(R.id.glamour_all_order_tv);

        glamourOrderCategoryLayout = (LinearLayout) mView.findViewById(R.id.glamour_order_category_layout);
        glamourWaitingForPayLayout = (RelativeLayout) mView.findViewById(R.id.glamour_waiting_for_pay_layout);
        glamourWaitingForPayIv = (ImageView) mView.findViewById(R.id.glamour_waiting_for_pay_iv);
        glamourWaitingForPayCountTv = (TextView) mView.findViewById(R.id.glamour_waiting_for_pay_count_tv);
        glamourWaitingForPayTitleTv = (TextView) mView.findViewById(R.id.glamour_waiting_for_pay_title_tv);

        glamourWaitingForDeliverLayout = (RelativeLayout) mView.findViewById(R.id.glamour_waiting_for_deliver_layout);
        glamourWaitingForDeliverIv = (ImageView) mView.findViewById(R.id.glamour_waiting_for_deliver_iv);
        glamourWaitingForDeliverCountTv = (TextView) mView.findViewById(R.id.glamour_waiting_for_deliver_count_tv);
        glamourWaitingForDeliverTitleTv = (TextView) mView.findViewById(R.id.glamour_waiting_for_deliver_title_tv);

        glamourDeliveredLayout = (RelativeLayout) mView.findViewById(R.id.glamour_delivered_layout);
        glamourDeliveredIv = (ImageView) mView.findViewById(R.id.glamour_delivered_iv);
        glamourDeliveredCountTv = (TextView) mView.findViewById(R.id.glamour_delivered_count_tv);
        glamourDeliveredTitleTv = (TextView) mView.findViewById(R.id.glamour_delivered_title_tv);

        glamourEvaluatingLayout = (RelativeLayout) mView.findViewById(R.id.glamour_evaluating_layout);
        glamourEvaluatingIv = (ImageView) mView.findViewById(R.id.glamour_evaluating_iv);
        glamourEvaluatingCountTv = (TextView) mView.findViewById(R.id.glamour_evaluating_count_tv);
        glamourEvaluatingTitleTv = (TextView) mView.findViewById(R.id.glamour_evaluating_title_tv);

        glamourReturnAndAfterSaleLayout = (RelativeLayout) mView.findViewById(R.id.glamour_return_and_after_sale_layout);
        glamourReturnAndAfterSaledIv = (ImageView) mView.findViewById(R.id.glamour_return_and_after_sale_iv);
        glamourReturnAndAfterSaleCountTv = (TextView) mView.findViewById(R.id.glamour_return_and_after_sale_count_tv);
        glamourReturnAndAfterSaleTitleTv = (TextView) mView.findViewById(R.id.glamour_return_and_after_sale_title_tv);

        glamourDistributedLayout = (RelativeLayout) mView.findViewById(R.id.glamour_distributed_layout);
        glamourDistributedIv = (ImageView) mView.findViewById(R.id.glamour_distributed_iv);
        glamourDistributedCountTv = (TextView) mView.findViewById(R.id.glamour_distributed_count_tv);
        glamourDistributedTitleTv = (TextView) mView.findViewById(R.id.glamour_distributed_title_tv);

        glamourSettingLayout = (LinearLayout) mView.findViewById(R.id.glamour_setting_layout);
        glamourQrcodeLayout = (RelativeLayout) mView.findViewById(R.id.glamour_qrcode_layout);
        glamourQrcodeTitleTv = (TextView) mView.findViewById(R.id.glamour_qrcode_title_tv);

        glamourFollowedBrandLayout = (RelativeLayout) mView.findViewById(R.id.glamour_followed_brand_layout);
        glamourFollowedBrandTitleTv = (TextView) mView.findViewById(R.id.glamour_followed_brand_title_tv);

        glamourCertificationLayout = (RelativeLayout) mView.findViewById(R.id.glamour_certification_layout);
        glamourCertificationTitleTv = (TextView) mView.findViewById(R.id.glamour_certification_title_tv);

        glamourAddressLayout = (RelativeLayout) mView.findViewById(R.id.glamour_address_layout);
        glamourAddressTitleTv = (TextView) mView.findViewById(R.id.glamour_address_title_tv);

        glamourCouponLayout = (RelativeLayout) mView.findViewById(R.id.glamour_coupon_layout);
        glamourCouponTitleTv = (TextView) mView.findViewById(R.id.glamour_coupon_title_tv);

        glamourInviteLayout = (RelativeLayout) mView.findViewById(R.id.glamour_invite_layout);
        glamourInviteTitleTv = (TextView) mView.findViewById(R.id.glamour_invite_title_tv);
        glamourInviteContentTv = (TextView) mView.findViewById(R.id.glamour_invite_content_iv);
        glamourInviteArrowIv = (ImageView) mView.findViewById(R.id.glamour_invite_arrow_iv);

        glamourHelpLayout = (RelativeLayout) mView.findViewById(R.id.glamour_help_layout);
        glamourHelpTitleTv = (TextView) mView.findViewById(R.id.glamour_help_title_tv);

        glamourContactLayout = (RelativeLayout) mView.findViewById(R.id.glamour_contact_layout);
        glamourContactTitleTv = (TextView) mView.findViewById(R.id.glamour_contact_title_tv);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        // The pull-down gesture does not reload anything here. Releasing it navigates to the VIP
        // rule page instead.
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // With no profile there is no rule URL, so the pull does nothing.
                if (mProfile != null) {
                    PageEvent.onMyPageBgScroll(getActivity(), TAG);
                    // The URL is first offered to UrlDispatcher. The VIP rule screen is opened
                    // with the URL in a bundle only when dispatchUrl returns false, followed by a
                    // fade transition.
                    if (!UrlDispatcher.dispatchUrl(getActivity(), mProfile.getVipRuleUrl())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("intent_extra_vip_rule_url", mProfile.getVipRuleUrl());
                        ActivityRouter.openVipRule(getActivity(), bundle);
                        getActivity().overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
                    }
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // For a ScrollView content, pulling is allowed only at the very top (scrollY of
                // 0), so a normal upward scroll is not taken as a pull. Any other content type
                // falls back to the handler's own check.
                return content instanceof ScrollView ? content.getScrollY() == 0 : super.checkCanDoRefresh(frame, content, header);
            }
        });
        // Every row routes to this fragment's onClick, which tells them apart by view id; a new
        // row needs both a listener here and a branch there.
        glamourAvatarIv.setOnClickListener(this);
        glamourSettingIb.setOnClickListener(this);
        glamourAllOrderLayout.setOnClickListener(this);
        glamourWaitingForPayLayout.setOnClickListener(this);
        glamourWaitingForDeliverLayout.setOnClickListener(this);
        glamourDeliveredLayout.setOnClickListener(this);
        glamourEvaluatingLayout.setOnClickListener(this);
        glamourReturnAndAfterSaleLayout.setOnClickListener(this);
        glamourDistributedLayout.setOnClickListener(this);
        glamourQrcodeLayout.setOnClickListener(this);
        glamourFollowedBrandLayout.setOnClickListener(this);
        glamourCertificationLayout.setOnClickListener(this);
        glamourAddressLayout.setOnClickListener(this);
        glamourCouponLayout.setOnClickListener(this);
        glamourInviteLayout.setOnClickListener(this);
        glamourHelpLayout.setOnClickListener(this);
        glamourContactLayout.setOnClickListener(this);
        glamourRightLayout.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // updateUI receives mProfile as it stands, which is null when no profile came in the
        // arguments, so implementations must cope with null.
        if (isVisibleToUser) {
            updateUI(mProfile);
        }
    }

    abstract void updateUI(Profile profile);
    @Override
    public void onClick(View v) {
        // The base class handles the click first; the id chain below only adds navigation.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.glamour_setting_ib) {
            PageEvent.onMyPageSettingClick(getActivity(), TAG);
            ActivityRouter.openSettings(getActivity());

        } else if (id == R.id.glamour_avatar_iv) {
            Bundle bundle = new Bundle();
            // The profile is forwarded as is, including when it is null.
            bundle.putSerializable("intent_extra_profile", mProfile);
            ActivityRouter.openProfile(getActivity(), bundle);

        } else if (id == R.id.glamour_all_order_layout) {
            Bundle bundle = new Bundle();
            // Each order row opens the same order screen and differs only in the OrderTabType
            // placed under this key. For example, the waiting-for-pay row passes TYPE_PAYMENT, so
            // the screen opens on that tab.
            bundle.putSerializable("intent_extra_my_order_tab_type", MyOrderBaseModel.OrderTabType.TYPE_ALL);
            ActivityRouter.openMyOrder(getActivity(), bundle);

        } else if (id == R.id.glamour_waiting_for_pay_layout) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("intent_extra_my_order_tab_type", MyOrderBaseModel.OrderTabType.TYPE_PAYMENT);
            ActivityRouter.openMyOrder(getActivity(), bundle);

        } else if (id == R.id.glamour_waiting_for_deliver_layout) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("intent_extra_my_order_tab_type", MyOrderBaseModel.OrderTabType.TYPE_SENDING);
            ActivityRouter.openMyOrder(getActivity(), bundle);

        } else if (id == R.id.glamour_delivered_layout) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("intent_extra_my_order_tab_type", MyOrderBaseModel.OrderTabType.TYPE_DELIVERED);
            ActivityRouter.openMyOrder(getActivity(), bundle);

        } else if (id == R.id.glamour_evaluating_layout) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("intent_extra_my_order_tab_type", MyOrderBaseModel.OrderTabType.TYPE_EVALUATING);
            ActivityRouter.openMyOrder(getActivity(), bundle);

        } else if (id == R.id.glamour_return_and_after_sale_layout) {
            ActivityRouter.openAfterSale(getActivity());

        } else if (id == R.id.glamour_qrcode_layout) {
            // checkShowBindPoneDialog returns true when it has just shown the binding dialog. In
            // that case the QR code page is not opened on this tap.
            if (!checkShowBindPoneDialog()) {
                Bundle bundle = new Bundle();
                // The level comes from the concrete subclass: VipFragment gets the VIP level and
                // every other subclass the normal level.
                if (this instanceof  VipFragment) {
                    bundle.putInt("intent_extra_level", GlamourFragment.Level.VIP.level);
                } else {
                    bundle.putInt("intent_extra_level", GlamourFragment.Level.NORMAL.level);
                }
                ActivityRouter.openMyQrcode(getActivity(), bundle);
            }
        } else if (id == R.id.glamour_followed_brand_layout) {
            ActivityRouter.openMyBrandList(getActivity());

        } else if (id == R.id.glamour_certification_layout) {
            ActivityRouter.openCertification(getActivity(), null);

        } else if (id == R.id.glamour_address_layout) {
            ActivityRouter.openAddressList(getActivity());

        } else if (id == R.id.glamour_coupon_layout) {
            // 打开优惠券
            ActivityRouter.openCoupons(getActivity());

        } else if (id == R.id.glamour_invite_layout) {
            ActivityRouter.openMgmMain(getActivity());
        } else if (id == R.id.glamour_help_layout) {
            ActivityRouter.openHelp(getActivity());

        } else if (id == R.id.glamour_contact_layout) {
            PageEvent.onMyPageContactusClick(getActivity(), TAG);
            // Request code 4097 must match the case in onActivityResult, otherwise the hotline
            // dialog will never appear.
            startActivityForResult(new Intent(getActivity(),
                                              ContactDialogActivity.class),
                                   4097);
        } else if (id == R.id.glamour_right_layout) {
            // A tap with no profile loaded is ignored, because the rule URL lives on the profile.
            if (mProfile != null) {
                Bundle bundle = new Bundle();
                bundle.putString("intent_extra_vip_rule_url", mProfile.getVipRuleUrl());
                ActivityRouter.openVipRule((Activity) mContext, bundle);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, including a cancelled contact screen, do nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4097:
                    showHotLineDialog();
                    break;
                default:
                    break;
            }
        }
    }

    public void showHotLineDialog() {
        DialogUtil.showContactDialog(getActivity(),
                getResources().getString(R.string.glamour_customer_service_hotline_title),
                getResources().getString(R.string.glamour_customer_service_hotline_number),
                false,
                new DialogUtil.DialogConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still has to place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:4001234567"));
                        // NEW_TASK lets the dialer start as its own task rather than inside this
                        // app's stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
    }

    /****************************************************** BIND PHONE DIALOG *******************************************************/

    private synchronized boolean checkShowBindPoneDialog() {
        // Without a profile the phone number cannot be checked, so the caller goes on to open the
        // QR code page.
        if (mProfile == null) {
            return false;
        }
        // 没有绑定手机号，请绑定手机号
        if (!TextUtils.isEmpty(PreferenceUtils.getUserCredentials()) && TextUtils.isEmpty(mProfile.getPhoneNumber())) {
            // Reached only when stored user credentials are non-empty and the profile has no phone
            // number. For example, a logged-in user with an empty phone field gets the dialog and
            // true is returned; a logged-out user with empty credentials gets false.
            onUserBindPhoneDialog("", "\u4e3a\u65b9\u4fbf\u60a8\u7ebf\u4e0b\u4e8c\u7ef4\u7801\u7ed3\u8d26\uff0c\u8bf7\u7ed1\u5b9a\u624b\u673a");
            return true;
        } else {
            return false;
        }
    }


    /**
     * First step of the binding flow. Closing or backing out leads to the "continue binding?"
     * prompt. A close that carries a message passes that message on as the phone number for the
     * validation-code step. The message parameter is handed to setImageCode.
     */
    private void onUserBindPhoneDialog(final String phoneNumber, String message) {
        BindPhoneDialog dialog = (BindPhoneDialog) new BindPhoneDialog(getActivity())
                .setListener(new VerificationDialog.VerificationListener() {

                    @Override
                    public void onClose(final DialogInterface dialogInterface) {
                        // Each callback dismisses the current dialog before opening the next one,
                        // so only one dialog of the flow is on screen at a time.
                        dialogInterface.dismiss();
                        onShowCancelBindPhoneDialog();
                    }

                    @Override
                    public void onCloseWithMessage(final DialogInterface dialogInterface, final String message) {
                        dialogInterface.dismiss();
                        onUserInputPhoneValidationCodeDialog(message);
                    }

                    @Override
                    public void onBack(final DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                        onShowCancelBindPhoneDialog();
                    }

                    @Override
                    public void onBackWithMessage(final DialogInterface dialogInterface, final String message) {

                    }
                }).setPhoneNumber(phoneNumber)
                .setImageCode(message)
                .initialize();
        dialog.show();
    }

    /**
     * Second step of the binding flow. It receives the phone number from the first step so that
     * backing out can reopen the first step with that number filled in.
     */
    private void onUserInputPhoneValidationCodeDialog(final String phoneNumber) {
        PhoneValidationCodeDialog dialog = (PhoneValidationCodeDialog) new PhoneValidationCodeDialog(getActivity())
                .setListener(new VerificationDialog.VerificationListener() {

                    @Override
                    public void onClose(final DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                        onShowCancelBindPhoneDialog();
                    }

                    @Override
                    public void onCloseWithMessage(final DialogInterface dialogInterface, final String message) {
                        // Success path. The profile is refreshed only when the parent fragment is
                        // a GlamourFragment; otherwise nothing reloads and mProfile keeps its
                        // empty phone number.
                        dialogInterface.dismiss();
                        // 更新用户信息页
                        if (getParentFragment() instanceof GlamourFragment) {
                            ((GlamourFragment)getParentFragment()).getUserInfo();
                        }
                    }

                    @Override
                    public void onBack(final DialogInterface dialogInterface) {
                        // Going back reopens the first step with the number the user already
                        // entered, rather than starting from an empty field.
                        dialogInterface.dismiss();
                        onUserBindPhoneDialog(phoneNumber, "\u4e3a\u65b9\u4fbf\u60a8\u7ebf\u4e0b\u4e8c\u7ef4\u7801\u7ed3\u8d26\uff0c\u8bf7\u7ed1\u5b9a\u624b\u673a");
                    }

                    @Override
                    public void onBackWithMessage(final DialogInterface dialogInterface, final String message) {
                        // Messages that come with a back event are only shown as a toast, and the
                        // dialog stays open.
                        showToast(message);
                    }
                }).setPhoneNumber(phoneNumber)
                .initialize();
        dialog.show();
    }

    /**
     * Shown whenever the user leaves the binding flow without finishing. Only the confirm button
     * has a listener, and confirming restarts the flow from the first step; the other button
     * passes null and just closes the prompt.
     */
    private void onShowCancelBindPhoneDialog() {
        DialogUtil.showAlertDialog(getActivity(),
                                   "\u7ed1\u5b9a\u5c1a\u672a\u5b8c\u6210\uff0c\u662f\u5426\u7ee7\u7eed\u7ed1\u5b9a",
                                   "\u7ee7\u7eed\u7ed1\u5b9a",
                                   "\u8fd4\u56de",
                                   false,
                                   false,
                                   new DialogUtil.DialogConfirmListener() {
                                       @Override
                                       public void onConfirm(Dialog dialog) {
                                           // The flow restarts with an empty phone number, so a
                                           // number typed earlier is not kept.
                                           onUserBindPhoneDialog("", "\u4e3a\u65b9\u4fbf\u60a8\u7ebf\u4e0b\u4e8c\u7ef4\u7801\u7ed3\u8d26\uff0c\u8bf7\u7ed1\u5b9a\u624b\u673a");
                                       }
                                   },
                                   null);
    }
}
