/*
 * Robolectric tests that build a DWHighPerformaceInstance for a blank Activity through its
 * Builder, start it and check what the player then reports. openPage registers the test URL with
 * ShadowMediaPlayer as an 8000 ms video so the shadowed MediaPlayer can prepare it. closePlayer
 * destroys whatever instance a test left in the shared field. Each test idles the main Looper
 * after start, so work posted there has run before the checks. RecordingListener appends event
 * names to events, so their order can be compared as one string.
 */
package com.taobao.avplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The DW player's high-performance instance, made through its Builder as a host page does, then started. */
@RunWith(RobolectricTestRunner.class)
public class DWHighPerformaceInstanceTest {
    /**
     * The same address goes to the shadow player and to the builder; the expected video id abc123
     * comes from its last path segment, abc123.mp4, without the extension.
     */
    private static final String URL = "https://cloud.video.example/play/u/1/p/1/e/6/t/1/abc123.mp4";
    private Activity page;
    private DWHighPerformaceInstance instance;
    private final List<String> events = new ArrayList<>();

    @Before
    public void openPage() {
        page = Robolectric.buildActivity(Activity.class).setup().get();
        // MediaInfo(8000, 0) means a duration of 8000 ms and no preparation delay; getDuration is
        // expected to report this duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(page, Uri.parse(URL)), new ShadowMediaPlayer.MediaInfo(8000, 0));
    }

    @After
    public void closePlayer() {
        // JUnit makes a new test object per test, so null here means create was never reached.
        if (instance != null) {
            instance.destroy();
        }
    }

    /**
     * Common starting Builder; a test may add more settings, such as a config adapter, before
     * create.
     */
    private DWHighPerformaceInstance.Builder builder() {
        return new DWHighPerformaceInstance.Builder(page).setVideoUrl(URL).setBizCode("Detail")
                .setWidth(750).setHeight(420);
    }

    @Test
    public void startPlaysTheVideoAndTakesItsIdFromTheUrl() {
        instance = builder().create();
        instance.setVideoLifecycleListener(new RecordingListener());

        instance.start();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(DWVideoPlayer.STATE_PLAYING, instance.getVideoState());
        assertEquals(8000, instance.getDuration());
        assertEquals("[prepared, start]", events.toString());
        assertEquals("abc123", instance.mDWContext.getUTParams().get("video_id"));
        // The builder was given the biz code Detail, and the page parameter is expected in lower
        // case, detail.
        assertEquals("detail", instance.mDWContext.getUTParams().get("page"));
        assertEquals("TBVideo", instance.mDWContext.getUTParams().get("videoSource"));
    }

    @Test
    public void aBizCodeOnThePicModeListShowsThePictureAndPlaysNothing() {
        // The adapter answers the key usePicModeBizCodeList with a list that holds Detail, the
        // builder's biz code, and returns the default for every other key; this is expected to
        // switch the instance to picture mode.
        instance = builder().setConfigAdapter((group, key, def) -> "usePicModeBizCodeList".equals(key) ? "Search,Detail" : def)
                .create();

        instance.start();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(DWInstanceType.PIC, instance.getInstanceType());
        // In picture mode no video is made, and the view is expected to hold exactly one child.
        assertNull(instance.mDWContext.getVideo());
        assertEquals(1, instance.getView().getChildCount());
    }

    /**
     * Inner rather than static so it can add to the test's events list; callbacks with empty
     * bodies record nothing.
     */
    private class RecordingListener implements IDWVideoLifecycleListener {
        public void onVideoStart() {
            events.add("start");
        }

        public void onVideoPause(boolean userTriggered) {
            events.add("pause");
        }

        public void onVideoPlay() {
            events.add("play");
        }

        public void onVideoSeekTo(int targetPos) {
        }

        public void onVideoPrepared(Object mp) {
            events.add("prepared");
        }

        public void onVideoError(Object mp, int what, int extra) {
            events.add("error");
        }

        public void onVideoInfo(Object mp, int what, int extra) {
        }

        public void onVideoComplete() {
            events.add("complete");
        }

        public void onVideoClose() {
        }

        public void onVideoFullScreen() {
        }

        public void onVideoNormalScreen() {
        }

        public void onVideoProgressChanged(int current, int duration, int percent) {
        }
    }
}
