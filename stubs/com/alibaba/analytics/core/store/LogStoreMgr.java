// Stand-in for the UT analytics core's log store: the tracked logs waiting for upload, in memory,
// highest priority first, then oldest first.
package com.alibaba.analytics.core.store;

import com.alibaba.analytics.core.model.Log;

import java.util.ArrayList;
import java.util.List;

public class LogStoreMgr {
    private static final LogStoreMgr INSTANCE = new LogStoreMgr();

    private final List<Log> logs = new ArrayList<>();

    public static LogStoreMgr getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Log log) {
        if (log != null) {
            logs.add(log);
        }
    }

    /** Up to count logs, highest priority first; they stay in the store until deleted. */
    public synchronized List<Log> get(int count) {
        List<Log> sorted = new ArrayList<>(logs);
        java.util.Collections.sort(sorted, new java.util.Comparator<Log>() {
            @Override
            public int compare(Log a, Log b) {
                return b.priority.compareTo(a.priority);
            }
        });
        return new ArrayList<>(sorted.subList(0, Math.min(count, sorted.size())));
    }

    /** Removes the logs; answers how many were removed. */
    public synchronized int delete(List<Log> toDelete) {
        int count = 0;
        if (toDelete != null) {
            for (Log log : toDelete) {
                if (logs.remove(log)) {
                    count++;
                }
            }
        }
        return count;
    }

    /** The logs keep their new priorities (they are the stored objects themselves). */
    public synchronized void updateLogPriority(List<Log> changed) {
    }

    public synchronized int count() {
        return logs.size();
    }
}
