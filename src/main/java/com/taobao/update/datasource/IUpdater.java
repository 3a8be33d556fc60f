/*
 * Contract for adding and removing data listeners and dispatching an update with optional excluded
 * entries.
 */
package com.taobao.update.datasource;

import com.taobao.update.datasource.data.UpdateDataListener;

public interface IUpdater {

    void registerDataListener(UpdateDataListener dataListener);

    void unRegisterDataListener(UpdateDataListener dataListener);

    void dispatchUpdate(String fileLocation, boolean forceUpdate, String updateInfo, String... excludes);
}
