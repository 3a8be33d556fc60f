package com.lanvevio.android.util;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.common.Config;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * 常用小工具：提示、尺寸换算、页面状态判断、Intent/Bundle/JSON 取值、文本样式与图片加载。
 */
public class ToastUtil {

    /** 两次点击间隔小于该值视为重复点击 */
    private static final long FAST_CLICK_INTERVAL = 500L;
    private static long lastClickTime = 0L;

    private static final int PERMISSION_REQUEST_CODE = 0x3001;

    /** 价格文本里数字之前（含货币符号）的部分按该比例缩小 */
    private static final float PRICE_PREFIX_PROPORTION = 0.71428573F;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    // ---------------------------------------------------------------- 提示

    public static void show(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getAppContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void show(int msgId) {
        show(getAppContext().getString(msgId));
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showToast(int msgId) {
        show(msgId);
    }

    /** 仅调试包提示 */
    public static void showDebugToast(String msg) {
        if (Config.DEBUG) {
            show(msg);
        }
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    // ---------------------------------------------------------------- 尺寸换算

    private static float density() {
        return getCommonResources().getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        return (int) (dp * density() + 0.5f);
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static int dp(int dp) {
        return dp2px(dp);
    }

    public static int dpToPx(int dp) {
        return dp2px(dp);
    }

    public static int dpToPxInt(int dp) {
        return dp2px(dp);
    }

    public static int dipToPx(int dp) {
        return dp2px(dp);
    }

    public static int dip2px(int dp) {
        return dp2px(dp);
    }

    public static int toPixels(int dp) {
        return dp2px(dp);
    }

    public static int px2sp(float px) {
        return (int) (px / getCommonResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int px2sp(int px) {
        return px2sp((float) px);
    }

    // ---------------------------------------------------------------- 应用与资源

    public static Context getAppContext() {
        return AppDelegate.app.getApplicationContext();
    }

    public static Resources getCommonResources() {
        return AppDelegate.app.getResources();
    }

    public static int getColor(String color) {
        return Color.parseColor(color);
    }

    public static int parseColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    public static boolean isPad() {
        return (getCommonResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isImmersiveStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isImmersiveSupported() {
        return isImmersiveStatusBar();
    }

    public static boolean isTransparentStatusBarEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** 新版首页样式（偏好 "k_new_home_style"，默认开启） */
    public static boolean isNewHomeStyle() {
        return PreferenceUtils.getBoolean("k_new_home_style", true, true);
    }

    /** 新版频道（silo）样式（偏好 "k_new_silo_style"，默认开启） */
    public static boolean isNewSiloStyle() {
        return PreferenceUtils.getBoolean("k_new_silo_style", true, true);
    }

    /** 新版频道导航是否已展示过（偏好 "k_new_silo_shown"） */
    public static boolean isNewSiloShown() {
        return PreferenceUtils.getBoolean("k_new_silo_shown", false, true);
    }

    // ---------------------------------------------------------------- 页面与网络状态

    private static Activity toActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    public static boolean isActivityFinished(Activity activity) {
        return isActivityDestroyed(activity);
    }

    public static boolean isActivityFinishing(Activity activity) {
        return isActivityDestroyed(activity);
    }

    public static boolean isActivityInvalid(Activity activity) {
        return isActivityDestroyed(activity);
    }

    public static boolean isInvalidActivity(Activity activity) {
        return isActivityDestroyed(activity);
    }

    public static boolean isActivityAlive(Activity activity) {
        return !isActivityDestroyed(activity);
    }

    /** 上下文为空，或其所属页面已结束 */
    public static boolean isContextInvalid(Context context) {
        if (context == null) {
            return true;
        }
        Activity activity = toActivity(context);
        return activity != null && isActivityDestroyed(activity);
    }

    public static boolean isUnavailable(Context context) {
        return isContextInvalid(context);
    }

    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    private static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 网络可用；不可用时提示（tipResId 为 -1 时用默认文案） */
    public static boolean isNetworkOk(int tipResId) {
        if (isNetworkConnected(getAppContext())) {
            return true;
        }
        if (tipResId == -1) {
            show("网络不给力，请检查网络设置");
        } else {
            show(tipResId);
        }
        return false;
    }

    public static boolean isNetworkUnavailable(Context context) {
        return !isNetworkConnected(context);
    }

    // ---------------------------------------------------------------- 权限

    /**
     * 需要的权限都已授予时返回 false；否则向用户申请并返回 true（调用方等待授权结果，不继续本次操作）。
     */
    private static boolean requestIfMissing(Activity activity, String... permissions) {
        if (isActivityDestroyed(activity)) {
            return true;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return false;
        }
        activity.requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        return true;
    }

    /** 拍照/选图前：相机与存储权限 */
    public static boolean requestPermissionsIfNeeded(Activity activity) {
        return requestIfMissing(activity, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** 保存图片前：存储权限 */
    public static boolean isActionBlocked(Activity activity) {
        return requestIfMissing(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** 打开相册前：存储权限 */
    public static boolean shouldIntercept(Activity activity) {
        return requestIfMissing(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** 拍照前：相机与存储权限 */
    public static boolean shouldIgnoreClick(Activity activity) {
        return requestIfMissing(activity, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // ---------------------------------------------------------------- Intent / Bundle

    public static Bundle getExtras(Intent intent) {
        return intent == null ? null : intent.getExtras();
    }

    public static Bundle getIntentBundle(Intent intent) {
        return getExtras(intent);
    }

    public static String getStringExtra(Intent intent, String key) {
        return intent == null ? null : intent.getStringExtra(key);
    }

    public static Serializable getIntentSerializable(Intent intent, String key) {
        return intent == null ? null : intent.getSerializableExtra(key);
    }

    public static String getString(Bundle bundle, String key) {
        return bundle == null ? null : bundle.getString(key);
    }

    public static String getBundleString(Bundle bundle, String key) {
        return getString(bundle, key);
    }

    public static Object getBundleObject(Bundle bundle, String key) {
        return bundle == null ? null : bundle.get(key);
    }

    // ---------------------------------------------------------------- 集合与 JSON

    public static <T> T getOrNull(List<T> list, int index) {
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    /** 把 json 中 key 对应数组的每个对象交给 mapper 转换；缺少该数组时为空列表 */
    public static <T> List<T> parseList(JSONObject json, String key, Function1<JSONObject, T> mapper) {
        List<T> result = new ArrayList<>();
        JSONArray array = json == null ? null : json.optJSONArray(key);
        if (array == null) {
            return result;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                T value = mapper.invoke(item);
                if (value != null) {
                    result.add(value);
                }
            }
        }
        return result;
    }

    public static <T> List<T> parseJsonList(JSONObject json, String key, Function1<JSONObject, T> mapper) {
        return parseList(json, key, mapper);
    }

    public static <T> List<T> getObjectList(JSONObject json, String key, Function1<JSONObject, T> mapper) {
        return parseList(json, key, mapper);
    }

    public static List<String> getStringList(JSONObject json, String key) {
        List<String> result = new ArrayList<>();
        JSONArray array = json == null ? null : json.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                result.add(array.optString(i));
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- 空值分支

    /** value 为空时执行 block */
    public static void ifNull(Object value, Function0<Unit> block) {
        if (value == null) {
            block.invoke();
        }
    }

    /** value 不为空时执行 block */
    public static void runWhenPresent(Object value, Function0<Unit> block) {
        if (value != null) {
            block.invoke();
        }
    }

    /** value 不为空时执行 block，返回是否执行了 */
    public static boolean notNull(Object value, Function0<Unit> block) {
        if (value != null) {
            block.invoke();
            return true;
        }
        return false;
    }

    /** 前一步没有执行时执行 block */
    public static void otherwise(boolean done, Function0<Unit> block) {
        if (!done) {
            block.invoke();
        }
    }

    /** 地址不为空时把它交给 block */
    public static void withUrl(String url, Function1<String, Unit> block) {
        if (!TextUtils.isEmpty(url)) {
            block.invoke(url);
        }
    }

    // ---------------------------------------------------------------- 文本与视图

    public static void copyToClipboard(String text, Context context) {
        if (context == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
            show("已复制到剪贴板");
        }
    }

    public static void setTextAlpha(TextView textView, float alpha) {
        if (textView != null) {
            int color = textView.getCurrentTextColor();
            textView.setTextColor(Color.argb(Math.round(alpha * 255), Color.red(color), Color.green(color), Color.blue(color)));
        }
    }

    /** 文本中第一个数字之前的部分（如 "新人价 ¥"） */
    private static int prefixEnd(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                return i;
            }
        }
        return text.length();
    }

    /** 数字之前的部分按 proportion 缩放，bold 时数字部分加粗 */
    public static void setRelativeTextSize(TextView textView, String text, float proportion, boolean bold) {
        if (textView == null || text == null) {
            return;
        }
        SpannableString span = new SpannableString(text);
        int end = prefixEnd(text);
        if (end > 0) {
            span.setSpan(new RelativeSizeSpan(proportion), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (bold && end < text.length()) {
            span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), end, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(span);
    }

    public static void setProportionalText(TextView textView, String text, float proportion) {
        setRelativeTextSize(textView, text, proportion, false);
    }

    public static void setStyledText(TextView textView, String text, float proportion, boolean bold) {
        setRelativeTextSize(textView, text, proportion, bold);
    }

    public static void setStyledText(TextView textView, String text, float proportion) {
        setRelativeTextSize(textView, text, proportion, false);
    }

    public static void setStyledText(TextView textView, String text) {
        setRelativeTextSize(textView, text, PRICE_PREFIX_PROPORTION, false);
    }

    /** 提示气泡：显示后上下轻跳两次 */
    public static void playTipAnimation(View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        float offset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, view.getResources().getDisplayMetrics());
        ObjectAnimator bounce = ObjectAnimator.ofFloat(view, "translationY", 0f, -offset, 0f);
        bounce.setDuration(400);
        bounce.setRepeatCount(1);
        AnimatorSet set = new AnimatorSet();
        set.play(bounce);
        set.start();
    }

    public static void loadImage(ImageView imageView, String url) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (imageView instanceof EnhancedImageView) {
            ((EnhancedImageView) imageView).loadImage(url, null, null);
        } else if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, imageView);
        }
    }

    public static void displayImage(ImageView imageView, String url) {
        loadImage(imageView, url);
    }

    /** 该颜色的价格是否为预售价 (带定金/尾款) */
    public static boolean isPrepayPrice(com.lanvevio.android.entity.MerchandisePrice price) {
        return price != null && price.getPrepayAmount() != null;
    }
}
