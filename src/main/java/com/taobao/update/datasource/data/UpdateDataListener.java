package com.taobao.update.datasource.data;

/**
 * 更新数据的监听方
 */
public interface UpdateDataListener {
}
