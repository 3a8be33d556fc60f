/*
 * Drops an incoming count event when CTConfiger marks either its dimension or its monitor point
 * for filtering; otherwise it passes the same object on unchanged.
 */
package com.taobao.message.kit.apmmonitor.business.node;

import com.taobao.message.kit.apmmonitor.business.config.CTConfiger;
import com.taobao.message.kit.apmmonitor.business.data.CountMonitorData;
import com.taobao.message.kit.apmmonitor.toolbox.ChainNode;
import com.taobao.message.kit.util.MessageLog;

/**
 * 1.CTConfiger判断是否在黑名单内，在则舍弃
 */
public class CTFilterNode extends ChainNode<CountMonitorData, Boolean> {
    @Override
    public Object handle(CountMonitorData countMonitorData) {
        if (CTConfiger.getInstance().shouldFilter(countMonitorData.getDimen())
                || CTConfiger.getInstance().shouldFilter(countMonitorData.getMonitorPoint())) {
            if (MessageLog.isDebug()) {
                MessageLog.d("mmonitors", "CTFilterNode pass");
            }
            // Null is the drop signal, because CTProcessNode.handle returns early without counting
            // when its input is null.
            return null;
        }

        if (MessageLog.isDebug()) {
            MessageLog.d("mmonitors", "CTFilterNode");
        }
        return countMonitorData;
    }
}
