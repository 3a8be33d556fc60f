/*
 * Holds file and directory names and builds a few paths from them. EXTERNAL_STORAGE_DIRECTORY
 * joins the external storage root, StorageUtil.appFolderPath and a profile folder. It calls
 * methods, so it is no compile-time constant: it is computed once, when the class is first
 * initialized.
 */
package com.lanvevio.android.common;

import android.content.Context;
import android.os.Environment;

import com.lanvevio.android.util.StorageUtil;

import java.io.File;

/**
 * 文件/目录/资源命名常量
 * Constant of file/directory path
 */
public class PathConstant {

    /**
     * 文件保存路径
     */
    public final static String EXTERNAL_STORAGE_DIRECTORY = Environment.getExternalStorageDirectory().getPath() + StorageUtil.appFolderPath + "profile" +
            File.separator;

    /**
     * 路径： /mlh/howMeasure.txt
     */
    public final static String HOW_MEASURE = "/mlh/howMeasure.txt";

    /*
     * 测量尺寸网页
     */
    public final static String HOW_MEASURE_HTM = "/mei/howMeasure.htm";

    /**
     * 路径：/mlh/carrie_prod_list.txt
     */
    public final static String CARRIE_PROD_LIST = "/mlh/carrie_prod_list.txt";

    /**
     * 路径：/mlh/big_banner.txt
     */
    public final static String BIG_BANNER = "/mlh/big_banner.txt";

    /**
     * 路径：/mlh/small_banner.txt
     */
    public final static String SMALL_BANNER = "/mlh/small_banner.txt";

    /**
     * 路径：/mlh/all_banner.txt
     */
    public final static String ALL_BANNER = "/mlh/all_banner.txt";

    /**
     * TabBar图标排布信息 Top figure arrangement information
     */
    public final static String TAB_BAR_ICON_INFO = "tab_bar_icon_info.txt";

    /**
     * Top figure arrangement information
     */
    public static String getTabBarIconInfoPath(Context context) {

        // Concatenates the string form of the app's internal files directory with the file name,
        // so the result depends on the Context passed in and is rebuilt on each call.
        return context.getFilesDir() + TAB_BAR_ICON_INFO;
    }

}
