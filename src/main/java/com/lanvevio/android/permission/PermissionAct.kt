/*
 * Runs runtime permission requests as a standalone activity: onCreate reads either one
 * PermissionEnum or a list of them from the intent, and finishes at once when both are absent or
 * the device is below Android M. A single permission is checked first, while a list goes straight
 * to requestPermission. That method sends the overlay permission to its settings screen through
 * startActivityForResult and batches the rest into one ActivityCompat.requestPermissions call with
 * request code 1001. The overlay answer comes back in onActivityResult, where
 * handlePermissionRequestResult reports it through PermissionRequestResultBridge and finishes the
 * activity.
 */
package com.lanvevio.android.permission

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.annotation.RequiresApi
import android.support.v4.app.ActivityCompat
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/base/PermissionAct")
class PermissionAct : Activity() {

    companion object {
        const val K_INTENT_PERMISSION = "k_intent_permission"
        const val K_INTENT_PERMISSION_LIST = "k_intent_permission_list"
    }

    /**
     * Result codes passed to handlePermissionRequestResult, forwarded to bridge listeners, and
     * returned by isPermissionGranted.
     */
    private val TYPE_PERMISSION_GRANTED = 1
    private val TYPE_PERMISSION_DENIED = 2
    private val TYPE_PERMISSION_DENIED_NEVERREMIND = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permission = intent.getSerializableExtra(K_INTENT_PERMISSION)
        as? PermissionEnum
        val list = intent.getSerializableExtra(K_INTENT_PERMISSION_LIST)
        as? ArrayList<*>
        // Finishes without doing anything when the list is null or empty and no single permission
        // was given; when both are present, the single permission wins and the list is ignored.
        if ((null == list || list?.isEmpty()!!) && null == permission) {
            finish()
        } else {
            // Runtime permissions only exist from Android M on, so older versions finish
            // immediately without reporting any result.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                finish()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            //检查 有没有开权限
                if (null == permission)
                    // Elements that are not PermissionEnum are dropped from the list; if none
                    // remain, requestPermission gets an empty array and just finishes the
                    // activity.
                    requestPermission(*list!!.filterIsInstance<PermissionEnum>().toTypedArray())
                else
                    checkPermission(permission)

        }
    }


    /**
     * The overlay permission is checked with Settings.canDrawOverlays and returns early; any other
     * permission is checked by its value with checkCallingOrSelfPermission and is requested only
     * when it is not already granted.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun checkPermission(permission: PermissionEnum?) {
        if (null != permission) {
            when (permission) {
                PermissionEnum.PERMISSION_ACTION_MANAGE_OVERLAY -> {
                    //android 6.0以上的权限如果是PERMISSION_ACTION_MANAGE_OVERLAY权限，请求PERMISSION_ACTION_MANAGE_OVERLAY
                    if (Settings.canDrawOverlays(this)) {
                        handlePermissionRequestResult(permission, TYPE_PERMISSION_GRANTED)
                    } else {
                        requestPermission(permission)
                    }
                    return
                }
                else -> {
                }
            }
        }
        val checkResult = checkCallingOrSelfPermission(permission?.value ?: "")
        //当前权限是否开启  android 6.0使用checksfPermission的api
        if (checkResult == PackageManager.PERMISSION_GRANTED)
            // For a permission other than the overlay, handlePermissionRequestResult reports
            // nothing and only finishes, so an already granted permission closes the activity
            // silently.
            handlePermissionRequestResult(permission, TYPE_PERMISSION_GRANTED)
        else
        //如果已经授权了就返回权限是否开启的结果 如果没有授权了就去请求授权 当前是否授权了
            requestPermission(permission)
    }

    /**
     * Splits the requested permissions by how Android grants them: the overlay permission only
     * through its settings screen, and all others through the standard runtime dialog.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun requestPermission(vararg permissionList: PermissionEnum?) {
        var permission: PermissionEnum? = null
        // With nothing to request, handlePermissionRequestResult gets a null permission, so no
        // listener is called and the activity finishes.
        if (permissionList.isEmpty()){
            handlePermissionRequestResult(permission,TYPE_PERMISSION_DENIED)
            finish()
        }else{
            val settingPermissionList = ArrayList<PermissionEnum?>() //setting地方开启的权限
            val manifestPermissionList = ArrayList<PermissionEnum?>() //项目中注册的权限 使用请求授权的方式开启
            permissionList.forEach {
                if (it == PermissionEnum.PERMISSION_ACTION_MANAGE_OVERLAY){
                    settingPermissionList.add(it) //setting处理的权限
                }else{
                    manifestPermissionList.add(it)
                }

                //PERMISSION_ACTION_MANAGE_OVERLAY 比较特殊  只能在setting处理
        }

            //处理许可在 设置 开启的权限

            settingPermissionList.forEach {
                when(it){
                    PermissionEnum.PERMISSION_ACTION_MANAGE_OVERLAY -> {
                        // The enum's value serves as the Intent action for this app's package URI;
                        // the answer is matched in onActivityResult by the enum's requestCode.
                        startActivityForResult(
                            Intent(it.value, Uri.parse("package:$packageName")),
                            it.requestCode
                        )
                    }
                    else -> {
                    }
                }
            }
        //处理许可在 申明清单  开启的权限
          //className[] 获取 PermissionEnum 的 value
        val requestArr = Array(manifestPermissionList.size){
            var permission = manifestPermissionList[it]
            val value = permission?.value ?: ""
            value
        }
                   // The runtime dialog is shown only when at least one non-overlay permission was
                   // requested; its answer arrives in onRequestPermissionsResult under request
                   // code 1001.
                   if (requestArr.isNotEmpty())
                       ActivityCompat.requestPermissions(
                           this@PermissionAct,
                           requestArr,
                           1001
                       )
               }
    }


    /**
     * Only the overlay permission is forwarded to PermissionRequestResultBridge listeners; for
     * every permission, including null, the activity then finishes.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun handlePermissionRequestResult(permission: PermissionEnum?, permissionResult: Int) {
        permission?.let {
            when (it) {
                PermissionEnum.PERMISSION_ACTION_MANAGE_OVERLAY ->
                    PermissionRequestResultBridge.getInstance()
                        .onRequestResultCall(PermissionEnum.PERMISSION_ACTION_MANAGE_OVERLAY,permissionResult)
                else -> {
                }
        }
        }
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches the overlay enum's request code, then re-checks canDrawOverlays rather than
        // using resultCode, so the reported result reflects the current setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //只有PERMISSION_ACTION_MANAGE_OVERLAY会跳转到onActivityResult中处理
       //检查 是否有某种权限
            if (PermissionEnum.PERMISSION_ACTION_MANAGE_OVERLAY.requestCode == requestCode)
                handlePermissionRequestResult(
                    PermissionEnum.PERMISSION_ACTION_MANAGE_OVERLAY,
                    if (Settings.canDrawOverlays(this))
                        TYPE_PERMISSION_GRANTED
                    else
                        TYPE_PERMISSION_DENIED
                )

        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (isPermissionGranted(grantResults, permissions)) {
            TYPE_PERMISSION_GRANTED -> {
            }
            TYPE_PERMISSION_DENIED -> {
            }
            TYPE_PERMISSION_DENIED_NEVERREMIND -> {
            }
        }
    }

    /**
     * Returns for the first denied entry: DENIED_NEVERREMIND when no rationale would be shown,
     * otherwise DENIED. For example, results [GRANTED, DENIED] with no rationale give
     * DENIED_NEVERREMIND. GRANTED comes back only when no entry is denied, which includes an empty
     * result array.
     */
    private fun isPermissionGranted(grantResults: IntArray, permissions: Array<out String>) : Int {
        grantResults.forEachIndexed { index, i ->
            if (i == PackageManager.PERMISSION_DENIED)
                return if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this@PermissionAct,
                        permissions[index]
                    )
                ) {
                    TYPE_PERMISSION_DENIED_NEVERREMIND
                } else {
                    TYPE_PERMISSION_DENIED
                }

        }
        return TYPE_PERMISSION_GRANTED
    }

}
