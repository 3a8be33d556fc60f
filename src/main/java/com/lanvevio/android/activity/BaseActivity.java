/*
 * Base screen that ties each activity to shared app services and gives subclasses toolbar,
 * loading-dialog, toast and permission helpers. beforeInitView registers the screen with
 * ActivityMng and EventBus and refreshes the customer type. onPageDestroy undoes those
 * registrations, resets the SPM source fields and tells GuideService the guide may start; finish
 * also removes the screen from ActivityMng. The setToolBar overloads all lead into one method that
 * installs a Toolbar as the support action bar. isPermissionGranted sorts permission results into
 * granted, ask again or go to settings, and each request code chooses its own follow-up.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvevio.android.base.ActivityMng;
import com.lanvevio.android.base.service.GuideService;
import com.lanvevio.android.base.service.SessionHelper;
import com.lanvevio.android.entity.MeasureFlag;
import com.lanvevio.android.entity.SPMObject;
import com.lanvevio.android.service.UpdateService;
import com.lanvevio.android.tools.PermissionUtils;
import com.lanvevio.android.util.DialogUtil;
import com.lanvevio.android.util.StorageUtil;
import com.lanvevio.android.util.ToastUtil;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseActivity extends BaseUserTrackActivity implements View.OnClickListener {
    /**
     * Storage and camera permissions bundled for callers that request both at once.
     */
    public static final String[] PERMISSION_REQUEST_SDCARD_AND_CAMERA =
            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Read in initActionBar and replaced whenever setToolBar installs a new toolbar; it is null
     * when the theme provides no action bar.
     */
    protected ActionBar m_vActionBar;
    protected Toolbar m_vToolBar;
    /**
     * The single loading dialog for this screen; initProgressDialog builds it lazily and reuses
     * it, and onPageDestroy drops it.
     */
    private Dialog mDialog = null;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
        // Each registration here is undone in onPageDestroy; without the EventBus unregister
        // there, the bus would keep a reference to the destroyed screen.
        ActivityMng.getInstance().insertActivity(this);
        EventBus.getDefault().register(this);
        SessionHelper.showPersonalPage(this);
        getUserLevel(true);
    }

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        // Paired with onGuideStart in onPageDestroy: GuideService hears of this screen when its
        // intent is read and again when it is destroyed.
        ARouter.getInstance().navigation(GuideService.class).onGuideDismiss(this);
    }

    /**
     * The result type is inferred from the assignment target, so call sites need no cast; a
     * mismatched type fails with ClassCastException where the value is assigned.
     */
    protected <VT extends View> VT getViewById(@IdRes int id) {
        return findViewById(id);
    }

    @Override
    protected void initStatusBar() {
        // On API 23 and newer, the light-status-bar flag is OR'ed into the existing flags so they
        // are kept, giving dark icons on a transparent bar; older versions leave the status bar
        // untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ViewGroup vp = (ViewGroup) getWindow().getDecorView();
            vp.setSystemUiVisibility(vp.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Builds a full-width view as tall as the system status bar, filled with the given color;
     * getDimensionPixelSize throws if the platform's status_bar_height identifier resolves to 0.
     */
    private static View createStatusView(Context context, @ColorInt int color) {
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = context.getResources().getDimensionPixelSize(identifier);
        View statusBarView = new View(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(color);
        return statusBarView;
    }

    @Override
    final protected void initActionBar() {
        super.initActionBar();
        m_vActionBar = getSupportActionBar();
        initToolBar();
    }

    /**
     * Empty hook where subclasses call one of the setToolBar overloads.
     */
    protected void initToolBar() {
    }

    public final void setToolBar(int toolbarId, int textId, String titleString, int navigationIcon) {
        // Delegates with a null listener, so the navigation button still presses back, then
        // replaces the back icon set at the end of that call.
        setToolBar(toolbarId, textId, titleString, null);
        m_vToolBar.setNavigationIcon(navigationIcon);
    }

    public final void setToolBar(int toolbarId, int textId, String titleString, final View.OnClickListener listener) {
        m_vToolBar = (Toolbar) findViewById(toolbarId);
        // The Toolbar's own title is blanked so only the separate TextView shows the title.
        m_vToolBar.setTitle("");
        TextView title = (TextView) findViewById(textId);
        // A textId of -1, as passed by setToolBar(int), matches no view, so the title step is
        // skipped.
        if (title != null) {
            title.setText(titleString);
        }
        // m_vActionBar is read again once the new toolbar is installed as the action bar.
        setSupportActionBar(m_vToolBar);
        m_vActionBar = getSupportActionBar();
        if (m_vActionBar != null) {
            m_vActionBar.setDisplayHomeAsUpEnabled(true);
            m_vActionBar.setDisplayShowTitleEnabled(false);
        }
        // A null listener falls back to the activity's back press; otherwise the caller's listener
        // replaces that behaviour entirely.
        m_vToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    getActivity().onBackPressed();
                } else {
                    listener.onClick(v);
                }
            }
        });
        // Set last, after the action bar is configured, so this icon is shown unless a caller
        // replaces it afterwards, as the navigationIcon overload does.
        m_vToolBar.setNavigationIcon(R.drawable.action_back);
    }

    final public void setToolBar(int toolbarId) {
        // Passes -1 as textId so no title view is looked up.
        setToolBar(toolbarId, -1, "");
    }

    final public void setToolBar(int toolbarId, int textId, int texid) {
        setToolBar(toolbarId, textId, getString(texid));
    }

    final public void setToolBar(int vgId, int textId, String titleString) {
        setToolBar(vgId, textId, titleString, null);
    }

    final public void setToolBar(int vgId, int textId, int texid, View.OnClickListener listener) {
        setToolBar(vgId, textId, getString(texid), listener);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // JPush resume and pause calls sit in matching lifecycle hooks so every screen reports
        // both.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onPageDestroy() {
        super.onPageDestroy();
        // Only the reference is cleared; the dialog itself is not dismissed here.
        mDialog = null;
        EventBus.getDefault().unregister(this);
        ActivityMng.getInstance().removeActivity(this);
        // These static source fields are shared by all screens and reset to empty whenever any
        // screen is destroyed.
        SPMObject.SOURCE = "";
        SPMObject.ENTRY_SOURCE = "";
        ARouter.getInstance().navigation(GuideService.class).onGuideStart(this);
    }

    @Override
    public void finish() {
        // Removing here as well as in onPageDestroy takes the screen out of ActivityMng as soon as
        // it starts closing, before destruction arrives.
        ActivityMng.getInstance().removeActivity(this);
        super.finish();
    }

    @Override
    public void onClick(View v) {

    }

    public void showToast(String msg) {
        ToastUtil.show(msg);
    }

    public void showToast(int msgId) {
        ToastUtil.show(msgId);
    }

    protected void initProgressDialog() {
        // The first call inflates the loading layout into a non-cancelable dialog; later calls
        // show the same dialog again.
        if (mDialog == null) {
            mDialog = new Dialog(BaseActivity.this, R.style.load_dialog);
            View view = getLayoutInflater().inflate(R.layout.anim_load_bar, null);
            mDialog.setContentView(view);
            mDialog.setCancelable(false);
            mDialog.show();
        } else {
            mDialog.show();
        }
    }

    protected void close() {
        // Dismissal is skipped once the screen is finishing or destroyed; isDestroyed needs API 17
        // or newer.
        if (!isDestroyed() && !isFinishing()) {
            if (mDialog != null && mDialog.isShowing())
                mDialog.dismiss();
        }
    }

    @Subscribe
    public void onEventMainThread(MeasureFlag event) {
    }


    //上传DeviceToken
    public void uploadDeviceToken(String pushToken, String customerCode) {
        SessionHelper.uploadDeviceToken(this, pushToken, customerCode);
    }

    /**
     * 授权完成回调
     */
    public void onPermissionRequested(String[] permissions) {
        // App folders are created only when the granted set includes the write-storage permission.
        if (Arrays.asList(permissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            StorageUtil.createAppFolders();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 100 drives the APK update: a grant starts the download, ask-again shows a
        // dialog that requests again with the same code, and never-ask opens settings and closes
        // this screen.
        if (requestCode == 100) {
            switch (isPermissionGranted(grantResults, permissions)) {
                case 1://获取到常用权限
                    downLoadApk(this);
                    break;
                case 2://需要弹框引导
                    DialogUtil.showSingleDialogWithAction(getActivity(), "请允许存储权限以保证app正常运行",
                            "去授权", new DialogUtil.DialogConfirmListener() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    PermissionUtils.checkOrRequestPermissionsWithMessage(getActivity(),
                                            "请允许存储权限以保证app正常运行", 100, permissions);
                                }
                            });
                    break;
                case 3://拒绝后跳设置页面
                    DialogUtil.showSingleDialogWithAction(getActivity(), "未取得您的储存文件使用权限，此功能无法使用。请前往应用权限设置打开权限。",
                            "去授权", new DialogUtil.DialogConfirmListener() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    PermissionUtils.openAppSettings(getActivity());
                                    BaseActivity.this.finish();
                                }
                            });
                    break;
                default:
                    break;
            }
        }else if (requestCode == 11) {
            // Codes 11 and 10 share the same three outcomes and differ only in dialog text; on a
            // grant both pass the requested permissions to onPermissionRequested.
            if (grantResults != null) {
                try {
                    switch (isPermissionGranted(grantResults, permissions)) {
                        case 1://获取到常用权限
                            onPermissionRequested(permissions);
                            break;
                        case 2://需要弹框引导
                            DialogUtil.showSingleDialogWithAction(getActivity(), "请允许存储权限以保证app正常运行", "去授权",
                                    new DialogUtil.DialogConfirmListener() {
                                        @Override
                                        public void onConfirm(Dialog dialog) {
                                            PermissionUtils.checkOrRequestPermissions(getActivity(), "", permissions);
                                        }
                                    });
                            break;
                        case 3://拒绝后跳设置页面
                            DialogUtil.showSingleDialogWithAction(getActivity(), "请允许存储权限以保证app正常运行", "去授权",
                                    new DialogUtil.DialogConfirmListener() {
                                        @Override
                                        public void onConfirm(Dialog dialog) {
                                            PermissionUtils.openAppSettings(getActivity());
                                            BaseActivity.this.finish();
                                        }
                                    });
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 12) {
            // Code 12 only checks for any denial and shows a toast; it never requests again.
            boolean allowed = true;
            if (grantResults != null) {
                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_DENIED) {
                        allowed = false;
                        break;
                    }
                }
                if (!allowed) {
                    showToast("请在设置中打开手机相关权限，确保APP正常运行");
                }
            }
        } else if (requestCode == 10 && grantResults != null) {
            try {
                switch (isPermissionGranted(grantResults, permissions)) {
                    case 1://获取到常用权限
                        onPermissionRequested(permissions);
                        break;
                    case 2://需要弹框引导
                        DialogUtil.showSingleDialogWithAction(getActivity(), "请允许所需权限以保证app正常运行",
                                "去授权", new DialogUtil.DialogConfirmListener() {
                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                        com.lanvevio.android.tools.PermissionUtils.checkOrRequestPermissions(getActivity(), "", permissions);
                                    }
                                });
                        break;
                    case 3://拒绝后跳设置页面
                        DialogUtil.showSingleDialogWithAction(getActivity(), "请允许所需权限以保证app正常运行",
                                "去授权", new DialogUtil.DialogConfirmListener() {
                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                        com.lanvevio.android.tools.PermissionUtils.openAppSettings(getActivity());
                                        BaseActivity.this.finish();
                                    }
                                });
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 获取权限是否成功
     *
     * @return 1 已获得权限，2 需弹框引导，3 拒绝且不再询问
     */
    public int isPermissionGranted(int[] grantResults, String[] permissions) {
        // The first denied entry decides the result, and later entries are not examined. Worked
        // example: for {GRANTED, DENIED}, if the second permission may still be explained it
        // returns 2; if the user chose not to be asked again, shouldShowRequestPermissionRationale
        // is false and it returns 3. An empty grantResults array returns 1.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    return 3;//拒绝权限并且不再询问，需要告知跳设置页面
                } else {
                    return 2; //拒绝权限，但可以继续询问权限，需要弹框引导询问
                }
            }
        }
        return 1;//已获取到权限
    }

    protected void getUserLevel(boolean isLogin) {
        // Called with true from beforeInitView, so every screen refreshes the customer type when
        // it is created.
        SessionHelper.refreshCustomerType(isLogin);
    }

    public void fullScreen() {
        // API 21 and newer draw content under a transparent status bar; API 19 and 20 fall back to
        // translucent status and navigation flags; older versions stay unchanged.
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                View decorView = window.getDecorView();
                //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间，不然window.setStatusBarColor(Color.TRANSPARENT);无效的
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                int flagTranslucentNavigation = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                // The flags are OR'ed into the current attributes so existing window flags are
                // kept.
                attributes.flags |= flagTranslucentStatus;
                attributes.flags |= flagTranslucentNavigation;
                window.setAttributes(attributes);
            }
        }
    }

    protected void downLoadApk(Activity activity) {
        Intent mIntent = new Intent(getActivity(), UpdateService.class);
        // The URL comes from the static UpdateService.updateInfo, which must be set before the
        // grant for code 100 arrives, or this line throws NullPointerException.
        mIntent.putExtra("intent_extra_app_update_url", UpdateService.updateInfo.getUpdateUrl());
        activity.startService(mIntent);
    }

}
