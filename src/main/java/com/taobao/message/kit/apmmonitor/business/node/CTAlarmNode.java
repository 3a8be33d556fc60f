/*
 * Checks each per-minute peak from upstream against a per-key threshold from CTConfiger and raises
 * an alarm for any peak that exceeds it. Each breach is reported twice: once as a runtime error
 * through MessageMonitor.submitRTError and once as a failure count through MsgMonitor.commitFail.
 */
package com.taobao.message.kit.apmmonitor.business.node;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.apmmonitor.business.config.CTConfiger;
import com.taobao.message.kit.apmmonitor.business.data.CTForCommitData;
import com.taobao.message.kit.apmmonitor.toolbox.ChainNode;
import com.taobao.message.kit.model.exception.MsgErrorCode;
import com.taobao.message.kit.model.exception.MsgRTExceptionInfo;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MessageMonitor;
import com.taobao.message.kit.util.MsgMonitor;

import java.util.HashMap;
import java.util.List;

/**
 * 1.判断是否达到阈值，达到则告警
 */
public class CTAlarmNode extends ChainNode<List<CTForCommitData>, Boolean> {
    @Override
    public Object handle(List<CTForCommitData> ctItemList) {
        boolean hasAlarm = false;
        // A null or empty list means no minute was closed upstream, so there is nothing to check
        // and false is returned.
        if (ctItemList == null || ctItemList.size() == 0) {
            if (MessageLog.isDebug()) {
                MessageLog.d("mmonitors", "CTAlarmNode pass  ");
            }
            return hasAlarm;
        }

        long start = System.currentTimeMillis();
        for (CTForCommitData ctItem : ctItemList) {
            // A key with no configured threshold gets null and never alarms; the comparison is
            // strict, so with a threshold of 100 a peak of 100 passes and a peak of 101 alarms.
            Integer threshold = CTConfiger.getInstance().getAlarmThreshold(ctItem.getDimen());
            if (null != threshold && ctItem.getMinuteMaxCount() > threshold) {
                // Builds other than release log the whole item as JSON; release builds log only
                // the key and the count.
                if (!CTConfiger.getInstance().isRelease()) {
                    MessageLog.e("mmonitors", "CTAlarmNode alarm : " + JSON.toJSONString(ctItem));
                } else {
                    MessageLog.e("mmonitors", "CTAlarmNode alarm : " + ctItem.getDimen() + ", " + ctItem.getMinuteMaxCount());
                }
                alarm(ctItem);
                commitAlarm(ctItem);
            }
            hasAlarm = true;
        }
        long end = System.currentTimeMillis();
        if (MessageLog.isDebug()) {
            MessageLog.d("mmonitors", "CTAlarmNode handle cost " + (end - start));
        }
        return hasAlarm;
    }

    private void alarm(final CTForCommitData ctItem) {
        // The trace id is the key prefixed with "CT_", so all errors for one key share an id; the
        // peak and the time it was recorded go along as string extra params.
        MsgRTExceptionInfo errorInfo = new MsgRTExceptionInfo();
        errorInfo.setTraceId("CT_" + ctItem.getDimen());
        errorInfo.setmErrCode(MsgErrorCode.MSG_ERR_COUNT_MONITOR);
        final HashMap<String, String> params = new HashMap<String, String>() {{
            this.put("minuteMaxCount", ctItem.getMinuteMaxCount() + "");
            this.put("minuteMaxCountTimeMills", ctItem.getMinuteMaxCountTimeMills() + "");
        }};
        errorInfo.setmExtParams(params);
        MessageMonitor.submitRTError(errorInfo);
    }

    private void commitAlarm(final CTForCommitData ctItem) {
        // Commits the value "1" for each breach, so this metric counts alarms per key and does not
        // carry the peak itself.
        MsgMonitor.commitFail("MsgMonitor", "MaxCountPerMinuteThresholdAlarm", null
                , ctItem.getDimen(), "1");
    }
}
