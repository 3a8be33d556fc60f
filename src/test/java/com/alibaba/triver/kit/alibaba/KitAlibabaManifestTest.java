/*
 * Checks three proxies that the kit's manifest registers, each fetched through RVProxy with no
 * setup, the same way the container looks them up. A file path saved under a local id must be
 * found again from either side. An image URL given to the image proxy must end up as a decoded
 * bitmap on an ImageView. The config group must report favourites and footprints as on when
 * nothing else supplies values.
 */
package com.alibaba.triver.kit.alibaba;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.alibaba.ariver.commonability.file.proxy.RVFileAbilityProxy;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The proxies that the kit's AlibabaManifest registers at the app's start, got through RVProxy as the container gets them. */
@RunWith(RobolectricTestRunner.class)
public class KitAlibabaManifestTest {

    @Test
    public void savedFileIsFoundByItsLocalIdAndBack() {
        RVFileAbilityProxy files = RVProxy.get(RVFileAbilityProxy.class);
        String path = "/data/user/0/com.lanvevio.android/cache/triver_image_1700000000000";

        // Saves one pairing; the two assertions below check that the lookup works by id and by
        // path.
        files.saveIdWithPath(path, "ariverfile://3000000012/9f1c");

        assertEquals(path, files.queryPathByLocalId("ariverfile://3000000012/9f1c"));
        assertEquals("ariverfile://3000000012/9f1c", files.queryLocalIdByPath(path));
    }

    @Test
    public void titleBarImageShowsThePictureAtItsUrl() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // The picture is written into the app's cache directory, so the image proxy gets a plain
        // local path as its URL.
        File logo = new File(application.getCacheDir(), "shop_logo.png");
        try (FileOutputStream out = new FileOutputStream(logo)) {
            // A 6 by 4 picture is used so the size of the loaded bitmap can only match if this
            // exact file was decoded.
            Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(application);

        RVProxy.get(IImageProxy.class).setImageUrl(view, logo.getAbsolutePath(), null);
        // The image loads asynchronously. This polls up to 100 times, about 2 seconds, running the
        // main looper so the posted setImageDrawable can happen, and stops as soon as a drawable
        // is set.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // If the drawable is still null after polling, the cast throws and the test fails here.
        assertEquals(6, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        assertEquals(4, ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void favoriteAndFootprintAreOnWhenTheConfigCenterHasNoWord() {
        // The map values are strings, so the flags are compared with "true" as text, not as
        // booleans.
        Map<String, String> common = RVProxy.get(IConfigProxy.class).getConfigsByGroup("group_windmill_common");

        assertEquals("true", common.get("favor_enable"));
        assertEquals("true", common.get("footprint_enable"));
    }
}
