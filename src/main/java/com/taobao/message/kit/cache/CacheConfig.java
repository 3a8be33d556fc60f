/*
 * Holds fixed cache settings: persistence namespaces, the disk root, group names, and per-group
 * type and size limits. A static block copies those limits into four maps keyed by group name,
 * once, when the class initializes, and reads Env.isDebug at that moment. The type codes are
 * CacheManager's LRU, FIFO and QUICK constants.
 */
package com.taobao.message.kit.cache;

import android.support.annotation.NonNull;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.FileUtil;

import java.util.HashMap;
import java.util.Map;

public final class CacheConfig {

    /***
     * cache persistent name
     *
     */
    public static final String PERSISTENT_PREFIX = "msg_platform";
    /**
     * Namespace in which CacheManager keeps its registry blob, separate from the individual caches
     * under PERSISTENT_PREFIX.
     */
    public static final String PERSISTENT_SYSTEM_PREFIX = "msg_platform_sys";
    /**
     * Key of that registry blob within the system namespace.
     */
    public static final String SHARED_PREFERENCES_MANAGER = "msg_platform_cache_manager";

    /***
     *  cache 所在磁盘位置
     *
     */
    public static final String DISK_BASE = FileUtil.getDiskCacheDir(Env.getApplication(), PERSISTENT_PREFIX);

    /***
     * 预定义分组
     *
     */
    public static final String SYSTEM_GROUP = "system";
    /**
     * Also the directory name for caches without a group, through NULL_GROUP_DIR.
     */
    public static final String COMMON_KEY = "common";
    public static final String AUDIO_GROUP = "audio";
    public static final String NULL_GROUP_DIR = COMMON_KEY;
    public static final String PHOTO_GROUP = "photo";
    public static final String VIDEO_GROUP = "video";
    public static final String WW_AUDIO_GROUP = "ww_audio";
    public static final String WW_PHOTO_GROUP = "ww_photo";
    public static final String WW_VIDEO_GROUP = "ww_video";
    public static final String CARD_GROUP = "card";
    public static final String OTHER_GROUP = "other";
    public static final String EXPRESSION_GROUP = "expression";     //表情Cache
    public static final String TEMPLATE_GROUP = "template";         //WW模板
    public static final String WEEX_TEMPLATE_GROUP = "weex_tpl";    //Weex 模板
    public static final String DECORATE_TEMPLATE_GROUP = "decorate_template";
    public static final String OFFICIAL_MSG_GROUP = "official_msg";

    /**
     * Chosen once at class initialization; switching debug later has no effect here.
     */
    public static final int AUDIO_GROUP_MAXSIZE = (Env.isDebug() ? 3 : 20);
    public static final int PHOTO_GROUP_MAXSIZE = 1;
    public static final int VIDEO_GROUP_MAXSIZE = 1;
    /**
     * Integer.MAX_VALUE leaves the group effectively unbounded.
     */
    public static final int CARD_GROUP_MAXSIZE = Integer.MAX_VALUE;
    public static final int TEMPLATE_GROUP_MAXSIZE = 20;
    public static final int WEEX_TEMPLATE_GROUP_MAXSIZE = Integer.MAX_VALUE;
    public static final int DECORATE_TEMPLATE_GROUP_MAXSIZE = Integer.MAX_VALUE;
    public static final int OTHER_GROUP_MAXSIZE = 20;
    public static final int OFFICIAL_MSG_GROUP_MAXSIZE = 20;
    public static final int WW_AUDIO_GROUP_MAXSIZE = (Env.isDebug() ? 3 : 20);
    public static final int WW_PHOTO_GROUP_MAXSIZE = 1;
    public static final int WW_VIDEO_GROUP_MAXSIZE = 1;

    /**
     * Codes other than the three CacheManager constants would make CacheManager.create fall back
     * to a quick cache.
     */
    public static final int AUDIO_GROUP_TYPE = CacheManager.TYPE_CACHE_LRU;
    public static final int PHOTO_GROUP_TYPE = CacheManager.TYPE_CACHE_QUICK;
    public static final int VIDEO_GROUP_TYPE = CacheManager.TYPE_CACHE_LRU;
    public static final int CARD_GROUP_TYPE = CacheManager.TYPE_CACHE_QUICK;
    public static final int TEMPLATE_GROUP_TYPE = CacheManager.TYPE_CACHE_LRU;
    public static final int WEEX_TEMPLATE_GROUP_TYPE = CacheManager.TYPE_CACHE_QUICK;
    public static final int DECORATE_TEMPLATE_GROUP_TYPE = CacheManager.TYPE_CACHE_QUICK;
    public static final int OTHER_GROUP_TYPE = CacheManager.TYPE_CACHE_LRU;
    public static final int OFFICIAL_MSG_GROUP_TYPE = CacheManager.TYPE_CACHE_LRU;
    public static final int WW_AUDIO_GROUP_TYPE = CacheManager.TYPE_CACHE_LRU;
    public static final int WW_PHOTO_GROUP_TYPE = CacheManager.TYPE_CACHE_QUICK;
    public static final int WW_VIDEO_GROUP_TYPE = CacheManager.TYPE_CACHE_LRU;

