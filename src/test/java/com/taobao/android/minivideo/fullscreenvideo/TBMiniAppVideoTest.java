/*
 * TBMiniAppMediaManager keeps one static mediaPlayer that every TBMiniAppVideo on the page plays
 * through, and TBMiniAppVideo.currentVideo is static too. The test switches that player between
 * two videos and checks its data source is the resumed video's own. releasePlayer resets both
 * statics so the next test starts with no player and no current video.
 */
package com.taobao.android.minivideo.fullscreenvideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Two players on one page share the one system MediaPlayer, as two embedded videos of a mini-app do. */
@RunWith(RobolectricTestRunner.class)
public class TBMiniAppVideoTest {

    @After
    public void releasePlayer() {
        TBMiniAppMediaManager.release();
        TBMiniAppVideo.currentVideo = null;
    }

    /**
     * Registers 10000 ms of media under the exact data source the url parses to, so preparing that
     * source succeeds.
     */
    private TBMiniAppVideo video(Activity page, String url) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(page, Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        TBMiniAppVideo video = new TBMiniAppVideo(page);
        video.setUp(url, "", 0, false);
        return video;
    }

    @Test
    public void aPausedVideoResumedAfterAnotherPlayedPlaysItsOwnSource() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TBMiniAppVideo a = video(page, "/sdcard/a.mp4");
        TBMiniAppVideo b = video(page, "/sdcard/b.mp4");

        // a plays then pauses, and the manager pauses the shared player.
        a.startVideo();
        a.onStatePlaying();
        a.onStatePause();
        TBMiniAppMediaManager.pause();
        // b takes over the shared player with its own source.
        b.startVideo();
        b.onStatePlaying();
        // Restarting a must switch the shared player back to a's source.
        a.startVideo();

        assertEquals(DataSource.toDataSource(page, Uri.parse("/sdcard/a.mp4")),
                shadowOf(TBMiniAppMediaManager.mediaPlayer).getDataSource());
    }
}
