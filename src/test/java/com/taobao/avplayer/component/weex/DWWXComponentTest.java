/*
 * Robolectric tests for DWWXComponent and for the DWInstanceModule methods its page calls.
 * showComponent builds an 800x400 DWContext, describes the component with a template, its data, a
 * source and one relative anchor, and registers the module under the name the tests call. The
 * render test checks layout and the data given to the page. The other tests call a module method
 * by name with a callback id and read the JSON the bridge kept for that id. Which outcome comes
 * back depends on whether a handler for the matching event is subscribed on the shared context.
 */
package com.taobao.avplayer.component.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.component.weex.module.DWInstanceModule;
import com.taobao.avplayer.core.protocol.DWInteractiveObject;
import com.taobao.avplayer.event.DWEventResult;
import com.taobao.avplayer.event.events.DWAddFollowEvent;
import com.taobao.avplayer.event.events.DWLikeEvent;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.WXBridgeManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * An interactive Weex component over a DW video: rendered from its description, and its page calling the
 * player's Weex module (DWInstanceModule) by name.
 */
@RunWith(RobolectricTestRunner.class)
public class DWWXComponentTest {
    private DWContext context;
    private DWWXComponent component;

    @Before
    public void showComponent() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        context = new DWContext(page, true);
        // The anchor fractions are applied to this size: x 0.5 of width 800 gives leftMargin 400,
        // and y 0.25 of height 400 gives topMargin 100.
        context.mWidth = 800;
        context.mHeight = 400;
        // jsData carries a left key next to the title; the render test expects left to be dropped
        // from the page's data while title is kept.
        JSONObject description = new JSONObject()
                .put("jsTemplate", "<template><div>like</div></template>")
                .put("jsData", "{\"left\":10,\"title\":\"新品\"}")
                .put("source", "goods")
                .put("anchor", new org.json.JSONArray().put(new JSONObject().put("x", 0.5).put("y", 0.25)));
        component = new DWWXComponent(context, new DWInteractiveObject(description), DWVideoScreenType.NORMAL);
        // This name must match the module name that the tests pass to callModuleMethod.
        WXSDKEngine.registerModule("DWInstanceModule", DWInstanceModule.class);
    }

    @Test
    public void renderPlacesThePageAtItsAnchorWithoutTheEdgeKeys() {
        component.renderView();

        FrameLayout container = (FrameLayout) component.getView();
        // The one child is the rendered page inside the container.
        assertEquals(1, container.getChildCount());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(400, params.leftMargin);
        assertEquals(100, params.topMargin);
        Map data = JSON.parseObject(component.getWXSDKInstance().getRenderedData());
        assertEquals("新品", data.get("title"));
        assertFalse(data.containsKey("left"));

        // Calling visible through the module is expected to leave the container VISIBLE.
        WXSDKEngine.callModuleMethod(component.getWXSDKInstance(), "DWInstanceModule", "visible");
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    @Test
    public void likeVideoAnswersThePageWithTheHostsOutcome() {
        DWWXSDKInstance instance = component.getWXSDKInstance();
        // true is the like argument and cb-like the callback id; with no DWLikeEvent handler
        // subscribed, the page is expected to get failure.
        WXSDKEngine.callModuleMethod(instance, "DWInstanceModule", "likeVideo", true, "cb-like");
        assertEquals("{\"result\":\"failure\"}", WXBridgeManager.getInstance().takeCallback(instance.getInstanceId(), "cb-like"));

        // Once a handler returns DWEventResult(true), the same call is expected to answer success.
        context.subscribe(DWLikeEvent.class, event -> new DWEventResult(true));
        WXSDKEngine.callModuleMethod(instance, "DWInstanceModule", "likeVideo", true, "cb-like");
        assertEquals("{\"result\":\"success\"}", WXBridgeManager.getInstance().takeCallback(instance.getInstanceId(), "cb-like"));
    }

    @Test
    public void addFollowAnswersThePageWithTheHostsOutcome() {
        DWWXSDKInstance instance = component.getWXSDKInstance();
        // The handler is subscribed before the call, so addFollow is expected to answer success on
        // the first try.
        context.subscribe(DWAddFollowEvent.class, event -> new DWEventResult(true));
        WXSDKEngine.callModuleMethod(instance, "DWInstanceModule", "addFollow", "cb-follow");
        assertEquals("{\"result\":\"success\"}", WXBridgeManager.getInstance().takeCallback(instance.getInstanceId(), "cb-follow"));
    }
}
