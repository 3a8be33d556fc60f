/*
 * Turns connectivity broadcasts into EventBus string events. register() subscribes this instance
 * to CONNECTIVITY_ACTION on the application context. On each broadcast the status is read again
 * through NetworkUtils, not from the intent extras, and one of three event strings is posted.
 */
package com.lanvevio.android.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

import org.greenrobot.eventbus.EventBus

class NetworkCheckReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val info = com.lanvevio.android.http.net.util.NetworkUtils.getNetworkStatus(
                AppDelegate.app)
        // Types are compared ignoring case; any type other than these three posts nothing.
        if (info.netType.equals(com.lanvevio.android.http.net.util.NetworkUtils.NET_TYPE_NO_NETWORK, ignoreCase = true)) {
            EventBus.getDefault().post("event_network_no_network")
        } else if (info.netType.equals(com.lanvevio.android.http.net.util.NetworkUtils.NET_TYPE_WIFI, ignoreCase = true)) {
            EventBus.getDefault().post("event_network_wifi")
        } else if (info.netType.equals(com.lanvevio.android.http.net.util.NetworkUtils.NET_TYPE_EDGE, ignoreCase = true)) {
            EventBus.getDefault().post("event_network_edge")
        }
    }

    fun register() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // Registered on the application context, so it keeps receiving until it is unregistered;
        // calling register twice registers it twice.
        AppDelegate.app.registerReceiver(this, intentFilter)
    }

}
