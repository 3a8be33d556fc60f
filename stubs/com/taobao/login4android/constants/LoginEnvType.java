// Stand-in for the Taobao login SDK's environments.
package com.taobao.login4android.constants;

public enum LoginEnvType {
    ONLINE, PRE, DEV
}
