/*
 * Reports every per-minute peak it receives, whether or not it crossed a threshold, to MsgMonitor
 * in two forms: a commitFail entry that carries the peak as its value, and a stat sample under
 * "MaxCountPerMinuteStat". The stat metric has to be registered with its dimension and measure
 * names before the first commitStat, and checkRegister does this once per node instance through
 * the registered flag. The input list is handed back unchanged, including when it is null or
 * empty.
 */
package com.taobao.message.kit.apmmonitor.business.node;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.apmmonitor.business.config.CTConfiger;
import com.taobao.message.kit.apmmonitor.business.data.CTForCommitData;
import com.taobao.message.kit.apmmonitor.toolbox.ChainNode;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 1.commit数据log
 * 2.commit告警数据
 * 3.commit统计数据
 */
public class CTCommitNode extends ChainNode<List<CTForCommitData>, Boolean> {
    /**
     * Set after the first registration so later commits skip it; the flag is per instance, so a
     * second CTCommitNode would register again.
     */
    private boolean registered;

    @Override
    public Object handle(List<CTForCommitData> ctItems) {
        if (ctItems == null || ctItems.size() == 0) {
            if (MessageLog.isDebug()) {
                MessageLog.d("mmonitors", "CTCommitNode pass ");
            }
            return ctItems;
        }

        long start = System.currentTimeMillis();
        // Release builds log only the key, and both branches log only when debug logging is on.
        for (CTForCommitData ctItem : ctItems){
            //release 时不打印完整数据
            if (!CTConfiger.getInstance().isRelease()) {
                if (MessageLog.isDebug()) {
                    MessageLog.d("mmonitors", "CTCommitNode commit: " + JSON.toJSONString(ctItem));
                }
            } else {
                if (MessageLog.isDebug()) {
                    MessageLog.d("mmonitors", "CTCommitNode commit: " + ctItem.getDimen());
                }
            }
            // 2.commit告警数据
            commitAlarm(ctItem);
            // 3.commit统计数据
            commitStat(ctItem);
        }
        long end = System.currentTimeMillis();
        if (MessageLog.isDebug()) {
            MessageLog.d("mmonitors", "CTCommitNode handle cost " + (end - start));
        }
        return ctItems;
    }

    private void commitAlarm(final CTForCommitData ctItem) {
        // Unlike the alarm node's commit, the value here is the peak count itself, for example
        // "37" for a key that reached 37 in its busiest minute.
        MsgMonitor.commitFail("MsgMonitor", "MaxCountPerMinuteAlarm", null
                , ctItem.getDimen(), String.valueOf(ctItem.getMinuteMaxCount()));
    }

    private void commitStat(final CTForCommitData ctItem) {
        // Registration has to come first, and the dimension "cpoint" and measure "max" used below
        // must match the names declared in checkRegister.
        checkRegister();
        Map<String, String> dimensionValues = new HashMap<>();
        dimensionValues.put("cpoint", ctItem.getDimen());
        Map<String, Double> measureValues = new HashMap<>();
        // The long peak is widened to double because the stat call takes Double measures.
        measureValues.put("max", (double)ctItem.getMinuteMaxCount());
        MsgMonitor.commitStat("MsgMonitor", "MaxCountPerMinuteStat",
                dimensionValues, measureValues);
    }

    private void checkRegister() {
        if (!registered) {
            ArrayList<String> dimensions = new ArrayList<>();
            dimensions.add("cpoint");
            ArrayList<String> measures = new ArrayList<>();
            measures.add("max");
            MsgMonitor.register("MsgMonitor", "MaxCountPerMinuteStat", dimensions,
                    measures);
            registered = true;
        }
    }
}
