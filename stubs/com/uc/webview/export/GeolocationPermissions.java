// Stand-in for the UC browser kernel's com.uc.webview.export.GeolocationPermissions.
package com.uc.webview.export;

public class GeolocationPermissions {
    public interface Callback {
        void invoke(String origin, boolean allow, boolean retain);
    }
}
