package com.taobao.android.minivideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.taobao.android.minivideo.album.SelectVideoActivity;
import com.taobao.android.minivideo.video.VideoModel;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.rt.file.WMLFileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VideoBridgeTest {

    @Test
    public void chooseVideoFromAlbumOpensTheAlbumAndAnswersWithTheChosenVideo() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The album is started from this activity, so the started intent is read from its shadow.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Status> statuses = new ArrayList<>();
        final List<Object> results = new ArrayList<>();
        VideoBridge bridge = new VideoBridge();

        // invoke answers true for the action at once; the chooseVideo answer only arrives later,
        // through the callback, after the broadcast.
        assertTrue(bridge.invoke("chooseVideo", JSON.parseObject("{\"maxDuration\":60,\"sourceType\":[\"album\"]}"),
                new JSInvokeContext(page, (status, result) -> {
                    statuses.add(status);
                    results.add(result);
                })));

        Intent album = shadowOf(page).getNextStartedActivity();
        assertEquals(SelectVideoActivity.class.getName(), album.getComponent().getClassName());

        VideoModel chosen = new VideoModel();
        // The path lies under WMLFileManager's root, so the answer is expected to give it back as
        // the wdfile url asserted below.
        chosen.apFilePath = WMLFileManager.getInstance().getAbsolutePath("video/a.mp4");
        chosen.width = 720;
        chosen.height = 1280;
        chosen.duration = 12;
        chosen.size = 300;
        Intent answer = new Intent("select_video_info");
        // The answer broadcast carries the same sequence id the album intent was started with.
        answer.putExtra("VIDEO_SELECT_SEQ_ID", album.getStringExtra("VIDEO_SELECT_SEQ_ID"));
        answer.putExtra("video_model", chosen);
        app.sendBroadcast(answer);
        // Robolectric delivers broadcasts through the main looper, so it has to be idled before
        // the receiver runs.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Status.SUCCESS, statuses.get(0));
        Map data = (Map) results.get(0);
        assertEquals("wdfile://video/a.mp4", data.get("apFilePath"));
        // Numbers are answered as strings, so a duration of 12 is compared as "12".
        assertEquals("12", data.get("duration"));
        assertEquals("720", data.get("width"));
    }

    @Test
    public void anAlbumVideoLongerThanMaxDurationIsAnsweredWithTheTrimmedVideo() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Status> statuses = new ArrayList<>();
        final List<Object> results = new ArrayList<>();
        VideoBridge bridge = new VideoBridge();
        // maxDuration 10 is lower than the chosen video's duration of 25, which sends it to be
        // trimmed.
        bridge.invoke("chooseVideo", JSON.parseObject("{\"maxDuration\":10,\"sourceType\":[\"album\"]}"),
                new JSInvokeContext(page, (status, result) -> {
                    statuses.add(status);
                    results.add(result);
                }));
        Intent album = shadowOf(page).getNextStartedActivity();

        VideoModel chosen = new VideoModel();
        chosen.apFilePath = WMLFileManager.getInstance().getAbsolutePath("video/long.mp4");
        chosen.duration = 25;
        Intent answer = new Intent("select_video_info");
        answer.putExtra("VIDEO_SELECT_SEQ_ID", album.getStringExtra("VIDEO_SELECT_SEQ_ID"));
        answer.putExtra("video_model", chosen);
        app.sendBroadcast(answer);
        shadowOf(Looper.getMainLooper()).idle();
        // No answer has arrived yet; the page has started the trim screen instead, and its intent
        // supplies the id for the second broadcast.
        Intent trim = shadowOf(page).getNextStartedActivity();

        VideoModel trimmed = new VideoModel();
        trimmed.apFilePath = WMLFileManager.getInstance().getAbsolutePath("video/cut.mp4");
        trimmed.duration = 10;
        Intent trimAnswer = new Intent("get_video_info_from_album_action");
        // The trim answer uses the VIDEO_SEQ_ID extra, not the album's VIDEO_SELECT_SEQ_ID.
        trimAnswer.putExtra("VIDEO_SEQ_ID", trim.getStringExtra("VIDEO_SEQ_ID"));
        trimAnswer.putExtra("video_model", trimmed);
        app.sendBroadcast(trimAnswer);
        shadowOf(Looper.getMainLooper()).idle();

        // A single answer, and it holds the trimmed file: the too-long video is never answered.
        assertEquals(1, statuses.size());
        assertEquals(Status.SUCCESS, statuses.get(0));
        assertEquals("wdfile://video/cut.mp4", ((Map) results.get(0)).get("apFilePath"));
    }
}
