package com.lanvevio.android.permission;

import android.support.annotation.RequiresApi;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(mv = {1, 1, 15}, d1 = {"\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\u0006\b\u0086\u0001\u0018\u00002\b\u0012\u0004\u0012\u00020\u00000\u0001B\u0017\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\u0006\u0010\u0007\u001a\u00020\u0005J\u0006\u0010\b\u001a\u00020\u0003R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0j\u0002\b\tj\u0002\b\n\u00a8\u0006\u000b"}, d2 = {"Lcom/lanvevio/android/permission/PermissionEnum;", "", "permission", "", "requestCode", "", "(Ljava/lang/String;ILjava/lang/String;I)V", "getRequestCode", "getValue", "PERMISSION_ACTION_MANAGE_OVERLAY", "PERMISSION_READ_EXTERNAL_STORAGE", "base_release"})
public enum PermissionEnum {
    @RequiresApi(23)
    PERMISSION_ACTION_MANAGE_OVERLAY("android.settings.action.MANAGE_OVERLAY_PERMISSION", 1001),
    PERMISSION_READ_EXTERNAL_STORAGE("android.permission.READ_EXTERNAL_STORAGE", 1002);
    
    private final String permission;
    private final int requestCode;

    private PermissionEnum(String permission, int requestCode) {
        this.permission = permission;
        this.requestCode = requestCode;
    }

    @NotNull
    public final String getValue() {
        return this.permission;
    }

    public final int getRequestCode() {
        return this.requestCode;
    }
}
