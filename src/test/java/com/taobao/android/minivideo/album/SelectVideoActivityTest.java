/*
 * Checks the album screen's reply for a video whose metadata has only a duration. A receiver on
 * the application listens for "select_video_info", and the screen's sendLocalBroadCast builds the
 * VideoModel for the path and broadcasts it.
 */
package com.taobao.android.minivideo.album;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.taobao.android.minivideo.video.VideoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectVideoActivityTest {

    @Test
    public void choosingAVideoWhoseMetadataHasNoSizeAnswersItsDuration() {
        SelectVideoActivity album = Robolectric.buildActivity(SelectVideoActivity.class).setup().get();
        String path = "/sdcard/DCIM/clip.mp4";
        // Only the duration key is registered, 12500 ms; width and height are absent.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(path),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "12500");
        final List<VideoModel> answers = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answers.add((VideoModel) intent.getExtras().get("video_model"));
            }
        }, new IntentFilter("select_video_info"));

        // Called directly on the screen with the same action string the receiver was registered
        // for.
        album.sendLocalBroadCast("select_video_info", path);
        // Idling the main looper delivers the broadcast to the receiver.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        assertEquals(path, answers.get(0).apFilePath);
        // 12500 ms is answered as 12, so the half second is dropped rather than rounded up.
        assertEquals(12, answers.get(0).duration);
    }
}
