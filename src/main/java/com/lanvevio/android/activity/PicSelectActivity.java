/*
 * Shows a grid of device images for the user to pick from, with a folder popup on the header title
 * and a camera entry in the grid. StoragePaths loads images on a background thread and reports
 * back through SelectHandler. Message 1 builds or refreshes the grid adapter, message 2 updates
 * the header's next-step count, and message 3 swaps in the current folder after a folder-change
 * event. Selections are stored in the CommentImageManager singleton, which the detail screen also
 * reads and changes. Item clicks open the crop screen, the detail pager or the camera, and the
 * camera's output file name survives instance-state restore.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.adapter.ImagePickerAdapter;
import com.lanvevio.android.entity.ImageInfo;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.CommentImageManager;
import com.lanvevio.android.util.MediaUtils;
import com.lanvevio.android.util.StoragePaths;
import com.lanvevio.android.util.ToastUtil;
import com.lanvevio.android.view.HeaderView;

import java.io.File;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/base/PicSelectActivity")
public class PicSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    StoragePaths albumManager;
    CommentImageManager selectionManager;
    GridView gridView;
    ImagePickerAdapter gridAdapter;
    ImageInfo bean;
    HeaderView headerView;
    private String photoFileName;
    private File photoFile;
    /**
     * The Handler's no-argument constructor binds it to the looper of the thread that builds the
     * activity, so all messages are handled on the main thread even when a loader thread sends
     * them.
     */
    private final SelectHandler handler = new SelectHandler(this);

    private static final class SelectHandler extends Handler{
        /**
         * The activity is held weakly so queued messages don't keep a destroyed activity alive;
         * handleMessage drops any message once the reference has been cleared.
         */
        WeakReference<PicSelectActivity> activityRef;
        SelectHandler(PicSelectActivity activity){
            activityRef = new WeakReference<PicSelectActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PicSelectActivity activity = activityRef.get();
            if(activity == null){
                return;
            }
            // On the first load the adapter is built from the all-images folder list and the
            // bean's tag (0 when there is no bean). Later loads only replace its list. The select
            // listener is set again on every message 1, and each select or deselect queues message
            // 2 so the header count follows the selection.
            if(msg.what == 1){
                try {
                    if(activity.gridAdapter == null){
                        activity.gridAdapter = new ImagePickerAdapter(activity.albumManager.getAllImagesFolder().getPhotoList(), activity, activity.bean != null ? activity.bean.tag : 0);
                        activity.gridView.setAdapter(activity.gridAdapter);
                    }else{
                        activity.gridAdapter.setImages(activity.albumManager.getAllImagesFolder().getPhotoList());
                        activity.gridAdapter.notifyDataSetChanged();
                    }
                    // Queued after the adapter is ready, so the header count reflects the
                    // selection as it stands at load time.
                    sendEmptyMessage(2);
                    activity.gridAdapter.setOnSelectListener(new ImagePickerAdapter.OnImageSelectListener() {
                        @Override
                        public void onSelected(ImageInfo image) {
                            activity.selectionManager.addImage(image);
                            sendEmptyMessage(2);
                        }
                        @Override
                        public void onDeselected(ImageInfo image) {
                            activity.selectionManager.removeImage(image);
                            sendEmptyMessage(2);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if(msg.what == 2){
                // In single-image mode the right header button is hidden. Otherwise its count is
                // the size of the current images minus one, clamped at zero. For example, 3
                // entries show 2 and an empty list shows 0.
                if(CommentImageManager.getInstance().isSingleImage()){
                    activity.headerView.setRightText("");
                    activity.headerView.setRightTextVisible(View.INVISIBLE);
                }else{
                    activity.headerView.setRightTextVisible(View.VISIBLE);
                    int count = CommentImageManager.getInstance().getCurrentImages().size() - 1  >= 0 ? CommentImageManager.getInstance().getCurrentImages().size() - 1 : 0;
                    activity.headerView.setRightText("下一步(" + count + ")  ");
                }
            }else if(msg.what == 3){
                //刷新UI
                activity.gridAdapter.setImages(activity.albumManager.getCurrentFolder().getPhotoList());
                activity.gridAdapter.notifyDataSetChanged();
                activity.headerView.setMidText(activity.albumManager.getCurrentFolder().getName());
                activity.setTitleArrow(false);
            }
        }
    }

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        // When there are no extras or no bean under the key, bean stays null and the screen runs
        // in default multi-select mode throughout.
        Bundle bundle = intent.getExtras();
        if(bundle != null){
            this.bean = (ImageInfo) bundle.getSerializable("intent_extra_bean");
        }
    }

    @Override
    protected void initView() {
        super.initView();

        setContentView(R.layout.activity_pic_select);

        // Both managers are singletons shared with other screens, so folder and selection state
        // outlive this activity until onPageDestroy resets the folders.
        this.albumManager = StoragePaths.getInstance(this);
        this.selectionManager = CommentImageManager.getInstance();

        this.gridView = (GridView) findViewById(R.id.image_grid);
        this.headerView = (HeaderView) findViewById(R.id.header_view);
        this.headerView.setMidText("所有图片");

        setTitleArrow(false);

        gridView.setOnItemClickListener(this);
        // Tapping the title turns the arrow up and opens the folder popup, passing it the current
        // folder name. The arrow goes back down through message 3 or the "event_refresh_ui" event.
        // ClickThrottle drops taps that come too close together.
        headerView.setMiddleOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!ClickThrottle.isThrottled()){
                        setTitleArrow(true);
                        albumManager.showFolderPopup(getActivity(), headerView, albumManager.getCurrentFolder().getName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        // photos are loaded here only when no permission request is pending; otherwise onPermissionRequested loads them
        if(!ToastUtil.requestPermissionsIfNeeded(getActivity())){
            setupActionBar();
        }
    }

    /**
     * Sets the selection limit before loading: with a bean, the manager switches to single-image
     * init and takes the bean's maxselected; without one, the limit is 5. It then assigns a
     * timestamped photoFile, starts the image load and sets the header's cancel and confirm
     * buttons.
     */
    protected void setupActionBar() {
        if(bean != null){
            CommentImageManager.getInstance().initSingleImage();
            selectionManager.setMaxImages(bean.maxselected);
        }else{
            selectionManager.setMaxImages(5);
        }

        photoFileName = System.currentTimeMillis() + "_comment.jpg";
        photoFile = new File(StoragePaths.imageDir, photoFileName);

        loadPhotos();

        headerView.getLeftArrowLayout().setVisibility(View.GONE);
        headerView.getLeftTextView().setText("取消");
        headerView.getLeftTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The confirm button calls clearSelected, then posts the bean, or the "event_refresh"
        // string when there is no bean, and finishes. A bean with tag 2 returns right after
        // clearSelected, without posting or finishing.
        headerView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectionManager.clearSelected();
                if(bean != null){
                    if(bean.tag == 2){
                        return;
                    }
                    EventBus.getDefault().post(bean);
                }
                else{
                    EventBus.getDefault().post("event_refresh");
                }
                finish();
            }
        });
    }

    public void loadPhotos(){
        // loadImages runs on a new plain thread and hands its results back through handler. The
        // second argument is false only when a bean with tag 2 is present.
        new Thread(new Runnable() {
            @Override
            public void run() {
                albumManager.loadImages(handler, bean == null || bean.tag != 2);
            }
        }).start();
    }

    /**
     * setBounds is required because setCompoundDrawables draws a drawable at the bounds it already
     * has. The arrow points up while the folder popup is open and down otherwise.
     */
    public void setTitleArrow(boolean isUp){
        if(isUp){
            Drawable drawable = getResources().getDrawable(R.drawable.icon_pic_title_arrow_up);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            this.headerView.getMidTextView().setCompoundDrawables(null, null, drawable, null);
        }else{
            Drawable drawable = getResources().getDrawable(R.drawable.icon_pic_title_arrow_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            this.headerView.getMidTextView().setCompoundDrawables(null, null, drawable, null);
        }
        this.headerView.getMidTextView().setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.pic_title_arrow_padding));
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Refreshes the grid and the header count on return from other screens, because the detail
        // pager changes the same CommentImageManager. It is skipped until message 1 has created
        // the adapter.
        if(gridAdapter != null){
            gridAdapter.notifyDataSetChanged();
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes getCurrentFolder's list, so that list must match what the adapter is
        // showing. With tag 2 the image path goes to the crop screen. Otherwise an entry whose
        // isPic is false starts the camera, and any other entry opens the detail pager at that
        // index.
        if (parent == gridView){
            if(this.bean != null && this.bean.tag == 2){//跳转到裁剪
                Intent intent = new Intent(this, PicCropActivity.class);
                intent.putExtra("intent_extra_pic_path",albumManager.getCurrentFolder().getPhotoList().get(position).imagePath);
                intent.putExtra("intent_extra_bean",bean);
                startActivity(intent);
            }else{
                if(!albumManager.getCurrentFolder().getPhotoList().get(position).isPic){
                    takePhoto ();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("intent_extra_pic_path_index", position);
                    if(null != this.bean){
                        bundle.putSerializable("intent_extra_bean", this.bean);

                    }
                    ActivityRouter.openPicSelectDetail(this, bundle);
                }
            }
        }
    }

    /**
     * Each capture gets a fresh file in StoragePaths.imageDir, named from the current milliseconds
     * plus "_comment.jpg". The camera writes to that file's Uri, and the result comes back in
     * onActivityResult under request code 3023. Any exception while starting the intent shows a
     * toast instead of crashing.
     */
    public  void  takePhoto (){
        try {
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                photoFileName = System.currentTimeMillis() + "_comment.jpg";
                photoFile = new File(StoragePaths.imageDir, photoFileName);
                Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, null);
                intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(intent,3023);
            }else{
                showToast("SD卡容量不足");
            }
        } catch (Exception e) {
            showToast("未找到系统相机程序");
            e.printStackTrace();
        }
    }
    @Override
    protected void onPageDestroy() {
        super.onPageDestroy();
        // Clears the shared folder state kept by the StoragePaths singleton.
        albumManager.resetFolders();
    }
    @Override
    public void onBackPressed() {
        // Cancel and back call removeSelected on the shared manager, while the confirm button
        // calls clearSelected instead.
        selectionManager.removeSelected();
        super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(String path) {
        if(path == null){
            return;
        }
        if("event_refresh_folder".equals(path)){//刷新文件夹
            handler.sendEmptyMessage(3);
        }else if("event_refresh_ui".equals(path)){//刷新UI
            setTitleArrow(false);
        }else if("event_pic_select_finish".equals(path)){
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful capture, Android Q and later also copy the file through
        // MediaUtils.saveImageToGallery. The file is then scanned, and when the scan completes,
        // images are reloaded with the same tag-2 flag that loadPhotos uses.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode) {
                case 3023:// 拍照选择相册
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                        MediaUtils.saveImageToGallery(this,photoFile.getAbsolutePath(),photoFileName);
                    }
                    MediaScannerConnection.scanFile(this, new String[] { photoFile.toString() }, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                albumManager.loadImages(handler,bean == null || bean.tag != 2);
                            }
                        });
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // If the activity is recreated while the camera is open, onRestoreInstanceState rebuilds
        // photoFile so that onActivityResult scans the file the camera actually wrote.
        outState.putString("photo_file_name", photoFileName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String savedName = savedInstanceState.getString("photo_file_name");
        if(savedName != null){
            photoFileName = savedName;
            photoFile = new File(StoragePaths.imageDir, photoFileName);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPermissionRequested(String[] permissions) {
        super.onPermissionRequested(permissions);
        // Runs the photo load that setViewStatus skipped while the permission request was pending.
        setupActionBar();
    }
}
