/*
 * Maps the follow interface onto FavorProxyImpl's favor requests. Follow adds a favor, unfollow
 * removes one with isAdmin false, and the status check queries it; each turns the Boolean reply
 * into IFollowListener calls. isFavored and updateFavorStatus keep no local state, and the follow
 * bar methods report failure code "3" straight away.
 */
package com.alibaba.triver.kit.impl;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.common.IRequestListener;
import com.alibaba.triver.kit.api.proxy.IFollowProxy;
import com.alibaba.triver.kit.api.widget.ITitleBar;

import java.util.HashMap;

@Keep
public class TriverFollowProxyImpl implements IFollowProxy {
    @Override
    public void doFollow(@NonNull TinyApp app, String from, @Nullable ITitleBar titleBar, @Nullable final IFollowListener listener) {
        // The from and titleBar arguments are not used, and addFavor gets a null source.
        FavorProxyImpl.addFavor(app, null, new IRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // Only a true reply counts as success; false or null becomes failure "5"
                // FavorError.
                if (result != null && result) {
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed("5", "FavorError");
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                if (listener != null) {
                    listener.onFailed(errorCode, msg);
                }
            }
        });
    }

    @Override
    public void unFollow(@NonNull TinyApp app, @Nullable ITitleBar titleBar, @Nullable final IFollowListener listener) {
        FavorProxyImpl.removeFavor(app, new IRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // As in doFollow, anything but true is reported as failure "5".
                if (result != null && result) {
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed("5", "FavorError");
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                if (listener != null) {
                    listener.onFailed(errorCode, msg);
                }
            }
        });
    }

    @Override
    public void checkFollowStatus(@NonNull TinyApp app, @Nullable final IFollowListener listener) {
        FavorProxyImpl.checkFavor(app, new IRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // Unlike follow and unfollow, false is a valid answer here and is passed on; only
                // a null reply fails.
                if (result != null) {
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed("5", "FavorError");
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                if (listener != null) {
                    // Error code "108" is turned into onSuccess(false), so the caller sees
                    // not-followed instead of an error.
                    if (TextUtils.equals(errorCode, "108")) {
                        listener.onSuccess(false);
                    } else {
                        listener.onFailed(errorCode, msg);
                    }
                }
            }
        });
    }

    @Override
    public boolean isFavored(@NonNull TinyApp app) {
        // Returns false for every app; checkFollowStatus is the method that queries the favor
        // state.
        return false;
    }

    /**
     * Does nothing; the favor value is not stored.
     */
    @Override
    public void updateFavorStatus(@NonNull TinyApp app, Boolean favor) {
    }

    /**
     * Shows nothing and reports failure "3" NOT SUPPORT; with a null listener the call has no
     * effect.
     */
    @Override
    public void showFollowBar(Context context, TinyApp app, View anchor, @NonNull HashMap favorMap, @Nullable IFollowListener listener) {
        if (listener != null) {
            listener.onFailed("3", "NOT SUPPORT");
        }
    }

    /**
     * Same as showFollowBar: failure "3" NOT SUPPORT goes to a non-null listener, and nothing else
     * happens.
     */
    @Override
    public void hideFollowBar(HashMap hashMap, @Nullable IFollowListener iFollowListener) {
        if (iFollowListener != null) {
            iFollowListener.onFailed("3", "NOT SUPPORT");
        }
    }
}
