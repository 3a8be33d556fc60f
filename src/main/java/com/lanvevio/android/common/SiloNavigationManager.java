/*
 * Keeps the home screen's navigation tabs in step with a server navigation list. JSON from the
 * network (getSiloNewNavigation) or from the local JSON cache (initSiloData) is parsed into a
 * NewNavigationResponse. Its abFlag sends it down one of two layout paths, each writing tab
 * indexes and display fields into the shared HomePageBaseModel.SiloType enum constants. The old
 * path also fills two static maps between names and category ids. showNavigationResult skips a
 * payload whose string hash matches the last applied one, and after a successful apply it stores
 * the layout choice and sends broadcasts so the UI can redraw.
 */
package com.lanvevio.android.common;

import android.content.Intent;
import android.text.TextUtils;

import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.cache.LocalJsonCacheManager;
import com.lanvevio.android.entity.HomePageBaseModel;
import com.lanvevio.android.entity.NavigationItem;
import com.lanvevio.android.entity.NewNavigationItem;
import com.lanvevio.android.entity.NewNavigationResponse;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only holder. Every field is static, so the most recently applied response decides tab
 * state for the whole process.
 */
public class SiloNavigationManager {

    /**
     * Tab name to item, filled only by the old-layout path in cache(). A repeated name keeps the
     * last item put.
     */
    private static HashMap<String, NavigationItem> mNavigationCache = new HashMap<>();
    /**
     * Category id to item, filled alongside mNavigationCache and read by getNavigationName.
     */
    private static HashMap<String, NavigationItem> mNavigationCache2 = new HashMap<>();
    /**
     * String hash of the last JSON that showNavigationResult applied successfully. Zero until the
     * first success.
     */
    private static int HASH_CACHE = 0;
    /**
     * Default hook used by updateNavigationCache. It applies the locally cached navigation JSON
     * and reports whether that worked.
     */
    private static OnUpdateCacheListener mOnUpdateCacheListener = new OnUpdateCacheListener() {
        @Override
        public boolean onLoad() {
            // Reads a different cache key from the one initSiloData uses.
            String json = LocalJsonCacheManager.readJson("/silo/navigationAll/v3");
            // The empty check runs first, so showNavigationResult never sees an empty string. A
            // false result, from parsing, an error code or an unchanged hash, makes the caller
            // fall through to onUpdate.
            return !TextUtils.isEmpty(json) && showNavigationResult(json);
        }

        @Override
        public boolean onUpdate() {
            // Does nothing and always reports success, so the default hook leaves refreshing to
            // other callers.
            return true;
        }
    };

    /**
     * Private so no instance can be made; every member is static.
     */
    private SiloNavigationManager() {
    }

    /**
     * Replaces the hook for the whole process. Passing null makes updateNavigationCache do
     * nothing.
     */
    public static void setOnUpdateCacheListener(OnUpdateCacheListener mOnUpdateCacheListener) {
        SiloNavigationManager.mOnUpdateCacheListener = mOnUpdateCacheListener;
    }

    /**
     * Rebuilds both lookup maps from an old-layout list. Returns false only for a null or empty
     * list, in which case the previous maps stay as they were.
     */
    private static boolean cache(List<NavigationItem> datas) {
        if (datas == null || datas.isEmpty()) {
            return false;
        }
        // Both maps are cleared before the loop, so entries from an earlier response never survive
        // a successful rebuild.
        mNavigationCache.clear();
        mNavigationCache2.clear();
        for (int i = 0; i < datas.size(); i++) {
            final NavigationItem item = datas.get(i);
            // Items with an empty category id are left out of both maps. The method still returns
            // true even if this skips every item.
            if (!TextUtils.isEmpty(item.getCategoryId())) {
                mNavigationCache.put(item.getName(), item);
                mNavigationCache2.put(item.getCategoryId(), item);
            }
        }
        return true;
    }

