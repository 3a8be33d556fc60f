/*
 * Shows a full-screen grid of MP4 videos from the device's external media store, newest first, and
 * reports the one the user taps. onCreate binds an adapter to an empty list, then a worker thread
 * queries MediaStore, reads each file's duration and first frame, and posts each readable entry to
 * the UI thread for appending. A tap reads duration, size and dimensions into a VideoModel and
 * broadcasts it with the caller's sequence id, then closes the screen. onDestroy unregisters the
 * receiver and recycles the cached frames.
 */
package com.taobao.android.minivideo.album;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.taobao.android.minivideo.R;
import com.taobao.android.minivideo.video.VideoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectVideoActivity extends Activity

{
    private static final int REQUEST_AUDIO_PLAYER_PERMISSION_CODE = 0x22;

    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    private static final String MIME_TYPE_MP4 = "video/mp4";

    Activity activity;

    List<VideoInfo> videoInfos;

    private GridViewAdapter adapter;

    private ImageView closeTiv;

    private String seqId;

    private BroadcastReceiver selectReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // The no-title feature has to be requested before any content view is set, so these window
        // calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_video);
        // The same list instance is handed to the adapter and filled later by the worker thread,
        // so it must exist before the adapter is built.
        videoInfos = new ArrayList<VideoInfo>();
        activity = this;
        // The sequence id from the launching intent is copied unchanged into every result
        // broadcast.
        seqId = getIntent().getStringExtra("VIDEO_SELECT_SEQ_ID");

        GridView gridView = (GridView)findViewById(R.id.gridview);
        adapter = new GridViewAdapter(this, videoInfos);
        gridView.setAdapter(adapter);

        // Scanning runs off the UI thread because every row opens its file with
        // MediaMetadataRetriever.
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                getLogcalVideoPath();
            }
        }).start();

        selectReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                System.out.println("-------->收到了选择信息的广播");
                // The receiver only logs the extra it reads; nothing here acts on the selection.
                VideoInfo videoInfo = (VideoInfo)intent.getExtras().get("video_info");
                System.out.println("----->" + videoInfo);

            }
        };
        // It listens on the same action that the item click sends, so it also receives this
        // activity's own local broadcast.
        LocalBroadcastManager.getInstance(this).registerReceiver(selectReceiver, new IntentFilter("select_video_info"));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                VideoInfo item = (VideoInfo)adapter.getItem(position);
                // Metadata is read synchronously on the UI thread before finish() is called.
                sendLocalBroadCast("select_video_info", item.path);
                finish();
            }
        });

        closeTiv = (ImageView)findViewById(R.id.tiv_close);
        closeTiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    /**
     * 从MediaSotre查询符合条件的视频资源
     */
    public void getLogcalVideoPath()
    {

        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT};
        ContentResolver resolver = getContentResolver();
        // Only rows whose MIME type equals video/mp4 are returned, ordered by DATE_ADDED
        // descending, so the newest video appears first.
        Cursor cursor = resolver.query(uri, columns, MediaStore.Video.Media.MIME_TYPE + "=?",
                new String[] {MIME_TYPE_MP4}, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // With no cursor the list simply stays empty.
        if (cursor == null)
            return;
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            final VideoInfo videoInfo = getVideoInfo(path);
            // getVideoInfo sets path only after the file exists, is non-empty and yields metadata,
            // so an empty path marks an unreadable file.
            final boolean readable = !TextUtils.isEmpty(videoInfo.path);
            // The list and the adapter may only be touched on the UI thread, since this loop runs
            // on a worker thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    if (readable) {
                        videoInfos.add(videoInfo);
                    }
                    // The adapter is notified for every row, including skipped ones.
                    adapter.notifyDataSetChanged();
                }
            });
        }
        cursor.close();
    }

    public VideoInfo getVideoInfo(String videoFile)
    {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        VideoInfo videoInfo = new VideoInfo();
        try {
            File file = new File(videoFile);
            // A missing or zero-length file is skipped, leaving every field of the returned
            // VideoInfo at its default.
            if (file.exists() && file.length() > 0) {

                mmr.setDataSource(videoFile);

                String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                // Time 0 with OPTION_CLOSEST_SYNC takes the sync frame nearest the start of the
                // video as the stored frame.
                Bitmap bitmap = mmr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

                videoInfo.path = videoFile;
                videoInfo.frame = bitmap;
                videoInfo.duration = duration;
            }

        } catch (Exception ex) {
            // Any extraction failure is only logged; path stays unset, so the scanning loop drops
            // the entry.
            ex.printStackTrace();
        } finally {
            try {
                if (mmr != null) {
                    // Release sits in the finally block so the retriever is freed on both the
                    // success and the failure path.
                    try { mmr.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
                }
            } catch (RuntimeException ex) {
                // A RuntimeException thrown while releasing makes the method return null instead
                // of the partly filled info.
                return null;
            }
        }
        return videoInfo;
    }

    public void sendLocalBroadCast(String action, String selectVideoPath)
    {
        Intent intent = new Intent(action);
        intent.putExtra("VIDEO_SELECT_SEQ_ID", seqId);

        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        retr.setDataSource(selectVideoPath);
        VideoModel videoModel = new VideoModel();
        videoModel.apFilePath = selectVideoPath;
        String duration = retr
                .extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (duration != null) {
            // The duration metadata is in milliseconds; integer division gives whole seconds, e.g.
            // "65432" becomes 65.
            videoModel.duration = Long.parseLong(duration) / 1000;
        }
        String height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        if (height != null) {
            // Height and width keep their default values when the file does not report them.
            videoModel.height = Long.parseLong(height);
        }
        String width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        if (width != null) {
            videoModel.width = Long.parseLong(width);
        }
        File sourceFile = new File(videoModel.apFilePath);
        // File size is stored in KiB, truncated, e.g. 2,560,000 bytes gives 2500.
        videoModel.size = sourceFile.length() / 1024;

        intent.putExtra("video_model", videoModel);
        if (retr != null) {
            try { retr.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
        }

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                .getInstance(getApplicationContext());
        // The intent is delivered twice: once to in-process local receivers, this activity's
        // included, and once as a system broadcast through the Application context.
        localBroadcastManager.sendBroadcast(intent);
        getApplication().sendBroadcast(intent);

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // This matches the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(selectReceiver);
        // Cached frames are recycled and nulled to free bitmap memory; the isRecycled check keeps
        // a frame from being recycled twice.
        for (VideoInfo videoInfo : videoInfos) {
            if (videoInfo != null && videoInfo.frame != null && !videoInfo.frame.isRecycled()) {
                videoInfo.frame.recycle();
                videoInfo.frame = null;
            }
        }
    }

}
