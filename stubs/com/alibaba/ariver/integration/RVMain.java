// Stand-in for the Ariver integration's main-process registry of running apps (one process here: the
// container activity registers its app when it starts and unregisters it when destroyed).
package com.alibaba.ariver.integration;

import com.alibaba.ariver.integration.ipc.server.RVAppRecord;

import java.util.ArrayList;
import java.util.List;

public class RVMain {
    private static final List<RVAppRecord> sRecords = new ArrayList<>();

    public static synchronized void addAppRecord(RVAppRecord record) {
        if (record != null) {
            sRecords.add(record);
        }
    }

    public static synchronized void removeAppRecord(long startToken) {
        RVAppRecord record = getAppRecord(startToken);
        if (record != null) {
            sRecords.remove(record);
        }
    }

    public static synchronized RVAppRecord getAppRecord(long startToken) {
        for (RVAppRecord record : sRecords) {
            if (record.getStartToken() == startToken) {
                return record;
            }
        }
        return null;
    }

    /** The running records of the app (empty when it isn't running). */
    public static synchronized List<RVAppRecord> getAppRecords(String appId) {
        List<RVAppRecord> result = new ArrayList<>();
        for (RVAppRecord record : sRecords) {
            if (appId != null && appId.equals(record.getAppId())) {
                result.add(record);
            }
        }
        return result;
    }
}
