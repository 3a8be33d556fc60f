/*
 * Static one-line openers for the app's screens. Most forward to ActivityRouter. Screens without a
 * route are started by fully qualified class name through the private open; one method starts a
 * class object, one uses an ARouter path, and network settings use a system intent action. Several
 * methods are aliases for the same destination, so changing where a screen goes means checking its
 * twins as well.
 */
package com.lanvevio.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Screen openers used by the pages; each one goes to its screen through ActivityRouter's route
 * (with its network check) or, for screens without a route, by class.
 */
public final class ActivityNavigator {

    /**
     * Starts target from the given activity; extras are copied into the intent only when they are
     * non-null.
     */
    public static void open(Activity sourceActivity, Class<? extends Activity> target, Bundle extras) {
        Intent intent = new Intent(sourceActivity, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        sourceActivity.startActivity(intent);
    }

    private static void open(Context context, String targetClassName, Bundle extras) {
        // Because the class is named by a string, a misspelled or undeclared class name fails only
        // when the page is opened, with ActivityNotFoundException.
        Intent intent = new Intent().setClassName(context, targetClassName);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; every caller in this
        // class passes an Activity, so none of them gets the flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void back(Activity sourceActivity) {
        // Only finishes the page; no result is set.
        sourceActivity.finish();
    }

    public static void openHome(Activity sourceActivity) {
        ActivityRouter.openHome(sourceActivity);
    }

    /**
     * This overload and openHomeWithArgs make the same call.
     */
    public static void openHome(Activity sourceActivity, Bundle extras) {
        ActivityRouter.openHomeWithArgs(sourceActivity, extras);
    }

    public static void openHomeWithArgs(Activity sourceActivity, Bundle extras) {
        ActivityRouter.openHomeWithArgs(sourceActivity, extras);
    }

    public static void openLogin(Activity sourceActivity) {
        ActivityRouter.openPhoneLogin(sourceActivity);
    }

    public static void openLogin(Activity sourceActivity, Bundle extras) {
        ActivityRouter.openPhoneLoginWithArgs(sourceActivity, extras);
    }

    public static void openRegister(Activity sourceActivity) {
        // openRegister without extras and openPhoneRegister start the same page.
        open(sourceActivity, "com.lanvevio.android.activity.RegisterPhoneActivity", null);
    }

    public static void openRegister(Activity sourceActivity, Bundle extras) {
        open(sourceActivity, "com.lanvevio.android.activity.RegisterPhoneActivity", extras);
    }

    public static void openPhoneRegister(Activity sourceActivity) {
        open(sourceActivity, "com.lanvevio.android.activity.RegisterPhoneActivity", null);
    }

    public static void toEmailRegister(Activity sourceActivity) {
        open(sourceActivity, "com.lanvevio.android.activity.RegisterMailActivity", null);
    }

    public static void openAfterRegister(Activity sourceActivity, Bundle extras) {
        open(sourceActivity, "com.lanvevio.android.activity.RegisterSuccessActivity", extras);
    }

    public static void openFindPassword(Activity sourceActivity) {
        ActivityRouter.openFindPasswordPhone(sourceActivity);
    }

    /**
     * openNoNetwork and showNoNetwork make the same call.
     */
    public static void openNoNetwork(Activity sourceActivity) {
        ActivityRouter.openNetworkPage(sourceActivity);
    }

    public static void showNoNetwork(Activity sourceActivity) {
        ActivityRouter.openNetworkPage(sourceActivity);
    }

    public static void openNetworkSettings(Activity sourceActivity) {
        // Opens the system wireless settings with an implicit intent; no extras are passed.
        sourceActivity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    public static void navigateToAddress(Activity sourceActivity, Bundle extras) {
        ActivityRouter.openEditAddress(sourceActivity, extras);
    }

    public static void openCouponHistory(Activity sourceActivity) {
        ActivityRouter.openCouponHistory(sourceActivity);
    }

    public static void openWebView(Activity sourceActivity, Bundle extras) {
        ActivityRouter.openWebView(sourceActivity, extras);
    }

    public static void openFeedbackWithArgs(Activity sourceActivity, Bundle extras) {
        ActivityRouter.openFeedbackWithArgs(sourceActivity, extras);
    }

    public static void openHelpPage(Activity sourceActivity) {
        ActivityRouter.openHelp(sourceActivity);
    }

    /**
     * openBrand and openBrandLogo lead to the same brand route.
     */
    public static void openBrand(Activity sourceActivity, Bundle extras) {
        ActivityRouter.openBrandMain(sourceActivity, extras);
    }

    public static void openBrandLogo(Activity sourceActivity, Bundle extras) {
        ActivityRouter.openBrandMain(sourceActivity, extras);
    }

    /**
     * openMerchandiseDetail and openProductDetail lead to the same merchandise route.
     */
    public static void openMerchandiseDetail(Activity sourceActivity, Bundle extras) {
        ActivityRouter.openMerchandise(sourceActivity, extras);
    }

    public static void openProductDetail(Activity sourceActivity, Bundle extras) {
        ActivityRouter.openMerchandise(sourceActivity, extras);
    }

    public static void openSiloList(Activity sourceActivity, Bundle extras) {
        // The list opens through the second-category route.
        ActivityRouter.openSecondCategory(sourceActivity, extras);
    }

    public static void openReviews(Activity sourceActivity, Bundle extras) {
        // Reviews open through the comment-list route.
        ActivityRouter.openCommentList(sourceActivity, extras);
    }

    public static void openSizeMeasure(Activity sourceActivity, Bundle extras) {
        open(sourceActivity, "com.lanvevio.android.activity.HowMeasureActivity", extras);
    }

    public static void openGuarantee(Activity sourceActivity, Bundle extras) {
        ActivityRouter.openGuarantee(sourceActivity, extras);
    }

    public static void openShoppingBag(Activity sourceActivity, Bundle extras) {
        // The shopping bag opens through the shopping-cart route with the extras passed on.
        ActivityRouter.openShoppingCart(sourceActivity, extras);
    }

    public static void openTariff(Activity sourceActivity, Bundle extras) {
        open(sourceActivity, "com.lanvevio.android.activity.TariffRuleActivity", extras);
    }

    public static void openCheckout(Activity sourceActivity, Bundle extras) {
        // Normal and cross-border checkout are separate routes; callers must pick the right one.
        ActivityRouter.openCheckoutNormal(sourceActivity, extras);
    }

    public static void openCrossBorderCheckout(Activity sourceActivity, Bundle extras) {
        ActivityRouter.openCheckoutCrossBorder(sourceActivity, extras);
    }

    public static void openBannerDetail(Activity sourceActivity, Bundle extras) {
        open(sourceActivity, "com.lanvevio.android.activity.BannerTemplateActivity", extras);
    }

    public static void openBeautyBrandHomePage(Context context, Bundle extras) {
        // Unlike the other methods, this navigates by ARouter path and takes a plain Context; the
        // extras are attached through with().
        ARouter.getInstance().build("/guide/BeautyBrandHomePageActivity").with(extras).navigation(context);
    }
}
