/*
 * Drives the saveVideoToPhotosAlbum bridge call end to end inside Robolectric. It opens a mini
 * app, takes the AppNode from the launched activity, writes a small file in the cache directory
 * and sends the call through the engine bridge. A ContentProvider registered under the media store
 * authority records the single insert. The test then checks the target URI and the path, name and
 * size columns written.
 */
package com.alibaba.ariver;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.alibaba.triver.container.TriverMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The raw video JSAPI that AriverManifest registers by name, called through the engine from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AriverManifestTest {

    @Test
    public void savedVideoIsAddedToThePhotoAlbum() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // the device's media store (Robolectric's own refuses the file path column that pre-Q apps write)
        MediaStoreDouble mediaStore = Robolectric.setupContentProvider(MediaStoreDouble.class, MediaStore.AUTHORITY);
        // Both storage permissions are granted before the call, so it does not depend on a
        // permission prompt.
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Triver.openApp(application, Uri.parse("https://m.duanqu.com?_ariver_appid=3000000012"), new Bundle());
        // Under Robolectric, openApp's activity start is only recorded; the intent is taken from
        // the shadow application and the activity is built from it by hand.
        Intent opened = shadowOf(application).getNextStartedActivity();
        // setup drives the activity through its lifecycle up to visible, after which it exposes
        // the app node.
        AppNode app = Robolectric.buildActivity(TriverMainActivity.class, opened).setup().get().getApp();
        File video = new File(application.getCacheDir(), "clip_42.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // 2048 zero bytes give a known size to compare with the SIZE column.
            out.write(new byte[2048]);
        }

        // AtomicReference lets the callback, which may run on another thread, hand its result
        // safely to the test thread.
        final AtomicReference<JSONObject> result = new AtomicReference<>();
        JSONObject params = new JSONObject();
        params.put("filePath", video.getAbsolutePath());
        app.getEngineProxy().getBridge().sendToNative(
                new NativeCallContext.Builder().name("saveVideoToPhotosAlbum").params(params).node(app).build(),
                new SendToNativeCallback() {
                    @Override
                    public void onCallback(JSONObject r, boolean keep) {
                        result.set(r);
                    }
                });
        // Polls up to 100 times, idling the main looper and then sleeping 20 ms, which gives the
        // call about two seconds to answer. The loop stops as soon as a result arrives.
        for (int i = 0; i < 100 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (result.get() == null) {
                Thread.sleep(20);
            }
        }

        assertNotNull(result.get());
        // The whole result JSON is the failure message, so an error reply shows exactly what came
        // back.
        assertFalse(result.get().toJSONString(), result.get().containsKey("error"));
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaStore.uri);
        ContentValues values = mediaStore.values;
        assertEquals(video.getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("clip_42.mp4", values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        // SIZE must equal the 2048 bytes written above.
        assertEquals(2048L, (long) values.getAsLong(MediaStore.MediaColumns.SIZE));
    }

    /** Keeps the row inserted into the media store. */
    public static class MediaStoreDouble extends ContentProvider {
        /**
         * Package-private so the test can read what the last insert stored; a later insert
         * overwrites both fields.
         */
        Uri uri;
        ContentValues values;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            this.uri = uri;
            this.values = values;
            // Returns the URI with row id 1 appended, giving the caller a non-null row URI.
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The remaining operations do nothing: no cursor, no type, and zero rows changed.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
