/*
 * Turns a throwable's stack trace into a string by printing it into a StringWriter; null input
 * yields an empty string.
 */
package com.taobao.windmill;

import android.support.annotation.Nullable;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class LogUtils {

  /**
   * 获取 exception 堆栈信息
   */
  public static String getStackTrace(@Nullable Throwable ex) {
    if (ex == null) {
      return "";
    }

    StringWriter sw = null;
    PrintWriter pw = null;

    try {
      sw = new StringWriter();
      pw = new PrintWriter(sw);
      ex.printStackTrace(pw);
      pw.flush();
      sw.flush();
    } finally {
      try {
        if (sw != null) {
          sw.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }

      // Closing a StringWriter leaves its buffer intact, so toString below still returns the
      // printed trace.
      if (pw != null) {
        pw.close();
      }
    }

    return sw.toString();
  }
}
