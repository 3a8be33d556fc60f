// Stand-in for the Windmill mini-app runtime's Status: the result status of a module call.
package com.taobao.windmill.module.base;

public enum Status {
    SUCCESS, FAILED, NO_PERMISSION, NOT_SUPPORTED, PARAM_ERR, EXCEPTION
}
