/*
 * Drives the picture screens one at a time, building each from the intent the previous step
 * started, against a fake media store, real JPEG files and the test server. setUp prepares
 * everything first: it resets the shared singletons and the click throttle, grants camera and
 * storage permissions, writes two pictures, and registers the Album provider and this test on the
 * event bus. From then on onPosted records every event the screens post, and the tests read that
 * record to tell whether a pick was finished. Each test ends by asserting a saved preference, the
 * picked image list or the shown counter. tearDown waits for pending requests, stops the server
 * and clears the sign-in.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.ImageInfo;
import com.lanvevio.android.entity.ImageMeiRoot;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.CommentImageManager;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.StoragePaths;
import com.lanvevio.shopserver.ShopServer;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The picture screens: the phone's album (PicSelect, its preview PicSelectDetail), the 我的 page's
 * background chooser (PickPhotoDialog, then the album and PicCrop, or the shop's pictures in
 * PicSelectFromMei) and a review's photos (Photo).
 */
@RunWith(RobolectricTestRunner.class)
public class PicturePickerScreensTest {
    private ShopServer server;
    /**
     * Every event posted on the default bus while this test is registered, in order.
     */
    private final List<Object> posted = new ArrayList<>();
    /**
     * The camera folder under the app's cache directory that holds the two JPEGs.
     */
    private File pictures;

