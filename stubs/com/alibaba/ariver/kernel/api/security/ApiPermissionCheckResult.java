// Stand-in for Ariver's ApiPermissionCheckResult: the outcome of a permission check on an api or url.
package com.alibaba.ariver.kernel.api.security;

public enum ApiPermissionCheckResult {
    ALLOW(true),
    IGNORE(true),
    DENY(false);

    private final boolean success;

    ApiPermissionCheckResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
