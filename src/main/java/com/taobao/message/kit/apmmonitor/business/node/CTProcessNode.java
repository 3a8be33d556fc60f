/*
 * Counts incoming events per key within the open minute. When an event arrives from a later
 * minute, it closes the previous minute and emits the keys whose count set a new all-time high.
 * Each event is counted under both its dimension and its monitor point. countMap holds the running
 * counts for the open minute, maxCountMap holds the best count seen so far per key, and
 * currentMinuteSlice marks the open minute. The returned list is empty whenever no minute closed.
 */
package com.taobao.message.kit.apmmonitor.business.node;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.apmmonitor.business.config.CTConfiger;
import com.taobao.message.kit.apmmonitor.business.data.CTForCommitData;
import com.taobao.message.kit.apmmonitor.business.data.CTKeyData;
import com.taobao.message.kit.apmmonitor.business.data.CountMonitorData;
import com.taobao.message.kit.apmmonitor.toolbox.ChainNode;
import com.taobao.message.kit.apmmonitor.toolbox.TimeSliceUtil;
import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 1.累加计数
 * 2.判断是否跨分钟，跨则将跨的分钟中计数最高的数据交给Commit模块处理
 */
public class CTProcessNode extends ChainNode<CountMonitorData, Boolean> {
    /**
     * Keys are never removed; swipe resets their counters to zero, so entries stay and are reused
     * in later minutes.
     */
    private Map<String, CTKeyData> countMap = new ConcurrentHashMap<>(16);
    /**
     * Kept across minutes, so a key is emitted only when its count beats its own previous best.
     */
    private Map<String, Long> maxCountMap = new ConcurrentHashMap<>(16);
    /**
     * Starts at 0, so the first event normally has a later slice, which triggers a swipe that
     * closes out whatever the constructor counted.
     */
    private long currentMinuteSlice;

    /**
     * Counts one event built from fixed strings before any real data arrives, so those keys
     * already hold a count when the first minute closes.
     */
    public CTProcessNode() {
        // 本模块的计数埋点。handle 方法里，根据 countMonitorData 是否为null 来判断是否忽略本条数据。
        count(new CountMonitorData("MP_HANDLE_THREAD_CT", "CountCollectorThread"
                , "CountCollectorThread"));
    }

    @Override
    public Object handle(CountMonitorData countMonitorData) {
        if (countMonitorData == null) {
            if (MessageLog.isDebug()) {
                MessageLog.d("mmonitors", "CTCommitNode pass ");
            }
            return null;
        }

        long start = System.currentTimeMillis();
        long thisMinuteSlice = TimeSliceUtil.getMinuteSlice(countMonitorData.getRealtimeMillis());
        // ArrayList , 避免产生null
        List<CTForCommitData> swiped = new ArrayList<CTForCommitData>(countMap.size());
        // Example: with slice 10 open, an event in slice 10 is counted; an event in slice 11 moves
        // the open slice to 11, swipes minute 10's counts into the result, and is then counted
        // into minute 11.
        if (thisMinuteSlice == currentMinuteSlice) {
            // 依然在当前分钟，正常累加计数即可
            count(countMonitorData);
        } else if (thisMinuteSlice > currentMinuteSlice) {
            // 跨分钟，代表上一分钟计数已经完成，做上一分钟计数的最高计数排序
            currentMinuteSlice = thisMinuteSlice;
            swipe(swiped);
            // 本轮计数是当前分钟，不能丢
            count(countMonitorData);
        } else {
            // An event from a minute earlier than the open one is neither counted nor swiped; it
            // is only logged when debug is on.
            if (MessageLog.isDebug()) {
                MessageLog.d("mmonitors", "CTProcessNode can't happen ");
            }
        }
        long parse = System.currentTimeMillis();
        if (!CTConfiger.getInstance().isRelease()) {
            if (MessageLog.isDebug()) {
                MessageLog.d("mmonitor", "CTProcessNode process: " + JSON.toJSONString(countMonitorData));
            }
        } else {
            MessageLog.e("mmonitor", "CTProcessNode process: " + countMonitorData.getDimen());
        }


        long end = System.currentTimeMillis();
        if (MessageLog.isDebug()) {
            MessageLog.d("mmonitors", "CTProcessNode cost " + (end - start) + ", parse cost: " + (parse - start));
        }
        // Returns an empty list rather than null when nothing was swiped, which the commit and
        // alarm nodes treat as nothing to report.
        return swiped;
    }

    private void count(CountMonitorData countMonitorData) {
        // If the dimension and the monitor point are the same string, the same counter goes up by
        // two for one event.
        countData(countMonitorData, countMonitorData.getDimen());
        countData(countMonitorData, countMonitorData.getMonitorPoint());
    }

    private void countData(CountMonitorData countMonitorData, String dimen) {
        CTKeyData ctKeyData = countMap.get(dimen);
        if (null == ctKeyData) {
            ctKeyData = new CTKeyData();
            ctKeyData.setCurrCount(new AtomicLong(1));
            countMap.put(dimen, ctKeyData);
        } else {
            ctKeyData.getCurrCount().incrementAndGet();
        }
        // Stores the current time of the latest event, which becomes minuteMaxCountTimeMills if
        // this key's count is later emitted as a peak.
        ctKeyData.setCurrCountTimeMills(countMonitorData.getCurrentTimeMills());
    }

    private void swipe(List<CTForCommitData> ctResults) {
        for (Map.Entry<String, CTKeyData> item : countMap.entrySet()) {
            try {
                //循环结束时，赋值为0
                long currCount = item.getValue().getCurrCount().get();
                // Zero means the key got no events since the last swipe, so it cannot set a new
                // high and is skipped.
                if (currCount == 0) {
                    continue;
                }

                String dimen = item.getKey();
                Long maxCount = maxCountMap.get(dimen);
                // Example: counts of 5, 3 and 7 in three successive minutes emit 5 and 7 only,
                // because 3 is below the stored best of 5.
                if (null == maxCount || maxCount < currCount) {
                    Long longCount = currCount;
                    CTForCommitData ctForCommitData = new CTForCommitData();
                    ctForCommitData.setMinuteMaxCount(longCount);
                    ctForCommitData.setDimen(dimen);
                    ctForCommitData.setMinuteMaxCountTimeMills(item.getValue().getCurrCountTimeMills());
                    maxCountMap.put(dimen, longCount);
                    ctResults.add(ctForCommitData);
                }
            } catch (Throwable e) {
                MessageLog.e(e.toString());
            }
            // The reset sits outside the try, so a counter is cleared even when building its
            // report throws, and a failed minute does not carry into the next.
            item.getValue().getCurrCount().set(0);
        }
    }
}
