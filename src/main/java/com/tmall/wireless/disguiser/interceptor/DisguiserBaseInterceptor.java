/*
 * Base for the disguiser interceptors: it keeps the Context, builds a log tag from the runtime
 * subclass name, returns null from its default intercept, and lets subclasses classify requests
 * with isMtopRequest.
 */
package com.tmall.wireless.disguiser.interceptor;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.Future;

public class DisguiserBaseInterceptor implements anetwork.channel.d.b_2 {
    String TAG = "TMDisguiser_"+this.getClass().getSimpleName();
    Context context;
    public DisguiserBaseInterceptor(Context context){
        this.context = context;
        Log.d(TAG, this.getClass().getSimpleName() + " has been constructed");
    }

    @Override
    public Future intercept(anetwork.channel.d.b_2.a_2 chain) {
        return null;
    }
    /**
     * True when the header keyed exactly "user-agent" contains "MTOPSDK", or when the path
     * contains "mtop" anywhere.
     */
    public boolean isMtopRequest(anet.channel.request.c request){
        return (request.h().containsKey("user-agent")
                &&request.h().get("user-agent").contains("MTOPSDK"))
                ||request.d().getPath().contains("mtop");
    }

}
