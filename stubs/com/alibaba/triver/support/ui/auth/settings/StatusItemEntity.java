// Stand-in for the Triver support module's auth status of one scope.
package com.alibaba.triver.support.ui.auth.settings;

public class StatusItemEntity {
    public String scopeName;
    public boolean hasAccess;
    public String displayName;
}
