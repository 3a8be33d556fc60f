/*
 * Shows a small floating window over an activity that, when tapped, opens the deep link carried in
 * the launching URI's backurl parameter and then closes the activity. getInstance builds one
 * shared object and fills a scheme-to-package map. show adds the view and picks a logo: it maps
 * backurl's scheme to a package, then finds that package in the advert list saved in preferences.
 * hide removes the view. show and hide share floatView and windowManager, so hide only ever
 * removes the view from the latest show call.
 */
package com.lanvevio.android.util;

import com.lanvevio.android.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvevio.android.entity.AdvertBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

/**
 * 广告悬浮窗
 *
 */
public class AdvertFloatWindow {
    /**
     * volatile makes the write of instance visible to threads that read it outside the lock in
     * getInstance.
     */
    private volatile static AdvertFloatWindow instance;
    private RelativeLayout floatView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Keys are backurl schemes, the text before "://". Values are the package names compared
     * against each saved advert's packageName. The map is filled once, in getInstance.
     */
    private HashMap<String, String> snsPackageMap = new HashMap<String, String>();
    public Uri uri = null;

    private AdvertFloatWindow() {
    }

    public static AdvertFloatWindow getInstance() {
        if (instance == null) {
            synchronized (AdvertFloatWindow.class) {
                if (instance == null) {
                    instance = new AdvertFloatWindow();
                    instance.snsPackageMap.put("snssdk143", "com.ss.android.article.news");
                    instance.snsPackageMap.put("snssdk35", "com.ss.android.article.lite");
                    instance.snsPackageMap.put("snssdk32", "com.ss.android.article.video");
                    instance.snsPackageMap.put("snssdk53", "com.ss.android.essay.joke");

                }
            }
        }
        return instance;
    }

    /**
     * Each call inflates a new view and overwrites floatView, windowManager and layoutParams. If
     * show runs twice without hide, the earlier view stays attached and nothing here holds a
     * reference that could remove it.
     */
    public void show(final Uri uri, final Activity activity) {
        floatView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.layout_advert_float, null);
        ImageView ivLogo = (ImageView) floatView.findViewById(R.id.iv_logo);
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // FLAG_NOT_FOCUSABLE keeps key input going to the activity underneath, while the view
        // still receives touches.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.alpha = 1;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.windowAnimations = R.anim.push_bottom_in;
        layoutParams.x = 0;
        // Places the window's top edge at 25/32 of the screen height; for a 1920 px tall screen,
        // 1920 * 25 / 32 = 1500. The multiplication runs first, so the integer division only
        // truncates the final value.
        layoutParams.y = DeviceUtils.getScreenSize(activity).getHeight() * 25 / 32;
        layoutParams.width = (int) activity.getResources().getDimension(R.dimen.advert_float_width);
        layoutParams.height = (int) activity.getResources().getDimension(R.dimen.advert_float_height);
        windowManager.addView(floatView, layoutParams);
        // The logo is shown only when a matching advert entry exists; otherwise ivLogo keeps the
        // visibility set in the layout.
        String logo = getAdvertLogo(uri.getQueryParameter("backurl"));
        if (!StringUtils2.isEmpty(logo)) {
            ivLogo.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(logo, ivLogo);
        }

        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens backurl as a browsable VIEW intent. Clearing the component and
                    // selector leaves the choice of target to normal intent resolution. The
                    // activity is finished whether the launch succeeds or throws.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri.getQueryParameter("backurl")));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    activity.startActivity(intent);
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.finish();
                }
            }
        });
    }

    /**
     * Exceptions from removeView, such as the view not being attached, are caught and printed
     * rather than passed to the caller.
     */
    public void hide() {
        try {
            if (windowManager != null) {
                windowManager.removeView(floatView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the logo of the first saved advert whose packageName equals the package mapped from
     * backurl's scheme. It returns "" when backurl is empty, the scheme is unmapped, nothing is
     * saved, no entry matches, or any step throws.
     */
    private String getAdvertLogo(String backurl) {
        String os_logo = "";
        try {
            String backPackage = "";
            if (!StringUtils2.isEmpty(backurl)) {
                // A backurl without "://" yields a one-element array, so the whole string is used
                // as the scheme key.
                String[] parts = backurl.split("://");
                if (parts != null && parts.length > 0) {
                    backPackage = parts[0];
                }
                // An unmapped scheme gives "", which can only match an advert whose packageName is
                // also empty.
                String packname = snsPackageMap.containsKey(backPackage) ? snsPackageMap.get(backPackage) : "";
                AdvertBean advertBean = (AdvertBean) PreferenceUtils.getObject("advert_bean", true);
                if (advertBean != null) {
                    for (AdvertBean.AdvertInfo advert : advertBean.list) {
                        if (packname.equals(advert.packageName)) {
                            os_logo = advert.logo;
                            return os_logo;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return os_logo;
    }

}
