/*
 * Opens a mini app in TriverMainActivity before each test, then calls chooseVideo by name through
 * the app's engine bridge and stands in for the album and trim screens by broadcasting the intents
 * they answer with. The bridge's answers collect in answers. call() idles the main looper until an
 * answer arrives or an activity start is pending, for at most 100 rounds. Each test copies the
 * sequence-id extra from the started intent into its broadcast, and closeMiniApp tears the
 * activity down after each test.
 */
package com.taobao.android.minivideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.alibaba.triver.container.TriverMainActivity;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.taobao.android.minivideo.album.SelectVideoActivity;
import com.taobao.android.minivideo.video.VideoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The chooseVideo JSAPI that AriverManifest registers, called by name through the mini-app container. */
@RunWith(RobolectricTestRunner.class)
public class AriverVideoExtensionTest {
    /** The mini-app container's engine runs a render-channel thread until the container is destroyed: close it. */
    private ActivityController<TriverMainActivity> miniApp;

    @After
    public void closeMiniApp() {
        // JUnit 4 runs @After even when @Before throws, so miniApp can still be null if
        // openMiniApp failed before assigning it.
        if (miniApp != null) {
            // The activity is taken back through pause, stop and destroy, in lifecycle order, so
            // that the container is destroyed.
            miniApp.pause().stop().destroy();
        }
    }

    private Application application;
    private Activity page;
    private AppNode app;
    private final List<JSONObject> answers = new ArrayList<>();

    @Before
    public void openMiniApp() {
        application = RuntimeEnvironment.getApplication();
        // With these granted through the shadow application, permission checks for recording,
        // storage and camera return granted during the tests.
        shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Triver.openApp(application, Uri.parse("https://m.duanqu.com?_ariver_appid=3000000012"), new Bundle());
        // Robolectric only records started activities and does not launch them, so the intent that
        // openApp started is taken here and built into a real activity.
        Intent opened = shadowOf(application).getNextStartedActivity();
        TriverMainActivity activity = (miniApp = Robolectric.buildActivity(TriverMainActivity.class, opened).setup()).get();
        page = activity;
        // The AppNode is the node that call() attaches to every native call.
        app = activity.getApp();
    }

    private void call(String action, JSONObject params) {
        app.getEngineProxy().getBridge().sendToNative(
                new NativeCallContext.Builder().name(action).params(params).node(app).build(),
                new SendToNativeCallback() {
                    @Override
                    public void onCallback(JSONObject r, boolean keep) {
                        answers.add(r);
                    }
                });
        // The loop stops at whichever happens first, an answer or a pending activity start, since
        // either is where the test takes over. Peek leaves the intent queued for
        // getNextStartedActivity. The 100-round cap ends the loop for a call that never answers.
        for (int i = 0; i < 100 && answers.isEmpty() && shadowOf(page).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void chooseVideoFromAlbumAnswersTheChosenVideo() {
        // A single source type is expected to skip the choice dialog and start SelectVideoActivity
        // straight away.
        call("chooseVideo", JSON.parseObject("{\"sourceType\":[\"album\"],\"maxDuration\":60}"));

        Intent album = shadowOf(page).getNextStartedActivity();
        assertEquals(SelectVideoActivity.class.getName(), album.getComponent().getClassName());

        VideoModel chosen = new VideoModel();
        chosen.apFilePath = "/sdcard/DCIM/clip.mp4";
        chosen.width = 720;
        chosen.height = 1280;
        // A duration of 12 is within maxDuration 60, so the chosen video is answered directly with
        // no trim step.
        chosen.duration = 12;
        chosen.size = 300;
        Intent answer = new Intent("select_video_info");
        answer.putExtra("VIDEO_SELECT_SEQ_ID", album.getStringExtra("VIDEO_SELECT_SEQ_ID"));
        answer.putExtra("video_model", chosen);
        application.sendBroadcast(answer);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        JSONObject video = answers.get(0);
        // The answer gives the path in apUrl form; converting it back with apUrlToFilePath lets it
        // be compared with the file path that was sent.
        assertEquals("/sdcard/DCIM/clip.mp4", FileUtils.apUrlToFilePath(video.getString("apFilePath")));
        // Numbers come back as strings: a duration of 12 is answered as "12".
        assertEquals("12", video.getString("duration"));
        assertEquals("1280", video.getString("height"));
    }

    @Test
    public void cancellingTheSourceDialogAnswersTheCall() {
        // With two source types a choice dialog is shown instead of an activity start, so call()
        // idles the looper until its 100-round limit.
        call("chooseVideo", JSON.parseObject("{\"sourceType\":[\"album\",\"camera\"],\"maxDuration\":60}"));

        // The expected answer treats the positive button of the source dialog as a cancel.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        // Exactly one answer, carrying error 2.
        assertEquals(2, answers.get(0).getIntValue("error"));
    }

    @Test
    public void aVideoLongerThanMaxDurationGoesToBeTrimmed() {
        call("chooseVideo", JSON.parseObject("{\"sourceType\":[\"album\"],\"maxDuration\":10}"));
        Intent album = shadowOf(page).getNextStartedActivity();

        VideoModel chosen = new VideoModel();
        chosen.apFilePath = "/sdcard/DCIM/long.mp4";
        // A duration of 25 exceeds maxDuration 10, so the chosen video is not answered directly.
        chosen.duration = 25;
        Intent answer = new Intent("select_video_info");
        answer.putExtra("VIDEO_SELECT_SEQ_ID", album.getStringExtra("VIDEO_SELECT_SEQ_ID"));
        answer.putExtra("video_model", chosen);
        application.sendBroadcast(answer);
        shadowOf(Looper.getMainLooper()).idle();

        // Nothing has been answered yet: the first broadcast is expected to start the trim screen
        // instead.
        assertTrue(answers.isEmpty());
        Intent trim = shadowOf(page).getNextStartedActivity();
        assertEquals("com.taobao.miniapp.video.videoactivity", trim.getAction());
        assertEquals("/sdcard/DCIM/long.mp4", trim.getStringExtra("path"));
        // The trim intent carries the original path and the call's maxDuration of 10.
        assertEquals(10, trim.getIntExtra("maxDuration", 0));

        VideoModel trimmed = new VideoModel();
        trimmed.apFilePath = "/sdcard/DCIM/cut.mp4";
        trimmed.duration = 10;
        // The trim screen answers with another action, and its id extra is VIDEO_SEQ_ID, not
        // VIDEO_SELECT_SEQ_ID.
        Intent trimAnswer = new Intent("get_video_info_from_album_action");
        trimAnswer.putExtra("VIDEO_SEQ_ID", trim.getStringExtra("VIDEO_SEQ_ID"));
        trimAnswer.putExtra("video_model", trimmed);
        application.sendBroadcast(trimAnswer);
        shadowOf(Looper.getMainLooper()).idle();

        // Only the trimmed video is answered, once; the 25-second original never reached the
        // caller.
        assertEquals(1, answers.size());
        assertEquals("/sdcard/DCIM/cut.mp4", FileUtils.apUrlToFilePath(answers.get(0).getString("apFilePath")));
        assertEquals("10", answers.get(0).getString("duration"));
    }
}
