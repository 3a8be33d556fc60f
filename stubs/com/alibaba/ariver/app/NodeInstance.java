// Stand-in for Ariver's NodeInstance: hands out node ids, from the counter apps and pages share.
package com.alibaba.ariver.app;

public class NodeInstance {
    public static long generateNodeId() {
        return PageNode.NEXT_NODE_ID.getAndIncrement();
    }
}
