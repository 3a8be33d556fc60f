// Stand-in for WindVane's WVPerformance: the page-performance delegate a web view reports to.
package android.taobao.windvane.extra.performance2;

public interface WVPerformance {
    void start();

    void end();

    void recordStage(String stageName, long time);

    void recordStatistics(String fieldName, long value);

    void recordProperties(String fieldName, Object value);

    void onResourceStarted(String url);

    void onResourceReceivedStatusCode(String url, int statusCode);

    void onResourceFinished(String url, int totalLength);
}
