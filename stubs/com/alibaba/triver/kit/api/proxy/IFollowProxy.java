// Stand-in for the Triver kit API's follow (favor) proxy.
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;
import android.view.View;

import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.widget.ITitleBar;

import java.util.HashMap;

public interface IFollowProxy {
    interface IFollowListener<T> {
        void onSuccess(T result);

        void onFailed(String errCode, String errMsg);
    }

    void doFollow(TinyApp app, String from, ITitleBar titleBar, IFollowListener listener);

    void unFollow(TinyApp app, ITitleBar titleBar, IFollowListener listener);

    void checkFollowStatus(TinyApp app, IFollowListener listener);

    boolean isFavored(TinyApp app);

    void updateFavorStatus(TinyApp app, Boolean favor);

    void showFollowBar(Context context, TinyApp app, View anchor, HashMap favorMap, IFollowListener listener);

    void hideFollowBar(HashMap hashMap, IFollowListener listener);
}
