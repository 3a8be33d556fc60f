/*
 * Tests CropImageActivity, which takes a picture path in the "PATH" extra. One test writes a
 * 400×300 red PNG to a temp file. It expects a tap on the title to finish the page with RESULT_OK
 * and a "PATH" result that points under StoragePaths.imageDir. The other test passes a path with
 * no file behind it and expects the page to close during setup with a toast.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.lanvevio.android.R;
import com.lanvevio.android.util.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

    /**
     * The same "PATH" key carries the input path here and the saved file's path in the result
     * intent.
     */
    private Intent cropIntent(String path) {
        // As ProfileActivity builds it after a gallery pick or a photo.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class);
        intent.putExtra("PATH", path);
        return intent;
    }

    /** Tapping the title cuts the centred square out of the photo and returns the saved file's path. */
    @Test
    public void titleTapReturnsTheCroppedSquare() throws Exception {
        File photo = File.createTempFile("avatar", ".png");
        // The photo is wider than it is tall, so the centred square uses the shorter side. That
        // gives 300×300, taken from x = (400 − 300) / 2 = 50 to 350 across the full height.
        Bitmap source = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The photo is stored as a lossless PNG, so the decoded source keeps the exact 400×300
            // size the page will crop.
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        CropImageActivity page = Robolectric.buildActivity(CropImageActivity.class, cropIntent(photo.getPath())).setup().get();
        // The crop runs on the title tap, not during setup, so the page is still open until this
        // click.
        page.findViewById(R.id.titlelog).performClick();

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        String result = shadowOf(page).getResultIntent().getStringExtra("PATH");
        // The result is compared with the absolute form of imageDir, so a relative imageDir still
        // matches the saved file's path.
        assertTrue(result.startsWith(new File(StoragePaths.imageDir).getAbsolutePath()));
        Bitmap cropped = BitmapFactory.decodeFile(result);
        assertEquals(300, cropped.getWidth());
        assertEquals(300, cropped.getHeight());
    }

    /** A path that holds no picture closes the page with a message instead of cropping. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // legacy graphics decode any path to a blank bitmap
    public void missingPictureClosesWithMessage() {
        CropImageActivity page = Robolectric.buildActivity(CropImageActivity.class,
                cropIntent(new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.jpg").getPath())).setup().get();
        // The page finishes during setup, before any tap, which is why no click precedes these
        // checks.
        assertTrue(page.isFinishing());
        assertEquals("没有找到图片", ShadowToast.getTextOfLatestToast());
    }
}
