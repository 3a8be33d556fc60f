/*
 * Robolectric test of the overlay-permission path: the permission service from ARouter starts
 * PermissionAct by route; once that activity is running it opens the system overlay setting for a
 * result. The test grants the permission, returns the result to the activity and checks that the
 * listener hears granted once and that PermissionAct finishes.
 */
package com.lanvevio.android.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionServiceImpTest {

    /**
     * The overlay permission is asked for through the service ARouter hands out: it opens the
     * permission screen by its route, that screen sends the user to the system setting, and when the
     * user comes back having allowed it, the listener hears "granted".
     */
    @Test
    public void overlayPermissionGrantedInSettingsReachesTheListener() {
        // ARouter finds the service by its interface.
        IPermissionService service = ARouter.getInstance().navigation(IPermissionService.class);
        assertTrue(service instanceof PermissionServiceImp);

        final List<Integer> results = new ArrayList<>();
        // Records each result code the listener is called with.
        IPermissionRequestResult listener = (permission, result) -> results.add(result);
        service.requestOverLayPermission(listener);

        Application app = RuntimeEnvironment.getApplication();
        // The routed start is recorded on the application, with the permission kind in its extras.
        Intent routed = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionAct.class.getName(), routed.getComponent().getClassName());
        assertEquals(PermissionEnum.PERMISSION_ACTION_MANAGE_OVERLAY,
                routed.getSerializableExtra(PermissionAct.K_INTENT_PERMISSION));

        // setup() runs PermissionAct up to resumed; on the way it starts the setting screen for a
        // result.
        ActivityController<PermissionAct> controller = Robolectric.buildActivity(PermissionAct.class, routed).setup();
        PermissionAct act = controller.get();
        Intent settings = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());

        // Granted before the result is delivered, so the activity's check on return finds it
        // allowed.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(act).receiveResult(settings, android.app.Activity.RESULT_OK, null);

        assertEquals(1, results.size());
        // Exactly one call, with 1, the granted result.
        assertEquals(1, (int) results.get(0));
        assertTrue(act.isFinishing());
    }
}
