// Stand-in for the Ariver prepare API's PrepareCallback: told when an app is prepared or could not be.
package com.alibaba.ariver.resource.api.prepare;

public interface PrepareCallback {
    void prepareFinish(PrepareCallbackParam param);

    void prepareFail(PrepareData data, PrepareException exception);
}
