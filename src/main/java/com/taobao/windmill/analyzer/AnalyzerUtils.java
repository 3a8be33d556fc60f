/*
 * Uses the context id as a log id when the context implements IBasicContext, and returns null
 * otherwise.
 */
package com.taobao.windmill.analyzer;

import android.content.Context;

import com.taobao.windmill.basic.IBasicContext;

public class AnalyzerUtils {

  public static String getLogId(Context context){
    if (context instanceof IBasicContext) {
      IBasicContext iBasicContext = (IBasicContext) context;
      return iBasicContext.getContextId();
    }
    return null;
  }
}
