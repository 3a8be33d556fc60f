/*
 * Routes log records to per-id analyzer instances kept in a static map, or to a one-off
 * WMLTLogReceiver when no instance can take them. init creates an instance for an id with a
 * WMLTLogReceiver attached and sets a global flag. updateId, addOption(s), addLogReceiver and
 * destroy act on the instance stored under an id. The Log overloads narrow down to the tag2 forms
 * of d, w, e, eAndMonitor and dAndMonitor. These pass the level, stage and payload to the
 * instance's sendBroadcast, or to backup before any init or for an unknown id.
 */
package com.taobao.windmill.analyzer;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WMLAnalyzer {

  /**
   * Shared by all ids; getAndIncrement gives each generated request id a distinct trailing number
   * within the process.
   */
  private static final AtomicInteger MInstanceIdGenerator = new AtomicInteger(0);

  private static Map<String, AnalyzerInstance> mAnalyzerInstance = new HashMap<>();

  /**
   * Set when the first instance is created and never cleared, even after destroy removes every
   * instance; until then, every log call goes to backup whatever its id.
   */
  private static boolean isInit = false;

  /**
   * 初始化分析实例
   */
  public static void init(String id, String traceId, String traceName){
    // A repeated init for an existing id is ignored, so the first trace name and trace id stay in
    // place.
    if (!mAnalyzerInstance.containsKey(id)) {
      AnalyzerInstance instance = new AnalyzerInstance(traceName,traceId);
      instance.addReceiver(new WMLTLogReceiver());
      mAnalyzerInstance.put(id, instance);
      isInit = true;
    }
  }
  /**
   * 更新唯一标识
   */
  public static void updateId(String oriId, String id){
    // Does nothing when the new id is empty or unchanged; if the new id already has an instance,
    // the moved one replaces it.
    if (TextUtils.isEmpty(id) || id.equals(oriId)) {
      return;
    }
    if (mAnalyzerInstance.containsKey(oriId)) {
      AnalyzerInstance instance = mAnalyzerInstance.remove(oriId);
      mAnalyzerInstance.put(id, instance);
    }
  }

  /**
   * 添加全局参数
   */
  public static void addOptions(String id, Map<String, String> options) {
    if(mAnalyzerInstance.get(id) != null) {
      try {
        mAnalyzerInstance.get(id).addOptions(options);
      } catch (Exception e) {
        android.util.Log.e("WMLAnalyzer", "addOptions error", e);
      }
    }
  }

  /**
   * 添加全局参数
   */
  public static void addOption(String id, String key, String value) {
    if(mAnalyzerInstance.get(id) != null) {
      try {
        mAnalyzerInstance.get(id).addOption(key, value);
      } catch (Exception e) {
        android.util.Log.e("WMLAnalyzer", "addOptions error", e);
      }
    }
  }

  /**
   * 注销Id
   */
  public static void destroy(String id) {
    // Later logs for a removed id fall back to backup, since isInit stays true.
    mAnalyzerInstance.remove(id);
  }

  /**
   * 添加log回调接口
   */
  public static void addLogReceiver(String id, ILogReceiver receiver) {
    if (mAnalyzerInstance.get(id) != null) {
      mAnalyzerInstance.get(id).addReceiver(receiver);
    }
  }

  /**
   * 生成traceId
   */
  public static String generateRequestId(String wmlId) {
    if (mAnalyzerInstance.get(wmlId) != null) {
      // Example: trace id "t" with the counter at 5 gives "t5", and the counter moves to 6.
      return mAnalyzerInstance.get(wmlId).getTraceId() + MInstanceIdGenerator.getAndIncrement();
    } else {
        // Without an instance, the id is followed by the decimal text of a random double below one
        // million, then the counter.
        return wmlId + Math.random()*1000000 + MInstanceIdGenerator.getAndIncrement();
    }
  }

  /**
   * Each overload ends in a tag2 form of d, w, e, eAndMonitor or dAndMonitor; shorter ones pass
   * tag2 as null, and the three-argument d and e also use source "normal".
   */
  public static class Log {

    /**
     * 打印debug日志
     */
    public static void d(String id, String tag, Serializable info){
      d(id,"normal",tag, LogStatus.NORMAL,info,null);
    }

    /**
     * 打印Error日志
     */
    public static void e(String id, String tag, Serializable info){
      e(id, "normal", tag, LogStatus.ERROR, info,null);
    }

    /**
     * 打印debug日志
     */
    public static void d(String id, String source, String tag, LogStatus status, Serializable info){
      d(id,source,tag,status,info,null);
    }

    /**
     * 打印Error日志
     */
    public static void e(String id, String source, String tag, LogStatus status, Serializable info){
      e(id,source,tag,status,info,null);
    }

    /**
     * 打印Warning日志
     */
    public static void w(String id, String source, String tag, LogStatus status, Serializable info){
      w(id,source,tag,status,info,null);
    }

    /**
     * 打印并且监控error
     */
    public static void eAndMonitor(String id, String source, String tag, LogStatus status, String errorCode, String errorMsg,  Serializable info){
      eAndMonitor(id,source,tag, status,errorCode,errorMsg,info,null);
    }

    /**
     * 打印并且监控info 信息
     */
    public static void dAndMonitor(String id, String source, String tag, String errorMsg, LogStatus status,  Serializable info){
      // Arguments go in order to the overload with an identifier, so source fills identifier, tag
      // fills source and errorMsg fills tag.
      dAndMonitor(id,source,tag,errorMsg,status,info,null);
    }

    /**
     * 打印并且监控error 信息
     */
    public static void eAndMonitor(String id, String source, String tag, String errorMsg, LogStatus status,
        String errorCode, String errorMsg2,
        Serializable info){
      // Arguments go in order to the overload with an identifier, so source fills identifier, tag
      // fills source, errorMsg fills tag and errorMsg2 fills errorMsg.
      eAndMonitor(id,source,tag,errorMsg,status,errorCode, errorMsg2, info,null);
    }

    public static void dAndMonitor(String id, String source, String tag, LogStatus status,  Serializable info){
      dAndMonitor(id,source,tag,status,info,null);
    }

    /**
     * 打印并且监控error 信息
     */
    public static void e(String wmlId, String source, String tag, LogStatus status, String errorCode, String errorMsg, Serializable info, boolean monitor) {
      // With monitor set, the error goes through eAndMonitor with its code and message; otherwise
      // the code, the message and any non-null info (under "data") are packed into a map and
      // logged as a plain error.
      if (monitor) {
        eAndMonitor(wmlId, source, tag, status, errorCode, errorMsg, info);
      } else {
        HashMap<String, Serializable> infoMap = new HashMap<>();
        infoMap.put("errorCode", errorCode);
        infoMap.put("errorMsg", errorMsg);
        if(info != null)
            infoMap.put("data", info);
        WMLAnalyzer.Log.e(wmlId, source, tag, status, infoMap);
      }
    }
    /**
     * 打印debug日志
     */
    public static void d(String id,String source, String tag, LogStatus status, Serializable info, String tag2){

      // Before any init, and below for an id without an instance, the record goes to backup with
      // no error code and monitoring off; w and e follow the same pattern.
      if(!isInit){
        backup(android.util.Log.DEBUG, id,source, tag, status,null,null, info,tag2,false);
        return;
      }

      if(mAnalyzerInstance.get(id) != null) {
        try {
          mAnalyzerInstance.get(id).sendBroadcast(android.util.Log.DEBUG, source, tag, status, info, tag2);
        } catch (Exception e) {
          android.util.Log.e("WMLAnalyzer", "d sendBroadcast error", e);
        }
      } else {
        backup(android.util.Log.DEBUG, id,source, tag, status,null,null, info,tag2,false);
      }
    }

    /**
     * 打印Warning日志
     */
    public static void w(String id, String source, String tag, LogStatus status, Serializable info, String tag2){
      if(!isInit){
        backup(android.util.Log.WARN, id,source, tag, status,null,null, info,tag2,false);
        return;
      }

      if(mAnalyzerInstance.get(id) != null) {
        try {
          mAnalyzerInstance.get(id).sendBroadcast(android.util.Log.WARN, source, tag, status, info, tag2);
        } catch (Exception e) {
          android.util.Log.e("WMLAnalyzer", "w sendBroadcast error", e);
        }
      } else {
        backup(android.util.Log.WARN, id,source, tag, status,null,null, info,tag2,false);
      }
    }

    /**
     * 打印Error日志
     */
    public static void e(String id, String source, String tag, LogStatus status,  Serializable info,String tag2){
      if(!isInit){
        backup(android.util.Log.ERROR, id,source, tag, status,null,null, info,tag2,false);
        return;
      }

      if(mAnalyzerInstance.get(id) != null) {
        try {
          mAnalyzerInstance.get(id).sendBroadcast(android.util.Log.ERROR, source, tag, status, info, tag2);
        } catch (Exception e) {
          android.util.Log.e("WMLAnalyzer", "e sendBroadcast error", e);
        }
      } else {
        backup(android.util.Log.ERROR, id,source, tag, status,null,null, info,tag2,false);
      }
    }

    /**
     * 打印并且监控error
     */
    public static void eAndMonitor(String id, String source, String tag, LogStatus status, String errorCode, String errorMsg,  Serializable info, String tag2){
      eAndMonitor(id,null, source, tag,status, errorCode, errorMsg,info,tag2);
    }

    /**
     * 打印并且监控error
     */
    public static void eAndMonitor(String id, String identifier, String source, String tag, LogStatus status, String errorCode, String errorMsg,  Serializable info, String tag2){
      if(!isInit){
        // Only this uninitialised path keeps the error code, message and monitor flag; an unknown
        // id below falls back with both codes null and monitoring off.
        backup(android.util.Log.ERROR, id,source, tag, status,errorCode,errorMsg, info,tag2,true);
        return;
      }

      if(mAnalyzerInstance.get(id) != null) {
        try {
          mAnalyzerInstance.get(id).sendBroadcast(android.util.Log.ERROR, identifier, source, tag,status,errorCode, errorMsg, info, tag2, true);
        } catch (Exception e) {
          android.util.Log.e("WMLAnalyzer", "eAndMonitor sendBroadcast error", e);
        }
      } else {
        backup(android.util.Log.ERROR, id,source, tag, status,null,null, info, tag2,false);
      }
    }

    /**
     * 打印并且监控info 信息
     */
    public static void dAndMonitor(String id, String identifier, String source, String tag, LogStatus status,  Serializable info, String tag2){
      if(!isInit){
        backup(android.util.Log.DEBUG, id,source, tag, status,null,null, info,tag2,true);
        return;
      }
      if(mAnalyzerInstance.get(id) != null) {
        try {
          // Broadcasts with a null error code and message and the monitor flag set.
          mAnalyzerInstance.get(id).sendBroadcast(android.util.Log.DEBUG, identifier, source, tag, status, null, null, info, tag2, true);
        } catch (Exception e) {
          android.util.Log.e("WMLAnalyzer", "dAndMonitor sendBroadcast error", e);
        }
      } else {
        backup(android.util.Log.DEBUG, id,source, tag, status,null,null, info,tag2,false);
      }
    }

    /**
     * 打印并且监控info 信息
     */
    public static void dAndMonitor(String id, String source, String tag, LogStatus status, Serializable info, String tag2){
      dAndMonitor(id, null, source, tag, status, info, tag2);
    }

    /**
     * 未初始化或没有对应实例时的日志使用备份
     */
    private static void backup(int level, String id, String source, String tag, LogStatus status,String errorCode, String errorMsg, Serializable info, String tag2, boolean monitor){
      // Copies the arguments into a LogModel, storing source as stage and tag2 as label, and hands
      // it to a new WMLTLogReceiver at the given level; receiver exceptions are logged, not
      // thrown.
      LogModel logModel = new LogModel();
      logModel.wmlId = id;
      logModel.info = info;
      logModel.status = status;
      logModel.tag = tag;
      logModel.stage = source;
      logModel.label = tag2;
      logModel.errorCode = errorCode;
      logModel.errorMsg = errorMsg;

      try {
        WMLTLogReceiver logReceiver = new WMLTLogReceiver();
        logReceiver.onReceived(level, logModel, monitor);
      } catch (Exception e) {
        android.util.Log.e("WMLAnalyzer", "WMLTLogReceiver().onReceived error", e);
      }
    }
  }
}
