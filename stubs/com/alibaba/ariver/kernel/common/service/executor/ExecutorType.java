// Stand-in for the Ariver kernel's executor kinds.
package com.alibaba.ariver.kernel.common.service.executor;

public enum ExecutorType {
    SYNC, UI, URGENT_DISPLAY, URGENT, NORMAL, IO, NETWORK, IDLE
}
