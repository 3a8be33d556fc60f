// Stand-in for the member SDK's server environments.
package com.ali.user.open.core.config;

public enum Environment {
    ONLINE, PRE, TEST
}
