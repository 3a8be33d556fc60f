/*
 * Builds pooled trace records and renders each as one comma-separated line. The obtain overloads
 * shift both timestamps so they are relative to the reporter's app startup base time, join an
 * optional prefix to the tag, and reuse a bean from a shared free list of up to ten when one is
 * available. recycle returns a bean to that list. Callers that omit the prefix get the engine's
 * client type as the prefix.
 */
package com.alibaba.ariver.tracedebug.bean;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.core.TraceDebugEngine;

import java.net.URLEncoder;

public class TraceDataBean {
    /**
     * Marks a bean already handed back, so recycle can ignore a repeated call.
     */
    private static final int FLAG_IN_POOL = 1;
    private static final int MAX_POOL_SIZE = 10;
    private static TraceDataBean sPool;
    private static final Object sPoolSync = new Object();
    private static int sPoolSize = 0;
    private int mFlags;
    private TraceDataBean mNext;
    private String mTag;
    private String mName;
    private long mStartTime;
    private long mEndTime;
    private String mDetail;

    public static TraceDataBean obtain(String tag, String name, long time, String detail) {
        String clientType = RVProxy.get(TraceDebugEngine.class).getClientType();

        return obtain(clientType, tag, name, time, time, detail);
    }

    public static TraceDataBean obtain(String tag, String name, long start, long end, String detail) {
        String clientType = RVProxy.get(TraceDebugEngine.class).getClientType();

        return obtain(clientType, tag, name, start, end, detail);
    }

    public static TraceDataBean obtain(String prefix, String tag, String name, long time, String detail) {
        return obtain(prefix, tag, name, time, time, detail);
    }

    public static TraceDataBean obtain(String prefix, String tag, String name,
            long start, long end, String detail) {
        TraceDataBean sPool;

        // Times become offsets from the startup base; for example a base of 1000 and a start of
        // 1500 give a stored start of 500.
        long startBasetime = RVProxy.get(TraceDebugEngine.class)
                .getReporter().getAppxStartupBaseTime();

        start = start - startBasetime;
        end = end - startBasetime;

        synchronized(sPoolSync) {
            // Pops the list head under the lock; clearing mNext and mFlags detaches it and lets it
            // be recycled again.
            if (TraceDataBean.sPool != null) {
                sPool = TraceDataBean.sPool;
                TraceDataBean.sPool = sPool.mNext;
                sPool.mNext = null;
                sPool.mFlags = 0;

                if (TextUtils.isEmpty(prefix)) {
                    sPool.mTag = tag;
                } else {
                    // A prefix "P" and tag "T" give the tag "P_T"; an empty or null prefix leaves
                    // the tag unchanged.
                    sPool.mTag = String.format("%s_%s", prefix, tag);
                }

                sPool.mName  = name;
                sPool.mStartTime = start;
                sPool.mEndTime = end;
                sPool.mDetail = detail;

                TraceDataBean.sPoolSize --;

                return sPool;
            }
        }

        // With an empty pool a fresh bean is made, and it joins the pool only if it is recycled
        // later.
        return new TraceDataBean(prefix, tag, name, start, end, detail);
    }

    private TraceDataBean(String prefix, String tag, String name,
                          long start, long end, String detail) {
        if (TextUtils.isEmpty(prefix)) {
            mTag = tag;
        } else {
            mTag = String.format("%s_%s", prefix, tag);
        }

        mName = name;
        mStartTime = start;
        mEndTime = end;
        mDetail = detail;
    }

    public int getFlags() {
        return mFlags;
    }

    public void recycle() {
        if (mFlags == FLAG_IN_POOL) {
            return;
        }

        // The flag is set before the size check, so a bean turned away by a full pool still
        // ignores later recycle calls.
        mFlags = FLAG_IN_POOL;
        synchronized (sPoolSync) {
            if (TraceDataBean.sPoolSize < MAX_POOL_SIZE) {
                mNext = sPool;
                sPool = this;
                TraceDataBean.sPoolSize++;
            }
        }
    }

    /**
     * @return {TAG},{NAME},{TIMESTAMP},{END-TIMESTAMP},{DETAIL}
     */
    @Override
    public String toString() {
        // The detail is URL-encoded so commas inside it become %2C and the line always splits into
        // the five fields in order.
        return mTag + "," + mName + "," + mStartTime + "," + mEndTime + "," + toURLEncoded(mDetail);
    }

    private String toURLEncoded(String text) {
        // A null or empty detail, and any encoding failure, yield an empty last field.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            String encoded = new String(text.getBytes(), "UTF-8");
            encoded = URLEncoder.encode(encoded);
            return encoded;
        } catch (Exception e) {
            RVLogger.e(e.toString());
        }
        return "";
    }
}
