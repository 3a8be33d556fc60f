/*
 * Keeps a static registry from service interface to implementation class and builds each
 * implementation lazily, caching one instance per interface. register only records the class.
 * getService creates the instance with its no-argument constructor on first use, reuses it
 * afterwards, and returns null when nothing is registered or construction fails.
 * dispatchActivityResult forwards results only to already-created instances that implement
 * IWMLActivityResult.
 */
package com.taobao.windmill;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.HashMap;
import java.util.Set;

/**
 * WML service管理，使用方法
 * 1 初始化服务接口接口
 * 2 register（name, service）: 注册服务，参数为服务接口的名称以及服务实现类
 * 3 getService(name)：获取服务实例，若没有找到服务，则返回null，否则返回服务 service接口
 */
public class WMLServiceManager {

  public static <T> boolean register(Class<T> serviceClz, Class<? extends T> serviceImpl) {
    if (serviceClz == null || serviceImpl == null) {
      Log.e(sTAG, "register failed, name or service is null.");
      return false;
    }
    // Registering again replaces the class, but an instance already cached in serviceMap keeps
    // being returned.
    serviceClzMap.put(serviceClz,  serviceImpl);
    return true;
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public static <T> T getService(Class<T> serviceClz) {
    if (serviceClz == null) {
      return null;
    }
    Object service = serviceMap.get(serviceClz);
    if (service == null) {
      Class<?> clz = serviceClzMap.get(serviceClz);
      if (clz == null) {
        clz = serviceClzMap.get(serviceClz);
      }
      if (clz == null) {
        Log.e(sTAG, serviceClz + " service not registered.");
        return null;
      }
      try {
        // Requires an accessible no-argument constructor; otherwise the exception is logged and
        // null is returned.
        service = clz.newInstance();
        serviceMap.put(serviceClz, service);
        return (T) service;
      } catch (InstantiationException e) {
        Log.e(sTAG, "getService failed.", e);
      } catch (IllegalAccessException e) {
        Log.e(sTAG, "getService failed.", e);
      }
      service = null;
    }
    return (T) service;
  }

  // activity 回调支持，IWMLActivityResult 放在服务里来实现
  public static void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
    if (serviceMap == null || serviceMap.isEmpty()) {
      return;
    }
    Set<Class<?>> classes = serviceMap.keySet();
    for (Class<?> clz : classes) {
      Object ins = serviceMap.get(clz);
      if (ins != null && ins instanceof IWMLActivityResult) {
        ((IWMLActivityResult) ins).onActivityResult(requestCode, resultCode, data);
      }
    }
  }

  public interface IWMLActivityResult {
    void onActivityResult(int requestCode, int resultCode, Intent data);
  }

  private static final String sTAG = "ServiceManager";
  static HashMap<Class<?>, Class<?>> serviceClzMap = new HashMap<>();
  static HashMap<Class<?>, Object> serviceMap = new HashMap<>();

}
