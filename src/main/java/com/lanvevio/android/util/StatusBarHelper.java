/*
 * Switches the status bar icons between dark and light, and sets the status bar colour, across
 * Android versions. On Android M and later the platform light-status-bar flag is used. On older
 * KitKat-or-later devices it tries vendor window APIs through reflection, MIUI first and then
 * Meizu, and reports which route worked. Below KitKat every method does nothing.
 */
package com.lanvevio.android.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarHelper {
    /**
     * Returns 3 for the platform flag, 1 for MIUI, 2 for Meizu, and 0 when no route applied or the
     * API level is below KitKat. LAYOUT_FULLSCREEN lets content draw under the status bar, so
     * layouts must leave room for it.
     */
    public static int setDarkStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            return 3;
        } else if (setMiuiDarkStatusBar(activity, true)) {
            return 1;
        } else {
            if (setMeizuDarkStatusBar(activity.getWindow(), true)) {
                return 2;
            }
            return 0;
        }
    }

    public static void clearDarkStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Replaces all visibility flags with LAYOUT_FULLSCREEN alone, which drops
            // LIGHT_STATUS_BAR and any other flag set earlier.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else if (!setMiuiDarkStatusBar(activity, false)) {
            setMeizuDarkStatusBar(activity.getWindow(), false);
        }
    }

    private static boolean setMeizuDarkStatusBar(Window window, boolean isDarkIcon) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Reads a static bit constant and an instance flags field by reflection. Where
                // these fields do not exist, getDeclaredField throws and the method returns false.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // Only that bit is set or cleared; the other bits in meizuFlags are kept.
                if (isDarkIcon) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The changed LayoutParams take effect only once they are handed back through
                // setAttributes.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
                return false;
            }
        }
        return result;
    }

    private static boolean setMiuiDarkStatusBar(Activity activity, boolean isDarkIcon) {
        Window window = activity.getWindow();
        if (window != null) {
            Class<?> clazz = window.getClass();
            try {
                // On systems without this class, Class.forName throws and the method returns
                // false, so the caller falls back to the next route.
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", new Class[]{Integer.TYPE, Integer.TYPE});
                if (isDarkIcon) {
                    extraFlagField.invoke(window, new Object[]{Integer.valueOf(darkModeFlag), Integer.valueOf(darkModeFlag)});
                    try {
                        // On API 23 and later the platform flag is set as well. An exception here
                        // still returns true, because the MIUI call has already succeeded.
                        if (Build.VERSION.SDK_INT >= 23) {
                            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        }
                        return true;
                    } catch (Exception e) {
                        return true;
                    }
                } else {
                    extraFlagField.invoke(window, new Object[]{0, Integer.valueOf(darkModeFlag)});
                    try {
                        if (Build.VERSION.SDK_INT >= 23) {
                            // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every visibility flag,
                            // LAYOUT_FULLSCREEN included.
                            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                        }
                        return true;
                    } catch (Exception e2) {
                        return true;
                    }
                }
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // From Lollipop on, the colour is set directly, and the layout flags let content extend
        // under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(color);
            return;
        }
        // On KitKat only translucency is requested, and color is not used.
        Window window2 = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window2.getAttributes();
        // translucent status bar and translucent navigation bar
        layoutParams.flags = layoutParams.flags | 201326592;
        window2.setAttributes(layoutParams);
    }

    public static void setViewBackgroundColor(View view, int color) {
        // A colour of 0, fully transparent, hides the view; any other value shows it.
        if (color == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        view.setBackgroundColor(color);
    }
}
