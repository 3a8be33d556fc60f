/*
 * Keeps, for each canvas session, a map from image path to a numeric image id, and stores the
 * bitmaps themselves in the gcanvas session image pool under the string form of that id. Loads are
 * recorded with put, and lookups by id or by path go through get. A lookup resolves the id in the
 * local map and then asks the gcanvas pool for the resource, so a hit needs both to hold the
 * entry. One process-wide instance serves all sessions, and every method locks on it.
 */
package com.alibaba.mobile.tinycanvas.misc;

import android.text.TextUtils;

import com.alibaba.mobile.tinycanvas.plugin.TinyImageLoadResult;
import com.alibaba.mobile.tinycanvas.util.TinyCanvasUtil;
import com.alibaba.mobile.tinycanvas.util.TinyLogUtils;
import com.taobao.gcanvas.misc.CanvasImageResource;
import com.taobao.gcanvas.misc.CanvasSessionResourceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Since TinyCanvas requires gcanvas at runtime, and gcanvas has its own image
 * resource pool. This class provides image cache based on gcanvas image pool.
 * 
 */
public class TinyImageCache {
    private static TinyImageCache instance;
    /**
     * Outer key is the session id, inner map goes from image path to the generated image id.
     */
    private Map<String, Map<String, Integer>> imagePoolMap = new HashMap<String, Map<String, Integer>>();
    /**
     * Ids are taken after incrementing, so the first image gets 10001.
     */
    private int currentId = 10000;

    public synchronized static TinyImageCache getInstance() {
        if (instance == null) {
            instance = new TinyImageCache();
        }
        return instance;
    }
    
    private TinyImageCache() {
        // empty
    }
    
    /**
     * Integers and all-digit strings are treated as image ids, and any other value as a path, so
     * "10001" and 10001 find the same entry while "a.png" is looked up by key.
     */
    public synchronized TinyImageCacheData get(String sessionId, Object value) {
        if (value == null) {
            return null;
        } else if (value instanceof Integer) {
            return getById(sessionId, (Integer) value);
        } else {
            String idOrPath = TinyCanvasUtil.toStr(value);
            if (TinyCanvasUtil.isDigit(idOrPath)) {
                return getById(sessionId, Integer.valueOf(idOrPath));
            } else {
                return getByKey(sessionId, idOrPath);
            }
        }
    }
    
    /**
     * Scans the session's path-to-id entries for the id, so the cost grows with the number of
     * cached images; if no entry holds it, getByKey returns null.
     */
    public synchronized TinyImageCacheData getById(String sessionId, int imageId) {
        if (TextUtils.isEmpty(sessionId) || imageId < 0) {
            return null;
        }
        Map<String, Integer> map = imagePoolMap.get(sessionId);
        if (map == null) {
            return null;
        }
        
        String key = "";
        for (String k : map.keySet()) {
            if (map.get(k) == imageId) {
                key = k;
                break;
            }
        }
        return getByKey(sessionId, key);
    }
    
    public synchronized TinyImageCacheData getByKey(String sessionId, String key) {
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(key)) {
            return null;
        }
        Map<String, Integer> map = imagePoolMap.get(sessionId);
        if (map == null) {
            return null;
        }
        
        if (!map.containsKey(key)) {
            return null;
        }
        
        int imageId = map.get(key);
        // The path map alone is not enough for a hit: if the gcanvas pool no longer returns the
        // resource, the result is null and width and height come from that resource.
        CanvasImageResource res = CanvasSessionResourceHelper.getImage(sessionId, String.valueOf(imageId), 0);
        if (res != null) {
            return new TinyImageCacheData(imageId, res.getWidth(), res.getHeight());
        } else {
            return null;
        }
    }
    
    /**
     * Drops the whole path-to-id map of one session, after which every get for that session
     * returns null.
     */
    public synchronized void removeGroup(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        Map<String, Integer> map = imagePoolMap.get(sessionId);
        if (map == null) {
            return;
        }
        
        TinyLogUtils.i("Canvas:Tiny", "TinyImageCache removeGroup:" + sessionId);
        Object[] val = map.values().toArray();
        if (val.length > 0) {
            int[] ids = new int[val.length];
            List<String> strIds = new ArrayList<String>();
            for (int i = 0; i < val.length; i++) {
                ids[i] = (Integer)val[i];
                strIds.add(String.valueOf(ids[i]));
            }
        }
        // Later puts for this session start again with a new empty map.
        imagePoolMap.remove(sessionId);
    }
    
    /**
     * Registers newly loaded bitmaps and writes the outcome back into each result's id, creating
     * the session map on first use.
     */
    public synchronized void put(String sessionId, List<TinyImageLoadResult> results) {
        Map<String, Integer> map = imagePoolMap.get(sessionId);
        if (map == null) {
            map = new HashMap<String, Integer>();
            imagePoolMap.put(sessionId, map);
        }
        TinyLogUtils.w("Canvas:Tiny", String.format("put: getGroup(%s)=%s", sessionId, map));
        
        Integer imageId;
        for (int i = 0; i < results.size(); i++) {
            TinyImageLoadResult r = results.get(i);
            // Only results that carry a bitmap and have no positive id yet are stored; others pass
            // through unchanged.
            if (r.bitmap != null && r.id <= 0) {
                imageId = map.get(r.path);
                if (imageId == null) {
                    imageId = generateId();
                    boolean success = CanvasSessionResourceHelper
                            .putImage(sessionId, new CanvasImageResource(String.valueOf(imageId), r.bitmap));
                    TinyLogUtils.i("Canvas:Tiny", "put to ImageResource:" + sessionId + ", " + imageId + "," + success);
                    // A path is recorded only when the pool accepted the bitmap, so a failed store
                    // leaves no entry and the same path is tried again on its next put.
                    if (success) {
                        map.put(r.path, imageId);
                    }
                    // a negative id conveys the idea of failure
                    r.id = success ? imageId : -1;
                } else {
                    // already cached for this path, reuse its image id
                    r.id = imageId;
                }
            }
        }
    }
    
    /**
     * Ids increase for the life of the process and are never reused, even across sessions.
     */
    public synchronized int generateId() {
        currentId++;
        return currentId;
    }
}
