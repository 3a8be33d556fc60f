/*
 * Drives AudioBridge through invoke by action name ("load", "play", "pause", "stop", "setVolume")
 * and checks the status and result of each answer, the MediaPlayers the bridge builds, and how it
 * reacts to audio focus changes. Each test that loads first registers media info for its url with
 * ShadowMediaPlayer. Where a test inspects players, a create listener collects every MediaPlayer
 * constructed, in order. The call() helper gives each invoke a JSInvokeContext whose callback
 * appends to the shared statuses and results lists, so index 0 is a test's first answer.
 */
package com.taobao.android.miniaudio.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AudioBridgeTest {

    /**
     * JUnit creates a new instance for each test method, so these lists start empty in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Status> statuses = new ArrayList<>();
    private final List<Object> results = new ArrayList<>();

    /**
     * The callback adds to both lists together, so statuses.get(i) and results.get(i) always
     * describe the same answer.
     */
    private JSInvokeContext call() {
        return new JSInvokeContext(app, (status, result) -> {
            statuses.add(status);
            results.add(result);
        });
    }

    @Test
    public void loadByNameAnswersTheNewAudioId() {
        String url = "file:///sdcard/voice.mp3";
        // MediaInfo(3000, 0) gives the source a 3000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        AudioBridge bridge = new AudioBridge();
        Map<String, Object> args = new HashMap<>();
        args.put("url", url);

        assertTrue(bridge.invoke("load", args, call()));

        assertEquals(Status.SUCCESS, statuses.get(0));
        // In a new bridge the first loaded audio is expected to get id 1, which is why the later
        // tests address their player as instanceId 1.
        assertEquals(1, ((Map) results.get(0)).get("instanceId"));
    }

    @Test
    public void aPlayerPausedAfterFocusCameBackStaysPausedOnTheNextFocusGain() {
        String url = "file:///sdcard/song.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // The listener sees every MediaPlayer created after this point, so players.get(0) is the
        // player the load below builds.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        AudioBridge bridge = new AudioBridge();
        Map<String, Object> args = new HashMap<>();
        args.put("url", url);
        args.put("autoplay", true);
        bridge.invoke("load", args, call());
        // Runs the work the load posted to the main looper, so the autoplay has happened before
        // audio focus is probed.
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow AudioManager keeps the last focus request; calling its listener directly
        // stands in for the system changing focus.
        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf(app.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;

        // A transient loss followed by a gain is expected to resume the player, which is confirmed
        // before the pause below.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(players.get(0).isPlaying());
        Map<String, Object> pause = new HashMap<>();
        pause.put("instanceId", 1);
        bridge.invoke("pause", pause, call());
        // A pause made by an explicit call must win over focus: this second gain must not start
        // the player again.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);

        assertFalse(players.get(0).isPlaying());
    }

    @Test
    public void pauseAndStopOfAPlayingAudioEachAnswerTheirOwnCall() {
        String url = "file:///sdcard/song.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        AudioBridge bridge = new AudioBridge();
        Map<String, Object> args = new HashMap<>();
        args.put("url", url);
        args.put("autoplay", true);
        bridge.invoke("load", args, call());
        shadowOf(Looper.getMainLooper()).idle();
        List<String> answers = new ArrayList<>();
        Map<String, Object> id = new HashMap<>();
        id.put("instanceId", 1);

        // Pause and stop get their own contexts that write to answers, while play uses call(), so
        // the list shows only the pause and stop answers, one each.
        bridge.invoke("pause", id, new JSInvokeContext(app, (status, result) -> answers.add("pause " + status)));
        bridge.invoke("play", id, call());
        bridge.invoke("stop", id, new JSInvokeContext(app, (status, result) -> answers.add("stop " + status)));

        assertEquals(Arrays.asList("pause " + Status.SUCCESS, "stop " + Status.SUCCESS), answers);
    }

    @Test
    public void pauseAndThenPlayOfAnIdNeverLoadedBothFail() {
        AudioBridge bridge = new AudioBridge();
        Map<String, Object> args = new HashMap<>();
        // Id 7 was never returned by a load, so no player exists under it.
        args.put("instanceId", 7);

        bridge.invoke("pause", args, call());
        bridge.invoke("play", args, call());

        // Both calls answer FAILED, in order; the failed pause does not change how play treats the
        // id.
        assertEquals(Arrays.asList(Status.FAILED, Status.FAILED), statuses);
    }

    @Test
    public void destroyReleasesEveryLoadedPlayer() {
        String url = "file:///sdcard/song.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        AudioBridge bridge = new AudioBridge();
        Map<String, Object> args = new HashMap<>();
        args.put("url", url);
        bridge.invoke("load", args, call());
        // Two loads of the same url are expected to build two separate players.
        bridge.invoke("load", args, call());

        bridge.onDestroy();

        // ShadowMediaPlayer reports State.END after release(), so both players must have been
        // released by onDestroy.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
    }

    @Test
    public void setVolumeBeforeAnyLoadFails() {
        AudioBridge bridge = new AudioBridge();
        Map<String, Object> args = new HashMap<>();
        // Nothing has been loaded, so there is no player whose volume could be set.
        args.put("volume", 1);

        bridge.invoke("setVolume", args, call());

        assertEquals(Status.FAILED, statuses.get(0));
        // The message text is compared exactly, so rewording it in the bridge breaks this test.
        assertEquals("no mediaPlayer exits for changing volume", ((Map) results.get(0)).get("message"));
    }

    @Test
    public void aHalfVolumeIsKeptByLoadAndBySetVolume() {
        String url = "file:///sdcard/song.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        AudioBridge bridge = new AudioBridge();
        Map<String, Object> args = new HashMap<>();
        args.put("url", url);
        args.put("volume", 0.5);
        bridge.invoke("load", args, call());
        // A delta of 0 requires an exact match; 0.5 and 0.25 are exact in both double and float,
        // so the conversion does not disturb the comparison.
        assertEquals(0.5f, shadowOf(players.get(0)).getLeftVolume(), 0f);
        Map<String, Object> volume = new HashMap<>();
        volume.put("volume", 0.25);

        // The arguments carry no instanceId; the expected result is that the only loaded player
        // now has left volume 0.25.
        bridge.invoke("setVolume", volume, call());

        assertEquals(0.25f, shadowOf(players.get(0)).getLeftVolume(), 0f);
    }
}