    /** The phone's media store: two pictures in its camera folder, newest first. */
    public static class Album extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; setUp fills the list,
         * newest first, before registering the provider.
         */
        static List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Columns are the ones the caller asks for. Each row gives eight values in a fixed
            // order, so the query must ask for exactly eight columns or MatrixCursor.addRow throws
            // IllegalArgumentException.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < paths.size(); i++) {
                String name = new File(paths.get(i)).getName();
                cursor.addRow(new Object[]{i + 1, "1", paths.get(i), name, name, 100, "Camera", 0});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Subscribe
    public void onPosted(Object event) {
        // Subscribed on Object, so under the bus's default event inheritance it receives every
        // posted event: strings such as event_pic_select_finish as well as ImageInfo objects.
        posted.add(event);
    }

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        // the album and the picked images are singletons shared with other screens (and other tests): start afresh
        Field album = StoragePaths.class.getDeclaredField("instance");
        album.setAccessible(true);
        album.set(null, null);
        CommentImageManager.instance = null;
        // lastTime is a static field, set through a null target, and zeroed so no click time from
        // an earlier test carries over.
        Field last = ClickThrottle.class.getDeclaredField("lastTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        // Granted before any screen opens, so the screens' permission checks pass without a
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        pictures = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/Camera");
        pictures.mkdirs();
        Album.paths = new ArrayList<>();
        // Written in this order so Album.paths holds IMG_2 at index 0 and IMG_1 at index 1; later
        // assertions rely on these indexes.
        for (String name : new String[]{"IMG_2.jpg", "IMG_1.jpg"}) {
            File f = new File(pictures, name);
            try (FileOutputStream out = new FileOutputStream(f)) {
                // A real 40 x 30 JPEG, so each file decodes and has a length above zero.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Album.paths.add(f.getAbsolutePath());
        }
        // Registered under the media store's authority, so the album's media queries reach Album.
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        // Unregistered first, so nothing posted during the rest of teardown reaches this test.
        EventBus.getDefault().unregister(this);
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
        PreferenceUtils.setUserCredentials("");
    }

    private PicSelectActivity openAlbum(Bundle args) throws Exception {
        // A bare activity is the caller: openPicSelect starts the album from it, and the started
        // intent is then read from the application's queue.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openPicSelect(caller, args);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PicSelectActivity.class.getName(), open.getComponent().getClassName());
        // Built from the started intent, so the bundle's ImageInfo reaches the album.
        PicSelectActivity page = Robolectric.buildActivity(PicSelectActivity.class, open).setup().get();
        MerchandiseActivityTest.waitFor(() -> page.gridAdapter != null);
        return page;
    }

    /** A web page's chooseImage (at most 3): the album shows the camera slot and the pictures; a picture checked in the preview is taken. */
    @Test
    public void aPictureCheckedInThePreviewIsTaken() throws Exception {
        ImageInfo ask = new ImageInfo(); // as WVFragment.chooseImage builds it
        ask.width = 400;
        ask.height = 300;
        ask.maxselected = 3;
        Bundle args = new Bundle();
        args.putSerializable("intent_extra_bean", ask);
        PicSelectActivity album = openAlbum(args);
        assertEquals(3, album.gridView.getAdapter().getCount()); // the camera slot, IMG_2, IMG_1

        // Position 2 is IMG_1: position 0 is the camera slot, and the pictures follow in provider
        // order.
        album.gridView.performItemClick(null, 2, 0);
        Intent preview = shadowOf(album).getNextStartedActivity();
        assertEquals(PicSelectDetailActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the tapped grid position itself, 2, with the camera slot counted.
        assertEquals(2, preview.getIntExtra("intent_extra_pic_path_index", -1));

        PicSelectDetailActivity detail = Robolectric.buildActivity(PicSelectDetailActivity.class, preview).setup().get();
        CheckBox check = detail.findViewById(R.id.check);
        // Checking the one picture shown makes the confirm label count one.
        check.performClick();
        TextView confirm = detail.findViewById(R.id.tv_num);
        assertEquals("确认(1)", confirm.getText().toString());
        // Confirming finishes the preview and posts both the finish event and the ImageInfo the
        // album was opened with.
        confirm.performClick();

        assertTrue(detail.isFinishing());
        assertTrue(posted.contains("event_pic_select_finish"));
        assertTrue(posted.contains(ask));
        List<ImageInfo> taken = CommentImageManager.getInstance().getCurrentImages();
        // The picked picture is the last one in the manager's current list, and it must be IMG_1.
        assertEquals(Album.paths.get(1), taken.get(taken.size() - 1).imagePath); // IMG_1
    }

    /** 我的 page background: the chooser answers "album"; the album (crop mode) opens the crop screen, whose 确定 saves the background. */
    @Test
    public void anAlbumPictureIsCroppedIntoTheBackground() throws Exception {
        PickPhotoDialogActivity chooser = Robolectric.buildActivity(PickPhotoDialogActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PickPhotoDialogActivity.class)).setup().get();
        chooser.findViewById(R.id.pick_photo_dialog_album_btn).performClick();
        assertEquals(8193, shadowOf(chooser).getResultCode());
        assertFalse(PreferenceUtils.getBoolean("resurface_tip", true));

        ImageInfo crop = new ImageInfo(); // as VipFragment.pageToMobileAlbum builds it
        // tag 2 with at most one picture opens the album in crop mode, as the item count and the
        // PicCrop screen below show.
        crop.tag = 2;
        crop.maxselected = 1;
        crop.width = 150; // the 我的 page's background view
        crop.height = 300;
        Bundle args = new Bundle();
        args.putSerializable("intent_extra_bean", crop);
        PicSelectActivity album = openAlbum(args);
        assertEquals(2, album.gridView.getAdapter().getCount()); // no camera slot when cropping

        // Position 0 is IMG_2 here, since no camera slot comes first, and the crop screen receives
        // its path.
        album.gridView.performItemClick(null, 0, 0);
        Intent toCrop = shadowOf(album).getNextStartedActivity();
        assertEquals(PicCropActivity.class.getName(), toCrop.getComponent().getClassName());
        assertEquals(Album.paths.get(0), toCrop.getStringExtra("intent_extra_pic_path"));

        // The image folder is made up front so the crop screen has somewhere to write the saved
        // picture.
        new File(StoragePaths.imageDir).mkdirs();
        PicCropActivity cropPage = Robolectric.buildActivity(PicCropActivity.class, toCrop).setup().get();
        // Runs what the crop screen posted while opening, before 确定 is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        cropPage.findViewById(R.id.header_right_layout).performClick();

        String saved = PreferenceUtils.getString(StoragePaths.getUserBgPath());
        // The latest toast goes into the message, so a failed save shows what the screen said.
        assertTrue("saved: " + saved + " toast: " + ShadowToast.getTextOfLatestToast(), saved != null && new File(saved).length() > 0);
        assertTrue(posted.contains("event_pic_select_finish"));
    }

    /** 我的 page background from the shop's pictures: the server's pictures are listed; the chosen one becomes the background. */
    @Test
    public void aShopPictureBecomesTheBackground() throws Exception {
        // Signs in as the server's user u1 before the shop pictures are requested.
        PreferenceUtils.setUserCredentials(server.state.newCredential(server.state.users.get("u1")));
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openPicSelectFromMei(mine, null);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PicSelectFromMeiActivity page = Robolectric.buildActivity(PicSelectFromMeiActivity.class, open).setup().get();
        MerchandiseActivityTest.waitFor(() -> page.adapter != null);
        GridView grid = page.findViewById(R.id.gridview);
        // The server lists three shop pictures; the second one is chosen.
        assertEquals(3, grid.getAdapter().getCount());
        ImageMeiRoot.ImageMei second = page.meiRoot.getList().get(1);
        assertEquals("城市夜景", second.getName());

        // the thumbnail was downloaded already: it is in the image loader's disk cache
        ImageLoader.getInstance().getDiskCache().save(second.getUrl(), new ByteArrayInputStream(new byte[]{1, 2, 3}), null);
        shadowOf(Looper.getMainLooper()).idle();
        // Makes a fresh item view for position 1 from the adapter and clicks it, which chooses
        // that picture without laying out the grid.
        grid.getAdapter().getView(1, null, grid).performClick();
        // The header's right button confirms the choice. The picture's URL and a local file path
        // are stored as preferences, and the page finishes.
        page.findViewById(R.id.header_right_layout).performClick();

        assertEquals(second.getUrl(), PreferenceUtils.getString(StoragePaths.getUserBgUrlPath()));
        assertTrue(new File(PreferenceUtils.getString(StoragePaths.getUserBgPath())).exists());
        assertTrue(page.isFinishing());
    }

    /** A review's photos: the tapped one is shown first, "2/3", and swiping on counts on. */
    @Test
    public void aReviewsPhotosOpenAtTheTappedOne() {
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            urls.add("http://" + server.hostAndPort() + "/review/" + i + ".jpg");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class); // as CommentFragment's image click builds it
        intent.putStringArrayListExtra("intent_extra_image_url", urls);
        // Index 1 is the second photo, shown as "2/3": the index plus one, over the list size.
        intent.putExtra("intent_extra_image_index", 1);
        PhotoActivity page = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        TextView index = page.findViewById(R.id.photo_index_tv);
        assertEquals("2/3", index.getText().toString());

        ((ViewPager) page.findViewById(R.id.photo_view_pager)).setCurrentItem(2);
        // The counter changes at once, because ViewPager tells its page listeners during
        // setCurrentItem.
        assertEquals("3/3", index.getText().toString());
    }
}
