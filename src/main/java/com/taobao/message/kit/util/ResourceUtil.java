/*
 * Looks up string resources of the application held by Env, either by resource name or by id.
 */
package com.taobao.message.kit.util;

import android.support.annotation.StringRes;

public class ResourceUtil {

  /**
   * getIdentifier gives 0 for an unknown name, getString(0) then throws, and the catch turns that
   * into null.
   */
  public static String getStringResourceByName(String aString){
    String  keyVal=null;
    try{
      String packageName= Env.getApplication().getPackageName();
      int resId= Env.getApplication().getResources().getIdentifier(aString,"string",packageName);
      keyVal=Env.getApplication().getString(resId);
    }catch (Exception e){
    }
    return keyVal;
  }



  public static String getStringResourceById(@StringRes int resId){
    String  keyVal=null;
    keyVal=Env.getApplication().getString(resId);

    return keyVal;
  }

}
