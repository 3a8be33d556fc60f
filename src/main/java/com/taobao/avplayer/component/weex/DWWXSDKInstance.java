/*
 * A Weex instance used by DWWXComponent that exposes player actions to the page and passes
 * lifecycle calls on to registered listeners. Like, danmaku input and follow requests are posted
 * as events through the DWContext. gone and visible hide or show the owning component, and
 * syncData sends new data to the same component's counterparts in the other screen types.
 * Listeners added with addWXLifecycle receive prepare. Both destroy paths clear the listener list
 * and set the destroyed flag.
 */
package com.taobao.avplayer.component.weex;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.core.component.DWComponent;
import com.taobao.avplayer.core.component.IDWComponentInstance;
import com.taobao.avplayer.event.DWEventCallback;
import com.taobao.avplayer.event.events.DWAddFollowEvent;
import com.taobao.avplayer.event.events.DWLikeEvent;
import com.taobao.avplayer.event.events.DWPopDanmakuInputEvent;
import com.taobao.avplayer.event.events.DWUnlikeEvent;
import com.taobao.avplayer.interactivelifecycle.display.logo.DWLogoWeexController;
import com.taobao.weex.WXSDKInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DWWXSDKInstance extends WXSDKInstance implements IDWWXLifecycle, IDWComponentInstance {
    /**
     * Set by the constructor and cleared by onActivityDestroy.
     */
    public DWContext mDWContext;
    /**
     * Assigned by DWWXComponent.init. gone, visible and syncData check it for null, so after
     * onActivityDestroy they do nothing.
     */
    public DWComponent mComponent;
    public DWLogoWeexController mDWLogoWeexController;


    /**
     * Set by either destroy path and reported by isDestroy; nothing resets it.
     */
    private boolean mDestroy;

    private List<IDWWXLifecycle> mWXLifecycle;

    public DWWXSDKInstance(DWContext dwContext) {
        super(dwContext.getActivity());
        mDWContext = dwContext;
        mWXLifecycle = new ArrayList<IDWWXLifecycle>();

    }

    public void addWXLifecycle(IDWWXLifecycle IDWWXLifecycle) {
        // A listener already in the list, by equals, is not added again, so each listener gets at
        // most one prepare per call.
        if (!mWXLifecycle.contains(IDWWXLifecycle)) {
            mWXLifecycle.add(IDWWXLifecycle);
        }
    }

    public void removeWXLifecycle(IDWWXLifecycle IDWWXLifecycle) {

        // Removing a listener that was never added leaves the list unchanged.
        mWXLifecycle.remove(IDWWXLifecycle);

    }

    public void gone() {
        if (mComponent != null) {
            mComponent.hide(true);
        }
    }

    public void visible() {
        if (mComponent != null) {
            // The component is shown in the context's current screen type.
            mComponent.show(true, mDWContext.screenType());
        }
    }


    public void close() {
        if (mDWLogoWeexController != null) {
            mDWLogoWeexController.close();
        }
    }

    public void syncData(String jsData) {
        if (mComponent != null) {
            // The manager is asked for this component instance under the two screen types other
            // than its own, and each one found refreshes with jsData; the calling component itself
            // is not refreshed. For example, from NORMAL the PORTRAIT_FULL_SCREEN and
            // LANDSCAPE_FULL_SCREEN copies are refreshed, and any other screen type value does
            // nothing.
            switch (mComponent.screenType()) {
                case NORMAL:
                    DWComponent dwComponent = mDWContext.getDWComponentManager().getComponent(mComponent.getDWComponentInstance(), DWVideoScreenType.NORMAL, DWVideoScreenType.PORTRAIT_FULL_SCREEN);
                    if (dwComponent != null) {
                        dwComponent.refreshComponent(jsData);
                    }
                    dwComponent = mDWContext.getDWComponentManager().getComponent(mComponent.getDWComponentInstance(), DWVideoScreenType.NORMAL, DWVideoScreenType.LANDSCAPE_FULL_SCREEN);
                    if (dwComponent != null) {
                        dwComponent.refreshComponent(jsData);
                    }
                    break;
                case PORTRAIT_FULL_SCREEN:
                    dwComponent = mDWContext.getDWComponentManager().getComponent(mComponent.getDWComponentInstance(), DWVideoScreenType.PORTRAIT_FULL_SCREEN, DWVideoScreenType.NORMAL);
                    if (dwComponent != null) {
                        dwComponent.refreshComponent(jsData);
                    }
                    dwComponent = mDWContext.getDWComponentManager().getComponent(mComponent.getDWComponentInstance(), DWVideoScreenType.PORTRAIT_FULL_SCREEN, DWVideoScreenType.LANDSCAPE_FULL_SCREEN);
                    if (dwComponent != null) {
                        dwComponent.refreshComponent(jsData);
                    }
                    break;
                case LANDSCAPE_FULL_SCREEN:
                    dwComponent = mDWContext.getDWComponentManager().getComponent(mComponent.getDWComponentInstance(), DWVideoScreenType.LANDSCAPE_FULL_SCREEN, DWVideoScreenType.PORTRAIT_FULL_SCREEN);
                    if (dwComponent != null) {
                        dwComponent.refreshComponent(jsData);
                    }
                    dwComponent = mDWContext.getDWComponentManager().getComponent(mComponent.getDWComponentInstance(), DWVideoScreenType.LANDSCAPE_FULL_SCREEN, DWVideoScreenType.NORMAL);
                    if (dwComponent != null) {
                        dwComponent.refreshComponent(jsData);
                    }
                    break;
            }
        }
    }


    @Override
    public boolean isDestroy() {
        return mDestroy;
    }

    /**
     * 方便weex获取UT相关参数
     */
    public Map<String, String> getUTParams() {
        return mDWContext.getUTParams();
    }

    public void likeVideoOrNot(boolean isLike, DWEventCallback callback) {
        // true posts DWLikeEvent and false posts DWUnlikeEvent, each with the given callback.
        mDWContext.post(isLike ? new DWLikeEvent() : new DWUnlikeEvent(), callback);
    }

    public void sendDanma(DWEventCallback callback) {
        mDWContext.post(new DWPopDanmakuInputEvent(), callback);
    }

    public void addFollow(DWEventCallback callback) {
        mDWContext.post(new DWAddFollowEvent(), callback);
    }

    @Override
    public void prepare() {
        // Listeners are called in registration order, and the size is read once before the loop
        // starts.
        for (int index = 0, size = mWXLifecycle.size(); index < size; index++) {
            mWXLifecycle.get(index).prepare();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clearing the list after the superclass destroy means no listener gets prepare
        // afterwards.
        mWXLifecycle.clear();
        mDestroy = true;
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        mWXLifecycle.clear();
        mDestroy = true;
        // With these references gone, gone, visible and syncData become no-ops. getUTParams and
        // the event methods dereference mDWContext, so they must not be called after this.
        mComponent = null;
        mDWContext = null;
    }
}
