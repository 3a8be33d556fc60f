/*
 * Static entry points that start app screens by ARouter path strings, grouped under /guide,
 * /personal, /trade and /base. Most methods first ask isNetworkUnavailable, which negates
 * NetworkUtil2.isNetworkAvailable, and when offline open /base/NetWorkActivity instead of the
 * target; otherwise they build the path, attach the caller's Bundle with with(extras) when one is
 * taken, and call navigation(). Methods taking a requestCode start the target for a result that
 * comes back to sourceActivity. A few differ: openAlime and openMemberLevel check stored user
 * credentials rather than connectivity, openMgmInvested does nothing offline, and openVipRule,
 * openMgmWebView and openMyQrcode add conditions on their extras. The class holds no fields, so
 * each call stands alone.
 */
package com.lanvevio.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvevio.android.util.DeviceUtils;
import com.lanvevio.android.util.NetworkUtil2;
import com.lanvevio.android.util.PreferenceUtils;

/**
 * Holds no fields; every method is static, so callers invoke the routes directly on the class.
 */
public final class ActivityRouter {

    /**
     * Offline, openNetworkPage runs in place of the magazine screen and the extras are not passed
     * on; online, the extras travel with the /guide path.
     */
    public static void openMagazine(Activity sourceActivity,Bundle extras) {
        // Connectivity is checked before any ARouter work, so offline no postcard for the target
        // is ever built.
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            // with(extras) attaches the Bundle to the postcard, so the target activity receives
            // its entries as intent extras.
            ARouter.getInstance().build("/guide/MagazineActivity").with(extras).navigation();
        }
    }

    /**
     * Address editing sits in the /personal group; this router forwards the Bundle as given and
     * checks none of its keys.
     */
    public static void openEditAddress(Activity sourceActivity,Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/EditAddressActivity").with(extras).navigation();
        }
    }

    /**
     * The brand centre route follows the same guard-then-navigate order as openMagazine.
     */
    public static void openBigBrandCenter(Activity sourceActivity,Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/guide/BigBrandCenterActivity").with(extras).navigation();
        }
    }

    /**
     * The event product list receives whatever extras the caller supplies; no key is checked here.
     */
    public static void openEventProductList(Activity sourceActivity,Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/guide/EventProductListActivity").with(extras).navigation();
        }
    }

    /**
     * Second-level category screen; the category the user picked must travel in extras, since this
     * method adds nothing of its own.
     */
    public static void openSecondCategory(Activity sourceActivity,Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/guide/SecondCategoryActivity").with(extras).navigation();
        }
    }

    public static void openStarPicks(Activity sourceActivity,Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/guide/StarPicksActivity").with(extras).navigation();
        }
    }

    /**
     * The brand list and the brand home page are separate /guide routes, each with its own method.
     */
    public static void openBeautyBrandList(Activity sourceActivity,Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/guide/BeautyBrandListActivity").with(extras).navigation();
        }
    }

    public static void openBeautyBrandHomePage(Activity sourceActivity,Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/guide/BeautyBrandHomePageActivity").with(extras).navigation();
        }
    }

    /**
     * Builds the same path as openPhoneLogin, also without extras, so the two calls behave alike;
     * openPhoneLoginWithArgs is the form that forwards a Bundle.
     */
    public static void openPhoneLoginValidation(Activity sourceActivity) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/UserLoginByPhoneValidationCodeActivity").navigation();
        }
    }

    /**
     * Takes no Bundle, so the target opens with no intent extras from this router.
     */
    public static void openMgmMain(Activity sourceActivity) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/MgmMainActivity").navigation();
        }
    }

    /**
     * Has no offline branch: when NetworkUtil2 reports no network, the call returns without
     * opening anything, not even the network page.
     */
    public static void openMgmInvested(Activity sourceActivity,Bundle extras) {
        if(!isNetworkUnavailable(sourceActivity)) {
            ARouter.getInstance().build("/personal/MgmInvestedActivity").with(extras).navigation();
        }
    }

    /**
     * Same login route as openPhoneLogin, but carries extras for the login screen to read.
     */
    public static void openPhoneLoginWithArgs(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/UserLoginByPhoneValidationCodeActivity").with(extras).navigation();
        }
    }

    /**
     * openAlime and openMemberLevel fall back to this method when no credentials are stored, so
     * its network check also applies to those callers.
     */
    public static void openPhoneLogin(Activity sourceActivity) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/UserLoginByPhoneValidationCodeActivity").navigation();
        }
    }

    /**
     * Account-and-password login route; openAccountLoginWithArgs is the same path with a Bundle
     * attached.
     */
    public static void openAccountLogin(Activity sourceActivity) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/UserLoginByAccountActivity").navigation();
        }
    }

    public static void openAccountLoginWithArgs(Activity sourceActivity,Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/UserLoginByAccountActivity").with(extras).navigation();
        }
    }

    /**
     * Opens the screen for entering the validation code; whatever it needs must come in extras.
     */
    public static void openPhoneValidationInput(Activity sourceActivity,Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/UserInputPhoneValidationCodeActivity").with(extras).navigation();
        }
    }

    /**
     * Password recovery from the /personal group, guarded like the other login-flow routes.
     */
    public static void openFindBackPassword(Activity sourceActivity,Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/UserFindBackPasswordActivity").with(extras).navigation();
        }
    }

    public static void openSetPassword(Activity sourceActivity,Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/UserSettingPasswordActivity").with(extras).navigation();
        }
    }

    /**
     * Even the registration-success screen needs connectivity here; offline the network page
     * appears instead.
     */
    public static void openRegisterSuccess(Activity sourceActivity,Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/UserRegisterSuccessActivity").with(extras).navigation();
        }
    }

    /**
     * Three bind-phone routes follow: the plain bind screen, binding through an email account, and
     * the success screen, each forwarding extras unchanged.
     */
    public static void openBindPhone(Activity sourceActivity,Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/UserBindPhoneActivity").with(extras).navigation();
        }
    }

    public static void openBindPhoneByEmail(Activity sourceActivity,Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/UserBindPhoneByEmailAccountActivity").with(extras).navigation();
        }
    }

    public static void openBindPhoneSuccess(Activity sourceActivity,Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/UserBindPhoneSuccessActivity").with(extras).navigation();
        }
    }

    public static void openBrandStory(Activity sourceActivity,Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/guide/BrandStoryActivity").with(extras).navigation();
        }
    }

    /**
     * Opens the address list without extras; openSelectDeliveryAddress is the /trade route for
     * picking an address.
     */
    public static void openAddressList(Activity sourceActivity) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/AddressListActivity").navigation();
        }
    }


    /**
     * Calls navigation() without a request code, so this call asks for no activity result from the
     * selector.
     */
    public static void openSelectDeliveryAddress(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/trade/SelectDeliveryAddressActivity").with(extras).navigation();
        }
    }

    /**
     * The order list and the search-all order screen are separate /trade routes that both take
     * extras.
     */
    public static void openMyOrder(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/trade/MyOrderActivity").with(extras).navigation();
        }
    }

    public static void openMyOrderSearchAll(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/trade/MyOrderSearchAllActivity").with(extras).navigation();
        }
    }

    /**
     * No extras are passed, so the target builds its content without input from this router.
     */
    public static void openDimensionCode(Activity sourceActivity) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/DimensionCodeActivity").navigation();
        }
    }

    /**
     * openFeedback and openFeedbackWithArgs share one path and differ only in whether a Bundle is
     * attached.
     */
    public static void openFeedback(Activity sourceActivity) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/FeedbackActivity").navigation();
        }
    }

    public static void openFeedbackWithArgs(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/FeedbackActivity").with(extras).navigation();
        }
    }

    /**
     * openHome and openHomeWithArgs share the /guide home path; use the WithArgs form when the
     * home screen must receive extras.
     */
    public static void openHome(Activity sourceActivity) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/guide/HomeActivity").navigation();
        }
    }

    public static void openHomeWithArgs(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/guide/HomeActivity").with(extras).navigation();
        }
    }

    /**
     * Fallback target of the guarded methods; it does no connectivity check of its own, so it also
     * opens when called online, and the no-argument navigation() leaves ARouter to supply the
     * context.
     */
    public static void openNetworkPage(Activity sourceActivity) {
        ARouter.getInstance().build("/base/NetWorkActivity").navigation();
    }

    /**
     * Same network page with extras attached; within this class only openMyQrcode calls it.
     */
    public static void openNetworkPageWithArgs(Activity sourceActivity, Bundle extras) {
        ARouter.getInstance().build("/base/NetWorkActivity").with(extras).navigation();
    }

    /**
     * Normal and cross-border checkout are separate routes; the caller picks one, as this class
     * never inspects extras to decide.
     */
    public static void openCheckoutNormal(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/trade/CheckOut_NormalActivity").with(extras).navigation();
        }
    }

    public static void openCheckoutCrossBorder(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/trade/CheckOut_CrossBorderActivity").with(extras).navigation();
        }
    }

    /**
     * Overseas screen in the /guide group, guarded and forwarded like the others.
     */
    public static void openOverseas(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/guide/OverseasActivity").with(extras).navigation();
        }
    }

    /**
     * The product detail route receives the product through extras; nothing here checks that it is
     * present.
     */
    public static void openMerchandise(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/trade/MerchandiseActivity").with(extras).navigation();
        }
    }

    public static void openCommentList(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/trade/CommentListActivity").with(extras).navigation();
        }
    }

    /**
     * openShoppingCartDefault delegates here, so both entry points share this single guard.
     */
    public static void openShoppingCart(Activity sourceActivity,Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/trade/ShoppingCartActivity").with(extras).navigation();
        }
    }

    /**
     * Delegates with null extras, so the network check and fallback come from openShoppingCart.
     */
    public static void openShoppingCartDefault(Activity sourceActivity) {
        openShoppingCart(sourceActivity,null);
    }

    /**
     * Plain web view launch; the page to load must travel in extras.
     */
    public static void openWebView(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/base/WVActivity").with(extras).navigation();
        }
    }

    /**
     * For-result form of openWebView; offline it opens the network page and requests no result, so
     * no result with requestCode arrives from that branch.
     */
    public static void openWebViewForResult(Activity sourceActivity, Bundle extras, int requestCode) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            // navigation(sourceActivity, requestCode) starts the web view for a result, so
            // sourceActivity's onActivityResult later receives that requestCode.
            ARouter.getInstance().build("/base/WVActivity").with(extras).navigation(sourceActivity, requestCode);
        }
    }

    public static void openCommentSubmit(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/trade/CommentSubmitActivity").with(extras).navigation();
        }
    }

    /**
     * Picture selection under /personal, distinct from the /base routes used by openPicSelect and
     * openPicSelectDetail.
     */
    public static void openPicSelectFromMei(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/PicSelectFromMeiActivity").with(extras).navigation();
        }
    }

    public static void openInsideStationDetail(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/InsideStationDetail").with(extras).navigation();
        }
    }

    /**
     * Password recovery by mail and by phone are separate routes, and neither takes extras.
     */
    public static void openFindPasswordMail(Activity sourceActivity) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/FindPasswordMailActivity").navigation();
        }
    }

    /**
     * The payment-method screen receives the order context only through extras.
     */
    public static void openPayMethod(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/trade/Checkout_PayMethodActivity").with(extras).navigation();
        }
    }

    /**
     * Settings and help open without extras, yet still require connectivity.
     */
    public static void openSettings(Activity sourceActivity) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/SettingActivity").navigation();
        }
    }

    public static void openHelp(Activity sourceActivity) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/HelpActivity").navigation();
        }
    }

    public static void openProfile(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/ProfileActivity").with(extras).navigation();
        }
    }

    public static void openFindPasswordPhone(Activity sourceActivity) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/FindPasswordPhoneActivity").navigation();
        }
    }

    /**
     * Logistics and cancel-status screens for an order each take the order context in extras.
     */
    public static void openOrderLogistics(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/trade/MyOrderLogisticsActivity").with(extras).navigation();
        }
    }

    public static void openOrderCancelStatus(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/trade/MyOrderCancelStatusActivity").with(extras).navigation();
        }
    }

    public static void openReviseName(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/ReviseNameActivity").with(extras).navigation();
        }
    }

    /**
     * Takes no Bundle, so the password-change screen gets no input from this router.
     */
    public static void openModifyPasswordByAccount(Activity sourceActivity) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/UserModifyPasswordByAccountActivity").navigation();
        }
    }

    /**
     * Builds the same /personal/ChangePhoneActivity path as openChangePhone, so the two calls open
     * the same screen with the given extras.
     */
    public static void openBindPhoneSimple(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/ChangePhoneActivity").with(extras).navigation();
        }
    }

    public static void openChangePhone(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/ChangePhoneActivity").with(extras).navigation();
        }
    }

    /**
     * Order details route; openOrderLogistics and openOrderCancelStatus are its related /trade
     * routes.
     */
    public static void openOrderDetails(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/trade/MyOrderDetailsActivity").with(extras).navigation();
        }
    }

    public static void openResetPass(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/ResetPassActivity").with(extras).navigation();
        }
    }

    /**
     * Current coupons and coupon history are separate routes that take no extras.
     */
    public static void openCoupons(Activity sourceActivity) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/CouponActivity").navigation();
        }
    }

    public static void openCouponHistory(Activity sourceActivity) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/CouponHistoryActivity").navigation();
        }
    }

    public static void openExplainEmail(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/ExplainEmailActivity").with(extras).navigation();
        }
    }

    /**
     * Guarantee and return-policy pages are informational /trade routes, still guarded by the
     * network check.
     */
    public static void openGuarantee(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/trade/GuaranteeActivity").with(extras).navigation();
        }
    }

    public static void openReturnPolicy(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/trade/ReturningGoodsPolicyActivity").with(extras).navigation();
        }
    }

    /**
     * The return flow spans several /trade routes: selection, service application, detail and
     * logistics, each forwarding extras.
     */
    public static void openReturnSelection(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/trade/ReturningGoodsSelectionActivity").with(extras).navigation();
        }
    }

    public static void openReturnServiceApplication(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/trade/ReturningGoodsServiceApplicationActivity").with(extras).navigation();
        }
    }

    /**
     * Uses /trade/ReturnGoodsDetailActivity, the same path as openReturnGoodsDetail and
     * openReturnLogisticsSubmitForResult, but asks for no result.
     */
    public static void openReturnLogisticsSubmit(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/trade/ReturnGoodsDetailActivity").with(extras).navigation();
        }
    }

    /**
     * Opens the courier picker for a result, so sourceActivity's onActivityResult later receives
     * requestCode; offline, no result is requested.
     */
    public static void openSelectCourier(Activity sourceActivity, Bundle extras, int requestCode) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/trade/SelectCourierCompanyActivity").with(extras).navigation(sourceActivity, requestCode);
        }
    }

    /**
     * The same path and result handling as openReturnLogisticsSubmitForResult; the two calls are
     * interchangeable.
     */
    public static void openReturnGoodsDetail(Activity sourceActivity, Bundle extras, int requestCode) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/trade/ReturnGoodsDetailActivity").with(extras).navigation(sourceActivity, requestCode);
        }
    }

    public static void openReturnLogisticsSubmitForResult(Activity sourceActivity, Bundle extras, int requestCode) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/trade/ReturnGoodsDetailActivity").with(extras).navigation(sourceActivity, requestCode);
        }
    }

    /**
     * Opens the after-sale screen with no extras.
     */
    public static void openAfterSale(Activity sourceActivity) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/trade/AfterSaleServiceActivity").navigation();
        }
    }

    public static void openReturnLogistic(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/trade/ReturnGoodsLogisticActivity").with(extras).navigation();
        }
    }

    /**
     * Online, the screen opens only if DeviceUtils.isValid accepts the string under
     * intent_extra_vip_rule_url; when it does not, the call ends with nothing opened and no
     * network page.
     */
    public static void openVipRule(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else if(DeviceUtils.isValid(extras.getString("intent_extra_vip_rule_url"))) {
            ARouter.getInstance().build("/personal/VipRuleActivity").with(extras).navigation();
        }
    }

    public static void openVideo(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/trade/VideoActivity").with(extras).navigation();
        }
    }

    /**
     * Offline, the network page opens only when extras is non-null, and it then receives those
     * extras; with null extras nothing happens. Online, the QR code screen opens with no extras
     * from this call.
     */
    public static void openMyQrcode(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            if(extras != null) {
                openNetworkPageWithArgs(sourceActivity, extras);
            }
        } else {
            ARouter.getInstance().build("/personal/MyQrcodeActivity").navigation();
        }
    }

    public static void openBrandMain(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/guide/BrandMainActivity").with(extras).navigation();
        }
    }

    public static void openMyBrandList(Activity sourceActivity) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/guide/MyBrandListActivity").navigation();
        }
    }

    /**
     * Three outcomes: offline opens the network page; non-null extras open the page only when
     * DeviceUtils.isValid accepts intent_extra_mgm_url, carrying the extras; null extras open it
     * bare. Example: online with a Bundle whose URL fails the check opens nothing.
     */
    public static void openMgmWebView(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else if(extras != null) {
            if(DeviceUtils.isValid(extras.getString("intent_extra_mgm_url"))) {
                ARouter.getInstance().build("/base/WebViewForMgmActivity").with(extras).navigation();
            }
        } else {
            // Reached only online with null extras, so the page starts without any URL from this
            // router.
            ARouter.getInstance().build("/base/WebViewForMgmActivity").navigation();
        }
    }

    public static void openMgmReward(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/MgmRewardActivity").with(extras).navigation();
        }
    }

    public static void openMgmCode(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/MgmCodeActivity").with(extras).navigation();
        }
    }

    /**
     * The share-list creation and share cart-list screens sit in /trade, while the other Mgm
     * screens here are /personal routes.
     */
    public static void openMgmShareListCreate(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/trade/MgmShareListCreateActivity").with(extras).navigation();
        }
    }

    public static void openMgmShoppingCartList(Activity sourceActivity,Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/trade/MgmShoppingCartListActivity").with(extras).navigation();
        }
    }

    /**
     * openPicSelect and openPicSelectDetail are /base routes, each forwarding extras unchanged.
     */
    public static void openPicSelect(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/base/PicSelectActivity").with(extras).navigation();
        }
    }

    public static void openPicSelectDetail(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/base/PicSelectDetailActivity").with(extras).navigation();
        }
    }

    /**
     * Three search routes exist: general search in /base, order search in /trade and event search
     * in /guide.
     */
    public static void openSearch(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/base/SearchActivity").with(extras).navigation();
        }
    }

    public static void openOrderSearch(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/trade/OrderSearchActivity").with(extras).navigation();
        }
    }

    public static void openEventSearch(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/guide/EventSearchActivity").with(extras).navigation();
        }
    }

    /**
     * Hot and regular manifest lists are separate /guide routes with extras.
     */
    public static void openHotManifestList(Activity sourceActivity,Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/guide/HotManifestListActivity").with(extras).navigation();
        }
    }

    public static void openManifestList(Activity sourceActivity,Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/guide/ManifestListActivity").with(extras).navigation();
        }
    }

    /**
     * The invoice flow has apply, apply-success and detail routes, each guarded and forwarding
     * extras.
     */
    public static void openInvoiceApply(Activity sourceActivity,Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/trade/InvoiceApplyActivity").with(extras).navigation();
        }
    }

    public static void openInvoiceApplySuccess(Activity sourceActivity,Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/trade/InvoiceApplySuccessActivty").with(extras).navigation();
        }
    }

    public static void openInvoiceDetail(Activity sourceActivity,Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/trade/InvoiceDetailActivity").with(extras).navigation();
        }
    }

    /**
     * Sign-in screen in /guide; this router does not check whether a user is logged in.
     */
    public static void openSignIn(Activity sourceActivity,Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/guide/SignInActivity").with(extras).navigation();
        }
    }

    /**
     * Recommendation list, new arrivals and abroad shipping are /guide routes that behave
     * identically apart from their paths.
     */
    public static void openHomeRecommendList(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/guide/HomeRecommendListActivity").with(extras).navigation();
        }
    }

    public static void openNewArrive(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/guide/NewArriveActivity").with(extras).navigation();
        }
    }

    public static void openAbroadShipping(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/guide/AbroadShippingActivity").with(extras).navigation();
        }
    }

    /**
     * Certification screen, guarded and forwarded like the other /personal routes.
     */
    public static void openCertification(Activity sourceActivity, Bundle extras) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/CertificationActivity").with(extras).navigation();
        }
    }

    /**
     * Starts the camera screen for a result, so whatever it returns reaches sourceActivity with
     * requestCode; offline the network page opens instead.
     */
    public static void openMeiCamera(Activity sourceActivity, Bundle extras, int requestCode) {
        if(isNetworkUnavailable(sourceActivity)) {
            openNetworkPage(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/MeiCameraActivity").with(extras).navigation(sourceActivity, requestCode);
        }
    }

    /**
     * Checks login, not network: a null or empty credential string from PreferenceUtils sends the
     * user to phone login, which does its own network check. Example: logged out and offline ends
     * on the network page; logged in and offline still navigates, as this branch has no
     * connectivity check.
     */
    public static void openAlime(Activity sourceActivity,Bundle extras) {
        if(TextUtils.isEmpty(PreferenceUtils.getUserCredentials())) {
            ActivityRouter.openPhoneLogin(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/AlimeActivity").with(extras).navigation();
        }
    }

    /**
     * Same credential check as openAlime, but it forwards no extras to the member-level screen.
     */
    public static void openMemberLevel(Activity sourceActivity) {
        if(TextUtils.isEmpty(PreferenceUtils.getUserCredentials())) {
            ActivityRouter.openPhoneLogin(sourceActivity);
        } else {
            ARouter.getInstance().build("/personal/MemberLevelActivity").navigation();
        }
    }

    /**
     * Single source of the connectivity answer for every guarded method; it inverts
     * NetworkUtil2.isNetworkAvailable so the offline branch reads first.
     */
    private static boolean isNetworkUnavailable(Activity sourceActivity) {
        return !NetworkUtil2.isNetworkAvailable(sourceActivity);
    }

}
