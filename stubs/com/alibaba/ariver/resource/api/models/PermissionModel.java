// Stand-in for the Ariver resource module's PermissionModel: the JSAPI permissions a package declares.
package com.alibaba.ariver.resource.api.models;

import java.io.Serializable;

public class PermissionModel implements Serializable {
}