    /**
     * Assigns tab positions for the old layout. Every SiloType is reset to -1, TYPE_TODAY_HOT is
     * pinned to 0, and matching items take 1, 2, 3 and so on in list order. TYPE_ON_NEW goes one
     * past the last.
     */
    private static void updateSiloType(List<NavigationItem> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        final HomePageBaseModel.SiloType[] siloTypes = HomePageBaseModel.SiloType.values();
        for (HomePageBaseModel.SiloType type : siloTypes) {
            // The reset means any type absent from this response ends up at -1 instead of keeping
            // an index from an earlier call.
            type.setTabIndex(-1);
        }
        // Set before the loop, so an item that maps to TYPE_TODAY_HOT would overwrite this 0.
        HomePageBaseModel.SiloType.TYPE_TODAY_HOT.setTabIndex(0);
        int siloIndex = 0;
        for (int i = 0; i < datas.size(); i++) {
            final NavigationItem item = datas.get(i);
            final HomePageBaseModel.SiloType type = HomePageBaseModel.SiloType.getSiloTypeBySiloId(item.getCategoryId());
            // Skips types marked for the new layout (version 2) and ids with no known type, so
            // those items use up no index. Example: four items where the second is TYPE_NONE give
            // indexes 1, 2, 3, and TYPE_ON_NEW gets 4.
            if (type.getSiloVersion() == 2 || HomePageBaseModel.SiloType.TYPE_NONE == type) {
                continue;
            }
            type.setCategoryId(item.getCategoryId());
            type.setTabIndex(siloIndex + 1);
            siloIndex++;
        }
        // siloIndex now counts the placed items, so this lands right after the last placed tab.
        HomePageBaseModel.SiloType.TYPE_ON_NEW.setTabIndex(siloIndex + 1);
    }

    /**
     * Assigns tab positions and display fields for the new layout. Indexes start at 0, with no
     * fixed first tab. Known version-2 types and link-bearing unknown ids each take the next
     * index.
     */
    private static void updateNewSiloType(List<NewNavigationItem> datas){
        if (datas == null || datas.isEmpty()) {
            return;
        }
        HomePageBaseModel.SiloType[] siloTypes = HomePageBaseModel.SiloType.values();
        for (HomePageBaseModel.SiloType type : siloTypes) {
            // As in the old path, every type is first reset to -1, so types missing from this list
            // are hidden.
            type.setTabIndex(-1);
        }
        int siloIndex = 0;
        for (int i = 0; i < datas.size(); i++) {
            final NewNavigationItem item = datas.get(i);
            final HomePageBaseModel.SiloType type = HomePageBaseModel.SiloType.getSiloTypeBySiloId(item.siloId);
            // Types marked for the old layout (version 1) are skipped and do not take an index.
            if (type.getSiloVersion() == 1) {
                continue;
            }
            // An id with no matching type still becomes a tab if it has a link. It is written into
            // the single TYPE_WEEX constant; if several such items appear, each takes an index,
            // but TYPE_WEEX keeps only the last one's fields and index.
            if (HomePageBaseModel.SiloType.TYPE_NONE == type) {
                if (!StringUtils2.isEmpty(item.linkUrl)) {
                    HomePageBaseModel.SiloType.TYPE_WEEX.setCategoryId(item.siloId);
                    HomePageBaseModel.SiloType.TYPE_WEEX.setTabIndex(siloIndex);
                    HomePageBaseModel.SiloType.TYPE_WEEX.setSiloName(item.name);
                    HomePageBaseModel.SiloType.TYPE_WEEX.setColor(item.color);
                    HomePageBaseModel.SiloType.TYPE_WEEX.setEndDate(item.endDate);
                    HomePageBaseModel.SiloType.TYPE_WEEX.setStartDate(item.startDate);
                    HomePageBaseModel.SiloType.TYPE_WEEX.setImgUrl(item.imgUrl);
                    HomePageBaseModel.SiloType.TYPE_WEEX.setGlide_img(item.glide_img);
                    HomePageBaseModel.SiloType.TYPE_WEEX.setLinkUrl(item.linkUrl);
                    HomePageBaseModel.SiloType.TYPE_WEEX.setStyle(item.style);
                    siloIndex++;
                }
                // Unknown ids without a link are dropped and take no index.
                continue;
            }
            // The known type takes this position and copies the item's id, styling, date range and
            // links.
            type.setCategoryId(item.siloId);
            type.setTabIndex(siloIndex);
            type.setColor(item.color);
            type.setEndDate(item.endDate);
            type.setStartDate(item.startDate);
            type.setImgUrl(item.imgUrl);
            type.setGlide_img(item.glide_img);
            type.setLinkUrl(item.linkUrl);
            type.setStyle(item.style);
            type.setSiloName(item.name);
            siloIndex++;
        }
        // The closing TYPE_NEW_ON_NEW tab goes right after the last placed tab. Example: three
        // placed items use 0, 1, 2, so it gets 3.
        HomePageBaseModel.SiloType.TYPE_NEW_ON_NEW.setTabIndex(siloIndex);
        // Only when at least two tabs were placed, this copies color and style from the list entry
        // at position siloIndex - 1. That is a position in datas, which also counts skipped
        // entries.
        if(siloIndex - 1 > 0){
            HomePageBaseModel.SiloType.TYPE_NEW_ON_NEW.setColor(datas.get(siloIndex - 1).color);
            HomePageBaseModel.SiloType.TYPE_NEW_ON_NEW.setStyle(datas.get(siloIndex - 1).style);
        }
    }

