/*
 * Drives AudioPlayerBridge's playVoice through invoke with a parsed JSON params object, the way
 * the runtime passes a page's arguments. Answers can come from a thread other than the test's, so
 * both lists are CopyOnWriteArrayList and waitForAnswers alternates idling the main looper with
 * short sleeps. openPage grants storage permissions and builds a page for the context, and
 * closePage calls onDestroy so no player outlives its test.
 */
package com.taobao.android.miniaudio.audioplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.rt.file.WMLFileManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The mini-app's playVoice module call, as the Windmill runtime makes it (by name, with the page's params). */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerBridgeTest {
    /**
     * Written by whichever thread the bridge answers on and read by the test thread, hence the
     * copy-on-write lists.
     */
    private final List<Status> statuses = new CopyOnWriteArrayList<>();
    private final List<Object> results = new CopyOnWriteArrayList<>();
    private Activity page;
    private AudioPlayerBridge bridge;

    @Before
    public void openPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page = Robolectric.buildActivity(Activity.class).setup().get();
        bridge = new AudioPlayerBridge();
    }

    @After
    public void closePage() {
        bridge.onDestroy();
    }

    private JSInvokeContext call() {
        return new JSInvokeContext(page, (status, result) -> {
            statuses.add(status);
            results.add(result);
        });
    }

    /**
     * Tries at most 100 rounds of 20 ms, about two seconds, and returns quietly on timeout so the
     * assertions after it report the failure.
     */
    private void waitForAnswers(int count) throws InterruptedException {
        for (int i = 0; i < 100 && statuses.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void playVoiceOfATmpFileAnswersItsDurationThenItsEnd() throws Exception {
        // The relative src "tmp/voice.mp3" is expected to resolve to this absolute path, and the
        // media info is registered under that same path.
        String file = WMLFileManager.getInstance().getAbsolutePath("tmp/voice.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(2500, 0));

        assertTrue(bridge.invoke("playVoice", JSON.parseObject("{\"src\":\"tmp/voice.mp3\"}"), call()));
        waitForAnswers(1);

        assertEquals(file, bridge.mPathName);
        assertEquals(Status.SUCCESS, statuses.get(0));
        // The 2500 ms of registered media is answered as a duration of 3 whole seconds.
        assertEquals(3, ((Map) results.get(0)).get("duration"));

        // Advancing the main looper three seconds runs past the 2500 ms end, so the shadow player
        // completes and the bridge sends its second answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, statuses.size());
        assertEquals(1, ((Map) results.get(1)).get("isComplete"));
        // The completion answer carries the same instance id 1 as the first playback.
        assertEquals(1, ((Map) results.get(1)).get("instanceId"));
    }

    @Test
    public void aTmpPathLeavingTheFolderIsNotPlayed() throws Exception {
        // The src climbs out of tmp with two ".." segments.
        bridge.invoke("playVoice", JSON.parseObject("{\"src\":\"tmp/../../voice.mp3\"}"), call());
        waitForAnswers(1);

        assertNull(bridge.mPathName);
        // No path is kept and no answer of any kind arrives within the waiting window, failure
        // included.
        assertTrue(statuses.isEmpty());
    }
}
