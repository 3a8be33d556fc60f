// Stand-in for the Triver app-info module's app model as its request channel answers it (with its own result).
package com.alibaba.triver.appinfo.channel;

import com.alibaba.ariver.resource.api.models.AppModel;

public class TriverAppModel extends AppModel {
    /** Whether the service found this app (else errorCode/errorMsg say why). */
    public boolean success;
    public String errorCode;
    public String errorMsg;
}
