/*
 * Handles the showMenuTip bridge call by showing a small bubble with an optional icon and a text
 * under the page's custom right-hand title bar text button. The call is annotated to run on the UI
 * executor. It first runs a chain of checks that each return early with their own response code.
 * It then builds a PopupWindow from a layout, positions it under the button and lines its arrow up
 * with the button once laid out. The bubble closes on the close view or after four seconds, and a
 * flag in the page's scene params stops a second tip on the same page.
 */
package com.alibaba.triver.kit.bridge;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.triver.content.TriverTitleBar;
import com.alibaba.triver.kit.R;
import com.alibaba.triver.kit.api.common.DomainNameController;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.widget.action.PriRightTextAction;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

/**
 * 标题栏自定义按钮提示气泡的桥接实现
 */
@Keep
public class PriTitleBarBridge implements BridgeExtension {

    /**
     * Key of the boolean in the page's scene params that is set after a tip has been shown on that
     * page.
     */
    public static final String SHOW_MENU_TIP = "showMenuTip";

    @Override
    public Permission permit() {
        return null;
    }

    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse showMenuTip(@BindingParam("icon") String icon,
                                      @BindingParam(value = "desc") String desc, @BindingNode(Page.class) Page page,
                                      @BindingNode(App.class) App app,
                                      @BindingApiContext ApiContext apiContext) {

        // Only pages whose title bar is a TriverTitleBar are served; any other case, including a
        // missing page or page context, gets FORBIDDEN_ERROR.
        if (page == null || page.getPageContext() == null
                || !(page.getPageContext().getTitleBar() instanceof TriverTitleBar)) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }

        TriverTitleBar titleBar = (TriverTitleBar) page.getPageContext().getTitleBar();
        ITitleBar iTitleBar = titleBar.getTitleBar();
        if (iTitleBar == null) {
            // With no inner title bar there is nothing to anchor to, so the call ends as SUCCESS
            // without showing anything.
            return BridgeResponse.SUCCESS;
        }

        if (TextUtils.isEmpty(desc)) {
            return BridgeResponse.newError(2, "参数错误：缺少desc");
        }

        PriRightTextAction priRightTextAction = iTitleBar.getAction(PriRightTextAction.class);
        if (priRightTextAction == null) {
            return BridgeResponse.newError(101, "当前页面没有设置自定义按钮");
        }

        // Once the flag has been set on this page, later calls get error 102. If the page has no
        // scene params, the flag is neither read nor stored, so no one-time limit applies.
        if (page.getSceneParams() != null && page.getSceneParams().getBoolean(SHOW_MENU_TIP)) {
            return BridgeResponse.newError(102, "当前页面仅能显示一次Tip");
        }
        // The icon URL is checked against the allowed domain lists only when an icon is given and
        // the app needs authentication; an empty icon skips the check.
        if (!TextUtils.isEmpty(icon) && TRiverUtils.needAuthentication(app)
                && !DomainNameController.urlBothInOfficialDomainListAndPermissionModelList(icon, app, apiContext.getPluginId())) {
            return BridgeResponse.newError(4, "无权调用该接口：icon url 需使用可信域名");
        }

        if (apiContext.getActivity() == null) {
            return BridgeResponse.newError(5, "no Activity Context");
        }
        View popupContentView = View.inflate(apiContext.getActivity(), R.layout.triver_pri_show_menu_tip, null);
        final View triangle = popupContentView.findViewById(R.id.triangle);
        final View container = popupContentView.findViewById(R.id.container);
        TUrlImageView iconView = (TUrlImageView) popupContentView.findViewById(R.id.icon);
        TextView descView = (TextView) popupContentView.findViewById(R.id.desc);
        View exitView = popupContentView.findViewById(R.id.exit);

