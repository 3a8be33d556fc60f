/*
 * Tests the real-name status page and the ID-card photo upload of the certification page against a
 * local shop server, as signed-in user u1. The first test leaves the certification page with
 * nothing certified and follows the status page back to certifying. The second takes both card
 * sides through the photo dialog, hands back camera results and waits for each upload. It then
 * checks that the server keeps the bytes under the returned URLs and that submit stores those
 * URLs. idleUntil pumps the main looper between server answers. pointUploadsAtThisServer must run
 * before any upload.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.ImageUploader;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.shopserver.ShopServer;
import com.lanvevio.shopserver.ShopState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** The real-name status page (CheckCertificationActivity) and the ID card photo upload of the certification page. */
@RunWith(RobolectricTestRunner.class)
public class CheckCertificationActivityTest {
    private ShopServer server;
    private ShopState.User user;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        user = server.state.users.get("u1");
        PreferenceUtils.setUserCredentials(server.state.newCredential(user));
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /**
     * Runs queued main-looper work and then sleeps 10 ms, for at most 3000 rounds (about 30
     * seconds). It returns without failing, so the assertions that follow report any timeout.
     */
    private static void idleUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Follows the settings page's route. The delete button going GONE shows the server's empty
     * certification has loaded.
     */
    private CertificationActivity openCertification() throws Exception {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openCertification(settings, null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CertificationActivity page = Robolectric.buildActivity(CertificationActivity.class, next).setup().get();
        idleUntil(() -> page.deleteBtn.getVisibility() == android.view.View.GONE);
        return page;
    }

    /** Leaving the certification page with nothing certified shows the status page, which leads back to certifying. */
    @Test
    public void leavingWithNothingCertifiedShowsTheStatusPage() throws Exception {
        CertificationActivity page = openCertification();
        // With nothing certified, pressing back starts the status page; its intent is read from
        // this activity's shadow.
        page.onBackPressed();
        Intent status = shadowOf(page).getNextStartedActivity();
        assertEquals(CheckCertificationActivity.class.getName(), status.getComponent().getClassName());

        CheckCertificationActivity check = Robolectric.buildActivity(CheckCertificationActivity.class, status).setup().get();
        // the button's text is in the layout already; the status line is the server's answer
        idleUntil(() -> check.statusTv.getText().length() > 0);
        // For a user with no certification, the status reads check_certification_none and the
        // button reads check_certification_add.
        assertEquals(check.getString(R.string.check_certification_none), check.statusTv.getText().toString());
        assertEquals(check.getString(R.string.check_certification_add), check.certifyBtn.getText().toString());

        // The button starts the certification page and finishes the status page.
        check.certifyBtn.performClick();
        assertEquals(CertificationActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(check.isFinishing());
    }

    /** A side's photo from the camera is uploaded (multipart) and kept by the server; the submit keeps both with the name. */
    @Test
    public void cameraPhotosAreUploadedAndKeptWithTheCertification() throws Exception {
        // Must come before the first upload, because ImageUploader's address is fixed when the
        // class loads.
        pointUploadsAtThisServer();
        PreferenceUtils.putBoolean("k_certification_positive_pop", false, true); // the guide pictures were seen before
        PreferenceUtils.putBoolean("k_certification_negative_pop", false, true);
        // Grants the camera and storage permissions up front, so the camera path needs no
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CertificationActivity page = openCertification();
        byte[] front = takePhoto(page, R.id.certification_photo_positive, "front.jpg", 1);
        byte[] back = takePhoto(page, R.id.certification_photo_negative, "back.jpg", 2);

        // Each side's button tag holds the URL the server returned for that side's upload.
        String frontPath = (String) page.photoPositiveBtn.getTag();
        String backPath = (String) page.photoNegativeBtn.getTag();
        // The URL is built from this server's host and port, the cidPhoto path and the user id u1;
        // the path itself is the failure message.
        assertTrue(frontPath, frontPath.startsWith("http://" + server.hostAndPort() + "/cidPhoto/u1/") && frontPath.endsWith(".jpg"));
        // The server keys kept photos by URL, and the stored bytes must equal the file that was
        // sent.
        assertArrayEquals(front, user.cidPhotos.get(frontPath));
        assertArrayEquals(back, user.cidPhotos.get(backPath));

        page.identificationNameEt.setText("张三");
        page.identificationCodeEt.setText("11010519491231002X");
        shadowOf(page).clickMenuItem(R.id.action_submit);
        idleUntil(page::isFinishing);
        // Submit stores the two upload URLs on the user, not the files.
        assertEquals(frontPath, user.cidFront);
        assertEquals(backPath, user.cidBack);
    }

    /** Taps the side, picks the camera in the photo dialog and hands back a picture file as the camera screen would. */
    private byte[] takePhoto(CertificationActivity page, int side, String name, int seed) throws Exception {
        // The click opens TakePhotoDialog; the idle lets the fragment transaction run so
        // findFragmentByTag can see the dialog.
        page.findViewById(side).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = page.getSupportFragmentManager().findFragmentByTag("TakePhotoDialog");
        dialog.getView().findViewById(R.id.take_photo_camera_btn).performClick();
        // The camera is started for a result; the shadow returns that intent so a result can be
        // fed back to it.
        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MeiCameraActivity.class.getName(), camera.intent.getComponent().getClassName());

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The file is 3000 bytes of (byte)(i × seed). Seed 1 gives 0, 1, 2…; seed 2 gives 0, 2,
        // 4…, wrapping past 127 into negatives (i = 200, seed 2: 400 → -112). The two sides' files
        // therefore differ, and a mix-up would fail the byte comparison.
        byte[] bytes = new byte[3000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * seed);
        }
        Files.write(picture.toPath(), bytes);
        // Returns the picture as the camera would, with its path under intent_extra_pic_path,
        // which starts the upload.
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("intent_extra_pic_path", picture.getPath()));
        android.widget.ImageButton button = side == R.id.certification_photo_positive ? page.photoPositiveBtn : page.photoNegativeBtn;
        // The tag becomes a non-empty string once the upload's answer has been handled.
        idleUntil(() -> button.getTag() instanceof String && !((String) button.getTag()).isEmpty());
        return bytes;
    }

    /**
     * ImageUploader keeps the upload address it computed when first loaded (a static final); an earlier test in this JVM
     * may have loaded it with that test's server, so it is set to this one's.
     */
    private void pointUploadsAtThisServer() throws Exception {
        String url = ImageUploader.uploadCidPhotoUrl;
        String fresh = url.replaceFirst("^http://[^/]+", "http://" + server.hostAndPort());
        // Nothing is written when the address already points at this server.
        if (!fresh.equals(url)) {
            java.lang.reflect.Field f = ImageUploader.class.getField("uploadCidPhotoUrl");
            java.lang.reflect.Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
            unsafe.putObject(unsafe.staticFieldBase(f), unsafe.staticFieldOffset(f), fresh);
        }
    }
}
