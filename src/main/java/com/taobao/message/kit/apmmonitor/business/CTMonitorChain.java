/*
 * Builds one static chain when the class loads. get always returns that same head node, so every
 * caller shares it along with any state its nodes keep.
 */
package com.taobao.message.kit.apmmonitor.business;

import com.taobao.message.kit.apmmonitor.business.data.CountMonitorData;
import com.taobao.message.kit.apmmonitor.business.node.CTAlarmNode;
import com.taobao.message.kit.apmmonitor.business.node.CTCommitNode;
import com.taobao.message.kit.apmmonitor.business.node.CTFilterNode;
import com.taobao.message.kit.apmmonitor.business.node.CTProcessNode;
import com.taobao.message.kit.apmmonitor.toolbox.ChainNode;

/**
 * 计数监控处理链：过滤 -> 按分钟计数 -> 告警 -> 上报
 */
public class CTMonitorChain {
    private static final ChainNode<CountMonitorData, Boolean> head = build();

    private static ChainNode<CountMonitorData, Boolean> build() {
        CTFilterNode filter = new CTFilterNode();
        // Raw ChainNode casts let nodes with differing type parameters be linked. Each nextNode
        // call is made on the value the previous call returned, which gives the order written.
        filter.nextNode((ChainNode) new CTProcessNode())
                .nextNode((ChainNode) new CTAlarmNode())
                .nextNode((ChainNode) new CTCommitNode());
        return filter;
    }

    public static ChainNode<CountMonitorData, Boolean> get() {
        return head;
    }
}
