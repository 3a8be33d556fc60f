/*
 * Keeps a registry of named caches and hands them out. The registry (CacheRecorder) is loaded from
 * PersistentStore on first use and written back only by commit. Ungrouped caches are listed in a
 * plain map, and grouped ones in a per-group index cache that initGroup must create first. Each
 * cache's contents persist separately under a key built by CacheStrategy, and live copies are held
 * through soft references, so the collector may drop them and loadCache then reads them from disk
 * again.
 */
package com.taobao.message.kit.cache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MD5Util;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.persistentstore.PersistentStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class CacheManager {

    private static final String TAG = "CacheManager";

    /**
     * Type codes read by create and used throughout CacheConfig.
     */
    public static final int TYPE_CACHE_LRU = 0;
    public static final int TYPE_CACHE_FIFO = 1;
    public static final int TYPE_CACHE_QUICK = 2;

    /**
     * Created on the first getInstance call; class initialization guarantees a single instance.
     */
    private static class SingletonHolder {
        private static CacheManager instance = new CacheManager();
    }

    public static CacheManager getInstance() {
        return SingletonHolder.instance;
    }

    private CacheManager() {
    }

    @NonNull
    private CacheStrategy mStrategy = new CacheStrategy();

    /**
     * Live caches by impl key; a cleared reference or a missing entry makes loadCache deserialize
     * the cache again.
     */
    @NonNull
    private Map<String, SoftReference<Cache>> mCacheMap = new HashMap<>();

    /**
     * Null until a method that needs the registry calls load.
     */
    @NonNull
    private CacheRecorder mRecorder = null;

    /**
     * Registry entry naming one cache by key and group; onClear empties and persists that cache,
     * then removes its directory.
     */
    private static class CacheObject implements Clearable {
        private static final long serialVersionUID = 3154595520262366867L;
        public String group;
        public String key;

        @Override
        public void onClear() {
            if (null != key) {
                CacheManager manager = CacheManager.getInstance();

                // Returns null for a cache that is no longer registered, and then nothing is
                // cleared.
                Cache cache = manager.loadCache(key, group);
                if (null != cache) {
                    cache.clear();
                    cache.commit();

                    // getLocalDir recreates the directory if it is missing before this delete;
                    // File.delete removes only an empty directory, so a non-empty one stays and
                    // only a debug line is logged.
                    File dir = new File(manager.getLocalDir(key, group));
                    if (dir.exists() && !dir.delete()) {
                        if (Env.isDebug() && MessageLog.isDebug()) {
                            MessageLog.d(TAG, "[" + group + "," + key + "]cache dir delete failed.");
                        }
                    }
                }
            }
        }
    }

    /**
     * The whole registry, serialized as one object: groupSupport maps each group to its index
     * cache of key to CacheObject, and simpleSupport maps ungrouped keys directly.
     */
    private static class CacheRecorder implements Serializable {
        private static final long serialVersionUID = 7230629563435315240L;
        /**
         * Static, so it is not written with the serialized recorder.
         */
        public static int version = 1;

        public int id = 0;

        @NonNull
        public Map<String, Cache<String /*key*/, CacheObject>> groupSupport = new HashMap<>();

        @NonNull
        public Map<String /*key*/, CacheObject> simpleSupport = new HashMap<>();

        public String ext;

        public CacheRecorder() {
        }
    }

    /**
     * Never returns null: missing bytes or any read failure give an empty recorder, so earlier
     * registrations are forgotten instead of reported.
     */
    @NonNull
    public synchronized CacheRecorder load() {

        CacheRecorder recorder = null;

        byte[] bytes = PersistentStore.getInstance(
                Env.getApplication()).load(CacheConfig.PERSISTENT_SYSTEM_PREFIX, CacheConfig.SHARED_PREFERENCES_MANAGER);

        if (null != bytes) {

            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            try {
                ObjectInputStream ois = new ObjectInputStream(bais);
                recorder = (CacheRecorder) ois.readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (OptionalDataException e) {
                e.printStackTrace();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return recorder == null ? new CacheRecorder() : recorder;
    }

    /**
     * Writes mRecorder to the system namespace, loading it first if needed; the inner synchronized
     * block re-enters the same monitor. Failures are logged only in debug.
     */
    public void commit() {
        synchronized (this) {
            boolean isFailed = false;
            ObjectOutputStream oos = null;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            if (mRecorder == null) {
                mRecorder = load();
            }

            synchronized (this) {
                try {
                    oos = new ObjectOutputStream(baos);
                    oos.writeObject(mRecorder);
                } catch (Exception e) {
                    if (Env.isDebug()) {
                        MessageLog.e(TAG, e.getMessage());
                    }
                    isFailed = true;
                }
            }

            if (!isFailed) {
                try {
                    isFailed = !PersistentStore.getInstance(
                            Env.getApplication()).store(CacheConfig.PERSISTENT_SYSTEM_PREFIX, CacheConfig.SHARED_PREFERENCES_MANAGER, baos.toByteArray());
                } catch (Exception e) {
                    if (Env.isDebug()) {
                        MessageLog.e(TAG, e.getMessage());
                    }
                    isFailed = true;
                }
            }

            if (isFailed && MessageLog.isDebug()) {
                MessageLog.d(TAG, "persistent store failed!");
            }
        }
    }

    /**
     * Looks up a cache that was registered without a group.
     */
    @Nullable
    public Cache loadCache(@NonNull String key) {
        return loadCache(key, null);
    }

    /**
     * Returns null unless isExisted holds. A live soft reference is returned first; otherwise the
     * blob is deserialized and kept in memory. If the blob is missing too, the registry is
     * replaced with an empty one and committed, so every registration is dropped and null comes
     * back.
     */
    @Nullable
    public Cache loadCache(@NonNull String key, String group) {
        String implKey = mStrategy.calcImplKey(key, group);

        if (mRecorder == null) {
            mRecorder = load();
        }

        synchronized (this) {
            if (isExisted(key, group)) {
                // containsKey guards the dereference, since get on a missing key yields null.
                Cache cache = mCacheMap.containsKey(implKey) ? mCacheMap.get(implKey).get() : null;
                if (null == cache) {
                    cache = Cache.load(mStrategy.calcImplKey(key, group));
                    if (null != cache) {
                        mCacheMap.put(implKey, new SoftReference<>(cache));
                    } else {
                        mRecorder = new CacheRecorder();
                        commit();
                    }
                }
                return cache;
            }
        }

        return null;
    }

    /**
     * A time limit of -1 means the group's index cache has no expiry of its own.
     */
    synchronized public void initGroup(@NonNull String group, int cacheType, int maxSize) {
        initGroup(group, cacheType, maxSize, -1);
    }

    /**
     * Registers a group only once; its index cache persists under the group name joined with
     * "[#]system", for example "audio[#]system". The registry itself is not committed here.
     */
    synchronized public void initGroup(@NonNull String group, int cacheType, int maxSize, long timeLimit) {
        if (mRecorder == null) {
            mRecorder = load();
        }

        if (!mRecorder.groupSupport.containsKey(group)) {
            Cache cache = create(mStrategy.calcImplSystemKey(group, CacheConfig.SYSTEM_GROUP), cacheType, maxSize, timeLimit);
            // Persists the empty index right away, so its blob exists before any entry is added.
            cache.commit();

            mCacheMap.put(cache.getUniqueId(), new SoftReference<>(cache));
            mRecorder.groupSupport.put(group, cache);
        }
    }

    public void createIfNotExist(@NonNull String key, int cacheType, int maxSize) {
        createIfNotExist(key, null, cacheType, maxSize);
    }

    public void createIfNotExist(String key, String group, int cacheType, int maxSize) {
        createIfNotExist(key, group, cacheType, maxSize, -1);
    }

    // 带分组时需先 initGroup，否则不会登记
    synchronized public void createIfNotExist(@NonNull String key, String group, int cacheType, int maxSize, long timeLimit) {
        // Without an initialized group, the new cache's blob is still written but no entry is
        // recorded, so isExisted stays false and a later call builds it again.
        if (mRecorder == null) {
            mRecorder = load();
        }

        if (!isExisted(key, group)) {
            Cache cache = create(key, group, cacheType, maxSize, timeLimit);
            cache.commit();

            mCacheMap.put(cache.getUniqueId(), new SoftReference<>(cache));

            CacheObject object = new CacheObject();
            object.group = group;
            object.key = key;

            if (null != group) {
                if (mRecorder.groupSupport.containsKey(group)) {
                    Cache<String, CacheObject> cacheIndex = mRecorder.groupSupport.get(group);
                    if (null != cacheIndex) {
                        cacheIndex.put(key, object);
                    }
                }
            } else {
                mRecorder.simpleSupport.put(key, object);
            }
        }
    }

    /**
     * A grouped key exists only if its group is initialized and the group's index returns a
     * non-null entry; an ungrouped key exists if simpleSupport holds it.
     */
    synchronized public boolean isExisted(@NonNull String key, String group) {
        boolean ret = false;
        if (mRecorder == null) {
            mRecorder = load();
        }

        Cache<String, CacheObject> cacheIndex = null;
        if (null != group) {
            if (mRecorder.groupSupport.containsKey(group)) {
                cacheIndex = mRecorder.groupSupport.get(group);
                ret = null != cacheIndex && null != cacheIndex.get(key);
            }
        } else {
            ret = mRecorder.simpleSupport.containsKey(key);
        }

        return ret;
    }

    @NonNull
    private Cache create(@NonNull String key, String group, int cacheType, int maxSize, long timeLimit) {
        return create(mStrategy.calcImplKey(key, group), cacheType, maxSize, timeLimit);
    }

    /**
     * Any unknown code falls back to QuickCache; FIFO ignores timeLimit, and Quick ignores both
     * maxSize and timeLimit.
     */
    @NonNull
    private Cache create(@NonNull String implKey, int cacheType, int maxSize, long timeLimit) {
        return cacheType == TYPE_CACHE_LRU ? new LRUCache(implKey, maxSize, timeLimit) :
                cacheType == TYPE_CACHE_FIFO ? new FIFOCache(implKey, maxSize) :
                        cacheType == TYPE_CACHE_QUICK ? new QuickCache(implKey) :
                                new QuickCache(implKey);
    }


    @NonNull
    public String getLocalDir(@NonNull String key) {
        return getLocalDir(key, null);
    }

    /**
     * Builds DISK_BASE/group/ followed by the first six characters of the key's MD5 string, using
     * common when group is null, and creates the directory if it is missing; keys that share those
     * six characters share a directory.
     */
    @NonNull
    public String getLocalDir(@NonNull String key, String group) {
        File dir;
        String path;
        String base = CacheConfig.DISK_BASE;

        if (null == group) {
            path = base + File.separator + CacheConfig.NULL_GROUP_DIR + File.separator + MD5Util.getInstance().getMD5String(key).substring(0, 6);
        } else {
            path = base + File.separator + group + File.separator + MD5Util.getInstance().getMD5String(key).substring(0, 6);
        }
        dir = new File(path);
        if (!dir.exists()) {
            boolean ret = dir.mkdirs();
            if (!ret) {
                if (Env.isDebug() && MessageLog.isDebug()) {
                    MessageLog.d(TAG, "mkdirs failed.");
                }
            }
        }

        return path;
    }


    @NonNull
    public String calcUniqueKey(@NonNull String key) {
        return calcUniqueKey(key, null);
    }

    /**
     * The same string the cache is persisted under, for example ("a", "photo") gives "a[#]photo".
     */
    @NonNull
    public String calcUniqueKey(@NonNull String key, String group) {
        return mStrategy.calcImplKey(key, group);
    }


    /**
     * Empties the group's index in memory; the group stays registered and nothing is committed
     * here.
     */
    synchronized public void removeGroup(@Nullable String group) {
        if (mRecorder == null) {
            mRecorder = load();
        }

        if (mRecorder.groupSupport.containsKey(group)) {
            Cache<String, CacheObject> groupCache = mRecorder.groupSupport.get(group);
            if (null != groupCache) {
                groupCache.clear();
            }
        }
    }

}
