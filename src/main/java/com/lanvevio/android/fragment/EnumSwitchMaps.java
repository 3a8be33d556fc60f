/*
 * Holds lookup tables that turn an enum constant into a small case number for switch statements:
 * each int array is indexed by the constant's ordinal and sized by values().length, so every
 * ordinal is a valid index. Ordinals a table does not list keep the default 0, which matches no
 * case label since numbering starts at 1. The RefreshState table is allocated in its field
 * initializer; the static block, which runs after it in declaration order, fills it and then
 * allocates and fills the five SiloType tables and the one HomePageUserMindInfo.Type table. All of
 * this happens once, when the class is first initialized.
 */
package com.lanvevio.android.fragment;

import com.lanvevio.android.entity.HomePageBaseModel;
import com.lanvevio.android.entity.HomePageUserMindInfo;
import com.lanvevio.android.ui.smartrefresh.layout.constant.RefreshState;

/**
 * Ordinal lookup tables used by switch statements over enums.
 */
public final class EnumSwitchMaps {
    /**
     * All members are static; instances carry no state.
     */
    public EnumSwitchMaps() {
    }

    /**
     * Allocated here, before the static block runs, so the write at PullDownToRefresh has an array
     * to land in.
     */
    public static final int[] $SwitchMap$com$glamour$android$ui$smartrefresh$layout$constant$RefreshState = new int[RefreshState.values().length];
    /**
     * These blank finals are assigned in the static block, where Java requires each to be assigned
     * exactly once before class initialization completes.
     */
    public static final int[] $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType;
    public static final int[] $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$;
    public static final int[] $SwitchMap$com$glamour$android$entity$HomePageUserMindInfo$Type;
    public static final int[] $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$$;
    public static final int[] $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$$$;
    public static final int[] $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$$$$;

