// Stand-in for the Triver app-info module's app model as its request channel answers it.
package com.alibaba.triver.appinfo.channel;

import com.alibaba.ariver.resource.api.models.AppModel;

public class TriverAppModel extends AppModel {
}
