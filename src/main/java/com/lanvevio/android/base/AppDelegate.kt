/*
 * Holds the Application object and opens SharedPreferences from it. app must be assigned before
 * any getter runs. App preferences are opened once and cached. User preferences are reopened on
 * every call and named by the current user id.
 */
package com.lanvevio.android.base

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import com.lanvevio.android.util.PreferenceUtils

object AppDelegate {
    /**
     * Reading this before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var app: Application

    @JvmStatic
    fun getInstance(): AppDelegate = this

    var mAppPreferences: SharedPreferences? = null

    var mUserPreferences: SharedPreferences? = null

    @JvmStatic
    fun getAppPreferences(): SharedPreferences? {
        if (mAppPreferences == null) {
            mAppPreferences = app.getSharedPreferences("com.lanvevio.android", Context.MODE_PRIVATE)
        }
        return mAppPreferences
    }

    @JvmStatic
    fun getUserPreferences(): SharedPreferences? {
        // An id "42" opens file "com.lanvevio.android42"; a null or empty id opens the shared
        // default file.
        mUserPreferences = if (TextUtils.isEmpty(PreferenceUtils.getUserId())) {
            app.getSharedPreferences("com.lanvevio.android_default", Context.MODE_PRIVATE)
        } else {
            app.getSharedPreferences("com.lanvevio.android" + PreferenceUtils.getUserId(), Context.MODE_PRIVATE)
        }
        return mUserPreferences
    }
}
