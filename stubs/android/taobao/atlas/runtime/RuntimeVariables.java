// Stand-in for the Atlas container's RuntimeVariables: the running Application (null outside Atlas until set).
package android.taobao.atlas.runtime;

import android.app.Application;

public class RuntimeVariables {
    public static Application androidApplication;
}
