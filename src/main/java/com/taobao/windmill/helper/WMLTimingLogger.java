/*
 * Records named elapsed-time splits and string properties for one measured flow, then reports them
 * to logcat or appends them as markdown tables to a file in the external cache directory. Each
 * addSplit measures from the previous split, or from construction for the first one. dumpLog,
 * dumpToFile and getTotalTime share the cached total in mEndTime, so whichever runs first fixes
 * the total that later calls report, except that dumpLog always recomputes it.
 */
package com.taobao.windmill.helper;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 效能分析日志.
 */
public class WMLTimingLogger {
  //时间记录
  private List<Pair<String, Long> > mLogList = new CopyOnWriteArrayList<>();
  //属性
  private Map<String, String> mProperties = new ConcurrentHashMap<>();
  /**
   * Set once in the constructor and used as the start of every total.
   */
  private long mInitTime = 0;
  /**
   * Start of the current split, moved forward by each addSplit.
   */
  private long mLastLogTime;
  /**
   * Cached total in ms, where 0 means not yet computed.
   */
  private long mEndTime = 0;
  private String TAG;
  private int mLogType;
  //行为日志输出的文件夹名称
  private static final String DIR_NAME = "wml.timing.logger";
  private static final String FILE_NAME = "timing.log";

  /**
   * 创建一个log.
   * <p>
   *
   * @param logType log 级别
   * @param tag     tag.
   */
  public WMLTimingLogger(int logType, String tag) {
    mLogType = logType;
    TAG = tag;
    mInitTime = System.currentTimeMillis();
    mLastLogTime = mInitTime;
  }

  /**
   * 添加一个属性内容
   * <p>
   */
  public void addProperties(String key, String value) {
    mProperties.put(key, value);
  }

  /**
   * 添加一个属性内容
   * <p>
   */
  public void addProperties(Map<String, String> prop) {
    mProperties.putAll(prop);
  }

  /**
   * 添加一个节点.
   * <p>
   */
  public void addSplit(String splitInfo) {
    // Split cost is the time since the previous split; for example, created at 1000, splits at
    // 1300 and 1450 give 300 and 150.
    long duration = System.currentTimeMillis() - mLastLogTime;
    mLastLogTime = System.currentTimeMillis();
    mLogList.add(new Pair<String, Long>(splitInfo,duration));
  }

  /**
   * 生成日志片段.
   * <p>
   */
  public void dumpLog() {
    try {
      long totalTime = System.currentTimeMillis() - mInitTime;
      // Always overwrites the cache, so a later dumpToFile or getTotalTime reports the total from
      // this moment.
      mEndTime = totalTime;
      log("WMLTimingLogger start");
      if (!mLogList.isEmpty()) {
        for (Pair<String, Long> pair : mLogList) {
          String logStr = pair.first + ":" + pair.second;
          log(logStr);
        }
      }
      log("WMLTimingLogger end:" + totalTime);
    } catch (Exception e) {
      Log.e(TAG, "WMLTimingLogger dumpLog error",e);
    }
  }

  /**
   * 将属性和耗时以 markdown 表格追加写入日志文件.
   */
  public void dumpToFile(Context context) {
    try {
      // Reuses a total fixed by an earlier dumpLog or getTotalTime, so the file agrees with
      // logcat.
      long totalTime = mEndTime > 0 ? mEndTime : System.currentTimeMillis() - mInitTime;
      mEndTime = totalTime;
      StringBuilder stringBuilder= new StringBuilder();
      stringBuilder.append("## ").append(TAG).append(" \n \n");//标题

      if(!mProperties.isEmpty()){//属性
        stringBuilder.append("### properties \n \n");//标题
        stringBuilder.append( "| name | value | \n");
        stringBuilder.append( "|:-:|:-:| \n");
        Set<String> keySet = mProperties.keySet();
        // Each property becomes one table row, in the map's iteration order.
        for (String key : keySet) {
          stringBuilder.append("| ").append(key).append(" | ").append(mProperties.get(key)).append("| \n");
        }
        stringBuilder.append("\n");
      }

      if (!mLogList.isEmpty()) {//耗时分片
        stringBuilder.append("### log content \n \n");//标题
        stringBuilder.append( "| name | cost(ms) | \n");
        stringBuilder.append( "|:-:|:-:| \n");
        for (Pair<String, Long> pair : mLogList) {
          stringBuilder.append("| ").append(pair.first).append(" | ").append(pair.second).append("| \n");
        }
      }

      //总体耗时
      stringBuilder.append("| total | ").append(totalTime).append("| \n");
      stringBuilder.append("\n \n");

      File logFile = getLoggerFilePath(context);
      // An existing but unwritable file only logs an error, and this report is dropped.
      if (logFile.exists()) {
        if (logFile.canWrite()) {
          writeString2LoggerFile(logFile, stringBuilder.toString());
        } else {
          Log.e(TAG, "WMLTimingLogger dumpToFile error");
        }
      } else {
        writeString2LoggerFile(logFile, stringBuilder.toString());
      }
    } catch (Exception e) {
      Log.e(TAG, "WMLTimingLogger dumpToFile error",e);

    }
  }

  /**
   * Returns the live list, so callers' changes show up in later dumps.
   */
  public List<Pair<String, Long> > getLogList() {
    return mLogList;
  }
  public long getTotalTime(){
    // Computed only on first use, then returned unchanged.
    if (mEndTime <= 0){
      mEndTime = System.currentTimeMillis() - mInitTime;
    }
    return mEndTime;
  }

  public Map<String, String> getProperties() {
    return mProperties;
  }

  private void log(String content) {
    // mLogType is matched against the android.util.Log priority constants, and any other value
    // logs at debug level.
    switch (mLogType) {
      case Log.VERBOSE:
        Log.v(TAG, content);
        break;
      case Log.DEBUG:
        Log.d(TAG, content);
        break;
      case Log.INFO:
        Log.i(TAG, content);
        break;
      case Log.WARN:
        Log.w(TAG, content);
        break;
      case Log.ERROR:
        Log.e(TAG, content);
        break;
      default:
        Log.d(TAG, content);
        break;
    }
  }

  private File getLoggerFilePath(Context context) {
    String path = context.getExternalCacheDir().getAbsolutePath() + File.separator + DIR_NAME;
    File dir = new File(path);
    // The mkdirs result is not checked, so a failure surfaces only when the file is opened.
    if (!dir.exists()){
      dir.mkdirs();
    }
    path = path + File.separator + FILE_NAME;
    return new File(path);
  }

  private String writeString2LoggerFile(File cacheFile, String content) {
    try {
      // Opened in append mode, so each dump adds a new section after the earlier ones.
      OutputStream stream = new FileOutputStream(cacheFile, true);
      BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(stream);
      // Encoded with the platform default charset.
      bufferedOutputStream.write(content.getBytes());
      bufferedOutputStream.flush();
      bufferedOutputStream.close();
    } catch (Exception e) {
      Log.e("WMLTimingLogger", "writeString2LocalFile", e);
    }
    // The path is returned whether or not the write succeeded.
    return cacheFile.getAbsolutePath();
  }
}
