/*
 * Collects stand-alone static helpers for number formatting, dp-to-pixel conversion, zero checks,
 * measuring a view and comparing version strings. The methods share no state and need no call
 * order. getUmidOrDefault reads the application held in AppDelegate.app, so it depends on that
 * being set first.
 */
package com.lanvevio.android.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lanvevio.android.base.AppDelegate;
import com.ta.audid.utils.UmidUtils;

import java.text.DecimalFormat;

public class CommonUtils2 {
    private static int counter = 0;

    /**
     * Returns the UmidUtils token for the application context, or defaultValue when the token is
     * null or empty.
     */
    public static String getUmidOrDefault(String defaultValue) {
        String umidToken = UmidUtils.getUmidToken(AppDelegate.app);
        if (!TextUtils.isEmpty(umidToken)) {
            return umidToken;
        }
        return defaultValue;
    }

    public static int dpToPx(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values: density
        // 2.75 and 10dp give 27.5 + 0.5 = 28.
        return (int) ((context.getResources().getDisplayMetrics().density * dpValue) + 0.5f);
    }

    public static String formatDecimal(String value) {
        try {
            // The pattern keeps at least one integer digit and exactly two fraction digits, with
            // no grouping: "3.456" gives "3.46". Unparsable input such as "abc" throws
            // NumberFormatException, and the input is returned unchanged.
            return new DecimalFormat("###########0.00").format(Double.valueOf(value).doubleValue());
        } catch (Exception e) {
            e.printStackTrace();
            return value;
        }
    }

    public static String formatDecimal(double value) {
        try {
            return new DecimalFormat("###########0.00").format(value);
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(value);
        }
    }

    public static String formatDecimal(float value) {
        try {
            return new DecimalFormat("###########0.00").format(value);
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(value);
        }
    }

    public static String formatThousands(String value) {
        try {
            // Groups the digits by thousands and drops the fraction by rounding: "1234567.8" gives
            // "1,234,568" in a locale whose grouping separator is a comma.
            return new DecimalFormat("###,###,###,###,###").format(Double.valueOf(value).doubleValue());
        } catch (Exception e) {
            e.printStackTrace();
            return value;
        }
    }

    public static String formatTwoDigits(int value) {
        try {
            // Pads to at least two digits: 7 becomes "07", while 123 stays "123".
            return new DecimalFormat("00").format(value);
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(value);
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isZeroValue(String value) {
        // Null and empty strings count as zero.
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        // These literal checks catch the common forms before any parsing is attempted.
        if ("0".equals(value) || "0.0".equals(value) || "0.00".equals(value)) {
            return true;
        }
        try {
            // Catches other spellings such as "0.000" or "-0". Non-numeric text fails the parse
            // and falls through to false.
            if (0.0f == Float.valueOf(value).floatValue()) {
                return true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int measureViewHeight(View view) {
        if (view == null) {
            return 0;
        }
        // Measure specs of 0 are UNSPECIFIED, so the view reports its own desired size whatever
        // its parent is. Laying it out at that size makes getHeight return the measured height
        // even before the view is attached.
        view.measure(0, 0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view.getHeight();
    }

    /**
     * Returns a negative, zero or positive value in the manner of compareTo. If either argument is
     * null, the result is -1.
     */
    public static int compareVersions(String version1, String version2) {
        int i;
        if (version1 == null || version2 == null) {
            return -1;
        }
        if (version1.startsWith("v")) {
            version1 = version1.substring(1);
        }
        if (version2.startsWith("v")) {
            version2 = version2.substring(1);
        }
        boolean isNumericVersion1 = version1.replaceAll("\\.", "").matches("[0-9]+");
        boolean isNumericVersion2 = version2.replaceAll("\\.", "").matches("[0-9]+");
        // Numeric comparison is used only when both strings are digits and dots once a leading "v"
        // is removed. Anything else, e.g. "1.0-beta", falls back to lexicographic
        // String.compareTo.
        if (!isNumericVersion1 || !isNumericVersion2) {
            return version1.compareTo(version2);
        }
        String[] arr1 = version1.split("\\.");
        String[] arr2 = version2.split("\\.");
        int length1 = arr1.length;
        int length2 = arr2.length;
        if (length1 == length2) {
            i = 0;
            while (i < length1) {
                if (Integer.parseInt(arr1[i]) != Integer.parseInt(arr2[i])) {
                    // The result is the difference of the first unequal segment: "1.10" against
                    // "1.9" gives 10 - 9 = 1.
                    return Integer.parseInt(arr1[i]) - Integer.parseInt(arr2[i]);
                }
                i++;
            }
        } else {
            i = 0;
            int minLength = Math.min(length1, length2);
            while (i < minLength) {
                if (Integer.parseInt(arr1[i]) != Integer.parseInt(arr2[i])) {
                    return Integer.parseInt(arr1[i]) - Integer.parseInt(arr2[i]);
                }
                i++;
            }
            // When the shared prefix is equal, the version with more segments is greater by the
            // count difference: "1.2.0" against "1.2" returns 1, even though the extra segment is
            // zero.
            return length1 - length2;
        }
        return 0;
    }
}
