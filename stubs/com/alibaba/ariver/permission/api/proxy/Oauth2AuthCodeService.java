// Stand-in for the Ariver permission API's OAuth auth-code service: runs an authorization, or asks whether one can
// be skipped.
package com.alibaba.ariver.permission.api.proxy;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.permission.openauth.model.request.AuthExecuteRequestModel;
import com.alibaba.ariver.permission.openauth.model.request.AuthSkipRequestModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthExecuteResultModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthSkipResultModel;

public interface Oauth2AuthCodeService {
    AuthExecuteResultModel executeAuth(AuthExecuteRequestModel model);

    AuthSkipResultModel getAuthSkipResult(String publicId, App tinyApp, AuthSkipRequestModel request);
}
