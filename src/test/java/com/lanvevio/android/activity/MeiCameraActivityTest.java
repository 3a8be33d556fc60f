/*
 * Follows the real-name page's back-of-card button through its photo chooser to MeiCameraActivity.
 * It checks the extras and request code the camera is started with, and then drives the camera's
 * shutter on a simulated back camera and surface. A second case builds the camera with the camera
 * permission refused and checks that back closes it. Each test signs in user u1 against a fresh
 * ShopServer and grants the camera and storage permissions. The refusal test overrides that grant
 * for itself.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.view.camera.CameraSurfaceView;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;

/**
 * The ID-card camera (MeiCameraActivity) needs a device camera's preview, which the host here has none of: this asserts
 * the real-name page's hand-off to it (the side to photograph, and the request its photo comes back under), and that
 * its shutter button takes the picture.
 */
@RunWith(RobolectricTestRunner.class)
public class MeiCameraActivityTest {
    /**
     * This is a fresh server per test, so the credential made in setUp belongs to this run only.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        // Signs the app in as the seeded user u1, using a credential issued by this run's server.
        PreferenceUtils.setUserCredentials(server.state.newCredential(server.state.users.get("u1")));
        // Granted up front so that neither activity stops at a runtime permission request. The
        // second test takes the camera permission back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    @Test
    public void photographingTheBackOfTheCardOpensTheCameraForIt() throws Exception {
        PreferenceUtils.putBoolean("k_certification_negative_pop", false, true); // the one-time guide picture was seen
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        // With null extras, the certification page opens as it does from settings. Its Intent is
        // then taken from the application's queue and built.
        ActivityRouter.openCertification(settings, null);
        CertificationActivity page = Robolectric.buildActivity(CertificationActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();

        page.findViewById(R.id.certification_photo_negative).performClick();
        // Idling lets the dialog fragment's transaction commit, so the tag lookup below can find
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment choose = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("TakePhotoDialog");
        choose.getDialog().findViewById(R.id.take_photo_camera_btn).performClick();

        // The chooser starts the camera for a result from the page itself, so the Intent is read
        // from the page's shadow, not the application's.
        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MeiCameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals(1, camera.intent.getIntExtra("intent_extra_certification", -1)); // 1: the back (国徽面)
        // The code that the photo's result is expected back under.
        assertEquals(0x1000, camera.requestCode);

        // the camera's shutter button (android:onClick="onCameraClick") takes the picture: the page turns to retake/use
        Camera.CameraInfo back = new Camera.CameraInfo(); // the device's back camera, which the host here has none of
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera id 0 as back-facing. This must happen before the activity is built,
        // because setup() runs its whole lifecycle at once.
        ShadowCamera.addCameraInfo(0, back);
        MeiCameraActivity shooting = Robolectric.buildActivity(MeiCameraActivity.class, camera.intent).setup().get();
        // The preview view from the camera layout. Its callbacks are called by hand below.
        CameraSurfaceView preview = shooting.findViewById(R.id.cameraview);
        preview.surfaceCreated(preview.getHolder()); // the window's surface, which the host here makes none of
        // The finally block pairs surfaceCreated with surfaceDestroyed even when an assertion
        // fails.
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-tap guard
            shooting.findViewById(R.id.btn_takephoto).performClick();
            // After the shot, the left button reads "重拍" and the right one becomes visible.
            assertEquals("重拍", ((TextView) shooting.findViewById(R.id.btn_left)).getText().toString());
            assertEquals(View.VISIBLE, shooting.findViewById(R.id.btn_right).getVisibility());
        } finally {
            preview.surfaceDestroyed(preview.getHolder());
        }
    }

    /** Camera permission refused: the page has nothing to show, and back closes it. */
    @Test
    public void backWithoutCameraPermissionClosesTheCamera() {
        // Refuses only the camera permission, overriding the grant made in setUp.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // The side extra is required by the page. Here 0 is passed, not the 1 used above.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeiCameraActivity.class).putExtra("intent_extra_certification", 0);
        MeiCameraActivity camera = Robolectric.buildActivity(MeiCameraActivity.class, intent).setup().get();
        camera.onBackPressed();
        // isFinishing() is true once finish() has been called, even though the activity is not yet
        // destroyed.
        assertTrue(camera.isFinishing());
    }
}
