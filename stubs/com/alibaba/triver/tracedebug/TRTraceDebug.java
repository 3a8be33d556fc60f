// Stand-in for the Triver trace-debug extension point: receives start-up times, custom and audit data.
package com.alibaba.triver.tracedebug;

import com.alibaba.ariver.kernel.api.extension.Extension;

import java.util.ArrayList;

public interface TRTraceDebug extends Extension {
    void receiveStartUpTime(long outset, long fsp);

    void receiveCustomData(String name, long level, String value);

    void receiveCustomData(String name, long time, long level, String value);

    void receiveAuditData(String auditName, String measure, String suggestion);

    void receiveAuditData(String auditName, String measure, String suggestion, ArrayList<String> titles,
                          ArrayList<ArrayList<String>> dataTable);
}