    static {
        // Only PullDownToRefresh maps to 1; every other RefreshState ordinal reads 0.
        $SwitchMap$com$glamour$android$ui$smartrefresh$layout$constant$RefreshState[RefreshState.PullDownToRefresh.ordinal()] = 1;
        // Eleven constants from TYPE_NONE to TYPE_NEW_ON_NEW get 1 through 11 in listing order;
        // constants such as TYPE_WOMEN and TYPE_MEN stay 0 in this table.
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType = new int[HomePageBaseModel.SiloType.values().length];
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType[HomePageBaseModel.SiloType.TYPE_NONE.ordinal()] = 1;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType[HomePageBaseModel.SiloType.TYPE_MAIN.ordinal()] = 2;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType[HomePageBaseModel.SiloType.TYPE_WEEX.ordinal()] = 3;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType[HomePageBaseModel.SiloType.TYPE_NEW_WOMEN.ordinal()] = 4;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType[HomePageBaseModel.SiloType.TYPE_NEW_MEN.ordinal()] = 5;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType[HomePageBaseModel.SiloType.TYPE_NEW_BEAUTY.ordinal()] = 6;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType[HomePageBaseModel.SiloType.TYPE_NEW_LIFESTYLE.ordinal()] = 7;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType[HomePageBaseModel.SiloType.TYPE_NEW_KIDS.ordinal()] = 8;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType[HomePageBaseModel.SiloType.TYPE_SHOES.ordinal()] = 9;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType[HomePageBaseModel.SiloType.TYPE_BAG.ordinal()] = 10;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType[HomePageBaseModel.SiloType.TYPE_NEW_ON_NEW.ordinal()] = 11;
        // A separate array holding the same eleven entries and numbers as the table above.
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$ = new int[HomePageBaseModel.SiloType.values().length];
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$[HomePageBaseModel.SiloType.TYPE_NONE.ordinal()] = 1;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$[HomePageBaseModel.SiloType.TYPE_MAIN.ordinal()] = 2;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$[HomePageBaseModel.SiloType.TYPE_WEEX.ordinal()] = 3;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$[HomePageBaseModel.SiloType.TYPE_NEW_WOMEN.ordinal()] = 4;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$[HomePageBaseModel.SiloType.TYPE_NEW_MEN.ordinal()] = 5;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$[HomePageBaseModel.SiloType.TYPE_NEW_BEAUTY.ordinal()] = 6;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$[HomePageBaseModel.SiloType.TYPE_NEW_LIFESTYLE.ordinal()] = 7;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$[HomePageBaseModel.SiloType.TYPE_NEW_KIDS.ordinal()] = 8;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$[HomePageBaseModel.SiloType.TYPE_SHOES.ordinal()] = 9;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$[HomePageBaseModel.SiloType.TYPE_BAG.ordinal()] = 10;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$[HomePageBaseModel.SiloType.TYPE_NEW_ON_NEW.ordinal()] = 11;
        // Three Type constants get 1 to 3; this array is sized by
        // HomePageUserMindInfo.Type.values().length, not by SiloType.
        $SwitchMap$com$glamour$android$entity$HomePageUserMindInfo$Type = new int[HomePageUserMindInfo.Type.values().length];
        $SwitchMap$com$glamour$android$entity$HomePageUserMindInfo$Type[HomePageUserMindInfo.Type.TYPE_NEW.ordinal()] = 1;
        $SwitchMap$com$glamour$android$entity$HomePageUserMindInfo$Type[HomePageUserMindInfo.Type.TYPE_BIG_BARND.ordinal()] = 2;
        $SwitchMap$com$glamour$android$entity$HomePageUserMindInfo$Type[HomePageUserMindInfo.Type.TYPE_OVERSEAS.ordinal()] = 3;
        // Ten constants from TYPE_MAIN to TYPE_NEW_ON_NEW get 1 to 10, while TYPE_NONE and the
        // TYPE_NEW_ silos other than TYPE_NEW_ON_NEW stay 0. Numbering differs from the first
        // SiloType table: TYPE_WEEX reads 2 here but 3 there, and TYPE_BAG 8 here but 10 there, so
        // a switch gets the right case only from the table built for its own numbering.
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$$ = new int[HomePageBaseModel.SiloType.values().length];
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$$[HomePageBaseModel.SiloType.TYPE_MAIN.ordinal()] = 1;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$$[HomePageBaseModel.SiloType.TYPE_WEEX.ordinal()] = 2;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$$[HomePageBaseModel.SiloType.TYPE_WOMEN.ordinal()] = 3;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$$[HomePageBaseModel.SiloType.TYPE_MEN.ordinal()] = 4;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$$[HomePageBaseModel.SiloType.TYPE_BEAUTY.ordinal()] = 5;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$$[HomePageBaseModel.SiloType.TYPE_LIFESTYLE.ordinal()] = 6;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$$[HomePageBaseModel.SiloType.TYPE_KIDS.ordinal()] = 7;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$$[HomePageBaseModel.SiloType.TYPE_BAG.ordinal()] = 8;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$$[HomePageBaseModel.SiloType.TYPE_SHOES.ordinal()] = 9;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$$[HomePageBaseModel.SiloType.TYPE_NEW_ON_NEW.ordinal()] = 10;
        // A separate array with the same ten entries and numbers as the table above.
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$$$ = new int[HomePageBaseModel.SiloType.values().length];
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$$$[HomePageBaseModel.SiloType.TYPE_MAIN.ordinal()] = 1;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$$$[HomePageBaseModel.SiloType.TYPE_WEEX.ordinal()] = 2;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$$$[HomePageBaseModel.SiloType.TYPE_WOMEN.ordinal()] = 3;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$$$[HomePageBaseModel.SiloType.TYPE_MEN.ordinal()] = 4;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$$$[HomePageBaseModel.SiloType.TYPE_BEAUTY.ordinal()] = 5;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$$$[HomePageBaseModel.SiloType.TYPE_LIFESTYLE.ordinal()] = 6;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$$$[HomePageBaseModel.SiloType.TYPE_KIDS.ordinal()] = 7;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$$$[HomePageBaseModel.SiloType.TYPE_BAG.ordinal()] = 8;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$$$[HomePageBaseModel.SiloType.TYPE_SHOES.ordinal()] = 9;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$$$[HomePageBaseModel.SiloType.TYPE_NEW_ON_NEW.ordinal()] = 10;
        // Mixes both silo families: TYPE_WOMEN, TYPE_MEN, TYPE_BAG and TYPE_SHOES get 1 to 4, then
        // TYPE_NEW_BEAUTY, TYPE_NEW_LIFESTYLE and TYPE_NEW_KIDS get 5 to 7; TYPE_NONE, TYPE_MAIN,
        // TYPE_WEEX and the rest read 0.
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$$$$ = new int[HomePageBaseModel.SiloType.values().length];
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$$$$[HomePageBaseModel.SiloType.TYPE_WOMEN.ordinal()] = 1;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$$$$[HomePageBaseModel.SiloType.TYPE_MEN.ordinal()] = 2;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$$$$[HomePageBaseModel.SiloType.TYPE_BAG.ordinal()] = 3;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$$$$[HomePageBaseModel.SiloType.TYPE_SHOES.ordinal()] = 4;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$$$$[HomePageBaseModel.SiloType.TYPE_NEW_BEAUTY.ordinal()] = 5;
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$$$$[HomePageBaseModel.SiloType.TYPE_NEW_LIFESTYLE.ordinal()] = 6;
        // Every constant named in this block must exist in its enum at run time; a missing one
        // raises NoSuchFieldError and the class fails to initialize instead of quietly mapping to
        // 0.
        $SwitchMap$com$glamour$android$entity$HomePageBaseModel$SiloType$$$$[HomePageBaseModel.SiloType.TYPE_NEW_KIDS.ordinal()] = 7;
    }
}
