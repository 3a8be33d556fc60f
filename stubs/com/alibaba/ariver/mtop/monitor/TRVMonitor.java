// Stand-in for the Ariver MTOP monitor.
package com.alibaba.ariver.mtop.monitor;

public interface TRVMonitor {
}
