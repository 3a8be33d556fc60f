/*
 * Reads a text asset into a string line by line, returning an empty string when the asset cannot
 * be opened.
 */
package com.taobao.windmill;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * bundle文件读取工具函数
 */
public class AssertUtils {

  /**
   * 读取asset bundle文件的内容
   */
  public static String readAssertResource(Context context, String bundlePath) {
    AssetManager assetManager = context.getAssets();
    String bundleContent = "";
    try {
      // The path is resolved relative to the app's assets folder; an open failure is printed and
      // leaves the empty default.
      bundleContent = getStringFromInputStream(assetManager.open(bundlePath));
    } catch (IOException e) {
      e.printStackTrace();
    }
    return bundleContent;
  }

  private static String getStringFromInputStream(InputStream inputStream) {
    StringBuilder stringBuilder = new StringBuilder();
    BufferedReader bufferedReader = null;
    try {
      // Read errors are swallowed, so the caller gets whatever lines were read before the failure;
      // closing the reader also closes the asset stream.
      bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
      String data;
      while ((data = bufferedReader.readLine()) != null) {
        // readLine drops line breaks, so each line is followed by a newline.
        stringBuilder.append(data).append('\n');
      }
    } catch (IOException e) {
    } finally {
      if (bufferedReader != null) {
        try {
          bufferedReader.close();
        } catch (IOException e) {
        }
      }
    }
    return stringBuilder.toString();
  }

}