        if (!TextUtils.isEmpty(icon)) {
            iconView.setImageUrl(icon);
            iconView.addFeature(new RoundFeature());
        }
        descView.setText(desc);
        final PopupWindow mPopWindow = new PopupWindow(apiContext.getActivity());
        mPopWindow.setContentView(popupContentView);
        mPopWindow.setOutsideTouchable(false);
        // A transparent drawable gives the window a background without a visible frame, so only
        // the bubble drawn by the layout shows.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopWindow.setFocusable(true);
        mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        final View parent = priRightTextAction.getTextView();

        // A measure spec of 0 is UNSPECIFIED, so the content is measured at its natural size
        // before the window is shown.
        mPopWindow.getContentView().measure(0, 0);
        final Rect parentRect = new Rect();
        parent.getGlobalVisibleRect(parentRect);

        // With Gravity.RIGHT the x offset counts from the right edge, so the bubble sits 9dp in
        // from the right and 9dp below the button; e.g. a button bottom at 150px with 3px per dp
        // gives a y of 150 + 27 = 177.
        final int posY = parentRect.bottom + CommonUtils.dip2px(apiContext.getAppContext(), 9);
        final int paddingRight = CommonUtils.dip2px(apiContext.getAppContext(), 9);
        // Checked again right before showing, because adding a window to a finishing activity
        // fails.
        if (apiContext.getActivity() == null || apiContext.getActivity().isFinishing()) {
            return BridgeResponse.newError(5, "no Activity Context");
        }
        mPopWindow.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, paddingRight, posY);

        // Posted so it runs after the popup has been laid out and the on-screen locations of the
        // button and arrow can be read.
        popupContentView.post(new Runnable() {
            @Override
            public void run() {
                int[] parentLoc = new int[2];
                parent.getLocationOnScreen(parentLoc);

                int[] triangleLoc = new int[2];
                triangle.getLocationOnScreen(triangleLoc);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)triangle.getLayoutParams();
                // Sets the arrow's left margin to the gap between the two centres; e.g. a button
                // at x 900 with width 60 (centre 930) and an arrow at x 1000 with width 20 (centre
                // 1010) gives a margin of -80.
                layoutParams.leftMargin = parentLoc[0] + parent.getWidth() / 2 - (triangleLoc[0] + triangle.getWidth() / 2);
                triangle.setLayoutParams(layoutParams);

                // Empty hook here, called once the bubble is laid out.
                addGaussianBlur(apiContext.getActivity(), container);
            }
        });

        // The close view's rect is grown by 3dp on every side and given to the container as a
        // TouchDelegate, so taps just outside the close view still reach it.
        Rect exitRect = new Rect();
        exitView.getGlobalVisibleRect(exitRect);
        exitRect.bottom = exitRect.bottom + com.alibaba.triver.utils.CommonUtils.dp2px(3);
        exitRect.right = exitRect.right + com.alibaba.triver.utils.CommonUtils.dp2px(3);
        exitRect.left = exitRect.left - com.alibaba.triver.utils.CommonUtils.dp2px(3);
        exitRect.top = exitRect.top - com.alibaba.triver.utils.CommonUtils.dp2px(3);
        container.setTouchDelegate(new TouchDelegate(exitRect, exitView));

        // Both this click and the timed task below skip the dismiss when the activity is
        // finishing, and check isShowing so a window already closed by the other path is not
        // dismissed twice.
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (apiContext != null && apiContext.getActivity().isFinishing()) {
                    return;
                }
                if (mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
            }
        });

        // Closes the bubble 4000 ms after it is shown, unless it was already closed.
        popupContentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (apiContext != null && apiContext.getActivity().isFinishing()) {
                    return;
                }
                if (mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
            }
        }, 4000);

        // Set only after every check passed and the window was shown, so failed calls do not use
        // up the page's one tip.
        if (page.getSceneParams() != null) {
            page.getSceneParams().putBoolean(SHOW_MENU_TIP, true);
        }
        return BridgeResponse.SUCCESS;
    }

    /**
     * Left empty in this class; subclasses can override it to style the bubble container.
     */
    protected void addGaussianBlur(Context context, View container) {}

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
