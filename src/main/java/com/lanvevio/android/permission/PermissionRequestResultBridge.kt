/*
 * A process-wide registry that fans a permission result out to listeners held by weak reference;
 * getInstance creates the single instance with double-checked locking on the volatile field.
 */
package com.lanvevio.android.permission

import java.lang.ref.WeakReference

class PermissionRequestResultBridge{
    private val onRequestResultListenerList:MutableList<WeakReference<IPermissionRequestResult>> = ArrayList()
    fun addOnPermissionRequestResultListener(onListenerWeak: WeakReference<IPermissionRequestResult>) {
        onRequestResultListenerList.add(onListenerWeak)
    }
    fun onRequestResultCall(permission: PermissionEnum,permissionResult: Int) {
        // Listeners that have been garbage-collected are skipped, but their cleared references
        // stay in the list.
        onRequestResultListenerList.forEach{it.get()?.let{  it.onRequestResult(permission,permissionResult)  } }
    }
    companion object {
        @Volatile
        private var instance: PermissionRequestResultBridge? = null

        fun getInstance(): PermissionRequestResultBridge {
            return instance ?: synchronized(this) {
                instance ?: PermissionRequestResultBridge().also {instance = it}
            }
        }
    }
}
