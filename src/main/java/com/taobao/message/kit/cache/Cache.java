/*
 * Base for named, size-bounded caches that persist themselves whole through Java serialization
 * into PersistentStore under CacheConfig.PERSISTENT_PREFIX, keyed by mKeyImpl. Subclasses supply
 * get, put and clear; commit writes the current state and load reads it back, so a change survives
 * only after commit. The time check compares a stored timestamp with this cache's own limit and
 * with a default supplied by the caller.
 */
package com.taobao.message.kit.cache;

import android.support.annotation.NonNull;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.persistentstore.PersistentStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public abstract class Cache<K, V> implements Serializable {
    private static final String TAG = "Cache";

    private static final long serialVersionUID = 1L;

    /**
     * Stays 32 when the constructor gets zero or a negative count.
     */
    protected int mMaxCount = 32;
    protected long mTimeLimit = -1;//默认无时效性
    protected String mKeyImpl;

    /**
     * Lets a stored value report its own lifetime and its creation time.
     */
    public interface TimeTrackable extends Serializable {
        public long getTTL();//time to live

        public long created();//创建时间
    }

    public Cache(String keyImpl, int maxCount, long timeLimit) {
        mKeyImpl = keyImpl;
        if (maxCount > 0) {
            mMaxCount = maxCount;
        }
        mTimeLimit = timeLimit;
    }

    public Cache(@NonNull String keyImpl, int maxCount) {
        this(keyImpl, maxCount, -1);
    }

    public abstract V get(K key);

    /**
     * Subclasses can override this; by default it behaves exactly like get.
     */
    public V getIgnoreState(@NonNull K key) {
        return get(key);
    }

    public abstract void put(K key, V value);

    public String getUniqueId() {
        return mKeyImpl;
    }

    public int getMaxSize() {
        return mMaxCount;
    }

    public long getTimeLimit() {
        return mTimeLimit;
    }


    /**
     * Returns null when nothing is stored or the bytes fail to deserialize.
     */
    public static Cache load(String keyImpl) {
        Cache cache = null;

        byte[] bytes = PersistentStore.getInstance(
                Env.getApplication()).load(CacheConfig.PERSISTENT_PREFIX, keyImpl);

        if (null != bytes) {
            ObjectInputStream ois = null;
            ByteArrayInputStream bais = null;
            try {
                bais = new ByteArrayInputStream(bytes);
                ois = new ObjectInputStream(bais);
                cache = (Cache) ois.readObject();
            } catch (ClassNotFoundException e) {
                MessageLog.e(TAG, e.getMessage());
            } catch (IOException e) {
                MessageLog.e(TAG,  e.getMessage());
            }
        }

        return cache;
    }

    /**
     * Serializes while holding this object's monitor, then stores outside it; failures are only
     * logged, and only in debug.
     */
    public final void commit() {
        boolean isFailed = false;
        ObjectOutputStream oos = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        synchronized (this) {
            try {
                oos = new ObjectOutputStream(baos);
                oos.writeObject(this);
            } catch (IOException e) {
                MessageLog.e(TAG, e.getMessage());
                isFailed = true;
            } catch (IllegalArgumentException e) {
                isFailed = true;
                MessageLog.e(TAG, e.getMessage());
            }
        }

        if (!isFailed) {
            isFailed = !PersistentStore.getInstance(
                    Env.getApplication()).store(CacheConfig.PERSISTENT_PREFIX, mKeyImpl, baos.toByteArray());
        }

        if (isFailed && MessageLog.isDebug()) {
            MessageLog.d(TAG, "persistent store failed!");
        }
    }

    /**
     * True when the age reaches mTimeLimit (if that is 0 or more) or exceeds defaultTTL; for
     * example, with limit -1 and defaultTTL 5000, an age of 5000 is still valid and 5001 is not.
     */
    public boolean isTimeInvalid(long ts, long defaultTTL) {
        return mTimeLimit >= 0 && TimeStamp.getCurrentTimeStamp() - ts >= mTimeLimit
            || TimeStamp.getCurrentTimeStamp() - ts > defaultTTL;
    }

    /**
     * Calls onClear as a side effect and reports whether the value was Clearable.
     */
    public static boolean ifClearable(Object value) {
        if (value instanceof Clearable) {
            Clearable clearable = (Clearable) value;
            clearable.onClear();
            return true;
        }

        return false;
    }

    public abstract void clear();
}
