/*
 * Runs the launch screen, which blocks startup until the user has accepted the privacy terms and
 * then sends them onward. On first run a chain of three non-cancelable dialogs loops until the
 * user agrees or exits. Agreeing stores a preference flag, writes the server type back and calls
 * proceedAfterAgreement. That starts background service calls and fetches a marketing banner. The
 * banner callback fills the static AdDialog fields, and navigateToNext picks the next screen: the
 * intent's deep link, the big-banner screen over home, or plain home. Network events re-run the
 * launch steps once connectivity returns, if the flag is already set.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvevio.android.base.service.AppStartupService;
import com.lanvevio.android.common.Config;
import com.lanvevio.android.common.GlobalSetting;
import com.lanvevio.android.dialog.AdDialog;
import com.lanvevio.android.entity.Banner;
import com.lanvevio.android.entity.BannerInfoBean;
import com.lanvevio.android.service.ICoreService;
import com.lanvevio.android.tools.PermissionUtils;
import com.lanvevio.android.tools.UrlDispatcher;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.DeepLinkUtils;
import com.lanvevio.android.util.DialogUtil;
import com.lanvevio.android.util.NetworkUtil2;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.ServerEnvironments;
import com.lanvevio.android.util.ToastUtil;
import com.lanvevio.android.util.UriRouter;
import com.ut.mini.UTAnalytics;

import java.io.Serializable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 引导页, func: 1.注册推送 2.加载服务器数据
 */