    /**
     * Map group names to a cache type and a max size; only groups registered in the static block
     * have entries, so any other group looks up as null.
     */
    public static Map<String, Integer> mGroupTypeMap = new HashMap<>();
    public static Map<String, Integer> mGroupMaxSize = new HashMap<>();

    /**
     * Per-group values taken from addConfig's last two arguments, stored next to the group's own
     * type and size.
     */
    public static Map<String, Integer> mGroupContentDefaultTypeMap = new HashMap<>();
    public static Map<String, Integer> mGroupContentDefaultMaxSizeMap = new HashMap<>();


    /**
     * Writes the same group key into all four maps so they stay aligned; registering a group twice
     * overwrites its earlier values.
     */
    private static void addConfig(@NonNull String group, int type, int maxSize, int contentDefaultType, int contentDefaultMaxSizeMap) {
        mGroupTypeMap.put(group, type);
        mGroupMaxSize.put(group, maxSize);


        mGroupContentDefaultTypeMap.put(group, contentDefaultType);
        mGroupContentDefaultMaxSizeMap.put(group, contentDefaultMaxSizeMap);
    }

    static {
        // In a release build, audio becomes LRU with 20 entries and content defaults of LRU and
        // 128; in debug those sizes are 3 and 10.
        addConfig(CacheConfig.AUDIO_GROUP, AUDIO_GROUP_TYPE, AUDIO_GROUP_MAXSIZE, CacheManager.TYPE_CACHE_LRU, (Env.isDebug() ? 10 : 128));
        addConfig(CacheConfig.PHOTO_GROUP, PHOTO_GROUP_TYPE, PHOTO_GROUP_MAXSIZE, CacheManager.TYPE_CACHE_FIFO, (Env.isDebug() ? 10 : 500));
        addConfig(CacheConfig.VIDEO_GROUP, VIDEO_GROUP_TYPE, VIDEO_GROUP_MAXSIZE, CacheManager.TYPE_CACHE_LRU, (Env.isDebug() ? 2 : 20));

        addConfig(CacheConfig.WW_AUDIO_GROUP, WW_AUDIO_GROUP_TYPE, WW_AUDIO_GROUP_MAXSIZE, CacheManager.TYPE_CACHE_LRU, (Env.isDebug() ? 10 : 128));
        addConfig(CacheConfig.WW_PHOTO_GROUP, WW_PHOTO_GROUP_TYPE, WW_PHOTO_GROUP_MAXSIZE, CacheManager.TYPE_CACHE_FIFO, (Env.isDebug() ? 10 : 500));

        // The card and Weex template groups are quick caches with no practical limit at either
        // level.
        addConfig(CacheConfig.CARD_GROUP, CARD_GROUP_TYPE, CARD_GROUP_MAXSIZE, CacheManager.TYPE_CACHE_QUICK, Integer.MAX_VALUE);

        addConfig(CacheConfig.WEEX_TEMPLATE_GROUP, WEEX_TEMPLATE_GROUP_TYPE, WEEX_TEMPLATE_GROUP_MAXSIZE, CacheManager.TYPE_CACHE_QUICK, Integer.MAX_VALUE);
        // Templates differ from their group setting: the group is LRU with size 20, while the
        // content default is LRU capped at 4.
        addConfig(CacheConfig.TEMPLATE_GROUP, TEMPLATE_GROUP_TYPE, TEMPLATE_GROUP_MAXSIZE, CacheManager.TYPE_CACHE_LRU, 4);
        addConfig(CacheConfig.DECORATE_TEMPLATE_GROUP, DECORATE_TEMPLATE_GROUP_TYPE, DECORATE_TEMPLATE_GROUP_MAXSIZE, CacheManager.TYPE_CACHE_LRU, Env.isDebug() ? 30 : 500);
        // The other group is LRU size 20 with a FIFO content default of 10; official messages are
        // LRU 20 with an LRU content default of 50.
        addConfig(CacheConfig.OTHER_GROUP, OTHER_GROUP_TYPE, OTHER_GROUP_MAXSIZE, CacheManager.TYPE_CACHE_FIFO, 10);
        addConfig(OFFICIAL_MSG_GROUP, OFFICIAL_MSG_GROUP_TYPE, OFFICIAL_MSG_GROUP_MAXSIZE, CacheManager.TYPE_CACHE_LRU, 50);
    }


}
