/*
 * Opens a mini-app, records in the key-value store that it may read the address list, then sends
 * chooseAddress through the engine bridge and polls until the handler starts
 * ChooseAddressActivity. The test plays the chooser's part by broadcasting a picked address back,
 * copying showAddress_page from the chooser's intent. It then checks that the mini-app's callback
 * receives the address under its JS field names.
 */
package com.alibaba.triver.ebiz;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.permission.extension.auth.TRVOpenAuthHelper;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.triver.Triver;
import com.alibaba.triver.container.TriverMainActivity;
import com.alibaba.triver.ebiz.utils.DeliverAddrProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The e-business JSAPIs that EbizManifest registers, called by name through the engine from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class EbizManifestTest {

    @Test
    public void chosenAddressGoesBackToTheMiniApp() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Triver.openApp(application, Uri.parse("https://m.duanqu.com?_ariver_appid=3000000077"), new Bundle());
        TriverMainActivity activity = Robolectric.buildActivity(TriverMainActivity.class,
                shadowOf(application).getNextStartedActivity()).setup().get();
        AppNode app = activity.getApp();
        // Sets the app's model to one whose appId is 3000000077, the same id used as the storage
        // key below. Feature.SupportNonPublicField lets fastjson fill fields that have no public
        // setter.
        app.setData(AppModel.class, JSON.parseObject("{\"appId\":\"3000000077\"}", AppModel.class, Feature.SupportNonPublicField));
        // the person has allowed the app to read the address list
        RVProxy.get(KVStorageProxy.class).putString("3000000077",
                TRVOpenAuthHelper.buildPermissionKey(app, "scope.addressList" + "scope"), "true");

        final AtomicReference<JSONObject> result = new AtomicReference<>();
        JSONObject params = new JSONObject();
        params.put("searchAddress", "hide");
        app.getEngineProxy().getBridge().sendToNative(
                new NativeCallContext.Builder().name("chooseAddress").params(params).node(app).build(),
                new SendToNativeCallback() {
                    @Override
                    public void onCallback(JSONObject r, boolean keep) {
                        result.set(r);
                    }
                });
        Intent chooser = null;
        // Runs up to 100 rounds of idling with a 20 ms sleep between them. It stops as soon as the
        // chooser starts or an answer arrives, since an answer with no chooser means the call
        // ended early, and its text becomes the failure message below.
        for (int i = 0; i < 100 && chooser == null && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(application).getNextStartedActivity();
            if (chooser == null) {
                Thread.sleep(20);
            }
        }
        assertNotNull(String.valueOf(result.get()), chooser);
        assertEquals(ChooseAddressActivity.class.getName(), chooser.getComponent().getClassName());
        // searchAddress "hide" turns into showSearchAddress false. The defaults given here are the
        // opposite of the expected values, so a missing extra fails the check.
        assertFalse(chooser.getBooleanExtra("showSearchAddress", true));
        assertTrue(chooser.getBooleanExtra("showAddAddress", false));

        // the chooser answers with the picked address
        DeliverAddrProvider.ArriveAddressInfo info = new DeliverAddrProvider.ArriveAddressInfo();
        info.name = "王小明";
        info.tel = "13800001111";
        info.province = "浙江省";
        info.city = "杭州市";
        info.area = "西湖区";
        info.address = "文三路 90 号";
        // The action string and the app's package confine the broadcast to receivers in this app.
        Intent answer = new Intent("com.taobao.triver.api.taobao.chooseAddress.Broadcast");
        answer.setPackage(activity.getPackageName());
        answer.putExtra("showAddress_page", chooser.getStringExtra("showAddress_page"));
        answer.putExtra("resultCode", Activity.RESULT_OK);
        // RESULT_OK and the ArriveAddressInfo extra make up the chooser's answer; the address
        // fields set above are what must reach the mini-app.
        answer.putExtra("address", info);
        activity.sendBroadcast(answer);
        // Idling delivers the broadcast on the main looper, which lets the handler call back and
        // set result.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(result.get());
        // Fields come back renamed: tel becomes telNumber, area becomes countyName and address
        // becomes detailInfo.
        assertEquals("王小明", result.get().getString("name"));
        assertEquals("13800001111", result.get().getString("telNumber"));
        assertEquals("西湖区", result.get().getString("countyName"));
        assertEquals("文三路 90 号", result.get().getString("detailInfo"));
    }
}
