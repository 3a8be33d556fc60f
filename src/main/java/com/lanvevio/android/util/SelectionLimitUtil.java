/*
 * Caps the total number of filter selections in product search at 20. Four shared counters hold
 * the counts; callers change them through the getters, and resetCounts sets all four to zero. Each
 * canSelect method checks the sum before a selection. An item that is already checked always
 * passes; otherwise, a sum at or over the limit shows a toast and returns false.
 */
package com.lanvevio.android.util;

import com.lanvevio.android.entity.BrandFilterEntity;
import com.lanvevio.android.entity.ChineseCodeBean;
import com.lanvevio.android.entity.ThirdCategoryBean;

import java.util.concurrent.atomic.AtomicInteger;

/****************************************
 * 功能说明：商品搜索筛选数量工具类
 *
 ***************************************/
public class SelectionLimitUtil {
    /**
     * Only resetCounts touches this counter here; it has no getter, but it is still included in
     * the sum.
     */
    private static AtomicInteger filterCount = new AtomicInteger(0);
    private static AtomicInteger categoryCount = new AtomicInteger(0);
    private static AtomicInteger codeCount = new AtomicInteger(0);
    private static AtomicInteger extraCount = new AtomicInteger(0);

    public static void resetCounts() {
        filterCount.set(0);
        categoryCount.set(0);
        codeCount.set(0);
        extraCount.set(0);
    }

    /**
     * Returns the live counter rather than a copy, so callers' incrementAndGet and decrementAndGet
     * calls change the shared total.
     */
    public static AtomicInteger getCategoryCount() {
        return categoryCount;
    }

    public static AtomicInteger getCodeCount() {
        return codeCount;
    }

    public static AtomicInteger getExtraCount() {
        return extraCount;
    }

    private static void showLimitToast() {
        ToastUtil.showToast("总共不可超过20项哦~");
    }

    public static boolean isUnderLimit() {
        // Each counter is read separately, so the sum is not one atomic snapshot.
        int sum = filterCount.get() + categoryCount.get() + codeCount.get() + extraCount.get();
        // Example: counts 5+6+4+4 = 19 returns true; one more gives 20 and returns false. A
        // negative sum also returns false.
        return 0 <= sum && sum < 20;
    }

    public static boolean canSelectBrand(BrandFilterEntity model) {
        boolean under = isUnderLimit();
        // A checked model passes even at the limit. A null model counts as unchecked.
        if (under || (model != null && model.isChecked()))
            return true;

        showLimitToast();
        return false;
    }

    public static boolean canSelectThirdCategory(ThirdCategoryBean model) {
        boolean under = isUnderLimit();
        if (under || (model != null && model.isChecked()))
            return true;

        showLimitToast();
        return false;
    }

    public static boolean canSelectChineseCode(ChineseCodeBean model) {
        boolean under = isUnderLimit();
        if (under || (model != null && model.isChecked()))
            return true;

        showLimitToast();
        return false;
    }

}
