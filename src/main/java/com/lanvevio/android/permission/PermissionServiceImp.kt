/*
 * Exposes an ARouter service that asks for the overlay permission by opening PermissionAct and
 * registers the caller to receive the result through PermissionRequestResultBridge.
 */
package com.lanvevio.android.permission

import android.content.Context
import android.os.Build
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import java.lang.ref.WeakReference

@Route(path = "/permission/PermissionServiceImp")
class PermissionServiceImp : IPermissionService {
    override fun requestOverLayPermission(transform: IPermissionRequestResult) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ARouter.getInstance()
                .build("/base/PermissionAct")
                .withSerializable(
                    PermissionAct.K_INTENT_PERMISSION,
                    PermissionEnum.PERMISSION_ACTION_MANAGE_OVERLAY
                )
                .navigation()
        // The listener is held only weakly, so the caller must keep its own reference until the
        // result arrives; below Android M nothing is opened or registered.
        PermissionRequestResultBridge.getInstance()
                .addOnPermissionRequestResultListener(onListenerWeak = WeakReference(transform))
        }
    }

    override fun init(context: Context?) {
    }

}
