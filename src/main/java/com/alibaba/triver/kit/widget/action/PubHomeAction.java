/*
 * Shows the app's logo and name in an index badge that, when tapped, returns the app to its home
 * page and records a "MiniappIconNav" view hit. getView must be called before attatchPage and
 * hasIndexBadge, because both dereference mIndexBadge without a check; the tap handler likewise
 * needs mPage set by attatchPage. The badge can be shrunk, restored, hidden and shown, and scaling
 * only applies while it is visible.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IHideableAction;
import com.alibaba.triver.kit.api.widget.action.IHomeAction;
import com.alibaba.triver.kit.api.widget.action.IIndexPageAction;
import com.alibaba.triver.kit.widget.PubIndexBadge;

public class PubHomeAction extends Action implements IHideableAction, IHomeAction, IIndexPageAction {
    private PubIndexBadge mIndexBadge;
    private Page mPage;

    @Override
    public void attatchPage(Page page) {
        mPage = page;
        // Fills the badge from the page's app. This needs a non-null page that has an app, and a
        // badge already built by getView.
        mIndexBadge.setData(mPage.getApp().getAppLogo(), mPage.getApp().getAppName());
    }

    @Override
    public View getView(Context context) {
        if (mIndexBadge == null) {
            mIndexBadge = new PubIndexBadge(context);
            mIndexBadge.setContentDescription("回首页");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, CommonUtils.dip2px(context, 30));
            layoutParams.setMargins(CommonUtils.dip2px(context, 11.5f), 0, 0, 0);
            mIndexBadge.setLayoutParams(layoutParams);
            mIndexBadge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPage.getApp().popToHome();
                    // The hit is tagged "index" when the current page is the home page and
                    // "subpage" otherwise.
                    CommonUtils.commitViewHit(mPage,"MiniappIconNav", new Pair<String, String>("miniapp_object_type", mPage.isHomePage() ? "index" : "subpage"));
                }
            });
        }
        return mIndexBadge;
    }

    @Override
    public boolean hasIndexBadge() {
        // Only VISIBLE counts as having a badge; both GONE and INVISIBLE count as none.
        return mIndexBadge.getVisibility() == View.VISIBLE;
    }

    @Override
    public void scaleIndexBadge() {
        // Skipped before getView and while the badge is hidden, so a hidden badge keeps its
        // current scale.
        if (mIndexBadge != null && hasIndexBadge()) {
            mIndexBadge.scaleShort();
        }
    }

    @Override
    public void resetIndexBadge() {
        if (mIndexBadge != null && hasIndexBadge()) {
            mIndexBadge.scaleRevert();
        }
    }

    @Override
    public void hide() {
        if (mIndexBadge != null) {
            mIndexBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        if (mIndexBadge != null) {
            mIndexBadge.setVisibility(View.VISIBLE);
        }
    }
}