    /**
     * Returns an empty string, never null, when the id is unknown or the stored name is empty.
     * Only old-layout data fills the map, so after a new-layout response it still answers from the
     * last old-layout list.
     */
    public static String getNavigationName(String categoryId) {
        NavigationItem item = mNavigationCache2.get(categoryId);
        return item == null ? "" : (TextUtils.isEmpty(item.getName()) ? "" : item.getName());
    }

    /**
     * An empty or null name returns "" before the lookup. Otherwise this is the reverse of
     * getNavigationName and follows the same empty-string rules.
     */
    public static String getNavigationCategoryId(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        NavigationItem item = mNavigationCache.get(name);
        return item == null ? "" : (TextUtils.isEmpty(item.getCategoryId()) ? "" : item.getCategoryId());
    }

    /**
     * Thin pass-through to the enum's own id lookup; it does not read the static maps.
     */
    public static HomePageBaseModel.SiloType getNavigationSiloType(String categoryId) {
        return HomePageBaseModel.SiloType.getSiloTypeBySiloId(categoryId);
    }

    /**
     * Tries the hook's load first and calls onUpdate only when that load reports failure.
     */
    private static void updateNavigationCache() {
        if (mOnUpdateCacheListener != null) {
            if (!mOnUpdateCacheListener.onLoad()) {
                mOnUpdateCacheListener.onUpdate();
            }
        }
    }

    /**
     * Applies a parsed response only when errorNum is "0", and routes by abFlag: "new" takes the
     * new layout, and any other value, including null, takes the old one. The return value reports
     * only that errorNum was "0" and the routing ran without throwing. An empty list still counts
     * as true even though the update methods return early.
     */
    private static boolean updateSiloType(NewNavigationResponse jsonParser) {
        boolean bJsonReal = false;
        try {
            if ("0".equals(jsonParser.errorNum)) {
                // 获取新导航
                if("new".equals(jsonParser.abFlag)){
                    List<NewNavigationItem> siloList = jsonParser.siloList;
                    updateNewSiloType(siloList);
                } else { // 获取老导航
                    List<NavigationItem> list = jsonParser.oldList;
                    // The result is ignored, so a null or empty old list still leaves the method
                    // returning true.
                    cache(list);
                    updateSiloType(list);
                }
                bJsonReal = true;
            }
        } catch (Exception e) {
            // Any exception from the update steps is printed and swallowed. The method then
            // returns false, but enum changes made before the throw remain.
            e.printStackTrace();
        }
        return bJsonReal;
    }

