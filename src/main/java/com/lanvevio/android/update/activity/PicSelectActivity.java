/*
 * Lets the user pick photos from device folders in a grid, recording picks in the shared
 * CommentSubmitManager. A single photo either goes to PicCropActivity or several are collected and
 * announced over EventBus. initData sets the selection limit and starts loadPhotos, which scans on
 * a background thread and reports back through messageHandler. The handler builds or refreshes the
 * grid adapter, redraws the header counter and swaps folders. The incoming ImageInfo decides the
 * mode: with tag 2, tapping a photo opens the cropper and the confirm button does not close the
 * screen. The static appContext lets later screens close this picker.
 */
package com.lanvevio.android.update.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lanvevio.android.R;
import com.lanvevio.android.activity.ActivityNavigator;
import com.lanvevio.android.entity.ImageInfo;
import com.lanvevio.android.update.adapter.PhotoGridAdapter;
import com.lanvevio.android.update.util.CommentSubmitManager;
import com.lanvevio.android.update.util.ImageDirectory;
import com.lanvevio.android.view.HeaderView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PicSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    ImageDirectory photoManager;
    CommentSubmitManager selectionManager;

    GridView gridView;
    HeaderView headerView;

    PhotoGridAdapter adapter;
    ImageInfo initialImage;
    /**
     * Only assigned in initViews; PicCropActivity and PicSelectDetailActivity cast it back to an
     * Activity to finish the picker when they commit.
     */
    static Context appContext;
    /**
     * Target name and file for a camera shot; regenerated before each capture and kept in instance
     * state, so onActivityResult still finds the file if the activity is recreated while the
     * camera is open.
     */
    private String photoFileName;
    private File photoFile;

    // 1: photos loaded, 2: refresh the selection count, 3: folder switched
    private Handler messageHandler = new Handler() {
        // The handler is created on the main thread, so every message, including those sent by the
        // loading thread, is handled where the grid and header can be touched.
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                try {
                    // The adapter is built once, with the starting tag (0 without an ImageInfo);
                    // later loads, such as after a camera shot, only swap its list.
                    if (adapter == null) {
                        adapter = new PhotoGridAdapter(photoManager.getAllFolder().getPhotoList(), PicSelectActivity.this, initialImage != null ? initialImage.tag : 0);
                        gridView.setAdapter(adapter);
                    } else {
                        adapter.setPhotoList(photoManager.getAllFolder().getPhotoList());
                        adapter.notifyDataSetChanged();
                    }
                    // Queued rather than run inline, so the counter refresh follows the adapter
                    // setup.
                    sendEmptyMessage(2);

                    // Re-attached on every load; each pick or unpick updates the shared selection
                    // and then redraws the counter.
                    adapter.setOnItemSelectListener(new PhotoGridAdapter.OnItemSelectListener() {
                        @Override
                        public void onSelect(ImageInfo imageInfo) {
                            selectionManager.select(imageInfo);
                            messageHandler.sendEmptyMessage(2);
                        }

                        @Override
                        public void onDeselect(ImageInfo imageInfo) {
                            selectionManager.deselect(imageInfo);
                            messageHandler.sendEmptyMessage(2);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 2) {
                if (CommentSubmitManager.getInstance(getContext()).isEmpty()) {
                    headerView.setRightText("");
                    headerView.setRightTextVisible(View.INVISIBLE);
                } else {
                    headerView.setRightTextVisible(View.VISIBLE);
                    StringBuilder sb = new StringBuilder();
                    sb.append("下一步(");
                    // The counter shows the selected list size minus one, floored at zero: three
                    // entries display 2, one entry displays 0.
                    int count = CommentSubmitManager.getInstance(getContext()).getSelected().size() - 1;
                    if (count < 0)
                        count = 0;
                    sb.append(count);
                    sb.append(")  ");
                    headerView.setRightText(sb.toString());
                }

            } else if (msg.what == 3) {
                // Sent when event_refresh_folder arrives: the grid shows the current folder's
                // list, and the title shows its name with the arrow turned back down.
                adapter.setPhotoList(photoManager.getCurrentFolder().getPhotoList());
                adapter.notifyDataSetChanged();
                headerView.setMidText(photoManager.getCurrentFolder().getName());
                updateTitleArrow(false);
            }
        }
    };

    @Override
    protected void initViews() {
        super.initViews();
        appContext = this;
        setContentView(R.layout.activity_pic_select);

        photoManager = ImageDirectory.getInstance(this);
        selectionManager = CommentSubmitManager.getInstance(getContext());
        gridView = (GridView) findViewById(R.id.image_grid);

        headerView = (HeaderView) findViewById(R.id.header_view);
        headerView.setMidText("所有图片");
        updateTitleArrow(false);

        gridView.setOnItemClickListener(this);
        headerView.setMiddleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow points up while the folder menu is open; a folder switch or
                // event_refresh_ui turns it down again.
                updateTitleArrow(true);
                photoManager.showFolderMenu(getContext(), headerView, photoManager.getCurrentFolder().getName());
            }
        });
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            initialImage = (ImageInfo) bundle.getSerializable("intent_extra_bean");
        }
    }


    /**
     * Bounds are set by hand because setCompoundDrawables draws nothing for a drawable without
     * bounds, unlike the intrinsic-bounds variant.
     */
    public void updateTitleArrow(boolean isActivity) {
        if (isActivity) {
            Drawable rightDrawable = getResources().getDrawable(R.drawable.icon_pic_title_arrow_up);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            headerView.getMidTextView().setCompoundDrawables(null, null, rightDrawable, null);

        } else {
            Drawable rightDrawable = getResources().getDrawable(R.drawable.icon_pic_title_arrow_down);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            headerView.getMidTextView().setCompoundDrawables(null, null, rightDrawable, null);
        }
        headerView.getMidTextView().setCompoundDrawablePadding((int) (getResources().getDimension(R.dimen.pic_title_arrow_padding)));

    }

    @Override
    protected void initData() {
        super.initData();
        // With an ImageInfo, the shared selection is reset and its limit comes from maxselected;
        // without one, any earlier selection is kept and the limit is 5.
        if (initialImage != null) {
            CommentSubmitManager.getInstance(context).reset();
            selectionManager.setMaxSelected(initialImage.maxselected);
        } else {
            selectionManager.setMaxSelected(5);
        }
        // A name is chosen up front, so onSaveInstanceState always has one even before the camera
        // is used.
        photoFileName = System.currentTimeMillis() + "_comment.jpg";
        photoFile = new File(ImageDirectory.dir, photoFileName);

        loadPhotos();
        headerView.getLeftArrowLayout().setVisibility(View.GONE);
        headerView.getLeftTextView().setText("取消");
        headerView.getLeftTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        headerView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // commit runs before the mode check, so with tag 2 the selection is committed but
                // nothing is posted and the screen stays open; otherwise subscribers receive the
                // ImageInfo, or event_refresh when there was none.
                selectionManager.commit();
                if (initialImage != null) {
                    if (initialImage.tag == 2) {
                        return;
                    } else {
                        EventBus.getDefault().post(initialImage);
                    }
                } else {
                    EventBus.getDefault().post("event_refresh");
                }
                finish();


            }
        });
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // When the screen returns from the detail pager or the cropper, the grid and counter are
        // redrawn, because the shared selection may have changed there.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            messageHandler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void onPageStop() {
        super.onPageStop();
        photoManager.release();
    }

    public void loadPhotos() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread and hands loadFolder the handler to report back
                // through; the flag is false only when tag is 2.
                photoManager.loadFolder(messageHandler, initialImage == null||initialImage.tag!=2);
            }
        }).start();
    }

    public void openCamera() {
        // The camera writes to external storage, so capture starts only when it is mounted; a
        // fresh time-stamped name keeps earlier shots from being overwritten.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            photoFileName = System.currentTimeMillis() + "_comment.jpg";
            photoFile = new File(ImageDirectory.dir, photoFileName);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            // 3023 is the request code matched in onActivityResult.
            startActivityForResult(intent, 3023);

        } else {
            showToast("SD卡容量不足");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed capture leaves the grid as it is.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 3023:

                // make the new photo visible to the media store before reloading
                MediaScannerConnection.scanFile(this,
                        new String[]{photoFile.toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {

                            public void onScanCompleted(String path, Uri uri) {
                                // The same loader call and flag as loadPhotos; its photos-loaded
                                // message swaps the refreshed list into the existing adapter.
                                photoManager.loadFolder(messageHandler, initialImage == null||initialImage.tag!=2);

                            }
                        });
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Leaving by back, or by the left header text, which calls onBackPressed, cancels the
        // shared selection before closing.
        selectionManager.cancel();
        super.onBackPressed();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == gridView) {
            // Crop mode: the tapped photo's path and the ImageInfo go to PicCropActivity, with the
            // position indexing the current folder's list.
            if (initialImage != null && initialImage.tag == 2) {
                Intent intent = new Intent(this, PicCropActivity.class);
                intent.putExtra("intent_extra_pic_path", photoManager.getCurrentFolder().getPhotoList().get(position).imagePath);
                intent.putExtra("intent_extra_bean", initialImage);
                startActivity(intent);
            } else {

                // Entries whose isPic is false open the camera; real photos open the detail pager
                // at the tapped position, which PicSelectDetailActivity shifts for the
                // all-pictures folder.
                if (!photoManager.getCurrentFolder().getPhotoList().get(position).isPic) {
                    openCamera();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("intent_extra_pic_path_index", position);
                    if (initialImage != null)
                        bundle.putSerializable("intent_extra_bean", initialImage);
                    ActivityNavigator.openPicSelectDetail(this, bundle);
                }
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the camera target, so a result delivered after recreation scans the file the
        // camera actually wrote.
        String savedName = savedInstanceState.getString("photo_file_name");
        if (savedName != null) {
            photoFileName = savedName;
            photoFile = new File(ImageDirectory.dir, photoFileName);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photo_file_name", photoFileName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(String str) {
        if (str != null) {
            if ("event_refresh_folder".equals(str)) {
                messageHandler.sendEmptyMessage(3);
            } else if ("event_refresh_ui".equals(str)) {
                updateTitleArrow(false);
            }
        }
    }


}
