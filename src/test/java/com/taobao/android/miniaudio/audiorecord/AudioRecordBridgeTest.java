/*
 * Drives AudioRecordBridge through startRecord, stopRecord and cancelRecord by name, each with its
 * own context writing status and result to two lists at the same index. The recorded file's path
 * lives only in the bridge's private field pathName, so the test reads it by reflection and
 * registers a duration for exactly that file before stopping. Permissions for recording and
 * storage are granted before the page is built, since the bridge checks them against that page.
 */
package com.taobao.android.miniaudio.audiorecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.media.MediaMetadataRetriever;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.miniaudio.utils.FileUtil;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The mini-app's startRecord / stopRecord module calls, as the Windmill runtime makes them. */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordBridgeTest {
    private final List<Status> statuses = new ArrayList<>();
    private final List<Object> results = new ArrayList<>();
    private Activity page;
    private AudioRecordBridge bridge;

    @Before
    public void openPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page = Robolectric.buildActivity(Activity.class).setup().get();
        bridge = new AudioRecordBridge();
    }

    private JSInvokeContext call() {
        return new JSInvokeContext(page, (status, result) -> {
            statuses.add(status);
            results.add(result);
        });
    }

    @Test
    public void stopRecordAnswersTheRecordedFileAndItsSeconds() throws Exception {
        // maxDuration is in seconds; the bridge opens its output file here.
        bridge.invoke("startRecord", JSON.parseObject("{\"maxDuration\":60}"), call());
        // the recorder writes to a new file in the app's files folder; the device measures 4.2 s in it
        Field pathName = AudioRecordBridge.class.getDeclaredField("pathName");
        pathName.setAccessible(true);
        String file = (String) pathName.get(bridge);
        // The output file is placed under FileUtil.getSDPath(page).
        assertTrue(file.startsWith(FileUtil.getSDPath(page)));
        // 4200 ms is registered for that path so the bridge's duration lookup on stop finds a
        // value.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "4200");

        bridge.invoke("stopRecord", new JSONObject(), call());

        assertEquals(Status.SUCCESS, statuses.get(0));
        Map answer = (Map) results.get(0);
        assertEquals("wdfile://" + file.substring(file.lastIndexOf('/') + 1), answer.get("apFilePath"));
        // 4200 ms comes back as the string "4", whole seconds rather than a number.
        assertEquals("4", answer.get("duration"));
    }

    @Test
    public void cancelRecordAnswers() {
        bridge.invoke("startRecord", JSON.parseObject("{\"maxDuration\":60}"), call());

        bridge.invoke("cancelRecord", new JSONObject(), call());

        // Two calls produce a single answer in all.
        assertEquals(1, statuses.size());
        assertEquals(Status.SUCCESS, statuses.get(0));
    }

    @Test
    public void stopRecordWithNoRecordingFails() {
        // No startRecord came first, so there is no recording to end.
        bridge.invoke("stopRecord", new JSONObject(), call());

        assertEquals(Status.FAILED, statuses.get(0));
        // The failure result is a plain string, not a map like the success answers.
        assertEquals("结束录制", results.get(0));
    }
}