    /**
     * Restores tab state from the last cached navigation response, for example at startup. Unlike
     * showNavigationResult, it neither records the hash nor sends broadcasts, so a later identical
     * network response is still processed and broadcast.
     */
    public static void initSiloData() {
        String json = LocalJsonCacheManager.readJson("/silo/newNavigationList/v3");
        if (!StringUtils2.isEmpty(json)) {
            try {
                // Parse failures are printed and leave the current tab state unchanged.
                NewNavigationResponse jsonParser = NewNavigationResponse.getNavigationResponseFromJsonObj(new JSONObject(json));
                updateSiloType(jsonParser);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Entry point for fresh navigation JSON. Returns true only when the text is non-empty, differs
     * by hash from the last applied payload, parses, and has errorNum "0". Every other case
     * returns false with no broadcast.
     */
    public static boolean showNavigationResult(String json) {
        if (!StringUtils2.isEmpty(json)) {
            final int hashCode = json.hashCode();
            // An identical payload, such as the same response arriving twice, is skipped here so
            // listeners are not told twice.
            if (HASH_CACHE != hashCode) {
                try {
                    NewNavigationResponse jsonParser = NewNavigationResponse.getNavigationResponseFromJsonObj(new JSONObject(json));
                    if (updateSiloType(jsonParser)) {
                        // Recorded only after a successful apply, so a payload that fails parsing
                        // or carries an error code is tried again in full next time.
                        HASH_CACHE = hashCode;
                        final boolean isNewLook = "new".equals(jsonParser.abFlag);
                        final boolean isShown = ToastUtil.isNewSiloShown();
                        // Acts only when the layout in this response differs from the one
                        // ToastUtil reports as shown. The new flag is stored and a tab-changed
                        // broadcast is sent before the general one.
                        if (isNewLook != isShown) {
                            PreferenceUtils.putBoolean("k_new_silo", isNewLook, true);
                            Intent intent = new Intent("event_home_tab_changed");
                            AppDelegate.app.sendBroadcast(intent);
                        }
                        // Sent on every successful apply, whether or not the layout changed.
                        Intent intent = new Intent("event_silo_changed");
                        AppDelegate.app.sendBroadcast(intent);
                        return true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Requests the navigation list from the server and passes the body to showNavigationResult,
     * which ignores repeats by hash.
     */
    public static void getSiloNewNavigation() {
        RequestDispatcher.sendGet(ApiActions.ApiApp_NewNavigationList(), new ResponseListener() {
            @Override
            public void onResponse(String response) {
                // The parent handler runs first; the returned flag from showNavigationResult is
                // not used.
                super.onResponse(response);
                showNavigationResult(response);
            }

            @Override
            public boolean isJsonCacheMode() {
                // Asks the dispatcher to use its JSON cache mode for this request.
                return true;
            }
        });
    }

    /**
     * Hook for loading navigation data locally (onLoad) and, when that reports failure, refreshing
     * it (onUpdate). updateNavigationCache calls them in that order.
     */
    public interface OnUpdateCacheListener {
        boolean onLoad();

        boolean onUpdate();
    }



    /**
     * Two new-layout payloads with errorNum "0"; the second lacks one entry that the first has
     * near the top.
     */
    static String[] testNew = new String[]{
            "{\"errorInfo\":\"\",\"errorNum\":\"0\",\"abFlag\":\"new\",\"lists\":[{\"siloId\":\"2018000100000000009\",\"name\":\"首页\",\"imgUrl\":\"\",\"color\":\"\",\"style\":0,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\"},{\"siloId\":\"2227000100000000002\",\"name\":\"916大促\",\"imgUrl\":\"\",\"color\":\"\",\"style\":0,\"startDate\":\"1534140840\",\"endDate\":\"1536819240\",\"linkUrl\":\"www.baidu.com\"},{\"siloId\":\"2018000100000000001\",\"name\":\"女装\",\"imgUrl\":\"\",\"color\":\"FF3300\",\"style\":1,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\"},{\"siloId\":\"2018000100000000004\",\"name\":\"鞋履\",\"imgUrl\":\"\",\"color\":\"\",\"style\":0,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\"},{\"siloId\":\"2018000100000000002\",\"name\":\"男装\",\"imgUrl\":\"\",\"color\":\"\",\"style\":0,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\"},{\"siloId\":\"2018000100000000003\",\"name\":\"包配\",\"imgUrl\":\"https://cdn.store.example/category/20180808/0f9416f4b0df5e6769542f69e7923d9e25aecd78fee7fcaf.jpg\",\"color\":\"\",\"style\":2,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\"},{\"siloId\":\"2018000100000000005\",\"name\":\"美妆\",\"imgUrl\":\"\",\"color\":\"\",\"style\":0,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\"},{\"siloId\":\"2018000100000000006\",\"name\":\"生活\",\"imgUrl\":\"https://cdn.store.example/category/20180809/e848c4c30cabb0358123d29fce5d8cfadc0bc45b7bb6d783.gif\",\"color\":\"\",\"style\":2,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\"},{\"siloId\":\"2018000100000000007\",\"name\":\"婴童\",\"imgUrl\":\"\",\"color\":\"\",\"style\":0,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\"}]}",
            "{\"errorInfo\":\"\",\"errorNum\":\"0\",\"abFlag\":\"new\",\"lists\":[{\"siloId\":\"2018000100000000009\",\"name\":\"首页\",\"imgUrl\":\"\",\"color\":\"\",\"style\":0,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\"}, \n" +
                    " {\"siloId\":\"2018000100000000001\",\"name\":\"女装\",\"imgUrl\":\"\",\"color\":\"FF3300\",\"style\":1,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\"},{\"siloId\":\"2018000100000000004\",\"name\":\"鞋履\",\"imgUrl\":\"\",\"color\":\"\",\"style\":0,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\"},{\"siloId\":\"2018000100000000002\",\"name\":\"男装\",\"imgUrl\":\"\",\"color\":\"\",\"style\":0,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\"},{\"siloId\":\"2018000100000000003\",\"name\":\"包配\",\"imgUrl\":\"https://cdn.store.example/category/20180808/0f9416f4b0df5e6769542f69e7923d9e25aecd78fee7fcaf.jpg\",\"color\":\"\",\"style\":2,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\"},{\"siloId\":\"2018000100000000005\",\"name\":\"美妆\",\"imgUrl\":\"\",\"color\":\"\",\"style\":0,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\"},{\"siloId\":\"2018000100000000006\",\"name\":\"生活\",\"imgUrl\":\"https://cdn.store.example/category/20180809/e848c4c30cabb0358123d29fce5d8cfadc0bc45b7bb6d783.gif\",\"color\":\"\",\"style\":2,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\"},{\"siloId\":\"2018000100000000007\",\"name\":\"婴童\",\"imgUrl\":\"\",\"color\":\"\",\"style\":0,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\"}]}"
    };

    /**
     * Two old-layout payloads using categoryId entries; the second drops the first entry of the
     * first.
     */
    static String[] testOld = new String[]{
            "{\"errorInfo\":\"\",\"errorNum\":\"0\",\"abFlag\":\"old\",\"lists\":[{\"categoryId\":\"2013000100000000011\",\"urlKey\":\"\",\"name\":\"海外\"},{\"categoryId\":\"2013000100000000001\",\"urlKey\":\"\",\"name\":\"女士\"},{\"categoryId\":\"2013000100000000002\",\"urlKey\":\"\",\"name\":\"男士\"},{\"categoryId\":\"2013000100000000003\",\"urlKey\":\"\",\"name\":\"美妆\"},{\"categoryId\":\"2013000100000000004\",\"urlKey\":\"\",\"name\":\"家居\"},{\"categoryId\":\"2013000100000000005\",\"urlKey\":\"\",\"name\":\"婴童\"}]}",
            "{\"errorInfo\":\"\",\"errorNum\":\"0\",\"abFlag\":\"old\",\"lists\":[ {\"categoryId\":\"2013000100000000001\",\"urlKey\":\"\",\"name\":\"女士\"},{\"categoryId\":\"2013000100000000002\",\"urlKey\":\"\",\"name\":\"男士\"},{\"categoryId\":\"2013000100000000003\",\"urlKey\":\"\",\"name\":\"美妆\"},{\"categoryId\":\"2013000100000000004\",\"urlKey\":\"\",\"name\":\"家居\"},{\"categoryId\":\"2013000100000000005\",\"urlKey\":\"\",\"name\":\"婴童\"}]}"
    };

    /**
     * A new-layout payload followed by an old-layout one, so applying them in order switches
     * abFlag from "new" to "old".
     */
    static String[] testNewToOld = new String[]{
            "{\"errorInfo\":\"\",\"errorNum\":\"0\",\"abFlag\":\"new\",\"lists\":[{\"siloId\":\"2018000100000000009\",\"name\":\"首页\",\"imgUrl\":\"\",\"color\":\"\",\"style\":0,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\"},{\"siloId\":\"2227000100000000002\",\"name\":\"916大促\",\"imgUrl\":\"\",\"color\":\"\",\"style\":0,\"startDate\":\"1534140840\",\"endDate\":\"1536819240\",\"linkUrl\":\"www.baidu.com\"},{\"siloId\":\"2018000100000000001\",\"name\":\"女装\",\"imgUrl\":\"\",\"color\":\"FF3300\",\"style\":1,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\"},{\"siloId\":\"2018000100000000004\",\"name\":\"鞋履\",\"imgUrl\":\"\",\"color\":\"\",\"style\":0,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\"},{\"siloId\":\"2018000100000000002\",\"name\":\"男装\",\"imgUrl\":\"\",\"color\":\"\",\"style\":0,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\"},{\"siloId\":\"2018000100000000003\",\"name\":\"包配\",\"imgUrl\":\"https://cdn.store.example/category/20180808/0f9416f4b0df5e6769542f69e7923d9e25aecd78fee7fcaf.jpg\",\"color\":\"\",\"style\":2,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\"},{\"siloId\":\"2018000100000000005\",\"name\":\"美妆\",\"imgUrl\":\"\",\"color\":\"\",\"style\":0,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\"},{\"siloId\":\"2018000100000000006\",\"name\":\"生活\",\"imgUrl\":\"https://cdn.store.example/category/20180809/e848c4c30cabb0358123d29fce5d8cfadc0bc45b7bb6d783.gif\",\"color\":\"\",\"style\":2,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\"},{\"siloId\":\"2018000100000000007\",\"name\":\"婴童\",\"imgUrl\":\"\",\"color\":\"\",\"style\":0,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\"}]}",
            "{\"errorInfo\":\"\",\"errorNum\":\"0\",\"abFlag\":\"old\",\"lists\":[ {\"categoryId\":\"2013000100000000001\",\"urlKey\":\"\",\"name\":\"女士\"},{\"categoryId\":\"2013000100000000002\",\"urlKey\":\"\",\"name\":\"男士\"},{\"categoryId\":\"2013000100000000003\",\"urlKey\":\"\",\"name\":\"美妆\"},{\"categoryId\":\"2013000100000000004\",\"urlKey\":\"\",\"name\":\"家居\"},{\"categoryId\":\"2013000100000000005\",\"urlKey\":\"\",\"name\":\"婴童\"}]}"
    };

    /**
     * New-layout payload whose first entry has a link.
     */
    static String test1 = "{\"errorInfo\":\"\",\"errorNum\":\"0\",\"abFlag\":\"new\",\"lists\":[{\"siloId\":\"2202000100000000001\",\"name\":\"双12大促\",\"imgUrl\":\"\",\"color\":\"\",\"style\":2,\"startDate\":\"1534140840\",\"endDate\":\"1546150440\",\"linkUrl\":\"https://act.store.example/wow/store/act/candyweex?wh_biz=tm&wh_weex=true\",\"glide_img\":\"\"},{\"siloId\":\"2018000100000000009\",\"name\":\"首页\",\"imgUrl\":\"\",\"color\":\"\",\"style\":2,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\",\"glide_img\":\"\"},{\"siloId\":\"2018000100000000001\",\"name\":\"女装\",\"imgUrl\":\"\",\"color\":\"\",\"style\":0,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\",\"glide_img\":\"\"},{\"siloId\":\"2018000100000000004\",\"name\":\"鞋履\",\"imgUrl\":\"\",\"color\":\"\",\"style\":0,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\",\"glide_img\":\"\"},{\"siloId\":\"2018000100000000002\",\"name\":\"男装\",\"imgUrl\":\"\",\"color\":\"\",\"style\":0,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\",\"glide_img\":\"\"},{\"siloId\":\"2018000100000000003\",\"name\":\"包配\",\"imgUrl\":\"\",\"color\":\"\",\"style\":2,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\",\"glide_img\":\"https://cdn.store.example/category/20180824/d144d1e9ccac866664fd04af15dbcb9d1ac47f6e1a03bdfe.png\"},{\"siloId\":\"2018000100000000005\",\"name\":\"美妆\",\"imgUrl\":\"\",\"color\":\"\",\"style\":2,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\",\"glide_img\":\"\"},{\"siloId\":\"2018000100000000006\",\"name\":\"生活\",\"imgUrl\":\"\",\"color\":\"\",\"style\":0,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\",\"glide_img\":\"https://cdn.store.example/category/20180823/986a44e1c1810497f681f62b42d67db0d72eb86efc6c943a.jpg\"},{\"siloId\":\"2018000100000000007\",\"name\":\"婴童\",\"imgUrl\":\"\",\"color\":\"\",\"style\":2,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\",\"glide_img\":\"\"}]}";
    /**
     * Same entries as test1 with the first two swapped, so the linked entry is second.
     */
    static String test2 = "{\"errorInfo\":\"\",\"errorNum\":\"0\",\"abFlag\":\"new\",\"lists\":[{\"siloId\":\"2018000100000000009\",\"name\":\"首页\",\"imgUrl\":\"\",\"color\":\"\",\"style\":2,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\",\"glide_img\":\"\"},{\"siloId\":\"2202000100000000001\",\"name\":\"双12大促\",\"imgUrl\":\"\",\"color\":\"\",\"style\":2,\"startDate\":\"1534140840\",\"endDate\":\"1546150440\",\"linkUrl\":\"https://act.store.example/wow/store/act/candyweex?wh_biz=tm&wh_weex=true\",\"glide_img\":\"\"},{\"siloId\":\"2018000100000000001\",\"name\":\"女装\",\"imgUrl\":\"\",\"color\":\"\",\"style\":0,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\",\"glide_img\":\"\"},{\"siloId\":\"2018000100000000004\",\"name\":\"鞋履\",\"imgUrl\":\"\",\"color\":\"\",\"style\":0,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\",\"glide_img\":\"\"},{\"siloId\":\"2018000100000000002\",\"name\":\"男装\",\"imgUrl\":\"\",\"color\":\"\",\"style\":0,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\",\"glide_img\":\"\"},{\"siloId\":\"2018000100000000003\",\"name\":\"包配\",\"imgUrl\":\"\",\"color\":\"\",\"style\":2,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\",\"glide_img\":\"https://cdn.store.example/category/20180824/d144d1e9ccac866664fd04af15dbcb9d1ac47f6e1a03bdfe.png\"},{\"siloId\":\"2018000100000000005\",\"name\":\"美妆\",\"imgUrl\":\"\",\"color\":\"\",\"style\":2,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\",\"glide_img\":\"\"},{\"siloId\":\"2018000100000000006\",\"name\":\"生活\",\"imgUrl\":\"\",\"color\":\"\",\"style\":0,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\",\"glide_img\":\"https://cdn.store.example/category/20180823/986a44e1c1810497f681f62b42d67db0d72eb86efc6c943a.jpg\"},{\"siloId\":\"2018000100000000007\",\"name\":\"婴童\",\"imgUrl\":\"\",\"color\":\"\",\"style\":2,\"startDate\":\"\",\"endDate\":\"\",\"linkUrl\":\"\",\"glide_img\":\"\"}]}";

    /**
     * Groups test1 and test2 in that order.
     */
    static String[] test = new String[]{test1,test2};

}