@Route(path = "/guide/WelComeActivity")
public class WelComeActivity extends BaseActivity {
    /**
     * Dialog ids for showDialog, resolved in onCreateDialog. The three dialogs point to one
     * another, so only "agree" (acceptProtocol) or "exit" (finish) leaves the loop.
     */
    private static final int DIALOG_PRIVACY_CONFIRM = 1;
    private static final int DIALOG_PRIVACY_REFUSE = 2;
    private static final int DIALOG_PRIVACY_REFUSE_CONFIRM = 3;
    private static final String[] requiredPermissions = {Manifest.permission.READ_PHONE_STATE};
    private View noNetworkLayout = null;
    private Button reloadButton = null;
    /**
     * Filled in initOnLaunch from the "is_already_installed" preference, which defaults to false
     * when absent.
     */
    private Boolean alreadyInstalled;
    /**
     * Attached to the privacy-policy title inside the consent dialog. Clicks are dropped while
     * ClickThrottle reports throttling. The link handler calls back with the link; if
     * UrlDispatcher does not consume it, the link is wrapped in a Banner and opened in a web view
     * under the bundle key the web view reads.
     */
    private ClickableSpan privacyPolicySpan = new ClickableSpan() {

        @Override
        public void onClick(View widget) {
            if (!ClickThrottle.isThrottled()) {
                DeepLinkUtils.linkHandler.handleLinkClick(linkData -> {
                    if (!UrlDispatcher.dispatchUrl(WelComeActivity.this, linkData)) {
                        Banner b = new Banner();
                        b.setBannerLink(linkData);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("intent_extra_small_banner", b);
                        ActivityRouter.openWebView(WelComeActivity.this, bundle);
                    }
                    return null;
                });
            }
        }
    };
    /**
     * Same flow as privacyPolicySpan, but for the user-agreement title, and it goes through
     * handleLink rather than handleLinkClick.
     */
    private ClickableSpan userAgreementSpan = new ClickableSpan() {

        @Override
        public void onClick(View widget) {
            if (!ClickThrottle.isThrottled()) {
                DeepLinkUtils.linkHandler.handleLink(link -> {
                    if (!UrlDispatcher.dispatchUrl(WelComeActivity.this, link)) {
                        Banner b = new Banner();
                        b.setBannerLink(link);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("intent_extra_small_banner", b);
                        ActivityRouter.openWebView(WelComeActivity.this, bundle);
                    }
                    return null;
                });
            }
        }
    };
    /**
     * Set when setViewStatus finds no network or a no-network event arrives. onUserEvent clears it
     * on the next connectivity event, so the launch steps re-run once per outage.
     */
    private boolean networkUnavailable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 任务已存在并被带到前台时，直接关闭
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }
    }


    @Override
    protected void initView() {
        super.initView();
        // 设置跳过WelcomeActivity页面
        UTAnalytics.getInstance().getDefaultTracker().skipPage(this);

        setContentView(R.layout.splash_activity);
        // Blanks both basis-point preference keys every time the view is built.
        resetBasisPoints();
        noNetworkLayout = findViewById(R.id.layout_no_network);
        reloadButton = (Button) findViewById(R.id.btn_reload);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        // Fullscreen flags are applied before the privacy check, so the consent dialog already
        // appears over the immersive window.
        applyFullscreenFlags();

        reloadButton.setOnClickListener(this);
        checkPrivacyProtocol();
        // A missing network is only recorded here. The privacy check and launch steps above still
        // run, and onUserEvent retries once connectivity is reported.
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            networkUnavailable = true;
        }
    }

    protected void checkPrivacyProtocol() {

        // The flag is read with default false, so a first install shows the consent dialog.
        // acceptProtocol writes the same key with the same trailing true argument.
        if (!PreferenceUtils.getBoolean("k_privacy_protocal", false, true)) {
            showDialog(DIALOG_PRIVACY_CONFIRM);
        } else {
            // Reads the current server type so acceptProtocol can write the same value back before
            // continuing.
            int oldServerType = GlobalSetting.getInstance().getServerType();
            acceptProtocol(oldServerType);
        }
    }

    protected void proceedAfterAgreement() {
        // Launch tasks start before the banner request. The banner callback is what navigates away
        // and finishes this activity.
        initOnLaunch();
        loadBannerInfo();
    }

    /**
     * Hide StatusBar
     */
    public void applyFullscreenFlags() {
        int flags;
        // From KITKAT, IMMERSIVE keeps the bars hidden while the user interacts with the app.
        // Earlier levels fall back to LOW_PROFILE, which dims the bars instead, since IMMERSIVE
        // does not exist there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 沉浸式全屏，隐藏状态栏和导航栏
            flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else {
            flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        // Any exception is swallowed, so a failure leaves the system bars in their default state
        // without stopping startup.
        try {
            getWindow().getDecorView().setSystemUiVisibility(flags);


        } catch (Exception e) {
        }
    }


    /**
     * Managed dialogs: the activity caches the dialog built for each id on first showDialog and
     * reuses it afterwards. setCancelable(false) stops Back from escaping the loop. Example:
     * "disagree" goes to REFUSE, "still disagree" goes to REFUSE_CONFIRM, and "view again" returns
     * to CONFIRM.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog result = null;
        switch (id) {
            case DIALOG_PRIVACY_CONFIRM:
                result = new AlertDialog.Builder(this)
                        .setTitle("悦享购用户协议和隐私政策")
                        .setView(createPrivacyDialogContent())
                        .setNegativeButton("不同意", (dialog, which) -> showDialog(DIALOG_PRIVACY_REFUSE))
                        .setPositiveButton("同意", (dialog, which) -> {
                            int oldServerType = GlobalSetting.getInstance().getServerType();
                            acceptProtocol(oldServerType);
                        })
                        .setCancelable(false)
                        .create();
                break;
            case DIALOG_PRIVACY_REFUSE:
                result = new AlertDialog.Builder(this)
                        .setTitle("您需要同意本用户协议和隐私权政策才能继续使用悦享购")
                        .setView(createRefuseContent())
                        .setNegativeButton("仍不同意", (dialog, which) -> showDialog(DIALOG_PRIVACY_REFUSE_CONFIRM))
                        .setPositiveButton("查看协议", (dialog, which) -> showDialog(DIALOG_PRIVACY_CONFIRM))
                        .setCancelable(false)
                        .create();
                break;
            case DIALOG_PRIVACY_REFUSE_CONFIRM:
                result = new AlertDialog.Builder(this)
                        .setTitle("要不要再想想？")
                        .setNegativeButton("退出应用", (dialog, which) -> finish())
                        .setPositiveButton("再次查看", (dialog, which) -> showDialog(DIALOG_PRIVACY_CONFIRM))
                        .setCancelable(false)
                        .create();
                break;
            default:
                result = super.onCreateDialog(id);
                break;
        }
        return result;
    }

    private TextView createPrivacyDialogContent() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        SpannableString text1 = new SpannableString("欢迎使用“悦享购”！我们非常重视您的个人信息和隐私保护。在您使用“悦享购”服务之前，请仔细阅读");
        SpannableString text2 = new SpannableString("《悦享购隐私政策》");
        SpannableString text3 = new SpannableString("《悦享购用户协议》");
        SpannableString text4 = new SpannableString("和");
        SpannableString text5 = new SpannableString("，我们将严格按照经您同意的各项条款使用您的个人信息，以便为您提供更好的服务。\n\n如您同意此协议和政策，请点击“同意”并开始用我们的产品和服务，我们尽全力保护您的个人信息安全。");
        text2.setSpan(new UnderlineSpan(), 0, text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text2.setSpan(privacyPolicySpan, 0, text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_grey_text)), 0, text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text3.setSpan(new UnderlineSpan(), 0, text3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text3.setSpan(userAgreementSpan, 0, text3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_grey_text)), 0, text3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView view = createMessageView();
        view.setMovementMethod(LinkMovementMethod.getInstance());
        // Text order is text1, then the user agreement (text3), then the joining word (text4),
        // then the policy (text2), then text5. LinkMovementMethod is needed so the two
        // ClickableSpans actually receive taps.
        view.setText(sb.append(text1).append(text3).append(text4).append(text2).append(text5));


        return view;
    }

    private TextView createRefuseContent() {
        TextView view = createMessageView();
        view.setText("若您不同意本用户协议或隐私政策，很遗憾我们将无法为您提供服务。");
        return view;
    }

    private TextView createMessageView() {
        TextView tv = new TextView(this);

        tv.setTextColor(getResources().getColor(R.color.primary_grey_text));
        tv.setTextSize(16);
        // A 20 dp padding is converted to pixels once and applied to all four sides.
        int padding = ToastUtil.dp2px(20);
        tv.setPadding(padding, padding, padding, padding);
        // Adds no extra spacing and sets line height to 1.2 times the font's default.
        tv.setLineSpacing(0, 1.2f);

        return tv;
    }

    private void acceptProtocol(int oldServerType) {
        // Saves the flag before continuing, so later launches skip the dialogs and onUserEvent is
        // allowed to resume the launch steps.
        PreferenceUtils.putBoolean("k_privacy_protocal", true, true);
        GlobalSetting.getInstance().setServerType(oldServerType);
        proceedAfterAgreement();
        // Fetches the core service through ARouter. In the pre environment or debug builds, it
        // toasts the name at index serverType in serverNames together with the current domain.
        ICoreService coreService = (ICoreService) ARouter.getInstance().navigation(ICoreService.class);
        if (coreService.isInPreEnv() || Config.DEBUG) {
            int currentServerType = GlobalSetting.getInstance().getServerType();
            ToastUtil.showDebugToast("debug 包：" + ServerEnvironments.serverNames[currentServerType] + ": " + GlobalSetting.getInstance().getServerDomain());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                // Only request 4097 with RESULT_OK is handled, and null data is ignored. A
                // non-empty "ip" extra overwrites slot 0 of serverHosts, selects server type 0 and
                // re-runs the launch steps. An empty one only shows a toast.
                case 4097:
                    if (data != null) {
                        String serverIP = data.getStringExtra("ip");
                        if (!TextUtils.isEmpty(serverIP)) {
                            ServerEnvironments.serverHosts[0] = serverIP;
                            GlobalSetting.getInstance().setServerType(0);
                            proceedAfterAgreement();
                        } else {
                            showToast("ip不能为空");
                        }
                    }
                    break;
            }
        }
    }

    private void initOnLaunch() {
        // Read before the other launch steps, so they can see whether the install flag was already
        // stored.
        alreadyInstalled = PreferenceUtils.getBoolean("is_already_installed", false, true);
        reportDeviceToken();
        startPreload();
        startBackgroundTasks();
    }

    @Override
    public void onClick(View v) {
        // With a network, this finishes and starts a fresh instance, which runs the whole privacy
        // and launch flow again. Without one, it only shows the no-network layout.
        if (v.getId() == R.id.btn_reload) {
            if (NetworkUtil2.isNetworkAvailable(this)) {
                noNetworkLayout.setVisibility(View.GONE);
                finish();
                Intent intent = new Intent(this, WelComeActivity.class);
                startActivity(intent);
            } else {
                noNetworkLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void reportDeviceToken() {
        // Only refreshes the cart count, and only when stored user credentials are non-empty.
        if (!TextUtils.isEmpty(PreferenceUtils.getUserCredentials())) {
            CartCountHelper.updateCartCount();
        }
    }

    /**
     * Looks up the startup service through ARouter and requests the tab bar icon list.
     */
    public void startPreload(){
        AppStartupService startupService = ARouter.getInstance().navigation(AppStartupService.class);
        startupService.getTabBarIconList();
    }

    /**
     * Looks up the startup service through ARouter and requests the event-day tips.
     */
    public void startBackgroundTasks(){
        AppStartupService startupService = ARouter.getInstance().navigation(AppStartupService.class);
        startupService.getEventDaysTips();
    }

    public void loadBannerInfo(){
        AppStartupService startupService = ARouter.getInstance().navigation(AppStartupService.class);
        // Any parse failure leaves banner null. A null banner or an empty home-page image sets
        // adShown false; otherwise the image and click URLs are stored statically for AdDialog.
        // navigateToNext always runs, even when parsing fails, so the screen never stalls on a bad
        // response.
        startupService.getMarketingBanner(jsonString -> {
            BannerInfoBean banner = null;
            try {
                JSONObject json = new JSONObject(jsonString);
                banner = BannerInfoBean.getBannerInfoBeanFromJsonObj(json);
            } catch (Exception e) {
            }
            if (banner == null || TextUtils.isEmpty(banner.getHomePageImg())) {
                AdDialog.adShown = false;
            } else {
                AdDialog.adShown = true;
                AdDialog.adImageUrl = banner.getHomePageImg();
                AdDialog.clickUrl = banner.getLinkUrl();
            }
            navigateToNext(banner);
            return null;
        });
    }

    private void navigateToNext(BannerInfoBean bannerInfoBean) {
        // Uploads the push registration id with a null second argument before choosing the
        // destination.
        uploadDeviceToken(JPushInterface.getRegistrationID(getActivity()), null);
        initAppStartup();

        // Deep-link path. The home ad is suppressed, and any "url" query parameter is
        // Base64-decoded and passed to the startup service. Malformed Base64 throws
        // IllegalArgumentException, which is ignored, so navigation still continues.
        if (getIntent().getData() != null) {
            AdDialog.adShown = false;
            Uri uri = getIntent().getData();
            try {
                String urlParam = uri.getQueryParameter("url");
                if (urlParam != null) {
                    byte[] b = Base64.decode(urlParam, Base64.DEFAULT);
                    AppStartupService startupService = ARouter.getInstance().navigation(AppStartupService.class);
                    startupService.getAndSetChannelSecretKey(new String(b));
                }
            } catch (IllegalArgumentException e) {
            }
            Intent intent = new Intent(WelComeActivity.this, HomeActivity.class);
            putPopupExtra(bannerInfoBean, intent);
            // For host "open", UriRouter handles the link and the HomeActivity intent built above
            // is never started. Any other host starts home with the full URI string as an extra.
            if ("open".equals(uri.getHost())) {
                UriRouter.handleDeepLink(getActivity(), uri, null);
            } else {
                intent.putExtra("intent_extra_uri", uri.toString());
                startActivity(intent);
            }
        } else if (bannerInfoBean != null && bannerInfoBean.getBanners() != null && !bannerInfoBean.getBanners().isEmpty()) {
            Intent intent;
            Bundle bundle = new Bundle();
            if (bannerInfoBean != null && bannerInfoBean.popup != null) {
                bundle.putSerializable("intent_extra_popup", bannerInfoBean.popup);
            }
            ActivityRouter.openHomeWithArgs(this, bundle);
            intent = new Intent(WelComeActivity.this, BigBannerActivity.class);
            intent.putExtra("intent_extra_big_banners", (Serializable) bannerInfoBean.getBanners());
            startActivity(intent);
        } else {

            Intent intent = new Intent(WelComeActivity.this, HomeActivity.class);
            putPopupExtra(bannerInfoBean, intent);
            startActivity(intent);
        }
        // Reached on every branch, so the launch screen is removed from the back stack whichever
        // destination was chosen.
        finish();
    }

    private void initAppStartup(){
        AppStartupService startupService = ARouter.getInstance().navigation(AppStartupService.class);
        startupService.getAdvertSource();
    }

    public void putPopupExtra(BannerInfoBean bannerInfoBean, Intent intent) {
        // The popup extra is added only when a banner and its popup both exist. A null bean leaves
        // the intent unchanged.
        if (bannerInfoBean != null && bannerInfoBean.popup != null) {
            intent.putExtra("intent_extra_popup", bannerInfoBean.popup);
        }
    }

    public void resetBasisPoints(){
        PreferenceUtils.putString("basis_point_pid", "", true);
        PreferenceUtils.putString("basis_point_clk1", "", true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 10 is handled. Result 1 re-runs the privacy check. Result 2 prompts
        // the user and opens app settings while keeping this screen. Result 3 prompts the user,
        // opens settings and finishes this activity.
        if (requestCode == 10) {
            switch (isPermissionGranted(grantResults, permissions)) {
                case 1:
                    checkPrivacyProtocol();
                    break;
                case 2:
                    DialogUtil.showSingleDialogWithAction(getActivity(), "为保证您正常、安全地使用悦享购，需要您同意获取电话权限，请点击允许", "去授权", new DialogInfo());
                    break;
                case 3:
                    DialogUtil.showSingleDialogWithAction(getActivity(), "为保证您正常、安全地使用悦享购，需要您同意获取电话权限，请点击允许", "去授权", new DialogUtil.DialogConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            PermissionUtils.openAppSettings(WelComeActivity.this.getActivity());
                            WelComeActivity.this.finish();
                        }
                    });
                    break;
            }
        }
    }

    /**
     * EventBus subscriber for plain String events, delivered on the main thread so the launch
     * steps can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(String event) {
        if ("event_network_wifi".equals(event) || "event_network_edge".equals(event)) {
            // Both conditions must hold: an outage was recorded and the terms were accepted.
            // Clearing the flag first means a burst of connectivity events triggers only one
            // re-run.
            if (networkUnavailable && PreferenceUtils.getBoolean("k_privacy_protocal", false, true)) {
                networkUnavailable = false;
                proceedAfterAgreement();
            }
        } else if ("event_network_no_network".equals(event)) {
            networkUnavailable = true;
        }
    }

    /**
     * Confirm listener that only opens the app settings page and leaves this activity running.
     */
    class DialogInfo implements DialogUtil.DialogConfirmListener {

        @Override
        public void onConfirm(Dialog dialog) {
            PermissionUtils.openAppSettings(getActivity());

        }
    }
}
