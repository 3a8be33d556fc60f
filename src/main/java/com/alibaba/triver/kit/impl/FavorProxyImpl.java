/*
 * Static wrappers for the favor requests. Each builds a parameter object from the app's id and
 * start params, starts the matching client with executeAysnc, and hands the outcome to the given
 * listener. Boolean results pass through MyMtopListener, which turns a null result into a failure.
 * getNotifyInfo adapts its result to the account name in the same way, and a null listener drops
 * the outcome.
 */
package com.alibaba.triver.kit.impl;

import android.support.annotation.Nullable;

import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.common.IRequestListener;
import com.alibaba.triver.kit.api.network.CommonListener;
import com.alibaba.triver.kit.favor.AddFavorClient;
import com.alibaba.triver.kit.favor.AddFavorOptParam;
import com.alibaba.triver.kit.favor.CheckFavorClient;
import com.alibaba.triver.kit.favor.FavorOptParam;
import com.alibaba.triver.kit.favor.GetServiceAccountInfoClient;
import com.alibaba.triver.kit.favor.GetServiceAccountInfoParam;
import com.alibaba.triver.kit.favor.GetServiceAccountResult;
import com.alibaba.triver.kit.favor.RemoveFavorClient;
import com.alibaba.triver.kit.favor.RemoveFavorOptParam;

/**
 * Holds no state; all methods are static.
 */
public class FavorProxyImpl {
    public static void checkFavor(TinyApp app, IRequestListener<Boolean> listener) {
        FavorOptParam favorOptParam = new FavorOptParam(app.getAppId(), app.getStartParams());
        new CheckFavorClient(favorOptParam, new MyMtopListener(listener)).executeAysnc();
    }

    /**
     * The overloads without isAdmin pass false for it.
     */
    public static void removeFavor(TinyApp app, IRequestListener<Boolean> listener) {
        RemoveFavorOptParam favorOptParam = new RemoveFavorOptParam(app.getAppId(), app.getStartParams(), false);
        new RemoveFavorClient(favorOptParam, new MyMtopListener(listener)).executeAysnc();
    }

    public static void removeFavor(TinyApp app, boolean isAdmin, IRequestListener<Boolean> listener) {
        RemoveFavorOptParam removeFavorOptParam = new RemoveFavorOptParam(app.getAppId(), app.getStartParams(), isAdmin);
        new RemoveFavorClient(removeFavorOptParam, new MyMtopListener(listener)).executeAysnc();
    }

    public static void addFavor(TinyApp app, @Nullable String source, IRequestListener<Boolean> listener) {
        AddFavorOptParam addFavorOptParam = new AddFavorOptParam(app.getAppId(), app.getStartParams(), source, false);
        new AddFavorClient(addFavorOptParam, new MyMtopListener(listener)).executeAysnc();
    }

    public static void addFavor(TinyApp app, @Nullable String source, boolean isAdmin, IRequestListener<Boolean> listener) {
        AddFavorOptParam addFavorOptParam = new AddFavorOptParam(app.getAppId(), app.getStartParams(), source, isAdmin);
        new AddFavorClient(addFavorOptParam, new MyMtopListener(listener)).executeAysnc();
    }

    public static void getNotifyInfo(TinyApp app, final IRequestListener<String> listener) {
        GetServiceAccountInfoParam param = new GetServiceAccountInfoParam(app.getAppId(), app.getStartParams());
        new GetServiceAccountInfoClient(param, new CommonListener<GetServiceAccountResult, GetServiceAccountResult>() {
            @Override
            public void onSuccess(GetServiceAccountResult result) {
                // A null result is reported as failure code "-1", so onSuccess never gets a name
                // from a missing result.
                if (listener != null && result != null) {
                    listener.onSuccess(result.getName());
                } else if (listener != null) {
                    listener.onFailure("-1", "response null");
                }
            }

            @Override
            public void onFailure(String retCode, String describe, GetServiceAccountResult result) {
                if (listener != null) {
                    listener.onFailure(retCode, describe);
                }
            }
        }).executeAysnc();
    }

    /**
     * Adapts CommonListener<Boolean, Boolean> to IRequestListener<Boolean>, dropping the result
     * object that comes with failures.
     */
    private static class MyMtopListener implements CommonListener<Boolean, Boolean> {
        private IRequestListener<Boolean> mListener;

        private MyMtopListener(IRequestListener<Boolean> mListener) {
            this.mListener = mListener;
        }

        @Override
        public void onSuccess(Boolean result) {
            if (mListener != null) {
                // A success with a null body becomes failure UNKNOWN_ERROR with an empty message,
                // so onSuccess never receives a null Boolean.
                if (result != null) {
                    mListener.onSuccess(result);
                } else {
                    mListener.onFailure("UNKNOWN_ERROR", "");
                }
            }
        }

        @Override
        public void onFailure(String retCode, String describe, Boolean result) {
            if (mListener != null) {
                mListener.onFailure(retCode, describe);
            }
        }
    }
}
