// Stand-in for the Ariver prepare API's StepInterceptor: looks at each prepare step before and after it
// runs; answering true takes the step (or the error) over.
package com.alibaba.ariver.resource.api.prepare;

import com.alibaba.ariver.resource.api.models.AppModel;

public interface StepInterceptor {
    void init(PrepareContext prepareContext, PrepareCallback prepareCallback);

    boolean before(PrepareStep prepareStep, PrepareController prepareController);

    boolean after(PrepareStep prepareStep, PrepareController prepareController);

    boolean onError(PrepareException prepareException, PrepareController prepareController);

    void onGetAppInfo(AppModel appModel);
}
