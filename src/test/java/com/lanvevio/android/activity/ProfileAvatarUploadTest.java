/*
 * Drives the profile avatar flow end to end against a local ShopServer under Robolectric. setUp
 * signs u1 in on the device, mounts external storage and grants camera and storage permissions so
 * the take-picture path can run. The test reaches the profile through the personal-center
 * listener, then twice taps the avatar row, picks take-picture, writes a made-up photo where the
 * camera intent asked, and feeds back the camera and crop results. Each round waits for the
 * server's copy of u1 to get a new userImg, then checks that the address points at this server's
 * upload path and serves exactly the written bytes.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.viewholder.PersonalCenterListenerImpl;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.ImageUploader;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.shopserver.AppRoutes;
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
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

/** A new avatar taken on the profile page is uploaded (multipart); the server keeps the picture and the profile takes its address. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAvatarUploadTest {
    /**
     * Started fresh for every test in setUp; its state holds the users and, through AppRoutes, the
     * uploaded files.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        // Stores a credential for u1, so the profile page's requests are made as that user; the
        // same u1 object is the one the test later watches.
        PreferenceUtils.setUserCredentials(server.state.newCredential(server.state.users.get("u1")));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Granted on the shadow application so that permission checks on the camera path pass
        // during the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    @Test
    public void takenAvatarIsUploadedAndBecomesTheProfilePicture() throws Exception {
        // Must run before any upload is made, because the uploader's address was fixed when its
        // class was loaded.
        pointUploadsAtThisServer();
        // Any Activity can host the listener; its avatar click starts the profile page, which is
        // then built from the intent Robolectric recorded.
        new PersonalCenterListenerImpl(Robolectric.buildActivity(Activity.class).setup().get(), null).onAvatarClick(null);
        ProfileActivity page = Robolectric.buildActivity(ProfileActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Waiting for the nickname means the page has loaded before the loop starts tapping it.
        ProfileActivityTest.waitFor(() -> page.nicknameTextView.getText().length() > 0);
        ShopState.User user = server.state.users.get("u1");

        // Two rounds with different sizes and contents (2001 and 2002 bytes) show that a second
        // upload replaces the first and is not mixed up with it.
        for (int seed = 1; seed <= 2; seed++) {
            // the row ignores taps until the server's account info has arrived (the name may show earlier, from the
            // signed-in user kept on the device)
            PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // The popup seen before the tap is kept, so the loop ends only once a new popup
            // appears; the click is repeated on every poll because taps made too early are
            // ignored.
            ProfileActivityTest.waitFor(() -> {
                page.avatarLayout.performClick();
                return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != shown;
            });
            // Uses the take-picture entry of the new popup, which starts the camera for a result.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_take_pic).performClick();
            ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            // Byte i is i*seed cut to a byte; for seed 2, byte 200 is (byte) 400 = -112, so the
            // two rounds differ in content as well as in length.
            byte[] picture = new byte[2000 + seed];
            for (int i = 0; i < picture.length; i++) {
                picture[i] = (byte) (i * seed);
            }
            // No camera runs: the test writes the picture itself at the file path the page put in
            // EXTRA_OUTPUT, as a camera app would.
            File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            Files.write(photo.toPath(), picture);
            // The result carries no data, so the page has to read the photo from that path.
            shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null);

            // the crop screen hands back the picture it made
            ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
            assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
            // The crop result names the untouched photo under "PATH", so the upload should carry
            // exactly the written bytes.
            shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("PATH", photo.getPath()));
            // userImg is read just before the wait, so the wait ends only when this round's upload
            // has changed it, the second round included.
            String before = user.userImg;
            ProfileActivityTest.waitFor(() -> !user.userImg.equals(before));

            // The address must be built from this server's host and port, u1's upload folder and a
            // .jpg ending; the assertion message shows the address when this fails.
            assertTrue(user.userImg, user.userImg.startsWith("http://" + server.hostAndPort() + "/upload/u1/") && user.userImg.endsWith(".jpg"));
            // The server keeps uploads keyed by their address, and the stored bytes must equal the
            // written picture.
            assertArrayEquals(picture, AppRoutes.of(server).uploads.get(user.userImg));
            assertArrayEquals(picture, new java.net.URL(user.userImg).openStream().readAllBytes()); // and its address serves it
        }
    }

    /**
     * ImageUploader keeps the upload address it computed when first loaded (a static final); an earlier test in this JVM
     * may have loaded it with that test's server, so it is set to this one's.
     */
    private void pointUploadsAtThisServer() throws Exception {
        String url = ImageUploader.uploadFileUrl;
        String fresh = url.replaceFirst("^http://[^/]+", "http://" + server.hostAndPort());
        // Nothing is written when the address already names this server.
        if (!fresh.equals(url)) {
            // getField finds the field only because it is public; Field.set cannot change a static
            // final, so the value is written through sun.misc.Unsafe at the field's static base
            // and offset.
            java.lang.reflect.Field f = ImageUploader.class.getField("uploadFileUrl");
            // theUnsafe is the private singleton instance; setAccessible lets the test read it.
            java.lang.reflect.Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
            unsafe.putObject(unsafe.staticFieldBase(f), unsafe.staticFieldOffset(f), fresh);
        }
    }
}
